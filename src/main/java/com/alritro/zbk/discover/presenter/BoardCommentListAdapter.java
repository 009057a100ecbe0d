/*
 * Recycler adapter for board comments under a fixed header view holder: it builds a
 * BoardCommentViewHolder for each row and hands each row its comment and position to fill itself.
 */
package com.alritro.zbk.discover.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.discover.viewholder.BoardCommentViewHolder;

import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapterWithHeader;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardCommentListAdapter extends AlpacaRecyclerAdapterWithHeader<BoardComment> {

	public BoardCommentListAdapter(
			AlpacaViewHolder headerViewHolder,
			View.OnClickListener onClickListener) {
		super(headerViewHolder, onClickListener);
	}

	@Override
	protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Every row shares the click listener given to the constructor.
		return new BoardCommentViewHolder(parent, mOnClickListener);
	}

	@Override
	protected void onBindItemViewHolder(AlpacaViewHolder viewHolder, int position) {
		viewHolder.fillViewHolder(getItem(position), position);
	}

}
