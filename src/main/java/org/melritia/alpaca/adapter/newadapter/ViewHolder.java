/*
 * Concrete holder with no extra behavior; AlpacaViewHolder2 uses it to wrap its inflated item
 * views.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
