/*
 * Title-bar variant of the thin-line list: rows stack vertically with 0.5dp dividers colored
 * line_divider, on the title-bar header base. fillView ignores its input and returns NONE.
 */
package com.alritro.zbk.common.viewnew;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * 显示分隔线
 */
public class LineDividerListViewWithTitleBar extends ZbkHeaderRecyclerViewWithTitleBar<Void> {

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getContext();
        // Every position gets a line because no visibility provider hides any, and showLastDivider
        // keeps the one after the last row.
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 0.5f))
                .colorResId(R.color.line_divider)
                .showLastDivider()
                .build();
        return decoration;
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, Void responseList) {
        return ViewFillStatus.NONE;
    }
}
