/*
 * Shows a user's profile: a header with the user's details above a list of boards, plus a bottom
 * bar with follow and conversation buttons. setUpRecyclerView wires the bottom bar, buildHeader
 * creates the header holder, fillHeaderView stores the user and fills the header, and fillView
 * loads board pages into the adapter inherited from BoardListView. Both buttons read mUser, so
 * they have no effect (follow) or show a toast (conversation) until fillHeaderView has received a
 * non-null user. The bottom bar is hidden when the user is the signed-in user.
 */
package com.alritro.zbk.user.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ActionUtil;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.view.impl.BoardListView;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.viewholder.MeHeaderViewHolder;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.FlexibleDividerDecoration;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class UserCenterView extends BoardListView {

    private MeHeaderViewHolder mMeHeaderViewHolder;

    /**
     * Last non-null user given to fillHeaderView; its is_following flag is flipped in place after
     * each successful follow call, so it decides the button label.
     */
    User mUser;
    TextView mTvAttention;

    private View mBottomView;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        super.setUpRecyclerView(recyclerView);
        // Kept in a field so fillHeaderView can hide the bar on the signed-in user's own page.
        mBottomView = setBottomView(R.layout.view_bottom_attention_and_coversation);
        mTvAttention = (TextView) mBottomView.findViewById(R.id.tv_attention);
        mTvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查登录
                if (SignAnt.isLoginAndShowDialog(v.getContext())) {
                    // With no user loaded yet the tap is silently dropped, unlike the conversation
                    // button, which shows a toast.
                    if (mUser != null) {
                        ActionUtil.attentionAction(mUser, new BearCallBack<ZbcoolResponse>() {
                            @Override
                            public void onResponse(boolean isSuccess, ZbcoolResponse zbcoolResponse) {
                                // The flag is toggled locally rather than read from the response,
                                // so each successful call flips the label between 关注 and 已关注.
                                if (isSuccess) {
                                    mUser.is_following = !mUser.is_following;
                                    changeAttentionButton(mUser.is_following);
                                }
                            }

                            // A failed call leaves both the flag and the label unchanged.
                            @Override
                            public void onException(Exception e) {

                            }
                        });

                    }
                }
            }
        });
        mBottomView.findViewById(R.id.tv_conversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SignAnt.isLoginAndShowDialog(v.getContext())) {
                    if (mUser != null) {
                        // The conversation target is the user's message inbox link, derived from
                        // mUser.links.
                        NavigationUtil.navigateToTalkDetail(v.getContext(), mUser.screenname, ZbkLinksService.getUserLink().getUserMessageInbox(mUser.links));
                    } else {
                        ToastUtils.show("请刷新数据");
                    }
                }
            }
        });
    }

    public void changeAttentionButton(boolean isAttention) {
        mTvAttention.setText(isAttention ? "已关注" : "关注");
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        Context context = getRecyclerView().getContext();
        return new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.card_divider)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Position 0 gets no gap; every later position gets 8dp converted to
                        // pixels for the screen density, e.g. 16 px at density 2.
                        return position == 0 ? 0 : Utils.dp2px(parent.getContext(), 8);
                    }
                }).build();
    }

    /**
     * A null user is still passed to the header holder, while mUser and the bottom bar keep their
     * previous state. Needs setUpRecyclerView and buildHeader to have run first, since it uses
     * mBottomView and mMeHeaderViewHolder.
     */
    public void fillHeaderView(User user) {
        if (user != null) {
            mUser = user;
            mBottomView.setVisibility(user.is_me ? View.GONE : View.VISIBLE);
        }

        mMeHeaderViewHolder.fillViewHolder(user, 0);
    }

    @Override
    protected AlpacaViewHolder buildHeader(RecyclerView recyclerView) {
        // The edit and credit sections of the shared header are turned off on this screen.
        mMeHeaderViewHolder = new MeHeaderViewHolder(recyclerView);
        mMeHeaderViewHolder.showEditView(false);
        mMeHeaderViewHolder.showCreditView(false);
        return mMeHeaderViewHolder;
    }

    /**
     * PULL_DOWN replaces the list and PULL_UP appends, while any other LoadFrom value leaves it as
     * is. OK is returned only when the page holds at least one board; a null response, null data
     * or an empty page all give NONE, and an empty PULL_DOWN page still clears the list.
     */
    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<Board> boardZbcoolResponseList) {
        if (boardZbcoolResponseList == null) {
            return ViewFillStatus.NONE;
        }
        if (boardZbcoolResponseList.data != null) {
            switch (loadFrom) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(boardZbcoolResponseList.data);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(boardZbcoolResponseList.data);
                    break;
            }
            if (boardZbcoolResponseList.data.size() > 0) {
                return ViewFillStatus.OK;
            }
        }
        return ViewFillStatus.NONE;
    }

}
