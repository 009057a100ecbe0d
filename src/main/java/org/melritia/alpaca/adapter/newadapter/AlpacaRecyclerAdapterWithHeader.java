/*
 * Extends AlpacaRecyclerAdapter with an optional single header row at adapter position 0. When a
 * header holder is set, the adapter does four things: getItemCount adds one, getItemViewType
 * reports the header type for row 0, getItem and add shift by one between row position and data
 * index, and binding skips the header. Creation, binding and view-type lookup are final.
 * Subclasses supply item holders through onCreateItemViewHolder, bind them through
 * onBindItemViewHolder, and may vary item types through getViewType.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AlpacaRecyclerAdapterWithHeader<T> extends AlpacaRecyclerAdapter<T> {
    /**
     * View type of the header row; values from getViewType must differ from it, or those rows get
     * the header holder and are never bound.
     */
    public static final int header = 888;

    AlpacaViewHolder mHeaderViewHolder;

    public AlpacaRecyclerAdapterWithHeader(AlpacaViewHolder headerViewHolder) {
        mHeaderViewHolder = headerViewHolder;
    }

    public AlpacaRecyclerAdapterWithHeader(AlpacaViewHolder headerViewHolder, View.OnClickListener onClickListener) {
        super(onClickListener);
        mHeaderViewHolder = headerViewHolder;
    }

    public AlpacaRecyclerAdapterWithHeader(List<T> dataList, AlpacaViewHolder headerViewHolder) {
        super(dataList);
        mHeaderViewHolder = headerViewHolder;
    }

    public AlpacaRecyclerAdapterWithHeader(List<T> dataList, View.OnClickListener onClickListener, AlpacaViewHolder headerViewHolder) {
        super(dataList, onClickListener);
        mHeaderViewHolder = headerViewHolder;
    }

    public void setHeaderViewHolder(AlpacaViewHolder headerViewHolder) {
        mHeaderViewHolder = headerViewHolder;
    }

    protected abstract AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public final AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlpacaViewHolder holder = null;
        switch (viewType) {
            case header:
                // Returns the same preset holder instance; nothing is inflated for the header.
                holder = mHeaderViewHolder;
                break;
            default:
                holder = onCreateItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(AlpacaViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case header:
                // The header is not rebound, so it keeps whatever content its holder was given.
                break;
            default:
                // Passes the row position with the header counted; getItem(position) maps it back
                // to the data index.
                onBindItemViewHolder(holder, position);
                break;
        }
    }

    protected abstract void onBindItemViewHolder(AlpacaViewHolder holder, int position);

    @Override
    public T getItem(int position) {
        if (mHeaderViewHolder != null) {
            // With a header, row 1 maps to data index 0, row 2 to index 1, and so on.
            return super.getItem(position - 1);
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public void add(int position, T t) {
        // position is the data index; with a header the row sits one below it.
        mDataList.add(position, t);
        notifyItemInserted(mHeaderViewHolder == null ? position : position + 1);
    }

    @Override
    public int getItemCount() {
        int headerCount = mHeaderViewHolder == null ? 0 : 1;
        // Example: three items plus a header give a count of 4.
        return super.getItemCount() + headerCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (mHeaderViewHolder != null && position == 0) {
            return header;
        }
        return getViewType(position);
    }

    protected int getViewType(int position) {
        // Default type shared by every item row.
        return -1;
    }
}
