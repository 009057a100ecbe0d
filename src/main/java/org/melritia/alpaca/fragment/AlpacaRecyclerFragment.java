/*
 * Fragment base for list screens that sends both the first load and the error reload through
 * onPullDownRefresh, and registers itself as the view's pull listener. Subclasses override the two
 * pull callbacks to fetch a page. They report it through fillView, either with the LoadFrom of the
 * pull or with a status they already know. In both cases the refresh indicator is closed before
 * the empty and error views are toggled.
 */
package org.melritia.alpaca.fragment;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.IAlpacaRecyclerView;
import org.melritia.alpaca.view.ViewFillStatus;

public abstract class AlpacaRecyclerFragment<AlpacaView extends IAlpacaRecyclerView<Data>, Data> extends AlpacaFragment<AlpacaView, Data> implements OnLoadingListener {

    public void scrollToPosition(int position) {
        alpacaView.scrollToPosition(position);
    }

    @Override
    protected ViewFillStatus fillView(Data data) {
        // Plain data is treated as a pull-down result, so the base fragment's fillView path still
        // works for list views.
        return fillView(LoadFrom.PULL_DOWN, data);
    }

    protected final ViewFillStatus fillView(ViewFillStatus status) {
        return fillView(LoadFrom.PULL_DOWN, status);
    }

    @Override
    protected void setUpAlpacaView(AlpacaView alpacaView) {
        // A subclass that overrides this must keep this registration, or pull events never reach
        // the fragment.
        alpacaView.setOnRefreshListener(this);
    }

    protected void loadData() {
        onPullDownRefresh();
    }

    protected ViewFillStatus fillView(LoadFrom loadFrom, Data data) {
        // The view decides the status from the data and the load direction. For example, EMPTY
        // then shows the empty view and hides the error view, while OK hides both.
        ViewFillStatus status = alpacaView.fillView(loadFrom, data);
        alpacaView.onRefreshComplete();
        switch (status) {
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
            case NONE:
            default:
        }
        return status;
    }

    // Applies an already known status without filling the view with data
    protected final ViewFillStatus fillView(LoadFrom loadFrom, ViewFillStatus status) {
        alpacaView.onRefreshComplete();
        switch (status) {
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
            case NONE:
            default:
        }
        return status;
    }

    @Override
    public void onPullDownRefresh() {

    }

    @Override
    public void onPullUpRefresh() {

    }
}
