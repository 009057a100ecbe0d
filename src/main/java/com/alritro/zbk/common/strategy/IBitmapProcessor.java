/*
 * Maps an image file path to the path of a processed image.
 */
package com.alritro.zbk.common.strategy;

public interface IBitmapProcessor {
    String TAG = IBitmapProcessor.class.getSimpleName();

    String process(String src);
}
