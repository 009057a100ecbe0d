// Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * No QQ client is here: the stand-in answers the listener itself, at once. Login signs in the one
 * user of its service with a new token; a share is taken as sent.
 */
public class Tencent {
    /**
     * The QQ user of this stand-in service, made at the first login of the process.
     */
    private static String sOpenId;

    private String accessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (sOpenId == null) {
            sOpenId = UUID.randomUUID().toString();
        }
        accessToken = UUID.randomUUID().toString();
        Map<String, String> response = new HashMap<>();
        response.put("access_token", accessToken);
        response.put("openid", sOpenId);
        listener.onComplete(new JSONObject(response));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }
}
