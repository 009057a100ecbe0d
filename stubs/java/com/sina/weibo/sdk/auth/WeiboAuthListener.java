// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /**
     * bundle holds "access_token" and "uid".
     */
    void onComplete(Bundle bundle);

    void onWeiboException(WeiboException e);

    void onCancel();
}
