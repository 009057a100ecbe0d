/*
 * Contract for an alpaca view that hosts a tabbed ViewPager: it sets up the pager with a fragment
 * manager, takes the tab entries and exposes the pager.
 */
package com.alritro.zbk.common.viewnew;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.alritro.zbk.common.model.TabEntity;

import java.util.List;

import org.melritia.alpaca.view.IAlpacaView;

public interface ITabViewPagerView<Data> extends IAlpacaView<Data> {
    void setUpViewPager(FragmentManager fm);

    void setUpTabs(List<TabEntity> tabs);

    ViewPager getViewPager();
}
