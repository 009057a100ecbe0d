/*
 * Header list view for card layouts: items stack in a vertical linear layout with 8dp gaps drawn
 * from a gray framed drawable. It has no data of its own, so fillView ignores its input and
 * returns NONE.
 */
package com.alritro.zbk.common.viewnew;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.FlexibleDividerDecoration;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * 卡片， 间隔 8dp
 */
public class CardDividerListView extends ZbkHeaderRecyclerView<Void> {

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        // A LinearLayoutManager defaults to vertical, which the horizontal dividers below assume.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getContext();

        // Gap thickness is 8dp converted to pixels for this context, matching the 8dp drawable, so
        // change the two together.
        FlexibleDividerDecoration decoration = new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8))
                .drawable(R.drawable.divider_horizontal_8dp_gray_with_frame)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Only position 0 loses its divider. Every later position keeps one, and
                        // showLastDivider means the last one does too.
                        if (position == 0) {
                            return true;
                        }
                        return false;
                    }
                })
                .showLastDivider()
                .build();
        return decoration;
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, Void responseList) {
        return ViewFillStatus.NONE;
    }
}
