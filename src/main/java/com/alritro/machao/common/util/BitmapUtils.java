package com.alritro.machao.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding images within a size, writing them as JPEG, and the directory for such files.
 */
public class BitmapUtils {

    /**
     * The directory "images" in the app's cache dir, made if missing.
     */
    public static String getImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Only the bounds (outWidth, outHeight) are read; no pixels are decoded.
     */
    public static BitmapFactory.Options getBitmapOptions(String src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        return options;
    }

    /**
     * The image's size as Rect(0, 0, width, height).
     */
    public static Rect getImageFileSize(String src) {
        BitmapFactory.Options options = getBitmapOptions(src);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    public static Bitmap compressBitmap(String src, int width, int height) {
        return compressBitmap(src, width, height, false);
    }

    /**
     * Decodes src so that it fits within width x height, keeping its aspect ratio; smaller images
     * keep their size. Without exact, only a power-of-two subsampling is used, so the result may
     * be up to half the bounds; with exact, it is then scaled to touch the bounds. null if src
     * can't be decoded.
     */
    public static Bitmap compressBitmap(String src, int width, int height, boolean exact) {
        BitmapFactory.Options options = getBitmapOptions(src);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        if (srcWidth <= 0 || srcHeight <= 0) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) width / srcWidth, (float) height / srcHeight));
        int sampleSize = 1;
        if (exact) {
            while (sampleSize * 2 * scale <= 1f) {
                sampleSize *= 2;
            }
        } else {
            while (sampleSize * scale < 1f) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (exact && bitmap != null && scale < 1f) {
            int targetWidth = Math.max(1, Math.round(srcWidth * scale));
            int targetHeight = Math.max(1, Math.round(srcHeight * scale));
            if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
        }
        return bitmap;
    }

    /**
     * Writes bitmap as a JPEG of the given quality (0-100) to target; false if that fails.
     */
    public static boolean compressBitmap(Bitmap bitmap, String target, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(target);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
