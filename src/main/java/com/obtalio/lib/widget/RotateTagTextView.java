/*
 * Draws a diagonal ribbon across the view with text running along it. onDraw rebuilds a straight
 * line path from the current measured size and strokes it as wide as the tag width. It then draws
 * the text centered along that same path. Tag width and text size are held in pixels; their
 * setters take dp and convert, and getTagWidth converts back. The other setters compare with the
 * current value and only invalidate on a change.
 */
package com.obtalio.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class RotateTagTextView extends View {

    /**
     * Values of the tag_orientation attribute. LEFT_TOP runs from bottom-left to top-right and
     * RIGHT_TOP from top-left to bottom-right. Any other value leaves the start and end points as
     * they were.
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;

    private static final int DEFAULT_TAG_BACKGROUND_COLOR = 0x9f27cdc0;
    private static final int DEFAULT_TAG_WIDTH = 24;
    private static final int DEFAULT_TAG_TEXT_SIZE = 15;
    private static final int DEFAULT_TAG_TEXT_COLOR = Color.WHITE;


    private float mTagWidth;
    private int mTagOrientation;
    private int mTagBackgroundColor;

    private int mTagTextSize;
    private int mTagTextColor;
    private String mTagText;

    private Context mContext;

    private Paint mPaint;
    private Path mPath;
    private Paint mTextPaint;
    private Rect mTagTextBound;

    private PointF startPoint;
    private PointF endPoint;

    public RotateTagTextView(Context context) {
        this(context, null);
    }

    public RotateTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateTagTextView, defStyleAttr, 0);
        mTagOrientation = a.getInteger(R.styleable.RotateTagTextView_tag_orientation, LEFT_TOP);
        mTagWidth = a.getDimensionPixelSize(R.styleable.RotateTagTextView_tag_width, dp2px(DEFAULT_TAG_WIDTH));
        mTagBackgroundColor = a.getColor(R.styleable.RotateTagTextView_tag_background_color, DEFAULT_TAG_BACKGROUND_COLOR);
        mTagText = a.getString(R.styleable.RotateTagTextView_tag_text);
        mTagTextSize = a.getDimensionPixelSize(R.styleable.RotateTagTextView_tag_textSize, dp2px(DEFAULT_TAG_TEXT_SIZE));
        mTagTextColor = a.getColor(R.styleable.RotateTagTextView_tag_textColor, DEFAULT_TAG_TEXT_COLOR);
        a.recycle();

        // A missing or empty text attribute becomes an empty string, so the length and measuring
        // calls in onDraw always have a string.
        if(TextUtils.isEmpty(mTagText)) {
            mTagText = "";
        }

        mPaint = new Paint();
        mPath = new Path();
        mTextPaint = new Paint();
        mTagTextBound = new Rect();
        startPoint = new PointF();
        endPoint = new PointF();
    }

    public RotateTagTextView(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    public void setTagTextSize(int textSize) {
        mTagTextSize = dp2px(textSize);
        invalidate();
    }

    public int getTagTextSize() {
        return mTagTextSize;
    }

    public int getTagTextColor() {
        return mTagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        if(mTagTextColor != tagTextColor) {
            mTagTextColor = tagTextColor;
            invalidate();
        }
    }

    public String getTagText() {
        return mTagText;
    }

    public void setTagText(String tagText) {
        // tagText must not be null, since equals is called on it.
        if(!tagText.equals(mTagText)) {
            mTagText = tagText;
            invalidate();
        }
    }

    public void setTagBackgroundColor(int tagBackgroundColor) {
        if(mTagBackgroundColor != tagBackgroundColor) {
            mTagBackgroundColor = tagBackgroundColor;
            invalidate();
        }
    }

    public int getTagBackgroundColor() {
        return mTagBackgroundColor;
    }

    public int getTagWidth() {
        return px2dp(mTagWidth);
    }

    public void setTagWidth(int tagWidth) {
        mTagWidth = dp2px(tagWidth);
        invalidate();
    }

    public void setTagOrientation(int tagOrientation) {
        if(tagOrientation != this.mTagOrientation) {
            mTagOrientation = tagOrientation;
            invalidate();
        }
    }

    public int getTagOrientation() {
        return mTagOrientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A zero or negative width draws neither the ribbon nor the text.
        if(mTagWidth <= 0) {
            return;
        }

        setupPath();

        mPaint.setDither(true);// 防抖动
        mPaint.setAntiAlias(true);
        mPaint.setColor(mTagBackgroundColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);//连接处为圆角
        mPaint.setStrokeCap(Paint.Cap.SQUARE);//笔刷样式为方形
        mPaint.setStrokeWidth(mTagWidth);
        canvas.drawPath(mPath, mPaint);

        mTextPaint.setColor(mTagTextColor);
        mTextPaint.setTextSize(mTagTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.getTextBounds(mTagText, 0, mTagText.length(), mTagTextBound);

        // The ribbon's vertical and horizontal thickness where it crosses the view edges: stroke
        // width times the diagonal, divided by the width and by the height. For a 100 by 100 view
        // with width 24, both are about 33.9.
        float tagHeightInSide = (float) (Math.sqrt(this.getMeasuredHeight() * this.getMeasuredHeight() + this.getMeasuredWidth() * this.getMeasuredWidth()) * mTagWidth / this.getMeasuredWidth());
        float tagWidthInSide = (float) (Math.sqrt(this.getMeasuredHeight() * this.getMeasuredHeight() + this.getMeasuredWidth() * this.getMeasuredWidth()) * mTagWidth / this.getMeasuredHeight());
        // Equals the length of the line that setupPath builds, sqrt((W + wIn/2)² + (H + hIn/2)²).
        // With the numbers above, that is 116.97 times sqrt 2, or about 165.4.
        float tagHypotenuse = (float) Math.sqrt((this.getMeasuredHeight() + tagHeightInSide / 2) * (this.getMeasuredHeight() + tagHeightInSide / 2) + (this.getMeasuredWidth() + tagWidthInSide / 2) * (this.getMeasuredWidth() + tagWidthInSide / 2));

        // The horizontal offset centers the measured text along the path. The vertical offset of
        // half the text height moves the glyphs down across the line so they sit roughly
        // mid-stroke.
        canvas.drawTextOnPath(mTagText, mPath, tagHypotenuse / 2 - mTagTextBound.width() / 2, mTagTextBound.height() / 2, mTextPaint);
    }

    private void setupPath() {
        float tagHeightInSide = (float) (Math.sqrt(this.getMeasuredHeight() * this.getMeasuredHeight() + this.getMeasuredWidth() * this.getMeasuredWidth()) * mTagWidth / this.getMeasuredWidth());
        float tagWidthInSide = (float) (Math.sqrt(this.getMeasuredHeight() * this.getMeasuredHeight() + this.getMeasuredWidth() * this.getMeasuredWidth()) * mTagWidth / this.getMeasuredHeight());
        switch (mTagOrientation) {
            // Shifting the center line by half the edge thickness puts the band's inner edge
            // exactly on the diagonal from bottom-left to top-right. The ribbon then fills the
            // strip on the top-left side of that diagonal.
            case LEFT_TOP:
                startPoint.x = 0 - tagWidthInSide / 2;
                startPoint.y = this.getMeasuredHeight();
                endPoint.x = this.getMeasuredWidth();
                endPoint.y = 0 - tagHeightInSide / 2;
                break;
            // Here the inner edge lies on the diagonal from top-left to bottom-right, and the
            // ribbon sits on its top-right side.
            case RIGHT_TOP:
                startPoint.x = 0;
                startPoint.y = 0 - tagHeightInSide / 2;
                endPoint.x = this.getMeasuredWidth() + tagWidthInSide / 2;
                endPoint.y = this.getMeasuredHeight();
                break;
        }
        mPath.reset();
        mPath.moveTo(startPoint.x, startPoint.y);
        mPath.lineTo(endPoint.x, endPoint.y);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, which gives 23.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int px2dp(float px) {
        return (int) (px / mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
