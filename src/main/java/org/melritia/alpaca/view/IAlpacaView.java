/*
 * Contract between a fragment and the view it displays. The view inflates its own root and offers
 * slots for content, title, bottom, progress, empty and error layouts. It toggles the progress,
 * empty and error views, and turns data into a ViewFillStatus that the fragment acts on.
 * onCreateView must run first, since the other methods work on the root it creates.
 */
package org.melritia.alpaca.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface IAlpacaView<Data> {

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    View getView();

    Context getContext();

    void setErrorReloadOnClickListener(View.OnClickListener errorReloadOnClickListener);

    View setContentView(@LayoutRes int layoutId);

    View setTitleView(@LayoutRes int layoutId);

    View setBottomView(@LayoutRes int layoutId);

    View setProgressView(@LayoutRes int layoutId);

    View setEmptyView(@LayoutRes int layoutId);

    View setErrorView(@LayoutRes int layoutId);

    void showProgressBar(boolean isShow);

    TextView getDefaultEmptyContentTextView();

    ImageView getDefaultEmptyIconImageView();

    void showEmpty(boolean isShow);

    void showError(boolean isShow);

    ViewFillStatus fillView(Data data);

    void onDestroy();
}
