/*
 * Page indicator that draws mCount background circles in equal slots across its width, plus one
 * foreground circle positioned by scroll. Colors come from attributes read once in the constructor
 * and fall back to white and gray. A caller feeds scroll a page position and fractional offset,
 * which become a pixel left edge before a redraw. setCount does not redraw by itself.
 */
package com.obtalio.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {

    private static final int DEFAULT_DIVIDER = 1 << 4;

    private static final int DEFAULT_FOREGROUND_RES = 0;
    private static final int DEFAULT_BACKGROUND_RES = 0;


    private int mDivider = DEFAULT_DIVIDER;
    private int mCount;
    private int mLeft;

    private Bitmap mBitmapForeground;
    private Bitmap mBitmapBackground;
    private Paint mForegroundPaint;
    private Paint mBackgroundPaint;

    private int drawableForegroundRes;
    private int drawableBackgroundRes;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator, 0, 0);
        mCount = ta.getInteger(R.styleable.Indicator_count, 0);
        drawableForegroundRes = ta.getResourceId(R.styleable.Indicator_drawable_foreground, DEFAULT_FOREGROUND_RES);
        drawableBackgroundRes = ta.getResourceId(R.styleable.Indicator_drawable_background, DEFAULT_BACKGROUND_RES);
        ta.recycle();

        setUp();
    }

    private void setUp() {
        mForegroundPaint = new Paint();
        // A nonzero resource id is resolved as a color, not as a drawable.
        if (drawableForegroundRes != 0) {
            mForegroundPaint.setColor(getResources().getColor(drawableForegroundRes));
        } else {
            mForegroundPaint.setColor(Color.WHITE);
        }
        mForegroundPaint.setAntiAlias(true);

        mBackgroundPaint = new Paint();
        if (drawableBackgroundRes != 0) {
            mBackgroundPaint.setColor(getResources().getColor(drawableBackgroundRes));
        } else {
            mBackgroundPaint.setColor(Color.GRAY);
        }
        mBackgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A count of zero draws nothing, which also keeps the width divisions below from running.
        if (mCount > 0) {

            drawBackground(canvas);
            drawForeground(canvas);

            super.onDraw(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        int w = this.getMeasuredWidth() / mCount;
        for (int i = 0; i < mCount; i++) {
            // Each circle is as wide as the view is tall and starts half a slot in. With width
            // 300, height 20 and count 3, slots are 100 wide and the circles span x 50–70, 150–170
            // and 250–270.
            RectF oval = new RectF(i * w + w / 2, 0, i * w + w / 2 + this.getMeasuredHeight(), this.getMeasuredHeight());
            canvas.drawOval(oval, mBackgroundPaint);
        }
    }

    private void drawForeground(Canvas canvas) {
        int w = this.getMeasuredWidth() / mCount;
        RectF oval = new RectF(mLeft + w / 2, 0, mLeft + w / 2 + this.getMeasuredHeight(), this.getMeasuredHeight());
        canvas.drawOval(oval, mForegroundPaint);
    }

    public void scroll(int position, float offset) {
        // Position 1 with offset 0.5 on a 300-pixel view with count 3 gives mLeft 150. The
        // foreground circle then starts at 200, halfway between the second and third dots.
        mLeft = (int) ((position + offset) * this.getMeasuredWidth() / mCount);
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
