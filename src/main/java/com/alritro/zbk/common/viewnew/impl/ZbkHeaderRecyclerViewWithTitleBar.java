/*
 * Adds a title bar to the refreshable list. setUpRefreshLayout runs the parent setup, inflates
 * title_bar, and keeps the title text, left image and right text views. The left image gets a back
 * icon and the shared click handler from HandlerService by default. Each setter writes directly
 * into those views, so none can be used before setUpRefreshLayout has run and filled the fields.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.handler.HandlerService;
import com.alritro.zbk.common.viewnew.IZbkRecyclerViewWithTitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ZbkHeaderRecyclerViewWithTitleBar<Data> extends ZbkHeaderRecyclerView<Data> implements IZbkRecyclerViewWithTitleBar<Data> {

    protected static final String TAG = ZbkHeaderRecyclerViewWithTitleBar.class.getSimpleName();

    protected TextView mTvTitle;
    protected ImageView mIvLeft;
    protected TextView mTvRight;

    @Override
    protected void setUpRefreshLayout(PtrFrameLayout ptrFrameLayout) {
        // The parent setup runs first so the header and GIF progress views exist before the title
        // view is added.
        super.setUpRefreshLayout(ptrFrameLayout);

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
        // GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
        mIvLeft.setVisibility(show ? View.VISIBLE :View.GONE);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setRightText(String text) {
        // Sets only the text; unlike ZbkViewWithTitleBar.setRightText, the text colour is left as
        // the layout defines it.
        mTvRight.setText(text);
    }



    @Override
    public void setLeftImageRes(int resId) {
        mIvLeft.setImageResource(resId);
    }

    @Override
    public void setRightBackGroundRes(int resId) {
        mTvRight.setBackgroundResource(resId);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        mIvLeft.setOnClickListener(onClickListener);
    }


    @Override
    public void setRightClickListener(View.OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }
}
