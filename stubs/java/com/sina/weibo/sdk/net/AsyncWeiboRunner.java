// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.net;

import android.content.Context;

/**
 * The Weibo open API can't be reached here, so a request is taken and not sent. Its only caller,
 * Weibo.shareByNative, is itself never called.
 */
public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
    }
}
