/*
 * Base RecyclerView holder whose subclasses fill their views from one data item and its position.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AlpacaViewHolder<T> extends RecyclerView.ViewHolder {

    public AlpacaViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void fillViewHolder(T data, int position);

}
