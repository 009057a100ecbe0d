/*
 * Returns results directly: Upyun settings fetched from an href, and whether an image upload
 * succeeded.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.Upyun;

public interface UpyunApi {

    public Upyun getSyncUpyunSettingFromNet(String href, String adminEmail);
    public boolean putSyncImage2Upyun(String src, Upyun upyun, String target);
}
