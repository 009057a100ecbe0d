/*
 * Article detail screen. It loads one article from the href extra and wires the share, vote,
 * follow and message buttons. The loaded article is kept in mArticle. Share, vote and follow do
 * nothing until it is set. A successful vote is applied locally and the view is refilled, with no
 * reload. The isOnLike flag keeps vote requests from overlapping.
 */
package com.alritro.zbk.article.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.view.IArticleDetailWebView;
import com.alritro.zbk.article.view.impl.ArticleDetailWebView;
import com.alritro.zbk.common.api.ActionUtil;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.activity.AlpacaActivity;

public class ArticleDetailWebActivity extends AlpacaActivity<IArticleDetailWebView, Article> {

    private String mHref;
    /**
     * Last article that loaded with data. A later response with no data leaves it unchanged.
     */
    private Article mArticle;

    /**
     * True while a vote request is pending. It is cleared on response, on exception and on every
     * load.
     */
    private boolean isOnLike;

    @Override
    protected IArticleDetailWebView buildAlpacaView() {
        return new ArticleDetailWebView();
    }

    @Override
    protected void setUpAlpacaView(IArticleDetailWebView articleDetailView) {
        // The screen closes when no href extra is given.
        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mHref)) {
            finish();
        }

        articleDetailView.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "article_detail_share_click");
                if (mArticle != null) {
                    ShareUtil.shareArticle(getAlpacaView().getWebView(), mArticle);
                }
            }
        });

        articleDetailView.setOnLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "article_detail_vote_click");
                if (SignAnt.isLoginAndShowDialog(v.getContext())) {
                    // A vote is sent only for a loaded article that the user has not voted on,
                    // with no request already pending. This prevents a double count.
                    if (mArticle != null && !isOnLike && !mArticle.is_voted) {
                        isOnLike = true;
                        // The up-vote href taken from the article is relative, so the host is put
                        // in front of it.
                        String url = ZBCoolApi.getHost() + ZbkLinksService.getArticleLink().getArticleUpVoteHref(mArticle);
                        ZbcoolApiService.getZbcoolApi().postAriticleUpVote(url, new BearCallBack<ZbcoolResponseList<Article>>() {
                            @Override
                            public void onResponse(boolean successful, ZbcoolResponseList<Article> result) {
                                if (successful) {
                                    if (result != null && !TextUtils.isEmpty(result.message)) {
                                        ToastUtils.showLong(getActivity(), result.message);
                                    }
                                    // The counts are updated locally and the view is refilled,
                                    // instead of fetching the article again. For example, a
                                    // vote_count of 12 becomes 13 and is_voted becomes true.
                                    mArticle.is_voted = true;
                                    mArticle.vote_count += 1;
                                    fillView(mArticle);
                                }
                                // Reset whether or not the vote succeeded, so the user can try
                                // again.
                                isOnLike = false;
                            }

                            @Override
                            public void onException(Exception e) {
                                isOnLike = false;
                            }
                        });
                    }
                }
            }
        });

        articleDetailView.setOnAttentionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(view.getContext(), "article_detail_attention_click");
                // Like share and vote, follow is ignored until the article has loaded.
                if (SignAnt.isLoginAndShowDialog(view.getContext()) && mArticle != null) {
                    User user = mArticle.user;
                    BearCallBack<ZbcoolResponse> callBack = new BearCallBack<ZbcoolResponse>() {
                        @Override
                        public void onResponse(boolean successful, ZbcoolResponse zbcoolResponse) {
                            // The interface type has no changeAttention, so the concrete view is
                            // used here.
                            if (successful) {
                                ((ArticleDetailWebView) alpacaView).changeAttention(true);
                            }
                            if (zbcoolResponse != null) {
                                if (!TextUtils.isEmpty(zbcoolResponse.message)) {
                                    ToastUtils.show(zbcoolResponse.message);
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {

                        }
                    };
                    // ActionUtil sends the follow request for the author and reports back through
                    // the callback.
                    ActionUtil.attentionAction(user, callBack);
                }
            }
        });

        articleDetailView.setOnConversationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "article_detail_conversation_click");
                // The clicked view's tag holds the User to message once the article has loaded.
                if (SignAnt.isLoginAndShowDialog(v.getContext()) && v.getTag() != null) {
                    User user = (User) v.getTag();
                    // The conversation opens with the user's screen name and the message inbox
                    // link found in that user's links.
                    NavigationUtil.navigateToTalkDetail(
                            v.getContext(),
                            user.screenname,
                            ZbkLinksService.getUserLink().getUserMessageInbox(user.links));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        ZbcoolApiService.getZbcoolApi().getArticleDetail(mHref, new BearCallBack<ZbcoolResponseObj<Article>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj<Article> result) {
                // The view is filled with null when the response or its data is missing. mArticle
                // is replaced only when real data arrives.
                Article article = null;
                if (result != null) {
                    if (result.data != null) {
                        article = result.data;
                    }
                    if (article != null) {
                        mArticle = article;
                    }
                }
                fillView(article);
                isOnLike = false;
            }

            @Override
            public void onException(Exception e) {
                fillView(null);//error
                isOnLike = false;
            }
        });
    }
}
