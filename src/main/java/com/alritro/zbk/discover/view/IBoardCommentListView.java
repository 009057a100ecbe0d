/*
 * Recycler view contract for pages of board comments that also takes share/comment bottom-bar and
 * title-bar callbacks.
 */
package com.alritro.zbk.discover.view;

import com.alritro.zbk.common.IShareCommentBottomViewListener;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.OnTitleBarListener;
import com.alritro.zbk.discover.model.BoardComment;

import org.melritia.alpaca.view.IAlpacaRecyclerView;

public interface IBoardCommentListView extends IAlpacaRecyclerView<ZbcoolResponseList<BoardComment>>, IShareCommentBottomViewListener, OnTitleBarListener {
}
