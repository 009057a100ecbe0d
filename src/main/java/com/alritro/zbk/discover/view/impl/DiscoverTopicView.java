/*
 * Shows a three-column grid of DiscoverTopic entries under a "发现" title, each drawn as an article
 * category cell or a board topic cell according to its type string. One click listener serves both
 * cell kinds and checks the class of the tag: a BoardTopic opens its board list, and a Category
 * tap leads nowhere. fillView appends or replaces entries by load direction, and a failed response
 * reports ERROR only while the grid is still empty.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.article.model.Category;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.view.SpacesItemDecoration;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.discover.model.BoardTopic;
import com.alritro.zbk.discover.model.DiscoverTopic;
import com.alritro.zbk.discover.viewholder.ArticleCategoryViewHolder;
import com.alritro.zbk.discover.viewholder.BoardTopicViewHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapter;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;

public class DiscoverTopicView extends ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<DiscoverTopic>> {
    /**
     * Created in setUpRecyclerView and used by fillView, so setup has to come first.
     */
    BoardTopicAdapter mAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        setTitle("发现");

        Context context = recyclerView.getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag's class, not the view id, decides the action; tags of any other type are
                // ignored.
                Object tag = v.getTag();
                if (tag instanceof BoardTopic) {
                    BoardTopic topic = (BoardTopic) v.getTag();
                    NavigationUtil.navigateToBoardListByTopic(v.getContext(), topic);
                } else if (tag instanceof Category) {
                }
            }
        };

        mAdapter = new BoardTopicAdapter(onClickListener);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        int space = 40;
        return new SpacesItemDecoration(getRecyclerView(), space);
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<DiscoverTopic> topics) {
        ViewFillStatus status = ViewFillStatus.EMPTY;
        if (topics == null) {
            // Example: after one page has loaded, a failed refresh returns NONE and the grid keeps
            // its cells; a failure before any page loads returns ERROR.
            if (mAdapter.getItemCount() == 0) {//状态变为错误
                return ViewFillStatus.ERROR;
            } else {//还是不变
                return ViewFillStatus.NONE;
            }
        }
        // Null or empty data reports EMPTY even when cells are shown, and the grid is not touched.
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
     * Holds DiscoverTopic entries, each with a category and a topic field; view type 0 draws the
     * category and 1 draws the topic.
     */
    private class BoardTopicAdapter extends AlpacaRecyclerAdapter<DiscoverTopic> {
        private static final int category = 0;
        private static final int topic = 1;

        public BoardTopicAdapter(View.OnClickListener onClickListener) {
            // The listener goes to the base constructor; the holders created below receive it as
            // mOnClickListener.
            super(onClickListener);
        }

        @Override
        public void onBindViewHolder(AlpacaViewHolder holder, int position) {
            // The view type decides which field of the entry is bound, so a category cell never
            // reads the topic field and the reverse.
            final int type = getItemViewType(position);
            switch (type) {
                case category: {
                    ArticleCategoryViewHolder categoryHolder = (ArticleCategoryViewHolder) holder;
                    categoryHolder.fillViewHolder(getItem(position).category, position);
                }
                break;
                case topic: {
                    BoardTopicViewHolder topicHolder = (BoardTopicViewHolder) holder;
                    topicHolder.fillViewHolder(getItem(position).topic, position);
                }
                break;
            }
        }

        @Override
        public AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns 0 or 1, so one of the two cases always matches and a
            // holder is always created.
            AlpacaViewHolder holder = null;
            switch (viewType) {
                case category:
                    holder = new ArticleCategoryViewHolder(parent, mOnClickListener);
                    break;
                case topic:
                    holder = new BoardTopicViewHolder(parent, mOnClickListener);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Any type other than "topic", including unknown strings, gives a category cell.
            // Example: type "tag" gives 0, so an ArticleCategoryViewHolder is bound with that
            // entry's category field.
            DiscoverTopic discoverTopic = mDataList.get(position);
            int ret = category;
            switch (discoverTopic.type) {
                case "category":
                    ret = category;
                    break;
                case "topic":
                    ret = topic;
                    break;
                default:
                    ret = category;
                    break;
            }
            return ret;
        }
    }
}
