/*
 * Base refreshable list that puts a custom pull-to-refresh header and an animated GIF loading
 * indicator around AlpacaRecyclerView. setUpRefreshLayout installs a ZbkHeaderView into the
 * PtrFrameLayout and loads the GIF into the progress layout. showProgressBar then starts or stops
 * that GIF together with the base class's visibility handling. The GifDrawable is decoded once per
 * instance and reused if setup runs again.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;

import org.melritia.alpaca.view.impl.AlpacaRecyclerView;
import org.melritia.alpaca.view.impl.RentalsSunHeaderView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class ZbkHeaderRecyclerView<Data> extends AlpacaRecyclerView<Data> implements IZbkRecyclerView<Data> {

    protected static final String TAG = ZbkHeaderRecyclerView.class.getSimpleName();
    GifImageView mGifImageView;


    private GifDrawable mGifDrawable;


    @Override
    protected void setUpRefreshLayout(PtrFrameLayout ptrFrameLayout) {

        // The header is installed before the progress view, which then loads the GIF.
        setZbkHeader(ptrFrameLayout);


        View progressView = setProgressView(R.layout.view_zbk_progress);
        mGifImageView = (GifImageView) progressView.findViewById(R.id.image);

        try {
            // Only the first setup decodes the GIF; later runs attach the same drawable again.
            if (mGifDrawable == null) {
                Log.e(TAG, "mGifDrawable is null!!!!!!!!!");
                mGifDrawable = new GifDrawable(ptrFrameLayout.getResources(), R.drawable.gif_loading);
            }
            mGifImageView.setImageDrawable(mGifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void showProgressBar(boolean show) {

        super.showProgressBar(show);
        if (show) {


            // The running checks keep start and stop from being repeated on a GIF that is already
            // in that state.
            if (mGifDrawable != null && !mGifDrawable.isRunning()) {
                mGifDrawable.start();
            }

        } else {

            if (mGifDrawable != null && mGifDrawable.isRunning()) {
                mGifDrawable.stop();
            }

        }
    }

    private void setZbkHeader(PtrFrameLayout ptrFrameLayout) {

        Context context = ptrFrameLayout.getContext();
        ZbkHeaderView zbkHeaderView = new ZbkHeaderView(context);
        // The header is both the header view and a UI handler, so it is drawn and also told about
        // pull and refresh progress; loading stays visible at least 2000 ms and the header takes
        // 1500 ms to close.
        zbkHeaderView.setUp(ptrFrameLayout);
        ptrFrameLayout.setLoadingMinTime(2000);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setHeaderView(zbkHeaderView);
        ptrFrameLayout.addPtrUIHandler(zbkHeaderView);

    }

    /**
     * Same wiring as setZbkHeader but with a RentalsSunHeaderView and a 1000 ms minimum loading
     * time.
     */
    private void setSunHeader(PtrFrameLayout ptrFrameLayout) {
        Context context = ptrFrameLayout.getContext();
        RentalsSunHeaderView sunHeaderView = new RentalsSunHeaderView(context);
        sunHeaderView.setUp(ptrFrameLayout);
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setHeaderView(sunHeaderView);
        ptrFrameLayout.addPtrUIHandler(sunHeaderView);
    }
}
