/*
 * Adds a title bar to ZbkView: setUpView runs the GIF setup first, then inflates title_bar and
 * keeps the title, left image and right text views. The left image defaults to a back icon wired
 * to HandlerService's shared click handler. The setters write straight into those views, so they
 * require setUpView to have run.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.viewnew.IZbkView;

public abstract class ZbkViewWithTitleBar<Data> extends ZbkView<Data> implements IZbkView<Data> {
    protected static final String TAG = ZbkViewWithTitleBar.class.getSimpleName();


    protected TextView mTvTitle;
    protected TextView mTvRight;
    protected ImageView mIvLeft;


    @Override
    protected void setUpView(View rootView) {
        // The parent's setup runs first so the progress view exists before the title view.
        super.setUpView(rootView);

        View titleView = setTitleView(R.layout.title_bar);

        mTvTitle = (TextView) titleView.findViewById(R.id.tv_title_bar_title);
        mIvLeft = (ImageView) titleView.findViewById(R.id.tv_title_bar_left);
        mIvLeft.setImageResource(R.drawable.ic_title_bar_nav_back);
        // Default back action; setLeftClickListener replaces it.
        mIvLeft.setOnClickListener(HandlerService.getTitleLeftClickHandler());
        mTvRight = (TextView) titleView.findViewById(R.id.tv_title_bar_right);

    }

    @Override
    public void showLeftButton(boolean show) {
        // GONE, so the hidden button takes no space.
        mIvLeft.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setRightText(String text) {
        mTvRight.setText(text);
        // Every call also applies the select_normal_white_pressed_gold colour selector, so the
        // right text changes colour with its pressed state.
        ColorStateList colorStateList = mTvRight.getResources().getColorStateList(R.color.select_normal_white_pressed_gold);
        mTvRight.setTextColor(colorStateList);

    }

    @Override
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        mIvLeft.setOnClickListener(onClickListener);
    }

    @Override
    public void setRightClickListener(View.OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }



    @Override
    public void setLeftImageRes(int resId) {
        mIvLeft.setImageResource(resId);
    }

    @Override
    public void setRightBackGroundRes(int resId) {
        mTvRight.setBackgroundResource(resId);
    }
}
