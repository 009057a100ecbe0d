/*
 * Hosts the discover feeds in a tabbed pager and forwards a repeated tab click to the page on
 * screen. Setup hands the child fragment manager to the view's pager, then builds one TabEntity
 * per title, pairing titles[i] with feedUrls.get(i), so the two lists must keep the same length
 * and order. onRepeatClick forwards only when the current page's fragment implements
 * OnRepeatClickListener.
 */
package com.alritro.zbk.discover.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.model.TabEntity;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.view.IBoardView;
import com.alritro.zbk.discover.view.impl.DiscoverView;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.fragment.AlpacaFragment;

public class DiscoverFragment extends AlpacaFragment<IBoardView, Void> implements OnRepeatClickListener {

    @Override
    protected IBoardView buildAlpacaView() {
        return new DiscoverView();
    }

    @Override
    protected void setUpAlpacaView(IBoardView alpacaView) {
        alpacaView.setUpViewPager(getChildFragmentManager());
        String[] titles = {"头条", "新鲜", "关注"};
        List<String> feedUrls = new ArrayList<String>();
        // Feeds in tab order: popular posts, all posts and the following feed, each built on
        // ZBCoolApi.getHost().
        feedUrls.add(ZBCoolApi.getHost() + "/discover/posts/popular/");
        feedUrls.add(ZBCoolApi.getHost() + "/discover/posts/");
        feedUrls.add(ZBCoolApi.getHost() + "/discover/posts/following/");

        List<TabEntity> datas = new ArrayList<TabEntity>();
        for (int i = 0; i < titles.length; i++) {
            TabEntity tabEntity = new TabEntity();
            tabEntity.name = titles[i];
            tabEntity.href = feedUrls.get(i);
            datas.add(tabEntity);
        }

        alpacaView.setUpTabs(datas);
    }

    @Override
    public void onRepeatClick() {
        ViewPager viewPager = getAlpacaView().getViewPager();
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        // The adapter is asked for the fragment at the pager's current position; other pages are
        // left alone.
        Fragment item = adapter.getItem(currentItem);
        if (item instanceof OnRepeatClickListener) {
            ((OnRepeatClickListener) item).onRepeatClick();
        }
    }
}
