/*
 * Runs the "Me" tab, which shows the current user in a recycler list and feeds the tab's unread
 * badge. Every onResume calls onPullDownRefresh. When signed in, it fetches /users/me; when not,
 * it fills the view with an empty User. Both paths post a MessageEvent through postUnreadCount. A
 * successful fetch is also stored in GlobalData.sUser and mUser. onRepeatClick handles a repeated
 * tap on the tab by scrolling to the top or, when already there, starting the refresh animation.
 */
package com.alritro.zbk.user.presenter;

import android.support.v7.widget.LinearLayoutManager;

import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.event.MessageEvent;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.view.impl.MeView;

import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;
import org.melritia.alpaca.view.ViewFillStatus;

import de.greenrobot.event.EventBus;

public class MeFragment extends AlpacaRecyclerFragment<MeView, User> implements OnRepeatClickListener {

    /**
     * Last user fetched successfully; it is only written by getUser.
     */
    private User mUser;

    @Override
    protected MeView buildAlpacaView() {
        return new MeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the tab is refreshed each time it becomes visible again.
        onPullDownRefresh();
    }

    /**
     * Left empty because loading is driven by onPullDownRefresh instead.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void setUpAlpacaView(MeView meView) {
        super.setUpAlpacaView(meView);
    }

    @Override
    public void onPullDownRefresh() {
        if (SignAnt.getInstance().isLogin()) {
            getUser();
        } else {
            // When signed out, a blank User fills the view and drives the badge from its default
            // counts.
            fillView(new User());
            postUnreadCount(new User());
        }
    }

    private void getUser() {
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject("/users/me", new BearCallBack<ZbcoolResponseObj<User>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj<User> responseObj) {
                // Stays null when the reply fails or has no data, and fillView(null) is then
                // called.
                User user = null;
                if (successful && responseObj != null && responseObj.data != null) {
                    // The title-bar marker shows only when unread_notifications is above 0.
                    getAlpacaView().showTitleRightNotification(responseObj.data.unread_notifications > 0);
                    postUnreadCount(responseObj.data);
                    GlobalData.sUser = responseObj.data;
                    user = responseObj.data;
                    mUser = user;
                }
                fillView(user);
            }

            @Override
            public void onException(Exception e) {
                // On a connection failure the view is set to the NONE fill status instead of being
                // given data.
                fillView(ViewFillStatus.NONE);
            }
        }, User.class);
    }

    /** The Me tab's badge shows the user's unread notifications and messages, hidden when none. */
    private static void postUnreadCount(User user) {
        MessageEvent event = new MessageEvent();
        event.index = MainActivity.EXTRA_ME;
        // For example, 2 unread notifications plus 3 unread messages gives 5 and hasMessage true,
        // while 0 plus 0 gives false.
        event.messageCount = user.unread_notifications + user.unread_messages;
        event.hasMessage = event.messageCount > 0;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRepeatClick() {
        //判断是否到顶部
        LinearLayoutManager manager = (LinearLayoutManager) getAlpacaView().getRecyclerView().getLayoutManager();
        // Returns 0 only when the first item is fully visible; an empty list returns
        // RecyclerView.NO_POSITION (-1), which takes the scroll branch.
        final int firstCompletelyPosition = manager.findFirstCompletelyVisibleItemPosition();
        final boolean isTop = firstCompletelyPosition == 0;
        if (isTop) {
            getAlpacaView().onRefreshAnimation();
        } else {
            scrollToPosition(0);
        }
    }
}
