/*
 * Builds the discovery screen as a tabbed pager with a custom title bar. buildFragment maps a tab
 * index and link to that tab's list fragment. setUpView adds a title bar after the base setup. Its
 * left hamburger icon and right camera button each log an analytics event before navigating to the
 * topic list or the post screen. setUpTabLayout restyles the tab strip after the superclass has
 * configured it.
 */
package com.alritro.zbk.discover.view.impl;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.viewnew.impl.TabsViewPagerView;
import com.alritro.zbk.discover.presenter.DiscoverListFragment;
import com.alritro.zbk.discover.presenter.DiscoverListFragmentWithHeader;
import com.alritro.zbk.discover.view.IBoardView;
import com.umeng.analytics.MobclickAgent;

public class DiscoverView extends TabsViewPagerView<Void> implements IBoardView {

    private ImageView mLeft;
    private TextView mRight;

    @Override
    protected Fragment buildFragment(int index, String href) {
        // Tab index 2 gets the list variant with a header and receives only the link. Every other
        // index also passes its own index to the plain list fragment.
        return index == 2 ? DiscoverListFragmentWithHeader.newInstance(href) : DiscoverListFragment.newInstance(href, index);
    }

    @Override
    protected void setUpView(View view) {
        // The base view setup runs first, so the title bar is added and wired on top of it.
        super.setUpView(view);
        View header = setTitleView(R.layout.title_bar);

        mLeft = (ImageView) header.findViewById(R.id.tv_title_bar_left);
        mLeft.setImageResource(R.drawable.ic_title_bar_hamburger);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigating, so it is recorded even if the next screen
                // fails to open.
                MobclickAgent.onEvent(v.getContext(), "discover_topic_list_click");
                NavigationUtil.navigateToBoardTopic(getContext());
            }
        });

        mRight = (TextView) header.findViewById(R.id.tv_title_bar_right);
        mRight.setBackgroundResource(R.drawable.ic_title_bar_camera);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "discover_board_post_click");
                NavigationUtil.navigateToBoardPost(getContext());
            }
        });

        TextView title = (TextView) header.findViewById(R.id.tv_title_bar_title);
        title.setText("发现");
    }

    @Override
    protected void setUpTabLayout(TabLayout tabLayout) {
        super.setUpTabLayout(tabLayout);
        tabLayout.setBackgroundResource(R.drawable.bg_frame_normal);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is opaque black, and the selected tab uses the state_progress colour
        // from resources.
        tabLayout.setTabTextColors(0xFF000000, tabLayout.getResources().getColor(R.color.state_progress));
    }
}
