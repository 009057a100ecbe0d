/*
 * Base fragment that hands its whole layout to an IAlpacaView built by the subclass and drives
 * that view's progress, empty and error states. onCreateView builds the view once, lets the
 * subclass configure it, and wires the error reload button to loadData. onViewCreated then
 * triggers loadData, but only the first time. Subclasses fetch data in loadData and pass the
 * result to fillView, which hides the progress bar and shows the empty or error view according to
 * the returned status.
 */
package org.melritia.alpaca.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.melritia.alpaca.view.IAlpacaView;
import org.melritia.alpaca.view.ViewFillStatus;

public abstract class AlpacaFragment<AlpacaView extends IAlpacaView<Data>, Data> extends Fragment {
    /**
     * Cached root view. Later onCreateView calls return it, so the same view and its state are
     * reused when the fragment's view is requested again.
     */
    protected View mView;

    /**
     * Guards the first load so that a recreated view does not reload data.
     */
    private boolean isLoaded;

    protected AlpacaView alpacaView;

    public AlpacaView getAlpacaView() {
        return alpacaView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            return mView;
        }
        alpacaView = buildAlpacaView();
        mView = alpacaView.onCreateView(inflater, container, savedInstanceState);
        setUpAlpacaView(alpacaView);

        alpacaView.setErrorReloadOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    protected void loadData() {

    }

    protected abstract AlpacaView buildAlpacaView();

    protected abstract void setUpAlpacaView(AlpacaView alpacaView);

    /**
     * EMPTY shows the empty view and hides the error view, and ERROR does the reverse. OK hides
     * both, and NONE leaves both as they are. The progress bar is hidden in every case.
     */
    protected ViewFillStatus fillView(Data data) {
        ViewFillStatus status = alpacaView.fillView(data);
        showProgressBar(false);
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

    protected void showError(boolean isShow) {
        alpacaView.showError(isShow);
    }

    protected void showEmpty(boolean isShow) {
        alpacaView.showEmpty(isShow);
    }

    protected void showProgressBar(boolean isShow) {
        alpacaView.showProgressBar(isShow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alpacaView.onDestroy();
    }
}
