/*
 * Builds horizontal divider decorations for RecyclerView lists; each call returns a new decoration
 * whose thickness is converted from dp to pixels for the given context.
 */
package com.alritro.zbk.common.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;

import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * Desc   : 横向分隔分隔线
 */
public class ZbkItemDecorationService {


    /**
     * Thin line between rows: 0.5 dp thick, in the line_divider colour.
     */
    public static RecyclerView.ItemDecoration getHorizontalLineDividerSize1(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 0.5f))
                .colorResId(R.color.line_divider)
                .build();
    }

    /**
     * Wider 8 dp gap in the card_divider colour, for spacing card-style items apart.
     */
    public static RecyclerView.ItemDecoration getHorizontalCardDividerSize8(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8f))
                .colorResId(R.color.card_divider)
                .build();
    }
}
