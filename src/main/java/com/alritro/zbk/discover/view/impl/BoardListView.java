/*
 * Shows a scrolling feed of boards as cards separated by 8dp gaps. One click listener routes every
 * tap in a card, by view id, to navigation, sharing or an up-vote request. Each clickable view
 * carries its Board in the plain tag and, where needed, its adapter position under R.id.position.
 * buildHeader is a hook that subclasses override to put a header above the feed, and fillView
 * turns each loaded page into a status for the surrounding loader.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.presenter.BoardRecyclerViewAdapter;
import com.alritro.zbk.discover.view.IBoardListView;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class BoardListView extends ZbkHeaderRecyclerView<ZbcoolResponseList<Board>> implements IBoardListView {
    protected BoardRecyclerViewAdapter mRvAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getContext();
                final Board board = (Board) v.getTag();
                switch (v.getId()) {
                    case R.id.image_0_iv:
                    case R.id.image_1_iv:
                    case R.id.image_2_iv:
                    case R.id.image_big:
                        int position = (Integer) v.getTag(R.id.position);
                        NavigationUtil.navigateToPhotoDetail(context, board, position);
                        break;
                    case R.id.fl_like:
                        // Up-voting needs a signed-in user; the request URL joins the API host
                        // with the board's up-vote link.
                        final int pos = (Integer) v.getTag(R.id.position);
                        if (SignAnt.isLoginAndShowDialog(context)) {
                            String url = ZBCoolApi.getHost() + ZbkLinksService.getBoardLink().getUpVotePost(board.links);
                            ZbcoolApiService.getZbcoolApi().postBoardUpVote(url, new BearCallBack<ZbcoolResponseList<Board>>() {
                                @Override
                                public void onResponse(boolean successful, ZbcoolResponseList<Board> zbcoolResponse) {
                                    // The local count rises only if the board was not already
                                    // marked as voted, so a repeated success cannot count twice.
                                    // For example, vote_count 4 becomes 5 and only the row at pos
                                    // is redrawn. Any message in the response is shown as a toast
                                    // whether or not the call succeeded.
                                    if (successful && !board.is_voted) {
                                        board.is_voted = true;
                                        board.vote_count++;
                                        mRvAdapter.notifyItemChanged(pos);
                                    }
                                    if (zbcoolResponse != null && !TextUtils.isEmpty(zbcoolResponse.message)) {
                                        ToastUtils.show(zbcoolResponse.message);
                                    }
                                }

                                @Override
                                public void onException(Exception e) {

                                }
                            });
                        }
                        break;
                    case R.id.tv_feed_topic:
                        NavigationUtil.navigateToBoardListByTopic(context, board.topic);
                        break;
                    case R.id.fl_comment:
                        NavigationUtil.navigateToBoardDetail(context, board);
                        break;
                    case R.id.fl_share:
                        // Shares the card as it is shown on screen: the item view at the tagged
                        // position is looked up and passed along with the board.
                        position = (Integer) v.getTag(R.id.position);
                        View shareView = recyclerView.findViewHolderForLayoutPosition(position).itemView;
                        ShareUtil.shareBoard(shareView, board);
                        break;
                    case R.id.iv_user_photo:
                        NavigationUtil.navigateToUserDetail(context, board.user.href);
                        break;
                    // Any tap not matched above opens the board detail, the same as the comment
                    // action does.
                    default:
                        NavigationUtil.navigateToBoardDetail(context, board);
                        break;
                }
            }
        };
        // The header from buildHeader is built before the adapter, so an override can use the
        // recycler view; the default null means no header.
        mRvAdapter = new BoardRecyclerViewAdapter(buildHeader(recyclerView), itemClickListener);
        recyclerView.setAdapter(mRvAdapter);
    }

    /**
     * Hook for subclasses; the default returns null, so the feed has no header.
     */
    protected AlpacaViewHolder buildHeader(RecyclerView rv) {
        return null;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getRecyclerView().getContext();
        return new HorizontalDividerItemDecoration.Builder(context).size(Utils.dp2px(context, 8)).colorResId(R
                .color.card_divider).build();
    }

    /**
     * A null response returns ERROR when the adapter has nothing to show and NONE otherwise, so an
     * earlier page stays visible. With data, a pull-down replaces the list and a pull-up appends
     * to it, and the status is OK for a non-empty page or EMPTY for an empty one. Null data
     * returns NONE.
     */
    @Override
    public ViewFillStatus fillView(LoadFrom from, ZbcoolResponseList<Board> boardList) {
        ViewFillStatus status = ViewFillStatus.NONE;
        if (boardList == null) {
            status = mRvAdapter.getItemCount() == 0 ? ViewFillStatus.ERROR : ViewFillStatus.NONE;
        } else if (boardList.data != null) {
            switch (from) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(boardList.data);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(boardList.data);
                    break;
            }
            status = boardList.data.size() > 0 ? ViewFillStatus.OK : ViewFillStatus.EMPTY;
        }
        return status;
    }
}
