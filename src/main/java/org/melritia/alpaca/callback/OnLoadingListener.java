/*
 * Callbacks fired for a pull-down refresh and a pull-up load of more items.
 */
package org.melritia.alpaca.callback;

public interface OnLoadingListener {

    void onPullDownRefresh();

    void onPullUpRefresh();
}
