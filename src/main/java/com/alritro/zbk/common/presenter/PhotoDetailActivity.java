/*
 * Shows a swipeable full-screen gallery of image URLs passed through the intent, with a
 * "position/count" title unless a fixed title is given. PhotoAdapter loads each page into a
 * zoomable PhotoView, and the page listener keeps the index title current. Saving downloads the
 * current page's URL to public Downloads through DownloadManager, under a name derived from an MD5
 * hash of the URL. This lets an existing file be detected before another download starts. Each
 * download registers its own completion receiver; receivers still registered are unregistered in
 * onDestroy.
 */
package com.alritro.zbk.common.presenter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Intent keys: whether to show the save button, the URL array to display, and the page to open
     * first (default 0).
     */
    public static final String EXTRA_SHOW_SAVE = "show_save";
    public static final String EXTRA_STRING_ARRAY = "string_array";
    public static final String EXTRA_ARRAY_LIST = "array_list";
    public static final String EXTRA_CURRENT_INDEX = "current_index";

    private ViewPager viewPager;
    /**
     * Image URLs, one per page; the adapter and savePhoto both index into this same array.
     */
    private String[] data;
    private TextView photo_index;
    /**
     * True when the intent carries a title; the index text is then never written over it.
     */
    private boolean showFixTitle;
    /**
     * Receivers of saves still under way, unregistered when the screen is destroyed.
     */
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null) {
            data = intent.getStringArrayExtra(EXTRA_STRING_ARRAY);
            // A missing or empty URL array is rejected at once instead of opening an empty
            // gallery.
            if (data == null || data.length == 0) {
                throw new IllegalArgumentException("一张图片没有传过来？");
            }
        }
        setContentView(R.layout.activity_photo_detail);
        viewPager = (ViewPager) findViewById(R.id.photos_vp);
        // Must run before changePhotoIndexText, because it binds photo_index and sets
        // showFixTitle.
        initTitlebar();

        // The save button stays hidden unless the caller asks for it.
        final boolean isShowSave = getIntent().getBooleanExtra(EXTRA_SHOW_SAVE, false);
        if (isShowSave) {
            final View saveView = findViewById(R.id.tv_photo_save);
            saveView.setVisibility(View.VISIBLE);
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePhoto();
                }
            });
        }

        final int currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        final int count = data.length;
        // The title is set up front because setCurrentItem may not report the first page through
        // onPageSelected, for example when the start page is 0.
        changePhotoIndexText(currentIndex, count);
        PhotoAdapter adapter = new PhotoAdapter(data);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both the title and count use the full array length; the position passed here is
                // zero-based.
                changePhotoIndexText(position, count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(currentIndex);

    }

    /**
     * Builds the one-based index text: position 2 with count 5 gives "3/5". It is written only
     * when no fixed title is shown.
     */
    private void changePhotoIndexText(final int position, final int count) {
        final StringBuilder sb = new StringBuilder();
        sb.append(position + 1).append("/").append(count);
        if (!showFixTitle) {
            photo_index.setText(sb.toString());
        }
    }

    /**
     * Makes the title bar transparent over the photos and wires the back button. A non-empty title
     * extra becomes a fixed title and disables the index text.
     */
    private void initTitlebar() {
        final View titlebarLayout = findViewById(R.id.title_bar_rl);
        titlebarLayout.setBackgroundColor(Color.TRANSPARENT);

        final ImageView leftNav = (ImageView) findViewById(R.id.tv_title_bar_left);
        leftNav.setImageResource(R.drawable.ic_title_bar_nav_back);
        leftNav.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        final String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");
        photo_index = (TextView) findViewById(R.id.tv_title_bar_title);
        if (TextUtils.isEmpty(title)) {
            showFixTitle = false;
        } else {
            showFixTitle = true;
            photo_index.setText(title);
        }
    }

    /**
     * Handles the popup menu's save item; any other item is also reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                savePhoto();
                break;
        }
        return true;
    }

    /**
     * Saves the page now showing. The target name is worked out just as downloadByUrl does, so an
     * earlier save of the same URL is found and no second download is queued.
     */
    private void savePhoto() {
        String url = data[viewPager.getCurrentItem()];
        String folder = Environment.DIRECTORY_DOWNLOADS;
        File file = new File(Environment.getExternalStoragePublicDirectory(folder),
                generateDefaultFileName(url) + DEFAULT_SUFFIX);
        if (file.exists()) {
            ToastUtils.showShort(getApplicationContext(), "图片已经保存");
        } else {
            ToastUtils.showShort(getApplicationContext(), "图片正在保存中");
            downloadByUrl(url);
        }
    }

    /**
     * Queues the download into public Downloads and registers a completion receiver. The receiver
     * reacts only to its own download id, checks that the file exists, then unregisters itself; one
     * still waiting when the screen is destroyed is unregistered then.
     */
    private void downloadByUrl(final String url) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("图片保存");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final String imageName = generateDefaultFileName(url) + DEFAULT_SUFFIX;
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imageName);
        // The id returned here is the one the receiver compares against, since the completion
        // broadcast is sent for every download on the device.
        final long enqueue = downloadManager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads are ignored, so several saves can be pending at
                // once, each with its own receiver.
                if (downloadId == enqueue) {
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), imageName);
                    // Success is judged only by whether the target file exists once the download
                    // completes.
                    if (file.exists()) {
                        ToastUtils.showShort(getApplicationContext(), "保存成功");
                    } else {
                        ToastUtils.showShort(getApplicationContext(), "保存失败");
                    }
                    // Removed from the list as well, so onDestroy does not unregister it a second
                    // time.
                    unregisterReceiver(this);
                    mReceivers.remove(this);
                }
            }
        };
        registerReceiver(receiver, filter);
        mReceivers.add(receiver);
    }

    /**
     * Unregisters only the receivers whose downloads had not yet completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : mReceivers) {
            unregisterReceiver(receiver);
        }
    }

    private static final String DEFAULT_SUFFIX = ".jpg";
    private static final int RADIX = 36;
    private static final String HASH_ALGORITHM = "MD5";

    // File name is the MD5 of the URL written in base 36
    private static String generateDefaultFileName(String url) {
        final byte[] md5 = getMD5(url.getBytes());

        // The digest is read as a signed number; abs() drops the minus sign a digest with its top
        // bit set would produce, so the name holds only base-36 digits.
        final BigInteger bi = new BigInteger(md5).abs();

        return bi.toString(RADIX);
    }

    /**
     * Returns the MD5 digest of the bytes, or null, with an error logged, if the platform has no
     * MD5.
     */
    private static byte[] getMD5(byte[] data) {
        byte[] hash = null;

        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);

            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return hash;
    }

    /**
     * Makes one PhotoView per page and loads its URL with a placeholder image shown until the
     * image arrives.
     */
    private class PhotoAdapter extends PagerAdapter {

        private String[] data;

        public PhotoAdapter(String[] data) {
            super();
            this.data = data;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            final BmRequest request = new BmRequest(data[position], photoView);
            request.placeholderRes = R.drawable.ic_default_320x320;
            Birdman.load(request);

            // The view was just created, so it has no parent yet; this check keeps addView from
            // failing if it ever did.
            ViewParent vp = photoView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(photoView);
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops that page.
            container.removeView((View) object);
        }

    }

}
