/*
 * Fragment showing a paged user list from a URL in its arguments. Setup wires pull-down, pull-up
 * and error-retry to network loads and loads the first page at once. Each response fills the list
 * and records the next-page link, which one pull-up then consumes.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.view.IBoardAttentionUserListView;
import com.alritro.zbk.discover.view.impl.BoardAttentionUserListView;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;
import org.melritia.alpaca.view.ViewFillStatus;

public class BoardAttentionUserListFragment extends
		AlpacaRecyclerFragment<IBoardAttentionUserListView, ZbcoolResponseList<User>> {
	public static final String EXTRA_HREF = "extra_href";

	private String mHref;
	private String mNext;
	
	/**
	 * Stores the start URL under EXTRA_HREF, where setup reads it back.
	 */
	public static BoardAttentionUserListFragment newInstance(String href) {
		BoardAttentionUserListFragment fragment = new BoardAttentionUserListFragment();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_HREF, href);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected IBoardAttentionUserListView buildAlpacaView() {
		return new BoardAttentionUserListView();
	}

	@Override
	protected void setUpAlpacaView(final IBoardAttentionUserListView alpacaView) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mHref = bundle.getString(EXTRA_HREF, "");
			// An empty URL sets no listeners and makes no request.
			if(!TextUtils.isEmpty(mHref)){
				alpacaView.setOnRefreshListener(new OnLoadingListener() {
					
					@Override
					public void onPullUpRefresh() {
						if (!TextUtils.isEmpty(mNext)) {
							getUserListFromNet(LoadFrom.PULL_UP, mNext);
							// Cleared once the request starts so repeated pull-ups before the
							// response cannot fetch the same page twice; the response sets it
							// again when another page exists.
							mNext = null;
						}
					}
					
					@Override
					public void onPullDownRefresh() {
						updateData();
					}
				});
				alpacaView.setErrorReloadOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						updateData();
					}
				});
				
				updateData();
			}
		}
	}
	
	private void updateData(){
		getUserListFromNet(LoadFrom.PULL_DOWN, mHref);
	}

	private void getUserListFromNet(final LoadFrom loadFrom, String url) {
		ZbcoolApiService.getZbcoolApi().getAttentionUserListFromNet(url, new BearCallBack<ZbcoolResponseList<User>>() {
			
			@Override
			public void onResponse(boolean isReqSuccess,
					ZbcoolResponseList<User> body) {
				fillView(loadFrom, body);
				// Keeps the href of the link whose rel is next; a null body, or no such link,
				// leaves mNext as it was.
				if (body != null) {
					for (Link link:body.links) {
						if ("next".equals(link.rel)) {
							mNext = link.href;
						}
					}
				}
			}
			
			@Override
			public void onException(Exception e) {
				fillView(ViewFillStatus.NONE);
			}
		});
	}
	
}
