/*
 * Lists a user's article comments page by page from an href in the intent. Setup finishes when the
 * href is empty and otherwise sets the empty-state text and icon. Pull-down loads mHref, and
 * pull-up follows the next link saved in mNext. Responses go to fillView with their load
 * direction, and an exception shows NONE.
 */
package com.alritro.zbk.user.presenter;

import android.text.TextUtils;

import com.alritro.zbk.R;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.user.view.impl.UserCommentListView;

import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class UserCommentListActivity extends AlpacaRecyclerViewActivity<UserCommentListView, List<ArticleComment>> {
    private String mHref;
    private String mNext;

    protected UserCommentListView buildAlpacaView() {
        return new UserCommentListView();
    }

    protected void setUpAlpacaView(UserCommentListView alpacaView) {
        this.mHref = this.getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(this.mHref)) {
            this.finish();
            // Returning here skips the empty-state setup once the activity is finishing.
            return;
        }
        alpacaView.getDefaultEmptyContentTextView().setText("没有点评");
        alpacaView.getDefaultEmptyIconImageView().setImageResource(R.drawable.mine_list_icon_review);
    }

    public void onPullDownRefresh() {
        this.getCommentListFromNet(LoadFrom.PULL_DOWN, this.mHref);
    }

    public void onPullUpRefresh() {
        // An empty mNext means there is no next page, so pull-up sends nothing.
        if (!TextUtils.isEmpty(this.mNext)) {
            this.getCommentListFromNet(LoadFrom.PULL_UP, this.mNext);
        }
    }

    private void getCommentListFromNet(final LoadFrom loadFrom, String userCommentHref) {
        ZbcoolApiService.getZbcoolApi().getUserCommentsList(userCommentHref, new BearCallBack<ZbcoolResponseList<ArticleComment>>() {
            public void onResponse(boolean successful, ZbcoolResponseList<ArticleComment> zbcoolResponseList) {
                // mNext changes only on a successful response; otherwise the previous link stays.
                if (successful && zbcoolResponseList != null) {
                    UserCommentListActivity.this.mNext = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                }
                // The data is passed whenever the response object is non-null, even when
                // successful is false. A null response passes null.
                UserCommentListActivity.this.fillView(loadFrom, zbcoolResponseList == null ? null : zbcoolResponseList.data);
            }

            public void onException(Exception e) {
                UserCommentListActivity.this.fillView(ViewFillStatus.NONE);
            }
        });
    }
}
