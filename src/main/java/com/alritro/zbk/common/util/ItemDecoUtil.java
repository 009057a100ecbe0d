/*
 * Builds horizontal RecyclerView dividers: a 0.5 dp line and an 8 dp card gap. Each call returns a
 * new decoration.
 */
package com.alritro.zbk.common.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;

import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class ItemDecoUtil {

    /**
     * Thin divider in the line_divider color; the dp size is converted with the given context.
     */
    public static RecyclerView.ItemDecoration getHorLineDivider0_5(Context ctx){
        return new HorizontalDividerItemDecoration.Builder(ctx)
                .colorResId(R.color.line_divider)
                .size(Utils.dp2px(ctx, 0.5f))
                .build();
    }

    /**
     * Thick 8 dp gap in the card_divider color, for separating cards.
     */
    public static RecyclerView.ItemDecoration getHorLineDivider8(Context ctx){
        return new HorizontalDividerItemDecoration.Builder(ctx)
                .colorResId(R.color.card_divider)
                .size(Utils.dp2px(ctx, 8f))
                .build();
    }

}
