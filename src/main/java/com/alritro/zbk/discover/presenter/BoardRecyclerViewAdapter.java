/*
 * Builds each board list item as a BoardViewHolder, handing it the inherited mOnClickListener; the
 * header holder and listener are passed on to BaseRecyclerViewAdapter.
 */
package com.alritro.zbk.discover.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.viewholder.BoardViewHolder;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;

public class BoardRecyclerViewAdapter extends BaseRecyclerViewAdapter<Board>{
    public BoardRecyclerViewAdapter(AlpacaViewHolder headerViewHolder, View.OnClickListener listener) {
        super(headerViewHolder, listener);
    }

    @Override
    protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BoardViewHolder(parent, mOnClickListener);
    }
}
