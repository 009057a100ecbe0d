/*
 * Base non-list view that shows the animated GIF loading indicator. setUpView loads the GIF into
 * the progress layout, and showProgressBar starts or stops it along with the base class's progress
 * visibility. The GifDrawable is decoded once per instance and reused on later setups.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.util.Log;
import android.view.View;

import com.alritro.zbk.R;

import java.io.IOException;

import org.melritia.alpaca.view.impl.AlpacaView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class ZbkView<Data> extends AlpacaView<Data> {
    protected static final String TAG = ZbkView.class.getSimpleName();

    GifImageView mGifImageView;

    private GifDrawable mGifDrawable;

    @Override
    protected void setUpView(View rootView) {

        View progressView = setProgressView(R.layout.view_zbk_progress);
        mGifImageView = (GifImageView) progressView.findViewById(R.id.image);

        try {
            // Decoding happens only the first time; a repeated setUpView attaches the same
            // drawable again.
            if (mGifDrawable == null) {
                Log.e(TAG, "mGifDrawable is null!!!!!!!!!");
                mGifDrawable = new GifDrawable(progressView.getResources(), R.drawable.gif_loading);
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

            // Starts the GIF only if it is not already playing, and the else branch stops it only
            // if it is, so repeated calls with the same flag do nothing.
            if (mGifDrawable != null && !mGifDrawable.isRunning()) {
                mGifDrawable.start();
            }

        } else {

            if (mGifDrawable != null && mGifDrawable.isRunning()) {
                mGifDrawable.stop();
            }

        }
    }


}
