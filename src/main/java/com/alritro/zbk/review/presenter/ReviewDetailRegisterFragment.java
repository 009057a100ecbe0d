/*
 * Shows a fixed layout as a full-screen, translucent dialog with no title bar; it takes no
 * arguments and keeps no state.
 */
package com.alritro.zbk.review.presenter;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.R;

public class ReviewDetailRegisterFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL together with the platform's translucent full-screen theme makes the dialog
        // cover the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_review_detail_register, container, false);
    }
}
