/*
 * Base activity that hands its whole screen to an IAlpacaView. In onCreate it asks the subclass to
 * build the view, inflates the root, installs it as content, lets the subclass configure it, and
 * then calls loadData once. Subclasses fetch data in loadData and pass it to fillView. fillView
 * hides the progress bar and switches the empty and error indicators from the ViewFillStatus that
 * the view returns. onDestroy forwards destruction to the view.
 */
package org.melritia.alpaca.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import org.melritia.alpaca.view.IAlpacaView;
import org.melritia.alpaca.view.ViewFillStatus;

public abstract class AlpacaActivity<AlpacaView extends IAlpacaView<Data>, Data> extends AppCompatActivity {
    protected AlpacaView alpacaView;

    /**
     * Guards loadData so that it runs at most once per instance; the flag is set before the call.
     */
    private boolean isLoaded;

    protected AlpacaView getAlpacaView() {
        return alpacaView;
    }

    protected abstract AlpacaView buildAlpacaView();

    protected abstract void setUpAlpacaView(AlpacaView alpacaView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alpacaView = buildAlpacaView();
        // With a null parent the root is inflated unattached, and setContentView then makes it the
        // whole content.
        View rootView = alpacaView.onCreateView(LayoutInflater.from(this), null, savedInstanceState);
        setContentView(rootView);
        // Runs after setContentView, so the subclass configures a view that is already installed
        // as content.
        setUpAlpacaView(alpacaView);
        if (!isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * Empty hook that subclasses override to start fetching data.
     */
    protected void loadData() {

    }

    /**
     * 视图加载数据
     */
    protected ViewFillStatus fillView(Data data) {
        ViewFillStatus fillStatus = alpacaView.fillView(data);
        showProgressBar(false);
        // After the switch, empty is shown only for EMPTY and error only for ERROR; OK clears
        // both.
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

    protected void showError(boolean isShow) {
        alpacaView.showError(isShow);
    }

    protected void showProgressBar(boolean isShow) {
        alpacaView.showProgressBar(isShow);
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alpacaView.onDestroy();
    }
}
