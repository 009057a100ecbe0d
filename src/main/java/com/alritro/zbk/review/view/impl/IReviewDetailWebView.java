/*
 * Contract for a view that shows a ReviewPost inside a WebView, which can show or hide its like
 * control and also takes the share/comment bottom-bar, attention and conversation listeners.
 */
package com.alritro.zbk.review.view.impl;

import android.webkit.WebView;

import com.alritro.zbk.common.IShareCommentBottomViewListener;
import com.alritro.zbk.common.OnAttentionListener;
import com.alritro.zbk.common.OnConversationListener;
import com.alritro.zbk.common.viewnew.IZbkView;
import com.alritro.zbk.review.model.ReviewPost;

public interface IReviewDetailWebView extends IZbkView<ReviewPost>,
		IShareCommentBottomViewListener, OnAttentionListener,
		OnConversationListener {

	WebView getWebView();

	void showLikeButton(boolean isShow);
}
