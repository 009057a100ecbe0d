/*
 * Wraps one RecyclerView.ViewHolder and looks up children of its itemView by id. setText builds on
 * getView, and the wrapped holder stays reachable through getRecyclerViewHolder.
 */
package org.melritia.alpaca.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Finds and fills the child views of one RecyclerView item; AlpacaRecyclerViewAdapter2 makes one
 * per bind.
 */
public class AlpacaViewHolderHelper {
    private final RecyclerView.ViewHolder mRecyclerViewHolder;

    public AlpacaViewHolderHelper(RecyclerView.ViewHolder recyclerViewHolder) {
        mRecyclerViewHolder = recyclerViewHolder;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the caller uses the result, not here. An id that is not in the item gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) mRecyclerViewHolder.itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        // If the id is missing, textView is null and the next line throws NullPointerException.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public RecyclerView.ViewHolder getRecyclerViewHolder() {
        return mRecyclerViewHolder;
    }
}
