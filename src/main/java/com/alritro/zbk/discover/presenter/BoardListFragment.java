/*
 * Fragment showing a paged list of board posts from a URL in its arguments. Setup reads the URL,
 * closing the host activity if it is empty, and sets the empty-list text and icon. Pull-down loads
 * the first page from that URL, and pull-up loads the next-page link saved from the last
 * successful response. Each response goes to the base class's fillView with the request's
 * direction.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.view.IBoardListView;
import com.alritro.zbk.discover.view.impl.BoardListView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;
import org.melritia.alpaca.view.ViewFillStatus;

public class BoardListFragment extends
		AlpacaRecyclerFragment<IBoardListView, ZbcoolResponseList<Board>> {

	private String mHref;
	private String mNext;
	
	/**
	 * Stores the URL under the key setUpAlpacaView reads; the subclass factory uses the same key.
	 */
	public static BoardListFragment newInstance(String href) {
		BoardListFragment fragment = new BoardListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("com.alritro.zbk.extra_href", href);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected IBoardListView buildAlpacaView() {
		return new BoardListView();
	}

	@Override
	protected void setUpAlpacaView(IBoardListView alpacaView) {
		super.setUpAlpacaView(alpacaView);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mHref = bundle.getString("com.alritro.zbk.extra_href", "");
			if(TextUtils.isEmpty(mHref)){
				getActivity().finish();
			}else{
				buildEmptyView();
			}
		}
	}
	
	/**
	 * Changes the URL later pull-downs use; nothing is reloaded here.
	 */
	protected void setHref(String href){
		mHref = href;
	}
	
	protected void buildEmptyView() {
		alpacaView.getDefaultEmptyContentTextView().setText("没有帖子");
		alpacaView.getDefaultEmptyIconImageView().setImageResource(R.drawable.mine_list_icon_issue);
	}

	@Override
	public void onPullDownRefresh() {
		// Reloads from mHref, not from mNext, so a pull-down always restarts at the first page.
		getBoardListFromNet(LoadFrom.PULL_DOWN, mHref);
		
	}

	@Override
	public void onPullUpRefresh() {
		if (!TextUtils.isEmpty(mNext)) {
			getBoardListFromNet(LoadFrom.PULL_UP, mNext);
		}
	}
	
	private void getBoardListFromNet(final LoadFrom from, String url) {
		ZbcoolApiService.getZbcoolApi().getBoardListFromNet(url, new BearCallBack<ZbcoolResponseList<Board>>() {
			
			@Override
			public void onResponse(boolean isReqSuccess,
					ZbcoolResponseList<Board> body) {
				fillView(from, body);
				// The next link is replaced only on success; on failure the old one stays for the
				// next pull-up.
				if (isReqSuccess) {
					mNext = ZbkLinksService.getPageLink().getNextHref(body.links);
				}
			}

			@Override
			public void onException(Exception e) {
				fillView(ViewFillStatus.NONE);
			}
		});
	}

}
