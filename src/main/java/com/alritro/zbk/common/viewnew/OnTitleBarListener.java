package com.alritro.zbk.common.viewnew;

import android.view.View;

/**
 * 主界面标题部分
 */
public interface OnTitleBarListener {

    /**
     * 设置左侧按钮事件
     *
     * @param leftOnClickListener
     */
    void setTitleLeftClick(View.OnClickListener leftOnClickListener);

    /**
     * 设置右侧按钮事件
     *
     * @param rightOnClickListener
     */
    void setTitleRightClick(View.OnClickListener rightOnClickListener);

}
