/*
 * Mutable parameters for one image load: source url, target view, optional target size,
 * placeholder and error resources, and scale mode.
 */
package com.obtalio.lib.birdman;

import android.widget.ImageView;

public class BmRequest {
    public int width;
    public int height;
    public String url;
    public ImageView imageView;

    public int placeholderRes;
    public int errorRes;
    public ScaleType scaleType;

    public BmRequest(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    public enum ScaleType {
        CENTER_CROP
    }
}
