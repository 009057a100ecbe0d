// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.utils.Utility;

/**
 * No Weibo client or web page is here: the stand-in plays the client (ClientActivity) for the one
 * user of its service. As from the client, the answer comes back as the activity's result, which
 * its onActivityResult hands to authorizeCallBack.
 */
public class SsoHandler {
    private static final int REQUEST_CODE = 1740;
    /**
     * The Weibo user of this stand-in service, made at the first authorization of the process.
     */
    private static String sUid;
    private final Activity mActivity;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
    }

    /**
     * The stand-in plays the client, so it is always there.
     */
    public boolean isWeiboAppInstalled() {
        return true;
    }

    /**
     * Opens the client's sign-in screen for a result; authorizeCallBack answers the listener.
     */
    public void authorizeClientSso(WeiboAuthListener listener) {
        mListener = listener;
        mActivity.startActivityForResult(new Intent(mActivity, ClientActivity.class), REQUEST_CODE);
    }

    public void authorizeWeb(WeiboAuthListener listener) {
        authorizeClientSso(listener);
    }

    /**
     * Answers the listener with the client's result: its "access_token" and "uid", or a cancel.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            mListener.onComplete(data.getExtras());
        } else {
            mListener.onCancel();
        }
    }

    /**
     * The client's sign-in screen: it grants at once, with a new token for the service's user.
     */
    public static class ClientActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (sUid == null) {
                sUid = Utility.generateGUID();
            }
            setResult(RESULT_OK, new Intent().putExtra("access_token", Utility.generateGUID()).putExtra("uid", sUid));
            finish();
        }
    }
}
