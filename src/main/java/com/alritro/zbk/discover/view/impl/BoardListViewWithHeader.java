/*
 * Extends the board feed with a header holder whose button opens a list of recommended users to
 * follow, reached through a URL built from the API host plus a fixed path. BoardListView's setup
 * calls buildHeader, and the holder created there is kept in mHeaderViewHolder.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.discover.viewholder.BoardAttentionHeaderViewHolder;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class BoardListViewWithHeader extends BoardListView {
    BoardAttentionHeaderViewHolder mHeaderViewHolder;

    @SuppressWarnings("unchecked")
    @Override
    protected AlpacaViewHolder buildHeader(RecyclerView rv) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                String url = ZBCoolApi.getHost() + "/discover/recommended/users/";
                NavigationUtil.navigateToUserAttentionList(context, "推荐关注", url);
            }
        };
        mHeaderViewHolder = new BoardAttentionHeaderViewHolder(rv, onClickListener);
        return mHeaderViewHolder;
    }
}
