/*
 * Inflates an item view from the subclass's layout id, wraps it in a plain ViewHolder, and
 * forwards clicks on that view to an AlpacaOnItemClickListener. The two-argument constructor
 * records the parent and listener and registers itself as the item view's click handler. The
 * one-argument constructor only inflates, so no click is forwarded.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AlpacaViewHolder2<T> implements View.OnClickListener{
    private ViewHolder mViewHolder;
    private AlpacaOnItemClickListener mOnItemClickListener;
    private ViewGroup mParent;

    public AlpacaViewHolder2(ViewGroup viewGroup) {
        // getItemLayoutId is called from the constructor, before subclass fields are initialized,
        // so it must not depend on them.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(getItemLayoutId(), viewGroup, false);
        mViewHolder = new ViewHolder(itemView);
    }

    public AlpacaViewHolder2(ViewGroup parent, AlpacaOnItemClickListener onItemClickListener) {
        mParent = parent;
        mOnItemClickListener = onItemClickListener;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        mViewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(this);
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    protected abstract int getItemLayoutId();

    public abstract void fillViewHolder(T data, int position);

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition gives the row's current position, which can differ from the
            // position it was bound with after list changes.
            mOnItemClickListener.onItemClick(mParent, v, mViewHolder.getAdapterPosition());
        }
    }
}
