package com.alritro.belt;

import com.alritro.belt.model.AuthBean;

/**
 * 授权回调
 */
public interface AuthCallBack {
    /**
     * 认证完成
     * @param value 认证信息
     */
   void onComplete(AuthBean value);

    /**
     * 认证异常
     * @param message 异常信息
     */
    void onException(String message);


}
