/*
 * Recycler view contract for pages of BoardTopic items.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.discover.model.BoardTopic;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IBoardTopicView extends IAlpacaRecyclerView<ZbcoolResponseList<BoardTopic>> {
}
