package org.melritia.alpaca.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round shape in one color with a text centred on it. Made through builder().
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint mTextPaint;
    private final String mText;
    private final int mFontSize;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        // No size of its own (-1), so an ImageView draws it over its whole bounds.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        getPaint().setColor(color);
        mText = text;
        mFontSize = builder.mFontSize;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTypeface(builder.mTypeface);
        mTextPaint.setFakeBoldText(builder.mBold);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Without a font size the text takes half of the shorter side.
        mTextPaint.setTextSize(mFontSize < 0 ? Math.min(bounds.width(), bounds.height()) / 2 : mFontSize);
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    public static class Builder {
        private int mTextColor = Color.WHITE;
        private Typeface mTypeface = Typeface.DEFAULT;
        private int mFontSize = -1;
        private boolean mBold;

        /**
         * Starts the text settings; endConfig closes them.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            mTypeface = font;
            return this;
        }

        /**
         * The text size in px.
         */
        public Builder fontSize(int size) {
            mFontSize = size;
            return this;
        }

        public Builder bold() {
            mBold = true;
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
