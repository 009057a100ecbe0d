// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * response is a JSONObject; after login it holds "access_token" and "openid".
     */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
