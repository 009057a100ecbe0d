/*
 * Adapter whose subclasses supply AlpacaViewHolder2 wrappers instead of RecyclerView holders.
 * onCreateViewHolder asks the subclass for a wrapper and gives RecyclerView the plain ViewHolder
 * inside it. Items live in an internal list that starts empty. addAll and replaceAll change that
 * list and each notify a full data-set change.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AlpacaRecyclerAdapter2<T> extends RecyclerView.Adapter<ViewHolder> {
    protected List<T> mDataList = new ArrayList<>();
    /**
     * Kept for subclasses to pass into the wrappers they build; this class does not call it
     * itself.
     */
    protected AlpacaOnItemClickListener mOnItemClickListener;

    public AlpacaRecyclerAdapter2() {
        this(null);
    }

    public AlpacaRecyclerAdapter2(AlpacaOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlpacaViewHolder2<T> alpacaViewHolder2 = onCreateAlpacaViewHolder(parent, viewType);
        // Only the inner ViewHolder is returned; the adapter does not store the wrapper.
        return alpacaViewHolder2.getViewHolder();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(AlpacaOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public int getItemPosition(T t) {
        return mDataList.indexOf(t);
    }

    protected abstract AlpacaViewHolder2<T> onCreateAlpacaViewHolder(ViewGroup parent, int viewType);

    public void addAll(List<T> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> data) {
        mDataList.clear();
        addAll(data);
    }
}
