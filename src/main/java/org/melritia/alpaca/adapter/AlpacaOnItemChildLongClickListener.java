/*
 * Long-click callback for a child view inside a list item; it returns a boolean.
 */
package org.melritia.alpaca.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface AlpacaOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View view, int position);
}
