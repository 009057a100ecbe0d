/*
 * Contract for the article detail screen: it shows one Article, exposes share, like, attention and
 * conversation click hooks, and returns its WebView to callers.
 */
package com.alritro.zbk.article.view;

import android.webkit.WebView;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.IShareCommentBottomViewListener;
import com.alritro.zbk.common.OnAttentionListener;
import com.alritro.zbk.common.OnConversationListener;
import com.alritro.zbk.common.viewnew.IZbkView;

public interface IArticleDetailWebView
        extends IZbkView<Article>, IShareCommentBottomViewListener, OnAttentionListener, OnConversationListener {
    WebView getWebView();
}
