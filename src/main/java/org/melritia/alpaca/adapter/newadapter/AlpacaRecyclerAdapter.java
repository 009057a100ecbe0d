/*
 * Base RecyclerView adapter over a mutable list of items, with an optional click listener kept for
 * subclasses to attach to their views. Each mutator changes the list and then notifies
 * RecyclerView. Any other change to the list must be followed by a notify call.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AlpacaRecyclerAdapter<T> extends RecyclerView.Adapter<AlpacaViewHolder> {
    protected List<T> mDataList;
    protected View.OnClickListener mOnClickListener;

    public AlpacaRecyclerAdapter() {
        this(null, null);
    }

    public AlpacaRecyclerAdapter(View.OnClickListener onClickListener) {
        this(null, onClickListener);
    }

    public AlpacaRecyclerAdapter(List<T> dataList) {
        this(dataList, null);
    }

    public AlpacaRecyclerAdapter(List<T> dataList, View.OnClickListener onClickListener) {
        // A list supplied by the caller is stored directly, not copied, so outside changes reach
        // the adapter without a notify.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        mOnClickListener = onClickListener;
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public int getItemPosition(T t) {
        return mDataList.indexOf(t);
    }

    public void addAll(List<T> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void add(int position, T t) {
        mDataList.add(position, t);
        // Announces only the one new row, so RecyclerView can animate it; position must lie
        // between 0 and the current size.
        notifyItemInserted(position);
    }

    public void addAll(int position, List<T> data) {
        mDataList.addAll(position, data);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> data) {
        mDataList.clear();
        // Reuses addAll after clearing, so a single full data-set change is notified for the clear
        // and the refill together.
        addAll(data);
    }
}
