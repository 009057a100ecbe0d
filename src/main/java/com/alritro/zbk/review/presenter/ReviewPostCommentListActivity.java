/*
 * Shows a paged list of comments on a review post and lets the user post a new comment. During
 * view setup the href and initial comment count are read from the launching intent. A pull-down
 * loads the first page from that href, and a pull-up loads the stored next-page href. Every list
 * response replaces both the next-page href and the comment-create link from its links.
 * sendComment can only post once a load has supplied that create link, and a successful post
 * refills the list the same way a pull-down does.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.review.view.impl.ReviewPostCommentListView;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class ReviewPostCommentListActivity extends
        AlpacaRecyclerViewActivity<ReviewPostCommentListView, ZbcoolResponseList<ArticleComment>> implements onSendCommentListener {

    public static final String EXTRA_HREF = "zbcool.intent.extra.HREF";
    public static final String EXTRA_DETAIL = "zbcool.intent.extra.DETAIL";
    /**
     * Intent extra key for the initial comment count, which defaults to 0 when the extra is
     * absent.
     */
    public static final String CommentCount = "CommentCount";
    public static final String CommentCreateHref = "CommentCreateHref";

    private String mHref;
    /**
     * Href of the next comment page, taken from the latest response; while it is null or empty a
     * pull-up loads nothing.
     */
    private String mNext;
    private int mCommentCount;

    /**
     * Form link used to create a comment, copied from the latest response links; while it is null
     * every send fails at once.
     */
    private Link mCommentCreateLink;

    @Override
    protected ReviewPostCommentListView buildAlpacaView() {
        return new ReviewPostCommentListView();
    }

    @Override
    protected void setUpAlpacaView(ReviewPostCommentListView alpacaView) {
        // initData must run first so that mCommentCount holds the intent value before it is handed
        // to the view.
        initData();
        alpacaView.setCommentCount(mCommentCount);
        alpacaView.setOnSendCommentListener(this);
    }

    private void initData() {
        Intent i = getIntent();
        mHref = i.getStringExtra(EXTRA_HREF);

        // With no href there is nothing to load, so the activity is finished; the method still
        // goes on to read the count.
        if (TextUtils.isEmpty(mHref)) {
            finish();
        }

        mCommentCount = i.getIntExtra(CommentCount,0);
    }

    @Override
    public void onPullDownRefresh() {
        getArticleCommentsFromNet(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        // Pull-up only fetches when a next-page href exists, so the last page does not trigger a
        // request.
        if (!TextUtils.isEmpty(mNext))
            getArticleCommentsFromNet(LoadFrom.PULL_UP, mNext);
    }

    @Override
    public void sendComment(String content) {
        LogUtils.e("sendComment ing");
        // Without a create link there is nowhere to post, so the else branch reports failure to
        // the view straight away.
        if (mCommentCreateLink != null) {
            if (mCommentCreateLink.data == null)
                mCommentCreateLink.data = new ArrayList<>();

            // The form's existing "content" field is looked up first so that a repeat send
            // overwrites its value instead of adding a second field.
            Link.Data data = null;
            for (Link.Data da : mCommentCreateLink.data)
                if ("content".equals(da.name)) {
                    data = da;
                    break;
                }

            if (data == null) {
                // A missing content field is created as required and added to the link's data
                // before the post.
                data = new Link.Data();
                data.required = true;
                data.name = "content";
                data.value = content;
                mCommentCreateLink.data.add(data);
            } else
                data.value = content;

            LogUtils.e("mCommentCreateLink=" + mCommentCreateLink);

            ZbcoolApiService.getZbcoolApi().postArticleComment(mCommentCreateLink,
                    new BearCallBack<ZbcoolResponseList<ArticleComment>>() {
                        @Override
                        public void onResponse(boolean successful, ZbcoolResponseList<ArticleComment> zbcoolResponseList) {
                            LogUtils.e("successful="+successful);
                            if (successful) {
                                // A successful post returns the comment list. The next and create
                                // links are replaced and the list is filled as a pull-down refresh.
                                mNext = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                                getCommentCreateLink(zbcoolResponseList.links);
                                fillView(LoadFrom.PULL_DOWN, zbcoolResponseList);
                            }

                            // The view is told the outcome in both cases, so a failed post also
                            // ends its sending state.
                            alpacaView.sendCommentResponse(successful);
                        }

                        @Override
                        public void onException(Exception e) {
                            LogUtils.e("exception="+e.getMessage());

                            alpacaView.sendCommentResponse(false);
                        }
                    });
        } else {
            alpacaView.sendCommentResponse(false);
        }
    }

    private void getArticleCommentsFromNet(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseList(url,
                new BearCallBack<ZbcoolResponseList<ArticleComment>>() {

                    @Override
                    public void onResponse(boolean successful, ZbcoolResponseList<ArticleComment> response) {
                        // A successful load clears the old next href first; if the response is
                        // null, mNext stays null and pull-up stops.
                        if (successful)
                            mNext = null;

                        // A non-null response resets both links even when the call reported
                        // failure.
                        if (response != null) {
                            mNext = ZbkLinksService.getPageLink().getNextHref(response.links);
                            getCommentCreateLink(response.links);
                        }

                        LogUtils.e("next url="+mNext);
                        LogUtils.e("mCommentCreateLink="+mCommentCreateLink);

                        // fillView receives the response even when it is null, together with the
                        // original load source.
                        fillView(loadFrom, response);
                    }

                    @Override
                    public void onException(Exception e) {
                        fillView(ViewFillStatus.NONE);
                    }

                }, ArticleComment.class);
    }

    /**
     * Overwrites the create link on every response, so sends always use the link from the most
     * recent page or post.
     */
    private void getCommentCreateLink(List<Link> allLinks) {
        mCommentCreateLink = ZbkLinksService.getReviewLink().getReviewPostCommentCreateHref(allLinks);
    }
}
