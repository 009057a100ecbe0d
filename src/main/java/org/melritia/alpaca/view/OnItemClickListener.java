/*
 * Callback that receives the item data and its position when an item is clicked.
 */
package org.melritia.alpaca.view;

public interface OnItemClickListener<T> {

    void onItemClick(T data, int position);
}
