/*
 * Shows board topics in a three-column grid under a "发现" title bar; tapping a cell opens the board
 * list for that topic. fillView replaces the cells on a pull-down and appends them on a pull-up.
 * It returns EMPTY without touching the grid when the response or its data is null or empty.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.view.SpacesItemDecoration;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.view.IBoardTopicView;
import com.alritro.zbk.discover.viewholder.BoardTopicViewHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;

public class BoardTopicView extends ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<BoardTopic>> implements IBoardTopicView {
    /**
     * Created in setUpRecyclerView and used by fillView, so setup has to come first.
     */
    BoardTopicAdapter mAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        setTitle("发现");

        Context context = recyclerView.getContext();
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new BoardTopicAdapter();
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's plain tag holds its BoardTopic, which is passed to the board-list
                // screen.
                BoardTopic topic = (BoardTopic) v.getTag();
                NavigationUtil.navigateToBoardListByTopic(v.getContext(), topic);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The gap is passed to SpacesItemDecoration as the raw number 40, without dp2px as in the
        // list views.
        int space = 40;
        return new SpacesItemDecoration(getRecyclerView(), space);
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<BoardTopic> topics) {
        // A failed or empty page both report EMPTY here, even when cells from an earlier page are
        // still shown.
        ViewFillStatus status = ViewFillStatus.EMPTY;
        if (topics == null) {
            return status;
        }
        if (topics.data == null || topics.data.size() == 0) {
            return status;
        }
        switch (loadFrom) {
            case PULL_DOWN:
                mAdapter.replaceAll(topics.data);
                break;
            case PULL_UP:
                mAdapter.addAll(topics.data);
                break;
        }
        status = ViewFillStatus.OK;

        return status;
    }

    /**
     * Only supplies the holder for each cell; binding is left to BaseRecyclerViewAdapter.
     */
    private class BoardTopicAdapter extends BaseRecyclerViewAdapter<BoardTopic> {
        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new BoardTopicViewHolder(parent, mOnClickListener);
        }
    }
}
