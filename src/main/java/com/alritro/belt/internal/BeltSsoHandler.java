/*
 * Pairs an SNS with the SDK object that ran its login, so a later activity result can be routed
 * back to that object.
 */
package com.alritro.belt.internal;

import android.content.Intent;

import com.alritro.belt.IBeltSsoHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

class BeltSsoHandler implements IBeltSsoHandler {
    private SNS sns;
    private Object ssoHandler;

    public BeltSsoHandler(SNS sns, Object ssoHandler) {
        this.sns = sns;
        this.ssoHandler = ssoHandler;
    }


    public Object getSsoHandler() {
        return ssoHandler;
    }

    public SNS getSns() {
        return sns;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {

        // Only WEIBO forwards, and only when the held object is a Weibo SsoHandler; results for
        // any other SNS are dropped.
        switch (sns) {
            case WEIBO:
                if (ssoHandler instanceof SsoHandler) {
                    ((SsoHandler) ssoHandler).authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }


    }

}
