/*
 * Recycler view contract that DiscoverListFragment fills with Discover pages.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.discover.model.Discover;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IDiscoverListView extends IAlpacaRecyclerView<ZbcoolResponseList<Discover>> {
}
