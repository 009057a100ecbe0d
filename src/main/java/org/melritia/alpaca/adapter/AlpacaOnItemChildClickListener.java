/*
 * Callback for a click on a child view inside a list item, with the item's position.
 */
package org.melritia.alpaca.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface AlpacaOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View view, int position);
}
