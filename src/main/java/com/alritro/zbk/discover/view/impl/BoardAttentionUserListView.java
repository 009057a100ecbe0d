/*
 * Shows users in a vertical recycler with 8dp dividers, and a tap on a row opens that user's
 * detail screen through the User stored in the row view's tag. fillView loads each page into the
 * adapter, replacing the rows on pull-down and appending them on pull-up. It reports OK only when
 * the page holds at least one user.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;
import com.alritro.zbk.discover.view.IBoardAttentionUserListView;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class BoardAttentionUserListView extends ZbkHeaderRecyclerView<ZbcoolResponseList<User>> implements IBoardAttentionUserListView {

    /**
     * Created in setUpRecyclerView, which must run before fillView uses it.
     */
    protected AttentionUserAdapter mRvAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Divider height is 8dp, converted to pixels for the current screen density.
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(context).size(Utils.dp2px(context, 8.0F)).build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);

        final View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag must be a User: any other type throws ClassCastException, and a null tag
                // makes user.href throw NullPointerException.
                User user = (User) v.getTag();
                NavigationUtil.navigateToUserDetail(getContext(), user.href);
            }
        };

        mRvAdapter = new AttentionUserAdapter();
        mRvAdapter.setOnClickListener(onClickListener);
        recyclerView.setAdapter(mRvAdapter);
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<User> userList) {
        // Starting from NONE means a null list, null data or an empty page all return NONE; a
        // pull-up page with 0 users appends nothing and returns NONE, while one with 3 users
        // returns OK.
        ViewFillStatus viewFillStatus = ViewFillStatus.NONE;
        if (userList != null) {
            if (userList.data != null) {
                // PULL_DOWN replaces the rows and PULL_UP appends the page.
                switch (loadFrom) {
                    case PULL_DOWN:
                        mRvAdapter.replaceAll(userList.data);
                        break;
                    case PULL_UP:
                        mRvAdapter.addAll(userList.data);
                        break;
                }
                // Any other LoadFrom value leaves the adapter unchanged but can still report OK
                // for a non-empty page.
                if (userList.data.size() > 0) {
                    viewFillStatus = ViewFillStatus.OK;
                }
            }
        }
        return viewFillStatus;
    }

    /**
     * Row adapter for User items; it receives the click listener set up in setUpRecyclerView.
     */
    private class AttentionUserAdapter extends BaseRecyclerViewAdapter<User> {

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }
}
