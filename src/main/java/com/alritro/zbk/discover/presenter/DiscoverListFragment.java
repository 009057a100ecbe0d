/*
 * Shows a paged list of Discover items loaded from the network, driven by the pull gestures of the
 * recycler base class. The arguments set by newInstance hold the first-page href and an optional
 * index, which setUpAlpacaView copies into mHref and currentIndex. A pull-down loads mHref, and
 * each successful response stores the next-page href in mNext, which a pull-up then requests. The
 * fragment listens on the EventBus from onCreate to onDestroy so that a BoardPostEvent can trigger
 * a pull-down refresh.
 */
package com.alritro.zbk.discover.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.event.BoardPostEvent;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.discover.model.Discover;
import com.alritro.zbk.discover.view.IDiscoverListView;
import com.alritro.zbk.discover.view.impl.DiscoverListView;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.fragment.AlpacaRecyclerFragment;
import org.melritia.alpaca.view.ViewFillStatus;

public class DiscoverListFragment extends AlpacaRecyclerFragment<IDiscoverListView, ZbcoolResponseList<Discover>> implements OnRepeatClickListener {

    /**
     * Value of currentIndex that marks the list which reloads when a BoardPostEvent arrives.
     */
    private static final int XIN_XIAN = 1;
    private String mHref;
    /**
     * Next-page href from the last successful response; while it is null or empty, a pull-up loads
     * nothing.
     */
    private String mNext;
    /**
     * Stays -1 when no index argument was given or the href is empty, and then board-post events
     * are ignored.
     */
    private int currentIndex = -1;

    public static DiscoverListFragment newInstance(String href) {
        DiscoverListFragment fragment = new DiscoverListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.alritro.zbk.extra_href", href);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The index is matched against XIN_XIAN to decide whether board-post events refresh this list.
     */
    public static DiscoverListFragment newInstance(String href, int index) {
        DiscoverListFragment fragment = new DiscoverListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.alritro.zbk.extra_href", href);
        bundle.putInt("com.alritro.zbk.extra_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that call the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // A new board post only refreshes the list shown at index XIN_XIAN
    public void onEventMainThread(BoardPostEvent boardPostEvent) {
        if (currentIndex == XIN_XIAN) {
            onPullDownRefresh();
        }
    }

    @Override
    protected IDiscoverListView buildAlpacaView() {
        return new DiscoverListView();
    }

    @Override
    protected void setUpAlpacaView(IDiscoverListView alpacaView) {
        super.setUpAlpacaView(alpacaView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHref = bundle.getString("com.alritro.zbk.extra_href", "");
            // The index is read only for a non-empty href, so a fragment built with an empty href
            // keeps currentIndex at -1 even when an index was passed.
            if (!TextUtils.isEmpty(mHref)) {
                currentIndex = bundle.getInt("com.alritro.zbk.extra_index", -1);
            }
        }
    }

    @Override
    public void onPullDownRefresh() {
        // A pull-down always restarts from the first-page href, whatever mNext holds.
        getDiscoverListFromNet(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        if (!TextUtils.isEmpty(mNext)) {
            getDiscoverListFromNet(LoadFrom.PULL_UP, mNext);
        }
    }

    @Override
    public void onRepeatClick() {
        // The cast assumes the recycler uses a LinearLayoutManager and throws ClassCastException
        // for any other layout manager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getAlpacaView().getRecyclerView().getLayoutManager();
        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // At the top (first fully visible row 0) a repeated click plays the refresh animation; at
        // row 5, for example, it scrolls back to row 0 instead.
        if (position == 0) {
            getAlpacaView().onRefreshAnimation();
        } else {
            scrollToPosition(0);
        }
    }

    private void getDiscoverListFromNet(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getDiscoverListFromNet(url, new BearCallBack<ZbcoolResponseList<Discover>>() {

            @Override
            public void onResponse(boolean success, ZbcoolResponseList<Discover> list) {
                // mNext changes only on success, so after a failed page the next pull-up asks
                // again for the same next link.
                if (success) {
                    mNext = ZbkLinksService.getPageLink().getNextHref(list.links);
                    LogUtils.e("mNext=" + mNext);
                }
                // Runs for a failed response as well, passing the list together with the original
                // load direction.
                fillView(loadFrom, list);
            }

            @Override
            public void onException(Exception e) {
                fillView(ViewFillStatus.NONE);
            }
        });
    }

}
