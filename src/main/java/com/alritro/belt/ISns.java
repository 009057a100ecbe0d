package com.alritro.belt;

import android.app.Activity;

import com.alritro.belt.model.ShareContent;

/**
 * sns操作接口规范
 */
public interface ISns {
    /**
     * 分享
     */
    IBeltSsoHandler share(Activity activity, ShareContent shareContent, ShareCallBack shareCallBack);

    /**
     * 授权
     */
    public IBeltSsoHandler auth(Activity activity, AuthCallBack authCallBack);

}
