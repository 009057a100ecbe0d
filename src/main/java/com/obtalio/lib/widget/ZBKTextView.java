/*
 * TextView whose setText(CharSequence, BufferType) always passes a plain String up. Concatenating
 * with an empty string turns any CharSequence into its toString form, so spans and styling are
 * dropped, and a null text becomes the four characters null.
 */
package com.obtalio.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZBKTextView extends TextView {


    public ZBKTextView(Context context) {
        super(context);
    }

    public ZBKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBKTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZBKTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(""+text, type);
    }
}
