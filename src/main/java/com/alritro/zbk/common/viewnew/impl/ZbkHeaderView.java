package com.alritro.zbk.common.viewnew.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

/**
 * Pull-to-refresh header that draws a ZbkDrawable: the icon turns and grows with the pull, and the
 * frames loop while refreshing.
 */
public class ZbkHeaderView extends View implements PtrUIHandler {
    private ZbkDrawable mDrawable;
    private PtrTensionIndicator mPtrTensionIndicator;

    public ZbkHeaderView(Context context) {
        super(context);
        mDrawable = new ZbkDrawable(context, this);
    }

    /**
     * Gives the frame a tension indicator, whose drag percent drives the drawable.
     */
    public void setUp(PtrFrameLayout ptrFrameLayout) {
        mPtrTensionIndicator = new PtrTensionIndicator();
        ptrFrameLayout.setPtrIndicator(mPtrTensionIndicator);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // as tall as the drawable's drag distance, so it is all shown at a full pull
        int height = mDrawable.getTotalDragDistance() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + right - left, getPaddingTop() + bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mDrawable.resetOriginals();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mDrawable.start();
        updateDrawable();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mDrawable.stop();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        updateDrawable();
    }

    private void updateDrawable() {
        mDrawable.offsetTopAndBottom(mPtrTensionIndicator.getCurrentPosY());
        mDrawable.setPercent(mPtrTensionIndicator.getOverDragPercent());
        invalidate();
    }
}
