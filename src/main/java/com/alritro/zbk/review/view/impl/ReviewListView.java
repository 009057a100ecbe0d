/*
 * Sets up the list for review products: a vertical linear layout with 8dp gaps in the card_divider
 * color between items. fillView does not bind the given ReviewProduct and always reports NONE.
 */
package com.alritro.zbk.review.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.review.model.ReviewProduct;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * 评测报告列表的View
 */
public class ReviewListView extends
		ZbkHeaderRecyclerViewWithTitleBar<ReviewProduct> {

	@Override
	protected void setUpRecyclerView(RecyclerView recyclerView) {

		Context context = recyclerView.getContext();
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

		// The divider is added directly here rather than returned from buildItemDecoration. At 8dp
		// wide, the items look like separate cards.
		recyclerView
				.addItemDecoration(new HorizontalDividerItemDecoration.Builder(
						context).size(Utils.dp2px(context, 8.0f))
						.colorResId(R.color.card_divider).build());

	}

	@Override
	public ViewFillStatus fillView(LoadFrom loadFrom, ReviewProduct aVoid) {
		return ViewFillStatus.NONE;
	}

}
