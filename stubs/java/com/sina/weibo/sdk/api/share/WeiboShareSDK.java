// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * No Weibo client is here: the stand-in plays it. A request is taken as sent, and the response
 * comes back, as from the client, in an intent with ACTION_RESPONSE to the app's own package; the
 * activity that handles that action passes it to handleWeiboResponse.
 */
public class WeiboShareSDK {
    public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.RESPONSE";
    private static final String EXTRA_ERR_CODE = "weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return true;
            }

            @Override
            public void sendRequest(Activity activity, BaseRequest request) {
                Intent intent = new Intent(ACTION_RESPONSE);
                intent.setPackage(activity.getPackageName());
                intent.putExtra(EXTRA_ERR_CODE, 0);
                activity.startActivity(intent);
            }

            @Override
            public void sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
                sendRequest(activity, request);
            }

            @Override
            public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent.hasExtra(EXTRA_ERR_CODE)) {
                    BaseResponse response = new BaseResponse();
                    response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                    handler.onResponse(response);
                }
            }
        };
    }
}
