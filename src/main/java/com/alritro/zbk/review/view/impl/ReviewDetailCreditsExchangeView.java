/*
 * A view with no data: setup inflates a fixed layout after the base setup, and fillView ignores
 * its Void argument and always reports NONE because nothing is bound.
 */
package com.alritro.zbk.review.view.impl;

import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.impl.ZbkView;

import org.melritia.alpaca.view.ViewFillStatus;

public class ReviewDetailCreditsExchangeView extends ZbkView<Void> {

    @Override
    protected void setUpView(View contentView) {
        super.setUpView(contentView);
        setContentView(R.layout.view_review_detail_credits_exchange);
    }

    @Override
    public ViewFillStatus fillView(Void aVoid) {
        return ViewFillStatus.NONE;
    }
}
