/*
 * Same board list as its parent but built on BoardListViewWithHeader; its factory stores the URL
 * under the same key the parent's setup reads.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;

import com.alritro.zbk.discover.view.IBoardListView;
import com.alritro.zbk.discover.view.impl.BoardListViewWithHeader;

public class BoardListFragmentWithHeader extends BoardListFragment {

	public static BoardListFragmentWithHeader newInstance(String href) {
		BoardListFragmentWithHeader fragment = new BoardListFragmentWithHeader();
		Bundle bundle = new Bundle();
		bundle.putString("com.alritro.zbk.extra_href", href);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected IBoardListView buildAlpacaView() {
		return new BoardListViewWithHeader();
	}
	
}
