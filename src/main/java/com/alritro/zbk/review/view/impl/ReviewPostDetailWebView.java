/*
 * Shows one review report: a user header sits above a WebView that loads the report's content URL,
 * with a like/comment/share bar at the bottom. fillView stores the post, fills the header, loads
 * the page and updates the counts; a null post keeps the previous one. Share, like, attention and
 * conversation listeners come from outside and are wired to the bottom bar or the header. Images
 * stay off until the page reaches full progress, and the WebView is destroyed together with this
 * view.
 */
package com.alritro.zbk.review.view.impl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.ZbkUrlUtil;
import com.alritro.zbk.common.viewnew.impl.ZbkViewWithTitleBar;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.review.viewholder.ReviewPostUserHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;

import im.delight.android.webview.AdvancedWebView;

import org.melritia.alpaca.view.ViewFillStatus;

public class ReviewPostDetailWebView extends ZbkViewWithTitleBar<ReviewPost>
        implements IReviewDetailWebView {

    /**
     * Cast from the layout, so the wv view must be an AdvancedWebView. It is torn down in
     * onDestroy.
     */
    private AdvancedWebView mWebView;

    ReviewPostUserHeaderViewHolder mHeaderViewHolder;
    View mLikeView;
    TextView mCommentCountTv;
    View mShareView;

    /**
     * The last post shown. It stays null until the first non-null fillView, and it decides between
     * ERROR and NONE and guards the comment click.
     */
    ReviewPost mReviewPost;
    /**
     * Shows the vote count and is disabled once the user has voted.
     */
    TextView mTvLike;

    @Override
    protected void setUpView(View contentView) {
        super.setUpView(contentView);
        setTitle("评测报告详情");

        View inflate = setContentView(R.layout.view_article_detail_webview);

        ViewGroup ll_container = (ViewGroup) inflate
                .findViewById(R.id.ll_container);

        mHeaderViewHolder = new ReviewPostUserHeaderViewHolder(ll_container);
        // Inserted at index 0 so the header sits above the WebView in the container.
        ll_container.addView(mHeaderViewHolder.itemView, 0);

        mWebView = (AdvancedWebView) inflate.findViewById(R.id.wv);
        setUpWebView(mWebView);

        setUpBottomBar();
    }

    private void setUpBottomBar() {
        // The bottom-bar views are looked up only here. setOnShareListener and setOnLikeListener
        // need this to have run first.
        View inflate = setBottomView(R.layout.view_bottom_share_zan_comment);
        mLikeView = inflate.findViewById(R.id.fl_like);
        mShareView = inflate.findViewById(R.id.fl_share);
        mCommentCountTv = (TextView) inflate.findViewById(R.id.tv_comment);
        inflate.findViewById(R.id.fl_comment).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(), "众测评测报告详情评论点击");
                        // Comment clicks made before any post is loaded do nothing.
                        if (mReviewPost != null)
                            NavigationUtil.navigateToReviewPostComments(
                                    getContext(), mReviewPost);
                    }
                });
        mTvLike = (TextView) inflate.findViewById(R.id.tv_like);
    }

    /**
     * 初始化WebView
     */
    private void setUpWebView(WebView webView) {

        // Image loading starts off so the text renders first. onProgressChanged turns it on when
        // the page reaches 100.
        webView.getSettings().setLoadsImagesAutomatically(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only at full progress does this hide the progress bar shown by updateView and
                // turn image loading on. The check means the setting is changed only once.
                if (newProgress == 100) {
                    LogUtils.e("getContentHeight="
                            + mWebView.getContentHeight());
                    LogUtils.e("getMeasuredHeight="
                            + mWebView.getMeasuredHeight());
                    LogUtils.e("getHeight=" + mWebView.getHeight());
                    showProgressBar(false);

                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed is loaded inside this same WebView. Returning true stops the
                // default handling of the URL.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
    }

    @Override
    public ViewFillStatus fillView(ReviewPost reviewPost) {
        ViewFillStatus viewFillStatus = ViewFillStatus.OK;
        // A null post before any post was shown gives ERROR. A null post after a post is loaded
        // gives NONE and leaves the screen as it is.
        if (reviewPost == null) {
            if (mReviewPost == null) {
                viewFillStatus = ViewFillStatus.ERROR;
            } else {
                viewFillStatus = ViewFillStatus.NONE;
            }
        } else {
            mReviewPost = reviewPost;
            updateView(mReviewPost);
            updateBottomBar(mReviewPost);
        }
        return viewFillStatus;
    }

    public void changeAttention(boolean isAttention) {
        // Changes only the header's attention button; the stored post is not modified.
        mHeaderViewHolder.changeAttentionButton(isAttention);
    }

    private void updateView(ReviewPost reviewPost) {

        mHeaderViewHolder.fillViewHolder(reviewPost, 0);

        // The content URL comes from the post's links and passes through checkUrl before it is
        // loaded.
        String content = ZbkLinksService.getReviewLink().getReviewPostContent(reviewPost.links);
        content = ZbkUrlUtil.checkUrl(content);

        showProgressBar(true);
        mWebView.loadUrl(content);
    }

    private void updateBottomBar(ReviewPost reviewPost) {
        // Like is disabled when is_voted is true. Both counts are shown as plain numbers, so a
        // comment_count of 12 shows "12".
        mTvLike.setEnabled(!reviewPost.is_voted);
        mCommentCountTv.setText(String.valueOf(reviewPost.comment_count));
        mTvLike.setText(String.valueOf(reviewPost.vote_count));
    }

    @Override
    public void showLikeButton(boolean isShow) {
        // GONE removes the like control from the layout instead of leaving a blank space.
        mLikeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void setOnShareListener(View.OnClickListener onShareListener) {
        mShareView.setOnClickListener(onShareListener);
    }

    @Override
    public void setOnLikeListener(View.OnClickListener onClickListener) {
        mLikeView.setOnClickListener(onClickListener);
    }

    @Override
    public void setOnAttentionClickListener(View.OnClickListener onClickListener) {
        mHeaderViewHolder.setOnAttentionClickListener(onClickListener);
    }

    @Override
    public void setOnConversationClickListener(View.OnClickListener onClickListener) {
        mHeaderViewHolder.setOnConversationClickListener(onClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before the AdvancedWebView's own onDestroy is called.
        mWebView.removeAllViews();
        mWebView.onDestroy();
    }

}
