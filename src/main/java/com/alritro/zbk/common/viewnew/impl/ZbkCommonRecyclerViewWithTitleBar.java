/*
 * Same vertical LinearLayoutManager list as ZbkCommonRecyclerView, built on the title-bar variant
 * so it also gets the title, left image and right text set up by
 * ZbkHeaderRecyclerViewWithTitleBar.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;

public class ZbkCommonRecyclerViewWithTitleBar<Data> extends ZbkHeaderRecyclerViewWithTitleBar<Data> {
    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
    }



    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, Data data) {
        return ViewFillStatus.NONE;
    }
}
