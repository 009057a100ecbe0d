/*
 * Item click callback that AlpacaViewHolder2 fires with the parent, the clicked view and the
 * adapter position.
 */
package org.melritia.alpaca.adapter.newadapter;

import android.view.View;
import android.view.ViewGroup;

public interface AlpacaOnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);
}
