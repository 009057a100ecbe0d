/*
 * Lists users from a paged href passed in the intent. Setup reads the href and finishes when it is
 * empty. Otherwise it sets three display flags and the title on the view from intent extras.
 * Pull-down loads the first page from mHref, and pull-up follows mNext, the next link kept from
 * the latest successful response. Each result goes to fillView together with its load direction.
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

public class UserAttentionListActivity extends AlpacaRecyclerViewActivity<IUserAttentionListView, List<User>> {
    /**
     * Intent extra keys for the view's display flags, public so callers can set them.
     */
    public static final String is_show_attention = "is_show_attention";
    public static final String is_show_each_other_attention = "is_show_each_other_attention";
    public static final String is_show_level = "is_show_level";
    private String mHref;
    private String mNext;

    protected IUserAttentionListView buildAlpacaView() {
        return new UserAttentionListView();
    }

    protected void setUpAlpacaView(IUserAttentionListView alpacaView) {
        this.mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(this.mHref)) {
            this.finish();
        } else {
            String title = this.getIntent().getStringExtra("com.alritro.zbk.extra_title");
            // Unless the extras say otherwise, the level is hidden and both attention markers are
            // shown.
            boolean isShowLevel = this.getIntent().getBooleanExtra(is_show_level, false);
            boolean isShowAttention = this.getIntent().getBooleanExtra(is_show_attention, true);
            boolean isShowEachOtherAttention = this.getIntent().getBooleanExtra(is_show_each_other_attention, true);
            alpacaView.setShowLevel(isShowLevel);
            alpacaView.setShowAttention(isShowAttention);
            alpacaView.setShowEachOtherAttention(isShowEachOtherAttention);
            alpacaView.getDefaultEmptyContentTextView().setText("没有关注");
            // A missing or empty title falls back to a fixed label.
            if (!TextUtils.isEmpty(title)) {
                alpacaView.setTitle(title);
            } else {
                alpacaView.setTitle("列表");
            }
        }
    }

    public void onPullDownRefresh() {
        this.getAttentionUserList(LoadFrom.PULL_DOWN, this.mHref);
    }

    public void onPullUpRefresh() {
        // An empty mNext means there is no next page, so pull-up does nothing.
        if (!TextUtils.isEmpty(this.mNext)) {
            this.getAttentionUserList(LoadFrom.PULL_UP, this.mNext);
        }
    }

    private void getAttentionUserList(final LoadFrom loadFrom, String userHref) {
        ZbcoolApiService.getZbcoolApi().getAttentionUserList(userHref, new BearCallBack<ZbcoolResponseList<User>>() {
            public void onResponse(boolean successful, ZbcoolResponseList<User> zbcoolResponseList) {
                // data stays null when the call fails or the response is null, and fillView still
                // runs with it.
                List<User> data = null;
                if (successful && zbcoolResponseList != null) {
                    data = zbcoolResponseList.data;
                    // After a failed call, the previous next link is kept.
                    UserAttentionListActivity.this.mNext = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                }
                UserAttentionListActivity.this.fillView(loadFrom, data);
            }

            // A thrown exception shows NONE.
            public void onException(Exception e) {
                UserAttentionListActivity.this.fillView(ViewFillStatus.NONE);
            }
        });
    }
}
