/*
 * Declares one call that fetches a Sogou result from the fixed GET_CITY endpoint through a
 * callback.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.Sogou;
import com.alritro.zbk.common.net.BearCallBack;

public interface SogouApi {

    static final String GET_CITY = "http://api.go2map.com/engine/api/ipcity/json?contenttype=UTF-8";

    void getSogou(BearCallBack<Sogou> sogou);
}
