/*
 * Adapts the base activity for list views that have pull-down and pull-up refresh. Its loadData
 * forwards to onPullDownRefresh, so the first load takes the same path as a pull-down. Subclasses
 * override the two refresh callbacks, fetch data and report back through a fillView overload,
 * optionally with a LoadFrom that tells the view which gesture the data answers. Every overload
 * calls onRefreshComplete and sets the empty and error indicators from the status.
 */
package org.melritia.alpaca.activity;

import android.os.Bundle;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.IAlpacaRecyclerView;
import org.melritia.alpaca.view.ViewFillStatus;

public abstract class  AlpacaRecyclerViewActivity<AlpacaView extends IAlpacaRecyclerView<Data>, Data> extends AlpacaActivity<AlpacaView, Data> implements OnLoadingListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered after super.onCreate has already run loadData, so the first
        // onPullDownRefresh comes from loadData and not from the view.
        alpacaView.setOnRefreshListener(this);
    }

    /**
     * 视图加载数据
     */
    @Override
    protected final ViewFillStatus fillView(Data data) {
        return fillView(LoadFrom.PULL_DOWN, data);
    }

    /**
     * For callers that already know the outcome and have no data to show.
     */
    protected final ViewFillStatus fillView(ViewFillStatus fillStatus) {
        return fillView(LoadFrom.PULL_DOWN, fillStatus);
    }

    public void scrollToPosition(int position) {
        alpacaView.scrollToPosition(position);
    }

    @Override
    public void onPullDownRefresh() {}

    @Override
    public void onPullUpRefresh() {}

    @Override
    protected void loadData() {
        onPullDownRefresh();
    }

    protected final ViewFillStatus fillView(LoadFrom loadFrom, Data data) {
        // Unlike the base fillView, this does not touch the progress bar; onRefreshComplete is
        // called instead.
        ViewFillStatus fillStatus = alpacaView.fillView(loadFrom, data);
        alpacaView.onRefreshComplete();
        switch (fillStatus) {
            case EMPTY:
                alpacaView.showEmpty(true);
                alpacaView.showError(false);
                break;
            case ERROR:
                alpacaView.showError(true);
                alpacaView.showEmpty(false);
                break;
            case OK:
                alpacaView.showEmpty(false);
                alpacaView.showError(false);
                break;
        }
        return fillStatus;
    }

    protected final ViewFillStatus fillView(LoadFrom loadFrom, ViewFillStatus fillStatus) {
        // Skips alpacaView.fillView, so the list content stays as it is and only the indicators
        // change.
        alpacaView.onRefreshComplete();
        switch (fillStatus) {
            case EMPTY:
                alpacaView.showEmpty(true);
                alpacaView.showError(false);
                break;
            case ERROR:
                alpacaView.showError(true);
                alpacaView.showEmpty(false);
                break;
            case OK:
                alpacaView.showEmpty(false);
                alpacaView.showError(false);
                break;
        }
        return fillStatus;
    }
}
