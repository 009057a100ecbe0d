/*
 * Receives WeChat SDK responses for logins and shares started elsewhere and turns them into calls
 * on the auth or share callback held in static fields. Those fields are filled through the static
 * setters before the request is sent. This activity hands its intent to the API object, gets
 * onResp, reports once and finishes, and onDestroy then clears all four fields.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.Belt;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.AuthBean;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BeltWechatEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = BeltWechatEntryActivity.class.getSimpleName();
    static SNS sCurrentSns;
    static IWXAPI sApi;
    static ShareCallBack sShareCallBack;
    /**
     * These fields are static so they outlive the sending activity; each stays null unless its
     * setter was called, and a null callback is simply skipped.
     */
    static AuthCallBack sAuthCallback;

    public static void setSns(SNS sns) {
        BeltWechatEntryActivity.sCurrentSns = sns;
    }

    public static void setShareCallBack(ShareCallBack shareCallBack) {
        sShareCallBack = shareCallBack;
    }

    public static void setWxApi(IWXAPI api) {
        sApi = api;
    }

    public static void setAuthCallback(AuthCallBack authCallback) {
        sAuthCallback = authCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sApi == null) {
            Log.e(TAG, "sApi is null");
            // When no API was handed over, one is built from the app id registered in Belt for
            // WECHAT_SESSION.
            sApi = WXAPIFactory.createWXAPI(this, Belt.getInstance().getAppConfig(SNS.WECHAT_SESSION).appId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            sApi.handleIntent(intent, this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the fields are cleared here, each new request must call the setters again before
        // its response arrives.
        sAuthCallback = null;
        sShareCallBack = null;
        sCurrentSns = null;
        sApi = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent！");
        setIntent(intent);
        // A response delivered to the running instance comes through here and is handled just like
        // the launch intent.
        sApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "resp.errCode=" + resp.errCode + ",resp.errStr=" + resp.errStr);
        // A SendAuth.Resp marks a login; any other response type is treated as a share.
        boolean isAuth = resp instanceof SendAuth.Resp;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (isAuth) {
                    //授权
                    if (sAuthCallback != null) {
                        AuthBean authBean = new AuthBean();
                        authBean.code = ((SendAuth.Resp) (resp)).code;
                        sAuthCallback.onComplete(authBean);
                    }

                } else {
                    //分享
                    if (sShareCallBack != null) {
                        sShareCallBack.onSuccess(sCurrentSns);
                    }

                }
                break;
            // A cancelled login reports nothing; only a cancelled share calls onCancel.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //授权没有取消
                if (!isAuth) {
                    //分享取消
                    if (sShareCallBack != null) {
                        sShareCallBack.onCancel();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (isAuth) {
                    //授权拒绝
                    if (sAuthCallback != null) {
                        sAuthCallback.onException("用户拒绝授权");
                    }
                } else {
                    //分享拒绝
                    if (sShareCallBack != null) {
                        sShareCallBack.onFail("分享被拒绝");
                    }
                }
                break;
            // No break: an unsupported response falls into default, so a login gets onException
            // and a share gets onFail.
            case BaseResp.ErrCode.ERR_UNSUPPORT:

            default:
                if (isAuth) {
                    //授权异常
                    if (sAuthCallback != null) {
                        sAuthCallback.onException("");
                    }
                } else {
                    //分享异常
                    if (sShareCallBack != null) {
                        sShareCallBack.onFail("分享异常");
                    }
                }
                break;

        }
        // Every response ends the activity, which also clears the static state in onDestroy.
        finish();

    }


}
