package com.alritro.belt;

import android.app.Activity;

import com.alritro.belt.internal.SNS;

/**
 * CN:授权业务处理
 */
public interface IBeltAuthService {

    /**
     * CN: 设置授权回调接口
     */
   void setAuthCallBack(AuthCallBack authCallBack);

    /**
     * CN: 获取授权回调
     */
    AuthCallBack getAuthCallBack();

    /**
     * CN: 获取SNS类别
     */
   SNS getSns();
    /**
     * CN: 打开授权界面
     */
   void openAuth(Activity activity,SNS sns);
}
