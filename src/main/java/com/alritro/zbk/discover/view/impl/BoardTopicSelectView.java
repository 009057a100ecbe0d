/*
 * Shows a vertical list of board topics under a title bar, lets the user mark one row, and hands
 * the marked topic to the listener when the right-hand title button is tapped. The row click
 * handler keeps selectIndex and each item's isSelect flag in step, clearing the old row before
 * marking the new one. fillView replaces the rows on a pull-down and resets the selection, or
 * appends rows on a pull-up and keeps the current selection.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.view.IBoardTopicSelectView;
import com.alritro.zbk.discover.viewholder.BoardTopicViewHolder80dp;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapter;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class BoardTopicSelectView extends ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<BoardTopic>> implements IBoardTopicSelectView {

    /**
     * Created in setUpRecyclerView; fillView and both click handlers dereference it, so
     * setUpRecyclerView has to run before any data arrives.
     */
    BoardTopicAdapter mAdapter;
    /**
     * While this is null, tapping the done button does nothing at all, not even the "choose a
     * topic" toast.
     */
    private OnSelectListener mOnSelectListener;
    /**
     * Adapter position of the chosen row, or -1 when none is picked, as after a refresh. At most
     * one item has isSelect set to true.
     */
    private int selectIndex = -1;

    @Override
    protected void setUpRecyclerView(RecyclerView view) {
        setTitle("选择话题");
        setRightText("完成");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    if (selectIndex == -1) {
                        ToastUtils.showLong(v.getContext(), "请选择话题");
                    } else {
                        // selectIndex is an adapter position, so getItem returns the topic of the
                        // row marked last.
                        mOnSelectListener.onSelect(mAdapter.getItem(selectIndex));
                    }
                }
            }
        });

        Context context = view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        view.setLayoutManager(layoutManager);
        // 20dp of padding above and below the list, on top of the 20dp gaps between rows from
        // buildItemDecoration.
        int paddingV = Utils.dp2px(context, 20);
        view.setPadding(0, paddingV, 0, paddingV);

        mAdapter = new BoardTopicAdapter();
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's adapter position is read back from the R.id.position tag on the
                // clicked view.
                int position = (int) v.getTag(R.id.position);
                BoardTopic topic = (BoardTopic) v.getTag();
                // The old row is cleared and redrawn first, so at most one item is selected.
                // Example: selectIndex is 2 and row 5 is tapped, so item 2 is unset and redrawn,
                // item 5 is set and redrawn, and selectIndex becomes 5. Tapping the marked row
                // again unsets it and then sets it back, so it stays selected.
                if (selectIndex != -1) {
                    mAdapter.getItem(selectIndex).isSelect = false;//之前的设为false
                    mAdapter.notifyItemChanged(selectIndex);
                }
                mAdapter.getItem(position).isSelect = true;
                mAdapter.notifyItemChanged(position);
                selectIndex = position;
            }
        });
        view.setAdapter(mAdapter);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getContext();

        // A transparent 20dp divider, so rows are separated by empty space rather than a line.
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 20))
                .color(Color.TRANSPARENT)
                .build();
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<BoardTopic> topics) {
        ViewFillStatus status = ViewFillStatus.NONE;
        // A null response, or null or empty data, returns NONE and leaves both the rows and the
        // selection as they were.
        if (topics == null) {
            return status;
        }
        if (topics.data == null || topics.data.size() == 0) {
            return status;
        }
        switch (loadFrom) {
            case PULL_DOWN:
                mAdapter.replaceAll(topics.data);
                // The new rows are all unselected.
                selectIndex = -1;
                break;
            case PULL_UP:
                // Appended rows come after the existing ones, so selectIndex still points at the
                // same item.
                mAdapter.addAll(topics.data);
                break;
        }
        status = ViewFillStatus.OK;

        return status;
    }

    @Override
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Plain adapter with one row type; every row is an 80dp topic holder.
     */
    private class BoardTopicAdapter extends AlpacaRecyclerAdapter<BoardTopic> {


        @Override
        public AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inherited mOnClickListener is given to each holder created here, and row taps
            // reach the selection handler through it.
            return new BoardTopicViewHolder80dp(parent, mOnClickListener);
        }

        @Override
        public void onBindViewHolder(AlpacaViewHolder holder, int position) {
            BoardTopic item = getItem(position);
            holder.fillViewHolder(item, position);
        }
    }
}
