package com.alritro.zbk.common.viewnew;

import android.view.View;

import org.melritia.alpaca.view.IAlpacaView;

/**
 * View contract with a title bar. The left button has visibility, an image and a click listener.
 * The right button has text, a background and a click listener.
 */
public interface IZbkView<Data> extends IAlpacaView<Data> {
    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 显示左侧按钮
     */
    void showLeftButton(boolean isShow);

    /**
     * 设置左侧图片
     * @param resId
     */
    void setLeftImageRes(int resId);

    /**
     * 设置左侧按钮事件
     *
     * @param leftListener
     */
    void setLeftClickListener(View.OnClickListener leftListener);

    /**
     * 设置右侧按钮文字
     *
     * @param text
     */
    void setRightText(String text);

    /**
     * 设置右侧按钮背景
     *
     * @param resId
     */
    void setRightBackGroundRes(int resId);

    /**
     * 设置右侧按钮事件
     *
     * @param rightListener
     */
    void setRightClickListener(View.OnClickListener rightListener);
}
