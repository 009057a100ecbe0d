/*
 * Holds one shared instance of each API implementation and of the Bear request runner, all created
 * when the class loads, and hands them out through static getters so that every caller works with
 * the same objects.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.api.impl.SogouApiImpl;
import com.alritro.zbk.common.api.impl.UpyunApiImpl;
import com.alritro.zbk.common.api.impl.ZbcoolApiImpl;
import com.alritro.zbk.common.net.Bear;
import com.alritro.zbk.common.net.impl.BearImpl;

public class ZbcoolApiService {

    private static final ZbcoolApi ZBCOOL_API = new ZbcoolApiImpl();
    private static final SogouApi SOGOU_API = new SogouApiImpl();
    private static final UpyunApi UPYUN_API = new UpyunApiImpl();
    /**
     * UpyunApiImpl and SogouApiImpl fetch this same instance through getBEAR() to run their
     * requests.
     */
    private static final Bear BEAR = new BearImpl();

    public static Bear getBEAR() {
        return BEAR;
    }

    public static UpyunApi getUpyunApi() {
        return UPYUN_API;
    }

    public static ZbcoolApi getZbcoolApi() {
        return ZBCOOL_API;
    }
    public static SogouApi getSogouApi() {
        return SOGOU_API;
    }
}
