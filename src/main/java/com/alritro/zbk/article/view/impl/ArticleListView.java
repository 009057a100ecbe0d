/*
 * Article list view: sets up a vertical list whose items are separated by 8dp gaps in the card
 * divider color. fillView returns NONE for every input and leaves the list's contents as they are.
 */
package com.alritro.zbk.article.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.view.IArticleListView;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class ArticleListView extends ZbkHeaderRecyclerView<ZbcoolResponseList<Article>>
        implements IArticleListView {

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The 8 is in dp and is converted to pixels for the current screen density.
        Context context = getContext();
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8))
                .colorResId(R.color.card_divider)
                .build();
    }


    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<Article> response) {
        // NONE is returned whether the response is null, empty or full, and the adapter isn't
        // touched here.
        return ViewFillStatus.NONE;
    }

}
