// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean openWXApp();

    /**
     * Returns whether the request was sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands the response that an intent carries to the handler; an intent without one is ignored.
     */
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
