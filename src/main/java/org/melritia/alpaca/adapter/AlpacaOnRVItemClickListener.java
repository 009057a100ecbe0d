/*
 * Click callback for a list item, given the parent, the clicked view and the position.
 */
package org.melritia.alpaca.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface AlpacaOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View view, int position);
}
