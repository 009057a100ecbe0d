/*
 * Shrinks an image only when its pixel count exceeds 1080 by 1920. It writes a JPEG named by the
 * current millisecond into the image cache directory and returns that path. Dimensions come from
 * BitmapUtils.getBitmapOptions, and the bounds are turned to match the image's orientation.
 * Smaller images, failed writes and any exception or out-of-memory error leave the source path as
 * the result.
 */
package com.alritro.zbk.common.strategy.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alritro.zbk.common.strategy.IBitmapProcessor;
import com.alritro.machao.common.util.BitmapUtils;

import java.io.File;

public class OptimizeBitmapProcessor implements IBitmapProcessor {
    private final static int WIDTH = 1080;
    private final static int HEIGHT = 1920;
    private final static int QUALITY = 60;
    private Context mContext;

    @Override
    public String process(String src) {
        String ret = src;
        try {
            int screenWidth = WIDTH;
            int screenHeight = HEIGHT;
            String imageTarget = BitmapUtils.getImageCacheDir(mContext) + File.separator + System.currentTimeMillis() + ".jpg";
            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(src);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            Log.e(TAG, "before src=" + src);
            // Compares areas, not sides. A 3000x4000 image gives 12,000,000 against 2,073,600 and
            // is compressed, while a 1200x1200 image gives 1,440,000 and is returned as is.
            if (outWidth * outHeight > screenWidth * screenHeight) {
                boolean isVertical;
                // Portrait images (width below height) get bounds 1080 wide by 1920 high; square
                // and landscape ones get 1920 by 1080, so a 4000x3000 photo is bounded by
                // 1920x1080.
                if (outWidth < outHeight) {
                    isVertical = true;
                } else {
                    isVertical = false;
                }
                Bitmap bitmap = BitmapUtils.compressBitmap(src, isVertical ? screenWidth : screenHeight, isVertical ? screenHeight : screenWidth);
                if (BitmapUtils.compressBitmap(bitmap, imageTarget, QUALITY)) {
                    ret = imageTarget;
                }
            }
            Log.e(TAG, "after src=" + ret);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores the application context, so the Activity passed in is not retained.
     */
    public OptimizeBitmapProcessor(Context context) {
        this.mContext = context.getApplicationContext();
    }
}
