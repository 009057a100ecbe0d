/*
 * Shows a bottom-anchored dialog with a four-column grid of the SNS targets from the share
 * service, which is handed over through a static field. Tapping an item hides the grid, looks up
 * that SNS's content and callback in the service, starts the share and keeps the returned handler.
 * The activity result goes to that handler, and then the dialog closes. The dialog also closes on
 * any resume after the first.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.R;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

import java.util.List;

public class BeltShareActivity extends Activity {
    private static final String TAG = BeltShareActivity.class.getSimpleName();
    /**
     * Set by BeltShareServiceImpl.openShare before launch and cleared when it finishes.
     */
    static BeltShareServiceImpl sBeltSocialService;
    RecyclerView mRv;
    View mContainer;
    IBeltSsoHandler mSsoHandler;
    /**
     * False until the first onResume; any resume after it, such as coming back from the SNS
     * screen, closes the dialog.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sBeltSocialService == null) {
            Log.e(TAG, "BeltShareServiceImpl is null...");
            finish();
            return;
        }
        setContentView(R.layout.activity_belt_share);
        setUpView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            isFirst = true;
        } else {
            finish();
        }
    }

    private void setUpView() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        mRv = (RecyclerView) findViewById(R.id.rv_share_container);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRv.setLayoutManager(gridLayoutManager);
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.setVisibility(View.INVISIBLE);
                // Each item view carries its SNS as its tag; the cast assumes nothing else is
                // stored there.
                SNS sns = (SNS) v.getTag();
                onShare(sns);
            }
        };
        List<SNS> snses = sBeltSocialService.getSnsList();

        mRv.setAdapter(new ShareAdapter(snses, itemClick));
        getWindowManager().getDefaultDisplay();
        float  itemHeight=this.getResources().getDimension(R.dimen.share_item_height);
        Log.e(TAG,"itemHeight="+itemHeight);
        // 每行4个，按行数计算容器高度
        int rowCount = (snses.size() - 1) / 4 + 1;
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is rows times one item's height. For 6 SNS, (6 - 1) / 4 + 1 = 2 rows. An
        // empty list gives (-1) / 4 = 0 under Java truncation, so it still gets 1 row.
        lp.height = (int) (rowCount * itemHeight);
        mContainer = findViewById(R.id.fl_container);
        mContainer.setLayoutParams(lp);

    }

    private void onShare(SNS sns) {
        showShareView(false);
        if(sBeltSocialService == null) {
            finish();
        }else {
            ShareContent shareContent = sBeltSocialService.getShareContent(sns);
            ShareCallBack shareCallBack = sBeltSocialService.getShareCallBack(sns);
            // Content and callback fall back to the service defaults. The callback hears
            // onItemClick when content was found and onFail when none was, and the share call
            // below runs in both cases.
            if (shareContent != null) {
                if (shareCallBack != null) {
                    shareCallBack.onItemClick(sns);
                }
            } else {
                if (shareCallBack != null) {
                    shareCallBack.onFail("分享内容为空00");
                }
            }

            // The handler is kept for onActivityResult, which forwards the SNS screen's result to
            // it.
            mSsoHandler = SnsFactory.getSns(sns).share(this, shareContent, shareCallBack);
        }

    }


    private void showShareView(boolean isShow) {
        if (mContainer != null) {
            mContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        // Closes once the result is passed on; the isFinishing check skips a second finish.
        if (!isFinishing()) {
            finish();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish clears the static service, so an instance rebuilt after a
        // configuration change can still read it.
        if (isFinishing()) {
            sBeltSocialService = null;
        }
    }

}
