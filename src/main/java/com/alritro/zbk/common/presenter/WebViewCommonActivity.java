/*
 * Opens the URL passed in the href extra in a web view, under a title bar with a back button and a
 * share button. A non-empty title extra is shown as given; otherwise the title bar shows the first
 * page title the web view reports. Sharing uses the latest page title and the original href, and
 * is ignored until a title has arrived. With no href the screen finishes at once without building
 * any views.
 */
package com.alritro.zbk.common.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.view.BaseActivity;

import im.delight.android.webview.AdvancedWebView;

public class WebViewCommonActivity extends BaseActivity {


    /**
     * URL to load, read from the intent; it is also the link passed on when sharing.
     */
    private String mHref;
    /**
     * Shown title: the intent's title, or else the first page title received, which then stays
     * fixed.
     */
    private String mTitle;
    /**
     * Latest icon reported by the page; recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Latest page title reported, used only for sharing.
     */
    private String mWebTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        // Finishing here skips all view setup, so every field that setup assigns stays null.
        if (TextUtils.isEmpty(mHref)) {
            finish();
        } else {
            setContentView(R.layout.activity_about);
            initTitleBar();
            setUpWebView();
            mTitle = getIntent().getStringExtra("com.alritro.zbk.extra_title");
            // The web view starts loading before this runs, but the page title callback sees
            // mTitle only after onCreate returns, so an intent title still wins.
            if (!TextUtils.isEmpty(mTitle)) {
                setTitle(mTitle);
            }
        }

    }

    private void setUpWebView() {
        mWebView = (AdvancedWebView) findViewById(R.id.wv);
        mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                    mBitmap = icon;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    mWebTitle = title;
                    // Only the first reported title is shown, and only when the intent gave none;
                    // later pages do not change the title bar.
                    if (TextUtils.isEmpty(mTitle)) {
                        mTitle = title;
                        setTitle(title);
                    }
                }
            });
        mWebView.loadUrl(mHref);
    }

    private TextView mTitleView;

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar_rl);
        titleBar.setVisibility(View.VISIBLE);
        mTitleView = (TextView) findViewById(R.id.tv_title_bar_title);
        ImageView leftView = (ImageView) findViewById(R.id.tv_title_bar_left);
        leftView.setImageResource(R.drawable.ic_title_bar_nav_back);
        leftView.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        TextView rightView = (TextView) titleBar.findViewById(R.id.tv_title_bar_right);
        rightView.setBackgroundResource(R.drawable.icon_share);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the page has reported a title.
                if (!TextUtils.isEmpty(mWebTitle)){
                    ShareUtil.shareWebView(mWebView, mWebTitle, mHref);
                }
            }
        });

    }

    /**
     * Overloads Activity.setTitle(CharSequence); a call with a String argument picks this one,
     * which only sets the title bar text.
     */
    private void setTitle(String title) {
        mTitleView.setText(title);
    }

    AdvancedWebView mWebView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a bitmap that is already recycled, since recycling it again is not needed.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // No web view exists when the screen closed at once for want of an href.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
    }
}
