package com.alritro.belt;

import com.alritro.belt.internal.SNS;

/**
 * 分享回调
 */
public interface ShareCallBack {
    /**
     * CN：点击时
     * @param sns
     */

    void onItemClick(SNS sns);
    /**
     * CN:分享成功
     * @param sns
     */
    void onSuccess(SNS sns);

    /**
     * CN:分享失败
     * @param message 失败原因
     */
    void onFail(String message);


    /**
     * CN:取消
     */
    void onCancel();
}
