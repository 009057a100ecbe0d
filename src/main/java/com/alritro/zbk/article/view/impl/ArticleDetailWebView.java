/*
 * Article detail screen: a user header above a web view that loads the article body from the
 * server, with a bottom bar for share, like and comment. fillView stores the article, fills the
 * header, shows the progress bar while the page loads and sets the counts. The progress handler
 * hides the bar and turns images on once loading reaches 100. Share, like, attention and
 * conversation listeners are supplied from outside; comment taps are handled here and need a
 * filled article.
 */
package com.alritro.zbk.article.view.impl;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.view.IArticleDetailWebView;
import com.alritro.zbk.article.viewholder.ArticleUserHeaderViewHolder;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.impl.ZbkViewWithTitleBar;
import com.umeng.analytics.MobclickAgent;

import im.delight.android.webview.AdvancedWebView;

import org.melritia.alpaca.view.ViewFillStatus;

public class ArticleDetailWebView extends ZbkViewWithTitleBar<Article> implements IArticleDetailWebView {
    private AdvancedWebView mWebView;
    ArticleUserHeaderViewHolder mHeaderViewHolder;
    TextView mCommentCountTv, mTvLike;
    /**
     * Set by fillView; it stays null until an article arrives, so a comment tap before then does
     * nothing.
     */
    Article mArticle;

    @Override
    protected void setUpView(View view) {
        super.setUpView(view);
        setTitle("帖子详情");
        View contentView = setContentView(R.layout.view_article_detail_webview);
        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.ll_container);
        mHeaderViewHolder = new ArticleUserHeaderViewHolder(container);
        // Index 0 puts the header first in the container, above the web view.
        container.addView(mHeaderViewHolder.itemView, 0);
        mWebView = (AdvancedWebView) contentView.findViewById(R.id.wv);
        // The web view is set up here, before any fillView call can load a page into it.
        setUpWebView(mWebView);
        setUpBottomBar();
    }

    private void setUpBottomBar() {
        View view = setBottomView(R.layout.view_bottom_share_zan_comment);
        mCommentCountTv = (TextView) view.findViewById(R.id.tv_comment);
        view.findViewById(R.id.fl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "article_detail_comment_click");
                if (mArticle != null) {
                    NavigationUtil.navigateToArticleCommentList(getContext(), mArticle);
                }
            }
        });
        mTvLike = (TextView) view.findViewById(R.id.tv_like);
    }

    private void setUpWebView(WebView webView) {
        WebSettings wSet = webView.getSettings();
        // 图片延迟到网页加载完成后再显示
        wSet.setLoadsImagesAutomatically(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Images stay blocked while the page loads and are turned on at 100; the check
                // skips setting them again on later callbacks that report 100.
                if (newProgress == 100) {
                    LogUtils.e("getContentHeight=" + mWebView.getContentHeight());
                    LogUtils.e("getMeasuredHeight=" + mWebView.getMeasuredHeight());
                    LogUtils.e("getHeight=" + mWebView.getHeight());
                    showProgressBar(false);
                    // 网页加载完成
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public ViewFillStatus fillView(Article article) {
        ViewFillStatus viewFillResult = ViewFillStatus.NONE;
        if (article != null) {
            mArticle = article;
            //填充数据
            updateView(article);
            updateBottomBar(article);
            viewFillResult = ViewFillStatus.OK;
        } else {
            // A null article reports ERROR and keeps any earlier article and page on screen.
            viewFillResult = ViewFillStatus.ERROR;
        }
        return viewFillResult;
    }

    public void changeAttention(boolean attention) {
        mHeaderViewHolder.changeAttentionButton(attention);
    }

    private void updateView(Article article) {
        mHeaderViewHolder.fillViewHolder(article, 0);
        // The content URL is built from the article id: id 42 gives the host followed by
        // /article/posts/42/content/.
        String url = ZBCoolApi.getHost() + "/article/posts/" + article.id + "/content/";
        showProgressBar(true);
        mWebView.loadUrl(url);
    }

    private void updateBottomBar(Article article) {
        // Like is disabled when the article is already voted.
        mTvLike.setEnabled(!article.is_voted);
        mCommentCountTv.setText(String.valueOf(article.comment_count));
        mTvLike.setText(String.valueOf(article.vote_count));
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void setOnShareListener(View.OnClickListener onShareListener) {
        // The view is looked up from the root view on each call, so these setters work only after
        // the view has been built.
        View fl_share = getView().findViewById(R.id.fl_share);
        fl_share.setOnClickListener(onShareListener);
    }

    @Override
    public void setOnLikeListener(View.OnClickListener onLikeListener) {
        View fl_like = getView().findViewById(R.id.fl_like);
        fl_like.setOnClickListener(onLikeListener);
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
        // Child views are removed before the web view is destroyed; both steps rely on setUpView
        // having assigned mWebView.
        mWebView.removeAllViews();
        mWebView.onDestroy();
    }
}
