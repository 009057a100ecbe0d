/*
 * Shows a paged list of review posts loaded from an href passed as a fragment argument. The
 * adapter is built during view setup, and only when that href is non-empty. A pull-down replaces
 * the list from the href, and a pull-up appends the page at the stored next href. Tapping an item
 * opens the detail screen for that post. A repeat click scrolls back to the top, or refreshes when
 * the list is already there.
 */
package com.alritro.zbk.review.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.ZbkRecyclerFragment;
import com.alritro.zbk.common.viewnew.CardDividerListView;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.review.viewholder.ReviewPostHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;

/**
 * 测评报告列表
 */
public class ReviewPostListFragment extends ZbkRecyclerFragment<Void> implements OnRepeatClickListener {

    /**
     * This is the fragment argument key, distinct from the activity's
     * "com.alritro.zbk.extra_href" intent extra.
     */
    public final static String EXTRA_HREF = "extra_href";

    private String mHref;
    /**
     * Next-page href, updated only by successful loads; while it is empty a pull-up fetches
     * nothing.
     */
    private String mNext;

    /**
     * Built only when the arguments carry a non-empty href.
     */
    protected ReviewPostRecyclerViewAdapter mAdapter;

    public static ReviewPostListFragment newInstance(String href) {
    	ReviewPostListFragment fragment = new ReviewPostListFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_HREF, href);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IZbkRecyclerView<Void> buildAlpacaView() {
        return new CardDividerListView();
    }

    @Override
    protected void setUpAlpacaView(IZbkRecyclerView alpacaView) {
        super.setUpAlpacaView(alpacaView);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields an empty string, which skips building the adapter.
            mHref = args.getString(EXTRA_HREF, "");

            if (!TextUtils.isEmpty(mHref)) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked item's view tag is read as its ReviewPost, and that post's
                        // href opens the detail screen.
                        ReviewPost reviewPost = (ReviewPost)v.getTag();
                        NavigationUtil.navigateToReviewPostDetail(v.getContext(), reviewPost.href);
                    }
                };
                mAdapter = new ReviewPostRecyclerViewAdapter(onClickListener);
                alpacaView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onPullDownRefresh() {
        getReviewPostListFromNet(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        if (!TextUtils.isEmpty(mNext))
            getReviewPostListFromNet(LoadFrom.PULL_UP, mNext);
    }

    @Override
    public void onRepeatClick() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getAlpacaView().getRecyclerView().getLayoutManager();
        // This position is 0 only when the first item is fully visible, and -1 when no item is
        // fully visible.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Example: first fully visible item 5 (or -1) scrolls to 0; a second click at position 0
        // then plays the refresh animation.
        if (position == 0) {
            getAlpacaView().onRefreshAnimation();
        } else {
            scrollToPosition(0);
        }
    }

    private void getReviewPostListFromNet(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseList(url,
                new BearCallBack<ZbcoolResponseList<ReviewPost>>() {
                    @Override
                    public void onResponse(boolean successful, ZbcoolResponseList<ReviewPost> response) {
                        if (successful) {
                        	// The next href is replaced only on success, so a failed pull-up keeps
                        	// the old link and the next pull-up retries the same page.
                        	mNext = ZbkLinksService.getPageLink().getNextHref(response.links);
                            // Pull-down discards the current items, while pull-up appends the new
                            // page after them.
                            switch (loadFrom) {
                                case PULL_DOWN:
                                    mAdapter.replaceAll(response.data);
                                    break;
                                case PULL_UP:
                                    mAdapter.addAll(response.data);
                                    break;
                            }
                        }

                        // Any items shown mean OK, even after a failed request. With no items, a
                        // successful response means EMPTY and a failed one means ERROR. Example: a
                        // failed pull-up with 20 items already listed still gives OK.
                        ViewFillStatus status = mAdapter.getItemCount() > 0 ? ViewFillStatus.OK : (successful ? ViewFillStatus.EMPTY : ViewFillStatus.ERROR);
                        fillView(status);
                    }

                    @Override
                    public void onException(Exception e) {
                        // An exception reports NONE whatever the adapter already holds.
                        fillView(ViewFillStatus.NONE);
                    }
                }, ReviewPost.class);
    }

    /**
     * Builds each row as a ReviewPostHolder that shares the fragment's click listener.
     */
    protected static class ReviewPostRecyclerViewAdapter extends BaseRecyclerViewAdapter<ReviewPost> {

        public ReviewPostRecyclerViewAdapter(View.OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ReviewPostHolder(parent, mOnClickListener);
        }
    }
}
