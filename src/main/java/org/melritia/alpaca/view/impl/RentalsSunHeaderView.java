/*
 * Draws a pull-to-refresh header for PtrFrameLayout. onUIPositionChange stores the pull fraction,
 * capped at 1, and onDraw uses it both to raise the sun and to turn it. While refreshing, each
 * drawn frame adds 6 degrees and schedules another frame, so the spin runs until refresh
 * completes. onUIReset clears pull, spin and the refreshing flag together. setUp gives the view
 * its fixed 100 dp height.
 */
package org.melritia.alpaca.view.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * Pull-to-refresh header: a sun rises and turns with the pull, and keeps turning while refreshing.
 */
public class RentalsSunHeaderView extends View implements PtrUIHandler {
    private static final int RAY_COUNT = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTotalHeight;
    private final int mSunRadius;
    private float mPercent;
    private float mRotate;
    private boolean mRefreshing;

    public RentalsSunHeaderView(Context context) {
        super(context);
        // PtrLocalDisplay must be initialised before dp2px can convert units.
        PtrLocalDisplay.init(context);
        mTotalHeight = PtrLocalDisplay.dp2px(100);
        mSunRadius = PtrLocalDisplay.dp2px(12);
        mPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        // Rays are a quarter of the sun radius thick, so a 12 dp radius gives 3 dp strokes.
        mPaint.setStrokeWidth(mSunRadius / 4f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Call before the frame takes this view as its header.
     */
    public void setUp(PtrFrameLayout ptrFrameLayout) {
        setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, mTotalHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // The sun comes up from below the bottom edge to the middle of the header at a full pull.
        float centerY = getHeight() + mSunRadius - (getHeight() / 2f + mSunRadius) * mPercent;
        canvas.save();
        // A full pull turns the sun once, 360 degrees; mRotate adds the refresh spin on top of
        // that.
        canvas.rotate(360 * mPercent + mRotate, centerX, centerY);
        canvas.drawCircle(centerX, centerY, mSunRadius, mPaint);
        // Each ray is drawn straight up from the centre, then the canvas turns 30 degrees, so the
        // 12 rays spread evenly. restore undoes all of these turns.
        for (int i = 0; i < RAY_COUNT; i++) {
            canvas.drawLine(centerX, centerY - mSunRadius * 1.5f, centerX, centerY - mSunRadius * 2, mPaint);
            canvas.rotate(360f / RAY_COUNT, centerX, centerY);
        }
        canvas.restore();
        if (mRefreshing) {
            // Each drawn frame adds 6 degrees. postInvalidateOnAnimation asks for the next draw,
            // so the loop lasts only while mRefreshing stays true.
            mRotate += 6;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mRefreshing = false;
        mPercent = 0;
        mRotate = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRefreshing = true;
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // mPercent and mRotate are kept, so the sun stays where it stopped until onUIReset.
        mRefreshing = false;
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // getCurrentPercent can go past 1 when pulled beyond the refresh point; the cap stops the
        // sun at the middle.
        mPercent = Math.min(1f, ptrIndicator.getCurrentPercent());
        invalidate();
    }
}
