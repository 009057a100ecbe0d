/*
 * Shows a mixed vertical feed of Discover posts, each drawn as an article row, a board card or a
 * blank divider according to its post_type. setUpRecyclerView builds two click listeners, one for
 * board cards that dispatches on the id of the tapped child view and one for article rows, and
 * passes both with an optional header holder to DiscoverAdapterWithHeader. Each tap logs an
 * analytics event before it navigates, votes or shares. fillView merges a page into the adapter by
 * load direction and maps the outcome to a fill status, and subclasses can add a header by
 * overriding buildHeader.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.viewholder.ArticleViewHolder;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.DividerVIewHolder;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.Discover;
import com.alritro.zbk.discover.view.IDiscoverListView;
import com.alritro.zbk.discover.viewholder.BoardViewHolder;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapterWithHeader;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class DiscoverListView extends ZbkHeaderRecyclerView<ZbcoolResponseList<Discover>> implements IDiscoverListView {

    /**
     * Protected so a subclass such as DiscoverListViewWithHeader can attach a header to it or fill
     * it.
     */
    protected DiscoverAdapterWithHeader mRvAdapter;

    @Override
    protected void setUpRecyclerView(final RecyclerView recyclerView) {
        Context context = recyclerView.getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        View.OnClickListener boardItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                int position = 0;
                // Every clickable child of a board card carries the Board as its plain tag; the
                // view id alone decides the action.
                final Board board = (Board) view.getTag();
                switch (view.getId()) {
                    case R.id.tv_feed_topic:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_topic_click");
                        NavigationUtil.navigateToBoardListByTopic(context, board.topic);
                        break;
                    case R.id.fl_like: {
                        MobclickAgent.onEvent(view.getContext(), "discover_list_vote_click");
                        // Held as a final local because the vote callback runs later and needs it
                        // to redraw that card.
                        final int pos = (int) view.getTag(R.id.position);
                        // The vote request is only sent when SignAnt.isLoginAndShowDialog returns
                        // true.
                        if (SignAnt.isLoginAndShowDialog(context)) {
                            // The vote URL is the API host followed by the upvote path taken from
                            // the board's links.
                            String url = ZBCoolApi.getHost() + ZbkLinksService.getBoardLink().getUpVotePost(board.links);
                            ZbcoolApiService.getZbcoolApi().postBoardUpVote(url, new BearCallBack<ZbcoolResponseList<Board>>() {
                                @Override
                                public void onResponse(boolean ok, ZbcoolResponseList<Board> response) {
                                    // The count is bumped at most once per board: a successful
                                    // reply for a board already marked voted changes nothing.
                                    // Example: vote_count 7 and is_voted false with ok true gives
                                    // 8 and true, and the card at pos is redrawn.
                                    if (ok && !board.is_voted) {
                                        board.is_voted = true;
                                        board.vote_count = board.vote_count + 1;
                                        mRvAdapter.notifyItemChanged(pos);
                                    }
                                    // Any non-empty server message is shown as a toast, whether or
                                    // not the vote succeeded.
                                    if (response != null && !TextUtils.isEmpty(response.message)) {
                                        ToastUtils.show(response.message);
                                    }
                                }

                                @Override
                                public void onException(Exception exception) {

                                }
                            });
                        }
                    }
                    break;
                    case R.id.iv_user_photo:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_icon_click");
                        NavigationUtil.navigateToUserDetail(context, board.user.href);
                        break;
                    // All four image views share one branch; the view's R.id.position tag is
                    // passed with the board to the photo screen.
                    case R.id.image_0_iv:
                    case R.id.image_1_iv:
                    case R.id.image_2_iv:
                    case R.id.image_big:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_image_click");
                        position = (int) view.getTag(R.id.position);
                        NavigationUtil.navigateToPhotoDetail(context, board, position);
                        break;
                    case R.id.fl_comment:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_comment_click");
                        NavigationUtil.navigateToBoardDetail(context, board);
                        break;
                    case R.id.fl_share:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_share_click");
                        // For sharing, the tag position locates the card's holder, and its whole
                        // itemView is handed to ShareUtil together with the board.
                        position = (int) view.getTag(R.id.position);
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position);
                        ShareUtil.shareBoard(holder.itemView, board);
                        break;
                    // A tap on any other view of the card, such as the card itself, logs its own
                    // event and opens the board detail screen, like the comment button.
                    default:
                        MobclickAgent.onEvent(view.getContext(), "discover_list_item_board_click");
                        NavigationUtil.navigateToBoardDetail(context, board);
                        break;
                }
            }
        };

        View.OnClickListener articleItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(view.getContext(), "discover_list_item_article_click");
                // Article rows carry the Article as their tag, and only its href is passed on.
                Article article = (Article) view.getTag();
                NavigationUtil.navigateToArticleDetail(getContext(), article.href);
            }
        };

        // buildHeader returns null in this class, so the adapter starts without a header unless a
        // subclass overrides it.
        mRvAdapter = new DiscoverAdapterWithHeader(buildHeader(recyclerView), boardItemClickListener, articleItemClick);

        recyclerView.setAdapter(mRvAdapter);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getRecyclerView().getContext();
        // 8dp dividers in the card_divider colour between feed items.
        return new HorizontalDividerItemDecoration.Builder(context)
                .size(Utils.dp2px(context, 8))
                .colorResId(R.color.card_divider)
                .build();
    }

    /**
     * Hook for subclasses; returning null means no header row.
     */
    protected AlpacaViewHolder buildHeader(RecyclerView view) {
        return null;
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<Discover> discoverList) {
        ViewFillStatus status = ViewFillStatus.NONE;
        // A null response counts as ERROR only while the adapter is empty; with items already
        // shown it returns NONE and keeps them.
        if (discoverList == null) {
            if (mRvAdapter.getItemCount() == 0) {
                status = ViewFillStatus.ERROR;
            }
            return status;
        }
        // Non-null data is applied even when empty, so an empty pull-down clears the feed and
        // reports EMPTY; an empty pull-up adds nothing and also reports EMPTY.
        if (discoverList.data != null) {
            switch (loadFrom) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(discoverList.data);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(discoverList.data);
                    break;
            }
            if (discoverList.data.size() > 0) {
                status = ViewFillStatus.OK;
            } else {
                status = ViewFillStatus.EMPTY;
            }
            return status;
        } else {
            // A response with null data reports NONE and leaves the feed unchanged.
            return status;
        }
    }


    /**
     * Header-capable adapter with three item types: none (0) for unknown posts, article (1) and
     * board (2). Board taps go to the listener passed to the base class, article taps to
     * articleItemClick.
     */
    public static class DiscoverAdapterWithHeader extends AlpacaRecyclerAdapterWithHeader<Discover> {
        private static final int none = 0;
        private static final int article = 1;
        private static final int board = 2;
        View.OnClickListener articleItemClick;

        /**
         * Builds the adapter with no header holder.
         */
        public DiscoverAdapterWithHeader(
                View.OnClickListener itemClickListener,
                View.OnClickListener articleItemClick) {
            super(null, itemClickListener);
            this.articleItemClick = articleItemClick;
        }

        public DiscoverAdapterWithHeader(
                AlpacaViewHolder headHolder,
                View.OnClickListener itemClickListener,
                View.OnClickListener articleItemClick) {
            super(headHolder, itemClickListener);
            this.articleItemClick = articleItemClick;
        }

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            AlpacaViewHolder holder = null;
            switch (viewType) {
                case article:
                    holder = new ArticleViewHolder(parent, articleItemClick);
                    break;
                case board:
                    holder = new BoardViewHolder(parent, mOnClickListener);
                    break;
                default:
                    // A post of another type shows as a blank divider row.
                    holder = new DividerVIewHolder(parent);
                    break;
            }
            return holder;
        }

        @Override
        protected void onBindItemViewHolder(AlpacaViewHolder holder, int position) {
            // Only article and board rows are bound; divider rows of type none get no data.
            final int type = getItemViewType(position);
            switch (type) {
                case article: {
                    ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                    articleHolder.fillViewHolder(getItem(position).article, position);
                }
                break;
                case board: {
                    BoardViewHolder boardHolder = (BoardViewHolder) holder;
                    boardHolder.fillViewHolder(getItem(position).board, position);
                }
                break;
            }
        }

        @Override
        protected int getViewType(int position) {
            // Maps post_type to a view type; any string other than "article" or "board" stays none
            // and is drawn as a divider.
            Discover discover = getItem(position);
            int ret = none;
            switch (discover.post_type) {
                case "article":
                    ret = article;
                    break;
                case "board":
                    ret = board;
                    break;
            }
            return ret;
        }
    }
}
