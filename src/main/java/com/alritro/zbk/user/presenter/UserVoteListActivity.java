/*
 * Shows a paged list of users starting from a link passed in the intent, titled from an optional
 * extra. Pull-down loads from that start link, and pull-up follows the next-page link saved from
 * the last successful response, doing nothing when there is none. Every response, failed or not,
 * goes to fillView with its load source, and an exception fills the NONE status.
 */
package com.alritro.zbk.user.presenter;

import android.text.TextUtils;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.view.IUserAttentionListView;
import com.alritro.zbk.user.view.impl.UserAttentionListView;

import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.view.ViewFillStatus;

public class UserVoteListActivity extends AlpacaRecyclerViewActivity<IUserAttentionListView, List<User>> {
    /**
     * mHref is the first-page link; mNext is the next page's link, replaced only by successful
     * responses.
     */
    private String mHref;
    private String mNext;
    /**
     * Callers pass the show-level boolean under this constant as the extra key.
     */
    public static final String is_show_level = "";
    @Override
    protected IUserAttentionListView buildAlpacaView() {
        return new UserAttentionListView();
    }

    @Override
    protected void setUpAlpacaView(IUserAttentionListView alpacaView) {
        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mHref)) {
            finish();
        }

        String title = getIntent().getStringExtra("com.alritro.zbk.extra_title");

        // A missing flag means levels are not shown.
        boolean isShowlevel = getIntent().getBooleanExtra(UserVoteListActivity.is_show_level, false);
        alpacaView.setShowLevel(isShowlevel);
        if (!TextUtils.isEmpty(title)) {
            alpacaView.setTitle(title);
        } else {
            alpacaView.setTitle("列表");
        }
    }

    @Override
    public void onPullDownRefresh() {
        getAttentionUserList(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        // An empty mNext means no further page is known, so pull-up sends no request.
        if (!TextUtils.isEmpty(mNext)) {
            getAttentionUserList(LoadFrom.PULL_UP, mNext);
        }
    }

    private void getAttentionUserList(final LoadFrom loadFrom, String href) {
        ZbcoolApiService.getZbcoolApi().
                getAttentionUserList(href, new BearCallBack<ZbcoolResponseList<User>>() {
                    @Override
                    public void onResponse(boolean successful, ZbcoolResponseList<User> zbcoolResponseList) {
                        // On failure list stays null and fillView is still called, while mNext
                        // keeps its previous value.
                        List<User> list = null;
                        if (successful && zbcoolResponseList != null) {
                            list = zbcoolResponseList.data;
                            mNext = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                        }
                        fillView(loadFrom, list);
                    }

                    @Override
                    public void onException(Exception exception) {
                        fillView(ViewFillStatus.NONE);
                    }
                });
    }
}
