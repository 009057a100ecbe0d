package com.alritro.zbk.common.api.impl;

import com.alritro.zbk.common.api.SogouApi;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.Sogou;
import com.alritro.zbk.common.net.BearCallBack;
import com.squareup.okhttp.Request;

public class SogouApiImpl implements SogouApi {

    @Override
    public void getSogou(BearCallBack<Sogou> callBack) {
        // A full URL that does not go through ZBCoolApi.getHost(); the system property
        // zbk.location.url points it elsewhere.
        String url = System.getProperty("zbk.location.url", "http://api.go2map.com/engine/api/ipcity/json?contenttype=UTF-8");

        Request request = new Request.Builder()
                .url(url)
                .build();

        // Asynchronous: the result, parsed as Sogou, arrives only through callBack.
        ZbcoolApiService.getBEAR().doAnythingAsync(request, callBack, Sogou.class);
    }
}
