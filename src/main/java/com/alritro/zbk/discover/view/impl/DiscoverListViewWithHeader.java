/*
 * Extends the discover feed with a recommended-users header whose tap opens the list of
 * recommended users to follow. The header is attached after super.setUpRecyclerView, because that
 * call creates mRvAdapter. fillView differs from the parent: a null response always reports NONE,
 * and an empty page reports NONE instead of EMPTY.
 */
package com.alritro.zbk.discover.view.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.model.Discover;
import com.alritro.zbk.discover.viewholder.BoardAttentionHeaderViewHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.view.ViewFillStatus;

public class DiscoverListViewWithHeader extends DiscoverListView {
    BoardAttentionHeaderViewHolder mHeaderViewHolder;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        // Must run first: it creates mRvAdapter, which the header is then attached to.
        super.setUpRecyclerView(recyclerView);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen is titled "推荐关注" and loads from the API host plus
                // "/users/recommend/".
                NavigationUtil.navigateToUserAttentionList(v.getContext(), "推荐关注", ZBCoolApi.getHost() + "/users/recommend/", false, false);
            }
        };
        mHeaderViewHolder = new BoardAttentionHeaderViewHolder(recyclerView, onClickListener);
        // Replaces the header from buildHeader, which is null in the parent.
        mRvAdapter.setHeaderViewHolder(mHeaderViewHolder);
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<Discover> discoverList) {
        ViewFillStatus status = ViewFillStatus.NONE;
        if (discoverList == null) {
            return status;
        }
        if (discoverList.data != null) {
            switch (loadFrom) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(discoverList.data);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(discoverList.data);
                    break;
            }
            // An empty page still clears the feed on a pull-down, but the status stays NONE
            // instead of EMPTY.
            if (discoverList.data.size() > 0) {
                status = ViewFillStatus.OK;
            }
            return status;
        } else {
            return status;
        }
    }
}
