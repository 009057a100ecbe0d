/*
 * Runs the notification center, which has four tabs (system, followed, commented, mentioned), each
 * mapped to /notifications with type_id 0 to 3. On every resume it fetches the type 0 list and
 * passes its data to onEventMainThread, which updates the tab badges from unread_list. The
 * activity is also registered on EventBus between onCreate and onDestroy, so a NotificationObj
 * posted elsewhere reaches the same handler.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.TabEntity;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.viewnew.ITabViewPagerView;
import com.alritro.zbk.user.model.NotificationObj;
import com.alritro.zbk.user.view.impl.NotificationCenterView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.activity.AlpacaActivity;

/**
 * 通知中心
 */
public class NotificationCenterActivity extends AlpacaActivity<ITabViewPagerView<Void>, Void> {
    @Override
    protected ITabViewPagerView<Void> buildAlpacaView() {
        return new NotificationCenterView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the reply's unread_list is used here, to refresh the badges each time the screen
        // returns to the front.
        getNotificationList("/notifications?type_id=0");
    }

    private void getNotificationList(String href) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject(href, new BearCallBack<ZbcoolResponseObj<NotificationObj>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj<NotificationObj> responseObj) {
                // Calls the bus handler directly, so fetched data and posted events go through the
                // same badge logic.
                if (successful && responseObj.data != null)
                    onEventMainThread(responseObj.data);
            }

            @Override
            public void onException(Exception e) {
            }
        }, NotificationObj.class);
    }

    public void onEventMainThread(NotificationObj event) {
        if (event.unread_list != null) {
            for (NotificationObj.NotificationCount noti : event.unread_list) {
                // Only type ids 0 to 3 have a tab; for example, an entry with type_id 4 or -1 is
                // skipped.
                if (noti.type_id >= 0 && noti.type_id <= 3) {
                    // The cast holds because buildAlpacaView returns a NotificationCenterView.
                    final NotificationCenterView alpacaView = (NotificationCenterView) getAlpacaView();
                    alpacaView.showNotificationCount(noti.type_id, noti.unread_count);
                }
            }
        }
    }

    @Override
    protected void setUpAlpacaView(ITabViewPagerView alpacaView) {
        // The view pager is set up before the tabs are added to it.
        alpacaView.setUpViewPager(getSupportFragmentManager());

        final String[] tabNames = { "系统", "被关注", "被评论", "被@" };

        final List<String> tabHrefs = new ArrayList<>();
        tabHrefs.add("/notifications?type_id=0");
        tabHrefs.add("/notifications?type_id=1");
        tabHrefs.add("/notifications?type_id=2");
        tabHrefs.add("/notifications?type_id=3");

        final List<TabEntity> tabs = new ArrayList<>();
        // tabNames and tabHrefs are parallel lists of four entries, so index i pairs each tab
        // title with its type_id path.
        for (int i = 0; i < tabNames.length; i++) {
            final TabEntity tabEntity = new TabEntity();
            tabEntity.name = tabNames[i];
            tabEntity.href = tabHrefs.get(i);
            tabs.add(tabEntity);
        }
        alpacaView.setUpTabs(tabs);
    }
}
