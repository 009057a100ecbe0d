/*
 * Shows one review post in a web view, loaded from an href passed in the launching intent. Setup
 * hides the like button and attaches share, follow and conversation click handlers, each of which
 * first logs an analytics event. loadData fetches the post as a single object and keeps it in
 * mReviewPost. Sharing and following read that field, so they do nothing until a post has loaded.
 * Opening a conversation instead reads the user stored in the clicked view's tag.
 */
package com.alritro.zbk.review.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alritro.zbk.common.api.ActionUtil;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.review.view.impl.IReviewDetailWebView;
import com.alritro.zbk.review.view.impl.ReviewPostDetailWebView;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.activity.AlpacaActivity;

/**
 * 测评报告详情页
 */
public class ReviewPostDetailWebActivity extends AlpacaActivity<IReviewDetailWebView, ReviewPost> {
	
    private String mHref;
    /**
     * Last post that loaded with data; a later load without data leaves the previous post in
     * place.
     */
    private ReviewPost mReviewPost;
    
    private boolean isOnLike;

    @Override
    protected IReviewDetailWebView buildAlpacaView() {
        return new ReviewPostDetailWebView();
    }

    @Override
    protected void setUpAlpacaView(IReviewDetailWebView alpacaView) {
        // Intent extra key for the post href; with no href the activity is finished.
        mHref = this.getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mHref))
            finish();

        // The like button is hidden from the start of setup.
        alpacaView.showLikeButton(false);
        alpacaView.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the null check, so clicks made before the post loads
                // are counted too.
                MobclickAgent.onEvent(v.getContext(), "review_report_share_click");
                
                if (mReviewPost != null) {
                    ShareUtil.shareReviewPost(getAlpacaView().getWebView(), mReviewPost);
                }
            }
        });
        alpacaView.setOnAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_report_attention_click");
                // Like sharing, following is ignored until a post has loaded.
                if (SignAnt.isLoginAndShowDialog(v.getContext()) && mReviewPost != null) {
                    // Following targets the post's author; the view switches to the followed state
                    // only on a successful response.
                    User user = mReviewPost.user;
                    ActionUtil.attentionAction(user, new BearCallBack<ZbcoolResponse>() {
                        @Override
                        public void onResponse(boolean successful, ZbcoolResponse response) {
                            if (successful) {
                            	((ReviewPostDetailWebView) getAlpacaView()).changeAttention(true);
                            }
                        }

                        // An exception leaves the follow button unchanged and reports nothing to
                        // the user.
                        @Override
                        public void onException(Exception e) {

                        }
                    });
                }
            }
        });
        alpacaView.setOnConversationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_report_conversation_click");
                // The user comes from the clicked view's tag, not from the loaded post, and is there
                // only once a post has loaded.
                if (SignAnt.isLoginAndShowDialog(v.getContext()) && v.getTag() != null) {
                    User user = (User) v.getTag();
                    // The message inbox href comes from the tagged user's own links.
                    NavigationUtil.navigateToTalkDetail(v.getContext(), user.screenname, 
                            ZbkLinksService.getUserLink().getUserMessageInbox(user.links));
                }
            }
        });
    }

    @Override
    protected void loadData() {
    	// Loads the post from mHref and deserializes the data as a ReviewPost.
    	ZbcoolApiService.getZbcoolApi().getZbkResponseObject(mHref,
				new BearCallBack<ZbcoolResponseObj<ReviewPost>>() {

					@Override
					public void onResponse(boolean successful, ZbcoolResponseObj<ReviewPost> response) {

						ReviewPost review = null;
						if (response != null) {
							if (response.data != null) {
								review = response.data;
							}

							if (review != null) {
								mReviewPost = review;
								
							}
						}

						// fillView receives null whenever the response or its data is missing,
						// just as it does on exception.
						fillView(review);
						isOnLike = false;
					}

					@Override
					public void onException(Exception e) {
						fillView(null);
						isOnLike = false;
					}

				}, ReviewPost.class);
    }
}
