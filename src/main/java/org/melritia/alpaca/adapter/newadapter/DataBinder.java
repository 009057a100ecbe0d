/*
 * Abstract binder for one kind of ViewHolder. Subclasses create holders, bind them by position and
 * report how many items they cover, and each binder keeps the AlpacaRecyclerAdapter it was
 * constructed with.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBinder<T extends RecyclerView.ViewHolder> {
    private AlpacaRecyclerAdapter mAlpacaRecyclerAdapter;

    public DataBinder(AlpacaRecyclerAdapter alpacaRecyclerAdapter) {
        mAlpacaRecyclerAdapter = alpacaRecyclerAdapter;
    }


    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();

    public abstract T newViewHolder(ViewGroup parent);
}
