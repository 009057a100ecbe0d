package com.alritro.belt;

import android.app.Activity;

import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.ShareContent;

import java.util.List;

/**
 *  分享业务接口规范
 */
public interface IBeltShareService {


    /**
     * CN: 添加分享内容，及分享平台
     */
    void addShareContent(SNS sns, ShareContent shareContent);

    /**
     * 获取分享平台对应的分享内容
     */
    ShareContent getShareContent(SNS sns);

    /**
     * 默认分享内容
     */
    void setDefaultShareContent(ShareContent shareContent);

    /**
     * CN:添加分享回调
     */
    void addShareCallBack(SNS sns,ShareCallBack shareCallBack);

    /**
     * CN:设置默认分享回调
     */
    void setDefaultShareCallBack(ShareCallBack shareCallBack);

    /**
     * CN:获取某个平台的分享回调
     */
    public ShareCallBack getShareCallBack(SNS sns);


    /**
     * CN: 获取需要展示的Sns列表
     */
    List<SNS> getSnsList();
    /**
     * CN: 打开分享dialog,需要自定义打开方式可以获取{@link #getSnsList},然后自定义View即可。
     */
    void openShare(Activity activity);

}
