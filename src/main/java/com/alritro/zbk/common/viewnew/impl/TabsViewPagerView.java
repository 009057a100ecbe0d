/*
 * Builds a tab strip over a pager of fragments. setUpView inflates the layout and finds the
 * TabLayout and ViewPager, setUpViewPager creates the adapter and binds the tabs to the pager, and
 * setUpTabs adds one tab per entry and hands the list to the adapter. Calls must come in that
 * order: setUpTabs uses the adapter that setUpViewPager creates, and setUpViewPager uses the views
 * found in setUpView. The adapter asks the subclass's buildFragment for each page the first time
 * it is needed and caches it by position.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alritro.zbk.R;
import com.alritro.zbk.common.model.TabEntity;
import com.alritro.zbk.common.viewnew.ITabViewPagerView;

import java.util.List;

import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.view.impl.AlpacaView;

public abstract class TabsViewPagerView<Data> extends AlpacaView<Data> implements ITabViewPagerView<Data> {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    TabViewPagerAdapter mTabViewPagerAdapter;

    @Override
    protected void setUpView(View rootView) {
        View contentView = setContentView(R.layout.view_tab_viewpager);

        // The cast requires the root of view_tab_viewpager to be a LinearLayout; subclasses adjust
        // it through setUpLinerLayout.
        LinearLayout linearLayout = (LinearLayout) contentView;
        setUpLinerLayout(linearLayout);

        mTabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        setUpTabLayout(mTabLayout);

        mViewPager = (ViewPager) contentView.findViewById(R.id.vp);
    }


    protected void setUpLinerLayout(LinearLayout linerLayout) {

    }

    protected void setUpTabLayout(TabLayout tabLayout) {

    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public TabViewPagerAdapter getTabViewPagerAdapter() {
        return mTabViewPagerAdapter;
    }

    @Override
    public void setUpViewPager(FragmentManager fm) {
        // Going through buildViewPagerAdapter lets a subclass supply its own adapter subclass.
        mTabViewPagerAdapter = buildViewPagerAdapter(fm);
        mViewPager.setAdapter(mTabViewPagerAdapter);

        // With autoRefresh false the TabLayout does not rebuild its tabs when the adapter's data
        // changes, so setUpTabs adds them by hand instead.
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    protected TabViewPagerAdapter buildViewPagerAdapter(FragmentManager fm) {
        return new TabViewPagerAdapter(fm);
    }

    @Override
    public void setUpTabs(List<TabEntity> tabs) {
        for (int i = 0; i < tabs.size(); i++) {

            // Tabs carry only the name, and tab i lines up with adapter page i because both come
            // from the same list in the same order.
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(i).name));
        }

        // This refreshes the page count, so the pager shows as many pages as there are tabs.
        mTabViewPagerAdapter.updateData(tabs);
    }

    /**
     * Called lazily by TabViewPagerAdapter.getItem, at most once per position while the cache
     * holds, with the href of the TabEntity at that position.
     */
    protected abstract Fragment buildFragment(int position, String href);

    @Override
    public ViewFillStatus fillView(Data data) {
        return ViewFillStatus.NONE;
    }




    public class TabViewPagerAdapter extends FragmentPagerAdapter implements ITabViewPager {
        /**
         * Set by updateData; null until then, which getCount treats as zero pages.
         */
        private List<TabEntity> mTabses;
        /**
         * Position-to-fragment cache, created on the first updateData and never replaced
         * afterwards.
         */
        private SparseArray<Fragment> mFragmentNewSparseArray;

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A repeat request for a position returns the cached fragment, so for example position
            // 2 is built once and the same instance is returned on every later call.
            Fragment f = mFragmentNewSparseArray.get(position);
            if (f == null) {
                f = buildFragment(position, mTabses.get(position).href);
                mFragmentNewSparseArray.put(position, f);
            }
            return f;
        }


        @Override
        public int getCount() {
            // Before the first updateData this returns 0, so the pager asks for no pages and
            // getItem never touches the null list or cache.
            return (mTabses == null) ? 0 : mTabses.size();
        }

        @Override
        public void updateData(List<TabEntity> tabses) {
            mTabses = tabses;
            // Because the cache survives later updateData calls, a position that already has a
            // fragment keeps it even if the new list holds a different href there.
            if (mFragmentNewSparseArray == null) {
                mFragmentNewSparseArray = new SparseArray<Fragment>();
            }

            // Makes the ViewPager query getCount again so it picks up the new number of pages.
            notifyDataSetChanged();
        }
    }


    public interface ITabViewPager {
        void updateData(List<TabEntity> tabses);
    }
}
