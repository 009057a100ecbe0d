/*
 * Contract that each image-loading backend implements so Birdman can delegate to it.
 */
package com.obtalio.lib.birdman;

public interface IBird {
    void load(BmRequest bmRequest, BmCallback bmCallback);
    void cancel(BmRequest bmRequest);
    void cancelAll(Object tag);
    void cleanCache();
}
