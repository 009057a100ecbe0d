/*
 * Subclasses give only a layout id per view type and a fillData routine. Each holder is an
 * anonymous AlpacaViewHolder2 whose layout comes from onCreateLayoutId. Binding does not go
 * through the holder: onBindViewHolder wraps it in a new AlpacaViewHolderHelper and passes that to
 * fillData with the item at the position. setOnRVItemClickListener adapts an
 * AlpacaOnRVItemClickListener onto the base adapter's item click listener.
 */
package org.melritia.alpaca.adapter;

import android.view.View;
import android.view.ViewGroup;

import org.melritia.alpaca.adapter.newadapter.AlpacaOnItemClickListener;
import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapter2;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder2;
import org.melritia.alpaca.adapter.newadapter.ViewHolder;

import java.util.List;

/**
 * AlpacaRecyclerAdapter2 for subclasses that give only an item layout id and fill each item
 * through an AlpacaViewHolderHelper.
 */
public abstract class AlpacaRecyclerViewAdapter2<M> extends AlpacaRecyclerAdapter2<M> {

    protected abstract int onCreateLayoutId(int viewType);

    protected abstract void fillData(AlpacaViewHolderHelper viewHolderHelper, int position, M model);

    @Override
    protected AlpacaViewHolder2<M> onCreateAlpacaViewHolder(ViewGroup parent, final int viewType) {
        // The listener set at this moment is the one the item view gets.
        return new AlpacaViewHolder2<M>(parent, mOnItemClickListener) {
            @Override
            protected int getItemLayoutId() {
                return onCreateLayoutId(viewType);
            }

            // Left empty, since items are filled by onBindViewHolder through fillData instead.
            @Override
            public void fillViewHolder(M data, int position) {
            }
        };
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A fresh helper is made on every bind and holds nothing but the holder, so no state
        // carries from one bind to the next.
        fillData(new AlpacaViewHolderHelper(holder), position, getItem(position));
    }

    /**
     * Forwards parent, view and position unchanged. Holders created before this call keep the
     * listener they were given at creation.
     */
    public void setOnRVItemClickListener(final AlpacaOnRVItemClickListener onRVItemClickListener) {
        setOnItemClickListener(new AlpacaOnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                onRVItemClickListener.onRVItemClick(parent, view, position);
            }
        });
    }

    public void addMoreDatas(List<M> data) {
        // Appends through the base adapter's addAll.
        addAll(data);
    }
}
