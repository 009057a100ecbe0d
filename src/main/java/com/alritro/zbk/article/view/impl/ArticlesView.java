/*
 * Supplies the article tabs screen: it reuses the shared tab-and-pager view, gives the tab strip
 * the title background colour, and builds one article list fragment per tab from that tab's href.
 */
package com.alritro.zbk.article.view.impl;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.alritro.zbk.R;
import com.alritro.zbk.article.presenter.ArticleListFragment;
import com.alritro.zbk.article.presenter.ArticleListFragmentWithHeader;
import com.alritro.zbk.article.view.IArticlesView;
import com.alritro.zbk.common.viewnew.impl.TabsViewPagerView;

public class ArticlesView extends TabsViewPagerView<Void> implements IArticlesView {

	@Override
	protected void setUpTabLayout(TabLayout tab) {
		super.setUpTabLayout(tab);
		tab.setBackgroundResource(R.color.bg_title);
	}

	@Override
	protected Fragment buildFragment(int position, String href) {
		// Only the first tab gets the list variant with a header; every later tab gets the plain
		// list.
		if (position == 0) {
			return ArticleListFragmentWithHeader.newInstance(href);
		} else {
			return ArticleListFragment.newInstance(href);
		}
	}

}
