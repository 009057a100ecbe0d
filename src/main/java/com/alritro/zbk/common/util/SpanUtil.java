/*
 * Factory helpers for text spans: foreground colour spans from a colour int or a colour resource,
 * and absolute text-size spans in pixels or in density-independent units.
 */
package com.alritro.zbk.common.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alritro.zbk.R;
import com.alritro.zbk.common.app.MyApp;

public class SpanUtil {

    public static ForegroundColorSpan getForegroundColorSpan(@ColorInt int color) {
        return new ForegroundColorSpan(color);
    }

    public static ForegroundColorSpan getForegroundColorSpanRes(
            @ColorRes int color) {
        // The resource is resolved through the application context held by MyApp at call time, so
        // that context must already be set.
        return new ForegroundColorSpan(MyApp.getContext().getResources().getColor(color));
    }

    public static ForegroundColorSpan getForegroundBlackColorSpan() {
        return getForegroundColorSpan(Color.BLACK);
    }

    public static ForegroundColorSpan getForegroundGrayColorSpan() {
        return getForegroundColorSpanRes(R.color.ts_description);
    }

    public static AbsoluteSizeSpan getAbsoluteSizeSpanPix(int pixSize) {
        return new AbsoluteSizeSpan(pixSize);
    }

    public static AbsoluteSizeSpan getAbsoluteSizeSpanDip(int dipSize) {
        // The true flag makes the size count as dip, scaled by screen density, unlike the pixel
        // variant above.
        return new AbsoluteSizeSpan(dipSize, true);
    }
}
