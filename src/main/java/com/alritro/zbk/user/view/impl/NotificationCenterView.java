/*
 * Shows notifications as tabs over a view pager, one NotificationListFragment per tab link.
 * setUpTabs builds a custom view for each tab with a title and an unread badge. It keeps each
 * badge TextView as the tab's tag and then hands the tab list to the pager adapter.
 * showNotificationCount later finds a tab by index and updates its badge through that tag.
 */
package com.alritro.zbk.user.view.impl;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.model.TabEntity;
import com.alritro.zbk.common.viewnew.impl.TabsViewPagerView;
import com.alritro.zbk.user.presenter.NotificationListFragment;

import java.util.List;

public class NotificationCenterView extends TabsViewPagerView<Void> {
    @Override
    protected Fragment buildFragment(int position, String href) {
        return NotificationListFragment.newInstance(href);
    }

    @Override
    protected void setUpView(View rootView) {
        super.setUpView(rootView);

        View titleView = setTitleView(R.layout.title_bar);
        TextView title = (TextView) titleView.findViewById(R.id.tv_title_bar_title);
        ImageView left = (ImageView) titleView.findViewById(R.id.tv_title_bar_left);
        left.setImageResource(R.drawable.ic_title_bar_nav_back);
        left.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        title.setText("消息提醒");
    }

    @Override
    protected void setUpTabLayout(TabLayout tabLayout) {
        super.setUpTabLayout(tabLayout);
        tabLayout.setBackgroundResource(R.drawable.bg_frame_normal);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        int textColor = tabLayout.getResources().getColor(R.color.state_progress);
        // Unselected tabs use black text and the selected tab uses the state_progress color.
        tabLayout.setTabTextColors(Color.BLACK, textColor);
    }


    /**
     * Tabs are added in list order, so tab index i matches tabs.get(i) and the pager page at i.
     */
    @Override
    public void setUpTabs(List<TabEntity> tabs) {
        TabLayout tabLayout = getTabLayout();
        for (int i = 0; i < tabs.size(); i++) {
            View tabView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.item_notification_tab,
                    tabLayout, false);
            TextView title = (TextView) tabView.findViewById(R.id.tv_title);
            TextView count = (TextView) tabView.findViewById(R.id.tv_notification_message_count);
            title.setText(tabs.get(i).name);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            // the tab keeps its unread-count badge as tag
            tab.setTag(count);
            tabLayout.addTab(tab);
        }
        getTabViewPagerAdapter().updateData(tabs);
    }

    /**
     * type_id is used straight as a tab index; an index with no tab, or a tab with no badge tag,
     * is ignored.
     */
    public void showNotificationCount(int type_id, int count) {
        TabLayout.Tab tab = getTabLayout().getTabAt(type_id);
        if (tab == null) {
            return;
        }

        TextView textView = (TextView) tab.getTag();
        if (textView == null) {
            return;
        }
        // A count of 0 or less hides the badge while still setting its text.
        textView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        textView.setText(String.valueOf(count));
    }
}
