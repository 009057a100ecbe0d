/*
 * List view with a title bar whose rows are spaced by 8dp of transparent divider, so the
 * background shows between them. The layout is vertical and fillView returns NONE for any input.
 */
package com.alritro.zbk.common.viewnew;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * 8dp 透明间隔
 */
public class TransDividerListView extends ZbkHeaderRecyclerViewWithTitleBar<Void> {
    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getContext();
        // Unlike the card and line lists here, this builder neither calls showLastDivider nor sets
        // a visibility provider.
        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8f))
                .color(Color.TRANSPARENT)
                .build();
        return decoration;
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, Void responseList) {
        return ViewFillStatus.NONE;
    }
}
