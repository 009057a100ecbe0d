/*
 * Extends the view contract for paged lists. It takes the pull listener, controls the refresh
 * indicator, exposes the RecyclerView, and fills data together with the direction it was loaded
 * from.
 */
package org.melritia.alpaca.view;

import android.support.v7.widget.RecyclerView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.callback.OnLoadingListener;

public interface IAlpacaRecyclerView<Data> extends IAlpacaView<Data> {

    ViewFillStatus fillView(LoadFrom loadFrom, Data data);

    void setOnRefreshListener(OnLoadingListener onLoadingListener);

    void onRefreshAnimation();

    void onRefreshComplete();

    void setRefreshStatus(boolean isRefresh);

    void scrollToPosition(int position);

    RecyclerView getRecyclerView();

    void setAdapter(RecyclerView.Adapter adapter);
}
