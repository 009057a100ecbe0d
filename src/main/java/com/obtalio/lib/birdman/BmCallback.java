/*
 * Base listener for one load; only onResponse must be overridden, and the other three hooks
 * default to doing nothing.
 */
package com.obtalio.lib.birdman;

import android.graphics.Bitmap;

public abstract class BmCallback {
    public void onProgress(BmRequest bmRequest, int progress, int total) {}
    public void onTimeout(BmRequest bmRequest) {}
    public void onFailure(BmRequest bmRequest, Exception exception) {}
    public abstract void onResponse(BmRequest bmRequest, Bitmap bitmap);
}
