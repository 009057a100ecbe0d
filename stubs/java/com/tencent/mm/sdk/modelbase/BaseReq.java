// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /**
     * SendAuth.TYPE or SendMessageToWX.TYPE.
     */
    public abstract int getType();
}
