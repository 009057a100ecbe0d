/*
 * Pull-to-refresh list view built on a PtrFrameLayout and a PageRecyclerView placed in the content
 * slot. setUpView inflates the list layout, styles the refresh header, and lets the subclass
 * configure the list and an optional item decoration. setOnRefreshListener turns a pull at the top
 * into onPullDownRefresh and reaching the last item into onPullUpRefresh, each first putting the
 * list into its loading state. onRefreshComplete clears that state and closes the header.
 */
package org.melritia.alpaca.view.impl;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import org.melritia.alpaca.R;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.IAlpacaRecyclerView;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.OnLastItemVisibleListener;
import org.melritia.alpaca.widget.PageRecyclerView;

public abstract class AlpacaRecyclerView<Data> extends AlpacaView<Data> implements IAlpacaRecyclerView<Data> {
    private static final String TAG = AlpacaRecyclerView.class.getSimpleName();

    protected PtrFrameLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;

    @Override
    protected void setUpView(View view) {

        // The list layout goes into the content slot of the base root. The refresh layout and the
        // list must exist before setUpRefreshLayout and setOnRefreshListener use them.
        View contentView = setContentView(R.layout.view_alpaca_recycler_ptr_refresh);

        mRefreshLayout = (PtrFrameLayout) contentView.findViewById(R.id.sr);
        mRecyclerView = (PageRecyclerView) contentView.findViewById(R.id.rv);

        setUpRefreshLayout(mRefreshLayout);

        setUpRecyclerView(mRecyclerView);
        RecyclerView.ItemDecoration itemDecoration = buildItemDecoration();
        // A null return from buildItemDecoration, which is the default, adds no decoration.
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return null;
    }

    protected abstract void setUpRecyclerView(RecyclerView recyclerView);

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    protected void setUpRefreshLayout(PtrFrameLayout refreshLayout) {
        setGoogleMaterial(refreshLayout);
    }

    private void setGoogleMaterial(final PtrFrameLayout ptrFrameLayout) {
        // Keeps the list in place while the header is pulled, so only the header moves.
        ptrFrameLayout.setPinContent(true);

        // header
        final MaterialHeader header = new MaterialHeader(ptrFrameLayout.getContext());
        header.setColorSchemeColors(new int[]{Color.BLACK, Color.BLUE, Color.GREEN});
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Padding of 30 dp above the spinner and 20 dp below it.
        header.setPadding(0, PtrLocalDisplay.dp2px(30), 0, PtrLocalDisplay.dp2px(20));
        header.setPtrFrameLayout(ptrFrameLayout);

        // The spinner shows for at least 1000 ms even if data returns sooner, and the header takes
        // 1500 ms to close.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setHeaderView(header);
        // Registered as a UI handler so the header follows the pull distance and the refresh
        // state.
        ptrFrameLayout.addPtrUIHandler(header);
    }

    @Override
    public void setOnRefreshListener(final OnLoadingListener onLoadingListener) {
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                setRefreshStatus(true);
                Log.e(TAG, "onPullDownRefresh");
                onLoadingListener.onPullDownRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the content view passed in, so a pull-down
                // only starts a refresh when the list is scrolled to its top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        // Reaching the last item is the pull-up trigger for the next page.
        mRecyclerView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                setRefreshStatus(true);
                Log.e(TAG, "onPullUpRefresh");
                onLoadingListener.onPullUpRefresh();
            }
        });
    }

    @Override
    public void onRefreshAnimation() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefreshComplete() {
        showProgressBar(false);
        setRefreshStatus(false);
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void setRefreshStatus(boolean isRefresh) {
        mRecyclerView.setLoadingStatus(isRefresh ? PageRecyclerView.State.LOADING : PageRecyclerView.State.IDLE);
    }

    @Override
    public void scrollToPosition(int position) {
        // Clamps the target into the adapter range. With 7 items, -3 becomes 0 and 10 becomes 6.
        if (position < 0) {
            position = 0;
        } else if (position > mRecyclerView.getAdapter().getItemCount() - 1) {
            position = mRecyclerView.getAdapter().getItemCount() - 1;
        }
        mRecyclerView.getLayoutManager().scrollToPosition(position);
    }

    @Override
    public PageRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Final and always NONE, because list data goes through fillView with a LoadFrom. NONE leaves
     * the empty and error views untouched.
     */
    @Deprecated
    @Override
    public final ViewFillStatus fillView(Data data) {
        return ViewFillStatus.NONE;
    }
}
