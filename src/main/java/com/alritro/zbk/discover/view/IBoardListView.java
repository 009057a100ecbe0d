/*
 * Recycler view contract for pages of Board items.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.discover.model.Board;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IBoardListView extends IAlpacaRecyclerView<ZbcoolResponseList<Board>> {
}
