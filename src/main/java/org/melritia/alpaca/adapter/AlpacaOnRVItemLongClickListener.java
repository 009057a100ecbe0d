/*
 * Long-click callback for a list item; it returns a boolean to the caller.
 */
package org.melritia.alpaca.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface AlpacaOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View view, int position);
}
