// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.Utility;

/**
 * No Weibo client or web page is here: the stand-in answers the authorization itself, for the one
 * user of its service.
 */
public class SsoHandler {
    /**
     * The Weibo user of this stand-in service, made at the first authorization of the process.
     */
    private static String sUid;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * The stand-in plays the client, so it is always there.
     */
    public boolean isWeiboAppInstalled() {
        return true;
    }

    /**
     * Answers the listener at once with a new token for the service's user.
     */
    public void authorizeClientSso(WeiboAuthListener listener) {
        if (sUid == null) {
            sUid = Utility.generateGUID();
        }
        Bundle bundle = new Bundle();
        bundle.putString("access_token", Utility.generateGUID());
        bundle.putString("uid", sUid);
        listener.onComplete(bundle);
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        authorizeClientSso(listener);
    }

    /**
     * Nothing to do: the answer never goes through an activity result.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
