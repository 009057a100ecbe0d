/*
 * Shows a user's profile header above that user's boards. The activity reads the user href from
 * its intent, builds a title bar with a back button, and hosts a UserCenterFragment for that href.
 * The fragment is a BoardListFragment that splits each pull-down into two steps. First it fetches
 * the user, fills the header and the follow button, and points the board list at the boards href
 * from the user's links. Only then does it run the base pull-down, which loads the boards.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.view.BaseActivity;
import com.alritro.zbk.discover.presenter.BoardListFragment;
import com.alritro.zbk.discover.view.IBoardListView;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.view.impl.UserCenterView;

import org.melritia.alpaca.view.ViewFillStatus;

public class UserCenterActivity extends BaseActivity {
    String mHref;
    /**
     * Set in onCreate and written by setTitle, so setTitle needs onCreate to have run.
     */
    private TextView mTitleText;

    public static class UserCenterFragment extends BoardListFragment {
        /**
         * User detail href; the board list href comes from the user response instead.
         */
        String mUserDetailHref;

        public static UserCenterFragment newInstance(String userCenterUrl) {
            UserCenterFragment userCenterFragment = new UserCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.alritro.zbk.extra_href", userCenterUrl);
            userCenterFragment.setArguments(bundle);
            return userCenterFragment;
        }

        protected void setUpAlpacaView(IBoardListView alpacaView) {
            Bundle arguments = this.getArguments();
            // Expects the arguments that newInstance sets.
            this.mUserDetailHref = arguments.getString("com.alritro.zbk.extra_href");
            if (TextUtils.isEmpty(this.mUserDetailHref)) {
                this.getActivity().finish();
            }
            arguments.putString("com.alritro.zbk.extra_href", this.mUserDetailHref);
            super.setUpAlpacaView(alpacaView);
        }

        /**
         * An empty override, so the base class's version is not run.
         */
        protected void buildEmptyView() {
        }

        /**
         * Replaces the base pull-down, which runs only after the user loads.
         */
        public void onPullDownRefresh() {
            this.getUser();
        }

        protected UserCenterView buildAlpacaView() {
            return new UserCenterView();
        }

        private void getUser() {
            ZbcoolApiService.getZbcoolApi().getUserInfo(this.mUserDetailHref, new BearCallBack<ZbcoolResponseObj<User>>() {
                public void onResponse(boolean successful, ZbcoolResponseObj<User> zbcoolResponseObj) {
                    if (successful && zbcoolResponseObj != null && zbcoolResponseObj.data != null) {
                        UserCenterView userCenterView = (UserCenterView) UserCenterFragment.this.getAlpacaView();
                        userCenterView.fillHeaderView(zbcoolResponseObj.data);
                        // The host is prefixed to the boards href from the user's links. setHref
                        // runs before super.onPullDownRefresh, so the base load uses the new href.
                        UserCenterFragment.this.setHref(ZBCoolApi.getHost() + ZbkLinksService.getUserLink().getUserBoardHref(zbcoolResponseObj.data.links));
                        UserCenterFragment.super.onPullDownRefresh();
                        UserCenterActivity activity = (UserCenterActivity) UserCenterFragment.this.getActivity();
                        // No activity once the user has left the screen before the answer.
                        if (activity != null) {
                            activity.setTitle(zbcoolResponseObj.data.screenname);
                        }
                        // The follow button reflects is_following from the same response.
                        userCenterView.changeAttentionButton(zbcoolResponseObj.data.is_following);
                        return;
                    }
                    // An unsuccessful response, one without a user, and an exception all end in
                    // NONE, and no board page is loaded.
                    UserCenterFragment.this.fillView(ViewFillStatus.NONE);
                }

                public void onException(Exception e) {
                    UserCenterFragment.this.fillView(ViewFillStatus.NONE);
                }
            });
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHref = this.getIntent().getStringExtra("com.alritro.zbk.extra_href");
        // An empty href finishes the activity.
        if (TextUtils.isEmpty(this.mHref)) {
            this.finish();
        }
        setContentView(R.layout.activity_container_with_titlebar);
        ImageView leftView = (ImageView) this.findViewById(R.id.tv_title_bar_left);
        leftView.setImageResource(R.drawable.ic_title_bar_nav_back);
        leftView.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        this.mTitleText = (TextView) this.findViewById(R.id.tv_title_bar_title);
        UserCenterFragment userCenterFragment = UserCenterFragment.newInstance(this.mHref);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, userCenterFragment).commitAllowingStateLoss();
    }

    /**
     * Takes a String, so it is an overload separate from Activity's setTitle(CharSequence). It
     * sets only the custom title bar text.
     */
    private void setTitle(String name) {
        this.mTitleText.setText(name);
    }
}
