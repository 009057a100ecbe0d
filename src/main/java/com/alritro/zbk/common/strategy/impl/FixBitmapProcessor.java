/*
 * Downscales an image file and re-encodes it into the image cache directory under a random UUID
 * name, returning the new path. It first decodes the source bounded by 1600 by 1600, then writes
 * that bitmap at quality 60. The source path comes back unchanged when the write reports failure
 * or when any exception or out-of-memory error is thrown.
 */
package com.alritro.zbk.common.strategy.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alritro.zbk.common.strategy.IBitmapProcessor;
import com.alritro.machao.common.util.BitmapUtils;

import java.io.File;
import java.util.UUID;

public class FixBitmapProcessor implements IBitmapProcessor {
    private final static int WIDTH = 1600;
    private final static int HEIGHT = 1600;
    private final static int QUALITY = 60;
    private Context mContext;

    public FixBitmapProcessor(Context context) {
        // Keeps the application context rather than the one passed in, so a caller's Activity is
        // not held by this processor.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public String process(String src) {
        String ret = src;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(BitmapUtils.getImageCacheDir(mContext)).append(File.separator);
            File dir = new File(sb.toString());
            // Creates the cache directory before the target name is built, so the later write has
            // a parent folder to land in.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            sb.append(UUID.randomUUID());
            int index = src.lastIndexOf("\\.");
            String ext;
            if (index > 0) {
                ext = src.substring(index);
            } else {
                ext = ".jpg";
            }
            sb.append(ext);
            String imageTarget = sb.toString();
            Bitmap bitmap = BitmapUtils.compressBitmap(src, WIDTH, HEIGHT, true);
            Log.e(TAG, "before src=" + src + ",imageTarget=" + imageTarget);
            // Only a true result from the write replaces ret; otherwise the caller keeps the
            // original path.
            if (BitmapUtils.compressBitmap(bitmap, imageTarget, QUALITY)) {
                ret = imageTarget;
            }
            Log.e(TAG, "after src=" + ret);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return ret;
    }
}
