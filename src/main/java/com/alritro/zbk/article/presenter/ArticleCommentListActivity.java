/*
 * Screen that lists an article's comments and its up-voters, and lets the user post a comment. Its
 * inputs arrive as intent extras, which initData reads before the view is configured. A pull-down
 * loads the first comment page from the href together with the vote list. A pull-up follows the
 * stored next link. Each comment response refreshes two shared fields: the next-page href and the
 * comment-create link. sendComment depends on that create link, so posting only works after at
 * least one page has loaded.
 */
package com.alritro.zbk.article.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.article.view.impl.ArticleCommentListView;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.User;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class ArticleCommentListActivity extends AlpacaRecyclerViewActivity<ArticleCommentListView, ZbcoolResponseList<ArticleComment>> implements onSendCommentListener {

    /**
     * Intent extra keys. initData reads the href, the vote-list href and the two counts.
     */
    public static final String EXTRA_HREF = "zbcool.intent.extra.HREF";
    public static final String UpVoteListHref = "UpVoteListHref";
    public static final String CommentCreateHref = "CommentCreateHref";
    public static final String CommentCount = "CommentCount";
    public static final String UpVoteCount = "UpVoteCount";
    public static final String EXTRA_DETAIL = "zbcool.intent.extra.DETAIL";

    private String mHref;
    /**
     * Next-page href from the latest response. When it is null or empty, pull-up loading does
     * nothing.
     */
    private String mNext;
    private String mUpVoteListHref;
    private int mCommentCount;
    private int mUpVoteCount;

    /**
     * Form link for posting a comment, replaced from the links of every comment response. It stays
     * null until a page arrives, and while it is null sendComment reports failure straight away.
     */
    private Link mCommentCreateLink;
    private Article mArticle;


    @Override
    protected ArticleCommentListView buildAlpacaView() {
        return new ArticleCommentListView();
    }

    @Override
    protected void setUpAlpacaView(ArticleCommentListView articleCommentListView) {
        // Must run first, because the counts passed to the view just below come from the intent.
        initData();

        articleCommentListView.setCommentCount(mCommentCount);
        articleCommentListView.setUpVoteCount(mUpVoteCount);
        articleCommentListView.setOnSendCommentListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mHref = intent.getStringExtra(EXTRA_HREF);
        if (TextUtils.isEmpty(mHref)) {
            finish();
        }
        mUpVoteListHref = intent.getStringExtra(UpVoteListHref);
        alpacaView.setVoteHref(mUpVoteListHref);
        mCommentCount = intent.getIntExtra(CommentCount, 0);
        mUpVoteCount = intent.getIntExtra(UpVoteCount, 0);
    }

    @Override
    public void onPullDownRefresh() {
        // A refresh reloads both the first comment page and the list of users who voted.
        getArticleCommentsFromNet(LoadFrom.PULL_DOWN, mHref);
        getArticleCommentUpVoteListFromNet();
    }

    @Override
    public void onPullUpRefresh() {
        if (!TextUtils.isEmpty(mNext)) {
            getArticleCommentsFromNet(LoadFrom.PULL_UP, mNext);
        }
    }

    /**
     * Fills the content entry of the stored create link, then posts it. If the link's data holds
     * an entry named content, only its value is overwritten. Otherwise a new required entry is
     * appended. For example, data [token] becomes [token, content=commentStr]. Because the same
     * link object is reused, repeated sends overwrite the existing content entry instead of adding
     * another one.
     */
    @Override
    public void sendComment(final String commentStr) {
        LogUtils.e("sendComment ing");
        if (mCommentCreateLink != null) {
            if (mCommentCreateLink.data == null) {
                mCommentCreateLink.data = new ArrayList<Link.Data>();
            }
            Link.Data commentData = null;
            for (Link.Data data : mCommentCreateLink.data) {
                if ("content".equals(data.name)) {
                    commentData = data;
                    break;
                }
            }
            if (commentData == null) {
                commentData = new Link.Data();
                commentData.required = true;
                commentData.name = "content";
                commentData.value = commentStr;
                mCommentCreateLink.data.add(commentData);
            } else {
                commentData.value = commentStr;
            }

            LogUtils.e("mCommentCreateLink=" + mCommentCreateLink);
            ZbcoolApiService.getZbcoolApi().postArticleComment(mCommentCreateLink, new BearCallBack<ZbcoolResponseList<ArticleComment>>() {
                @Override
                public void onResponse(boolean successful, ZbcoolResponseList<ArticleComment> result) {
                    LogUtils.e("successful=" + successful);
                    // A successful post returns the comment list, so the next link, the create
                    // link and the view are all reset as though a pull-down had just happened.
                    if (successful) {
                        // Takes the next and create links from this response, and shows the
                        // result as a fresh first page.
                        mNext = ZbkLinksService.getPageLink().getNextHref(result.links);
                        getCommentCreateLink(result.links);
                        fillView(LoadFrom.PULL_DOWN, result);
                    }

                    // The view is told the outcome whether the post succeeded or failed.
                    alpacaView.sendCommentResponse(successful);
                }

                @Override
                public void onException(Exception e) {
                    LogUtils.e("exception=" + e.getMessage());
                    alpacaView.sendCommentResponse(false);
                }
            });
        } else {
            alpacaView.sendCommentResponse(false);
        }
    }

    private void getArticleCommentsFromNet(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getArticleCommentList(url, new BearCallBack<ZbcoolResponseList<ArticleComment>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseList<ArticleComment> result) {
                // A success first clears the next link. Any non-null result then overwrites it,
                // whether or not the call succeeded. The old next link survives only when the
                // result is null.
                if (successful) {
                    mNext = null;
                }
                if (result != null) {
                    mNext = ZbkLinksService.getPageLink().getNextHref(result.links);
                    getCommentCreateLink(result.links);
                }
                LogUtils.e("next url=" + mNext);
                LogUtils.e("mCommentCreateLink=" + mCommentCreateLink);
                // Called even when the result is null, so the view handles missing data itself.
                fillView(loadFrom, result);
            }

            @Override
            public void onException(Exception e) {
                // An exception reports NONE instead of handing over a result.
                fillView(ViewFillStatus.NONE);//error
            }
        });
    }

    private void getCommentCreateLink(List<Link> links){
        mCommentCreateLink = ZbkLinksService.getArticleLink().getArticleCommentCreateLink(links);
    }

    private void getArticleCommentUpVoteListFromNet() {
        // The vote-list href is relative, so the API host is put in front of it.
        String url = ZBCoolApi.getHost() + mUpVoteListHref;
        ZbcoolApiService.getZbcoolApi().getUpVoteList(url, new BearCallBack<ZbcoolResponseList<User>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseList<User> userZbcoolResponseList) {
                // Success and failure both pass the response on as received. The exception path
                // below passes null.
                getAlpacaView().fillVoteUser(userZbcoolResponseList);
            }

            @Override
            public void onException(Exception e) {
                getAlpacaView().fillVoteUser(null);
            }
        });
    }

}
