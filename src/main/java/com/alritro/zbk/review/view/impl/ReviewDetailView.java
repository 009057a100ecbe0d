/*
 * A title-barred header list with no data of its own. It gives the RecyclerView a vertical linear
 * layout and supplies hairline dividers through buildItemDecoration, and fillView always reports
 * NONE.
 */
package com.alritro.zbk.review.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.FlexibleDividerDecoration;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class ReviewDetailView extends ZbkHeaderRecyclerViewWithTitleBar<Void> {

	@Override
	protected void setUpRecyclerView(RecyclerView recyclerView) {

		Context context = recyclerView.getContext();
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);

	}

	@Override
	protected RecyclerView.ItemDecoration buildItemDecoration() {
		// Half a dp is converted to pixels, which gives a hairline divider in the line_divider
		// color.
		return new HorizontalDividerItemDecoration.Builder(getContext())
				.size(Utils.dp2px(getContext(), 0.5f))
				.colorResId(R.color.line_divider)
				.visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
					@Override
					public boolean shouldHideDivider(int position,
							RecyclerView parent) {
						// The divider is hidden only for position 0, so the first item has none
						// and every later position shows one.
						return position == 0;
					}
				}).build();
	}

	@Override
	public ViewFillStatus fillView(LoadFrom loadFrom, Void aVoid) {
		return ViewFillStatus.NONE;
	}
}
