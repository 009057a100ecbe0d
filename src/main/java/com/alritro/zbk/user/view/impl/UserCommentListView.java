/*
 * Lists article comments under the title bar "我的点评", one card per comment with its text and time
 * and the commented article's title, category and cover; tapping a card opens that article.
 * setUpRecyclerView builds the vertical list and its adapter, which fillView then fills, replacing
 * items on pull-down and appending on pull-up. Each view holder stores the bound comment's article
 * in its item view's tag, so the click listener, set once when the holder is created, reads
 * whichever article is bound at tap time.
 */
package com.alritro.zbk.user.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;

import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class UserCommentListView extends ZbkHeaderRecyclerViewWithTitleBar<List<ArticleComment>> {

    /**
     * Created in setUpRecyclerView; fillView and its ERROR/NONE check rely on it being set before
     * the first fill.
     */
    private UserCommentListAdapter mRvAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        setTitle("我的点评");

        Context context = recyclerView.getContext();
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        mRvAdapter = new UserCommentListAdapter();
        recyclerView.setAdapter(mRvAdapter);
    }

    private class UserCommentListAdapter extends BaseRecyclerViewAdapter<ArticleComment> {
        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new UserCommentViewHolder(parent);
        }
    }

    private static class UserCommentViewHolder extends AlpacaViewHolder<ArticleComment> {

        TextView mTvContent;
        TextView mTvTime;
        ImageView mImageView;
        TextView mTvTitle;
        TextView mTvCategory;

        public UserCommentViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_comment, parent, false));

            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);

            // Set once per holder; the article comes from the tag written in fillViewHolder, so a
            // recycled holder always opens its current article.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtil.navigateToArticleDetail(v.getContext(), ((Article) v.getTag()).href);
                }
            });
        }

        @Override
        public void fillViewHolder(ArticleComment data, int position) {
            // data.article and its category are read here without null checks, so every comment
            // must carry both.
            itemView.setTag(data.article);
            mTvContent.setText(data.content);
            // created_at is an ISO 8601 timestamp that TimeUtils turns into a short display time.
            mTvTime.setText(TimeUtils.getSimpleTimeFromISO8601(data.created_at));
            mTvTitle.setText(data.article.title);
            mTvCategory.setText(data.article.category.name);

            Birdman.load(new BmRequest(data.article.cover, mImageView));
        }
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getRecyclerView().getContext();
        // Unlike the profile list, every item gets the same 8dp gap.
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8))
                .colorResId(R.color.card_divider)
                .build();
    }

    /**
     * A null list means the load failed: ERROR when nothing is shown yet, NONE when earlier items
     * remain, so they stay visible. For a non-null list an empty result returns EMPTY; with
     * PULL_DOWN it also clears the list, with PULL_UP the items stay.
     */
    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, List<ArticleComment> articleCommentList) {
        if (articleCommentList == null) {
            if (mRvAdapter.getItemCount() == 0) {
                return ViewFillStatus.ERROR;
            } else {
                return ViewFillStatus.NONE;
            }
        }

        switch (loadFrom) {
            case PULL_DOWN:
                mRvAdapter.replaceAll(articleCommentList);
                break;
            case PULL_UP:
                mRvAdapter.addAll(articleCommentList);
                break;
        }

        if (articleCommentList.size() > 0) {
            return ViewFillStatus.OK;
        } else {
            return ViewFillStatus.EMPTY;
        }
    }
}
