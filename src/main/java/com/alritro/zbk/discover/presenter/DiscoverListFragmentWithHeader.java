/*
 * Shows the same paged Discover list as DiscoverListFragment, but builds a
 * DiscoverListViewWithHeader as its view. Loading, paging and repeat-click handling are inherited
 * unchanged.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;

import com.alritro.zbk.discover.view.IDiscoverListView;
import com.alritro.zbk.discover.view.impl.DiscoverListViewWithHeader;

public class DiscoverListFragmentWithHeader extends DiscoverListFragment {

    /**
     * Only the href is stored, so currentIndex stays -1 and board-post events never refresh this
     * list.
     */
    public static DiscoverListFragmentWithHeader newInstance(String href) {
        DiscoverListFragmentWithHeader fragment = new DiscoverListFragmentWithHeader();
        Bundle bundle = new Bundle();
        bundle.putString("com.alritro.zbk.extra_href", href);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected IDiscoverListView buildAlpacaView() {
        return new DiscoverListViewWithHeader();
    }

    @Override
    protected void setUpAlpacaView(IDiscoverListView alpacaView) {
        // Only calls the parent, which reads the href argument.
        super.setUpAlpacaView(alpacaView);
    }
}
