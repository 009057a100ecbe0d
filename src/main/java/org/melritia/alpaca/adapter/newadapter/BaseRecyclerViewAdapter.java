/*
 * Adapter over an internal item list with an optional header holder at row 0, using fixed view
 * type constants. getItemViewType returns ITEM_TYPE_HEADER for row 0 when a header is set and
 * ITEM_TYPE_ITEM otherwise, and creation, binding and getItem all branch on that type. Row
 * positions count the header, but data indexes do not. getActualPosition turns a data index into a
 * row position, and binding gives fillViewHolder the data index. addAll notifies only the inserted
 * range, while replaceAll notifies a full change.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<AlpacaViewHolder<T>> {
    private static final boolean DEBUG = false;
    public static final int ITEM_TYPE_ITEM = 0x0;
    public static final int ITEM_TYPE_HEADER = 0x1;
    public static final int ITEM_TYPE_FOOTER = 0x2;
    private static final String TAG = BaseRecyclerViewAdapter.class.getSimpleName();

    protected List<T> mDataList = new ArrayList<>();

    protected AlpacaViewHolder mHeaderViewHolder;
    protected View.OnClickListener mOnClickListener;

    public BaseRecyclerViewAdapter(AlpacaViewHolder headerViewHolder, View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        mHeaderViewHolder = headerViewHolder;
    }

    public BaseRecyclerViewAdapter() {
        this(null, null);
    }

    public BaseRecyclerViewAdapter(View.OnClickListener onClickListener) {
        this(null, onClickListener);
    }

    protected abstract AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlpacaViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_ITEM:
                holder = onCreateItemViewHolder(parent, viewType);
                break;
            case ITEM_TYPE_HEADER:
                // Returns the preset header holder as is, without inflating.
                holder = mHeaderViewHolder;
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(AlpacaViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_ITEM:
                // Only item rows are bound; the header row keeps its existing content.
                onBindItemViewHolder(holder, position);
                break;
        }
    }

    protected void onBindItemViewHolder(AlpacaViewHolder holder, int position) {
        int headerNum = mHeaderViewHolder == null ? 0 : 1;
        // Example: with a header, row 3 fills the holder with mDataList.get(2) and position 2.
        holder.fillViewHolder(getItem(position), position - headerNum);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public T getItem(int position) {
        T t = null;
        // Returns null for the header row, since only item rows map to data.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_ITEM:
                int headerNum = mHeaderViewHolder == null ? 0 : 1;
                t = mDataList.get(position - headerNum);
                break;
        }
        return t;
    }

    @Override
    public int getItemCount() {
        int headerNum = mHeaderViewHolder == null ? 0 : 1;
        // Example: four items plus a header give 5 rows; getActualItemCount still returns 4.
        return mDataList.size() + headerNum;
    }

    public int getActualItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderViewHolder != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_ITEM;
    }

    public void setHeaderViewHolder(AlpacaViewHolder headerViewHolder) {
        mHeaderViewHolder = headerViewHolder;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public int getItemPosition(T t) {
        return mDataList.indexOf(t);
    }

    public void addAll(List<T> data) {
        int startPosition = mDataList.size();
        mDataList.addAll(data);
        // Example: with five items and a header, adding two notifies rows 6 and 7, because data
        // index 5 maps to row 6.
        notifyItemRangeInserted(getActualPosition(startPosition), data.size());
    }

    public void replaceAll(List<T> data) {
        mDataList.clear();
        mDataList.addAll(data);
        // Notifies a full change because the old and new sizes may differ.
        notifyDataSetChanged();
    }

    public int getActualPosition(int dataPosition) {
        // Data index 0 is row 1 when there is a header and row 0 when there is none.
        return dataPosition + (mHeaderViewHolder == null ? 0 : 1);
    }
}
