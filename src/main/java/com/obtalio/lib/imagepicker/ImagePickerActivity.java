/*
 * Full-screen image grid built in code. onCreate reads the mode, the limit and the preselected
 * paths from the Intent, builds a three-column GridView of square cells, and asks for storage
 * permission before querying MediaStore. The queried paths fill mImages, and mResultList holds the
 * chosen paths. The adapter ticks every cell whose path is in that list. A click either finishes
 * at once in single mode or toggles the path, then refreshes both the grid and the 完成 counter.
 * finishWithResult hands mResultList back.
 */
package com.obtalio.lib.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.obtalio.lib.imagepicker.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures, newest first. In single mode a tap returns that picture; in multi
 * mode the user ticks up to max_select_count pictures and returns them with 完成. The paths come
 * back as the string list "select_result".
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Used when the caller gives no limit; the mode likewise falls back to MODE_MULTI.
     */
    private static final int DEFAULT_MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private static final int REQ_CODE_READ_STORAGE = 1;

    /**
     * Filled by loadImages in cursor order; a grid position indexes straight into this list.
     */
    private final List<Image> mImages = new ArrayList<>();
    /**
     * The chosen paths in tap order, which is also the list returned to the caller.
     */
    private ArrayList<String> mResultList;
    private int mMode;
    private int mMaxCount;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, DEFAULT_MAX_COUNT);
        ArrayList<String> defaultList = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Preselected paths show as ticked and count toward mMaxCount.
        mResultList = defaultList == null ? new ArrayList<String>() : defaultList;
        setTitle("选择图片");

        // Integer division: a 1080 px wide screen gives 360 x 360 cells, and a 1081 px screen also
        // gives 360.
        final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Image getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused cell already has its two children: child 0 is the image and child 1 is
                // the tick overlay, reached by index below.
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(parent.getContext());
                    cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    ImageView imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    TextView checkView = new TextView(parent.getContext());
                    checkView.setText("✓");
                    checkView.setTextColor(Color.WHITE);
                    checkView.setGravity(Gravity.CENTER);
                    // Half-transparent black laid over the photo marks a selected cell.
                    checkView.setBackgroundColor(0x80000000);
                    cell.addView(checkView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                String path = getItem(position).path;
                Birdman.load(new BmRequest("file://" + path, (ImageView) cell.getChildAt(0)));
                // Visibility is set on every bind because a reused cell may have been ticked for
                // another position.
                cell.getChildAt(1).setVisibility(mResultList.contains(path) ? View.VISIBLE : View.GONE);
                return cell;
            }
        };
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(mImages.get(position).path);
            }
        });
        setContentView(gridView);

        // If the permission is already held, the grid fills at once; otherwise it stays empty
        // unless onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_CODE_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted. Only one permission was asked
        // for, so only the first entry matters.
        if (requestCode == REQ_CODE_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Only DATA is selected, sorted newest first by DATE_ADDED, so column 0 below is the path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query may return null; the grid then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(new Image(cursor.getString(0)));
            }
            cursor.close();
        }
        // The grid learns of the new rows only through this call.
        mAdapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (mMode == MODE_SINGLE) {
            // Single mode replaces any preselected paths with just the tapped one.
            mResultList.clear();
            mResultList.add(path);
            finishWithResult();
            return;
        }
        // In multi mode a tap on a ticked picture always unticks it, even at the limit. A new pick
        // beyond mMaxCount is refused: with 9 of 9 chosen, a tenth tap shows "最多选择9张图片".
        if (mResultList.contains(path)) {
            mResultList.remove(path);
        } else if (mResultList.size() < mMaxCount) {
            mResultList.add(path);
        } else {
            Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        // Rebuilds the menu so that the 完成 label shows the new count, e.g. "完成(3/9)".
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mMode == MODE_MULTI) {
            // Menu.FIRST is the id that onOptionsItemSelected matches. Single mode adds no button,
            // since a tap there already finishes.
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "完成(" + mResultList.size() + "/" + mMaxCount + ")")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // RESULT_OK is sent even when 完成 is pressed with nothing chosen, giving an empty list.
        data.putStringArrayListExtra(EXTRA_RESULT, mResultList);
        setResult(RESULT_OK, data);
        finish();
    }
}
