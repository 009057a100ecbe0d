/*
 * Builds the user-center screen as a list: a header holder shows the signed-in user, and four
 * fixed menu rows open that user's boards, comments, reviews and messages. The title bar holds a
 * settings button and a notification button. fillView stores the user, and the click handlers read
 * that stored user, so rows do nothing until a user has been filled. The unread-message badge
 * lives in one item holder. A count that arrives before that holder is bound is parked in the
 * adapter and shown on the first bind.
 */
package com.alritro.zbk.user.view.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbkItemDecorationService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerView;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.viewholder.MeHeaderViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;

public class MeView extends ZbkHeaderRecyclerView<User>{

    /**
     * Title text; setTitle falls back to a fixed label when the user has no screen name.
     */
    TextView mTitle;
    TextView mNotificationRight;
    private MeHeaderViewHolder mMeHeaderViewHolder;
    private MeAdapter mAdapter;
    /**
     * Last user passed to fillView; it stays null until a non-null user arrives and is never
     * cleared by a later null.
     */
    User mUser;

    /**
     * Wires the title bar, the list layout, the shared row click handler, the header holder and
     * the four placeholder rows, in that order, so the adapter exists before any data or count is
     * pushed.
     */
    @Override
    protected void setUpRecyclerView(RecyclerView rv) {
        View titleView = setTitleView(R.layout.title_bar);
        mTitle = (TextView) titleView.findViewById(R.id.tv_title_bar_title);
        mNotificationRight = (TextView) titleView.findViewById(R.id.tv_notification_count_right);
        ImageView settingLeft = (ImageView) titleView.findViewById(R.id.tv_title_bar_left);
        settingLeft.setImageResource(R.drawable.mine_nav_icon_more);
        settingLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(),"me_setting_click");
                // Without a filled user the settings screen gets a null phone instead of failing.
                NavigationUtil.navigateToMore(v.getContext(),
                        mUser != null? mUser.phone : null);
            }
        });
        View notificationRight = titleView.findViewById(R.id.tv_title_bar_right);
        notificationRight.setBackgroundResource(R.drawable.mine_nav_icon_news);
        notificationRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(),"me_notification_click");
                if (SignAnt.isLoginAndShowDialog(v.getContext())) {
                    NavigationUtil.navigateToNotification(v.getContext());
                }
            }
        });

        Context context = rv.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setBackgroundResource(R.color.card_divider);

        // One listener serves all four menu rows; each row's tag carries its index, set in
        // MeViewHolder.fillViewHolder.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // The login check runs first, so a signed-out tap shows the login dialog even when
                // no user is loaded yet.
                if (SignAnt.isLoginAndShowDialog(context)) {
                    if (mUser == null) {
                        return;
                    }
                    // The tag is an Integer put there at bind time; cases 0 to 3 match the labels
                    // chosen in MeViewHolder for the same index.
                    int index = (Integer) v.getTag();
                    switch (index) {
                        case 0:
                            MobclickAgent.onEvent(v.getContext(),"me_board_click");
                            NavigationUtil.navigateToBoardList(context, "我的帖子",
                                    ZbkLinksService.getUserLink().getUserBoardHref(mUser.links));
                            break;
                        case 1:
                            MobclickAgent.onEvent(v.getContext(),"me_comment_click");
                            NavigationUtil.navigateToUserCommentList(context,
                                    ZbkLinksService.getUserLink().getUserCommentList(mUser.links));
                            break;
                        case 2:
                            MobclickAgent.onEvent(v.getContext(),"me_review_click");
                            NavigationUtil.navigateToUserReviewList(context, "我的众测", ZbkLinksService.getUserLink()
                                    .getUserReviewProducts(mUser.links), true, false);
                            break;
                        case 3:
                            MobclickAgent.onEvent(v.getContext(),"me_conversation_click");
                            NavigationUtil.navigateToUserTalkList(context,
                                    ZbkLinksService.getUserLink().getUserMessage(mUser.links));
                            break;
                    }
                }
            }
        };
        mAdapter = new MeAdapter(onClickListener);

        mMeHeaderViewHolder = new MeHeaderViewHolder(rv);
        mAdapter.setHeaderViewHolder(mMeHeaderViewHolder);
        rv.setAdapter(mAdapter);

        // one placeholder item per fixed menu row
        List<User> list = new ArrayList<>();
        // The items are null because rows draw their icon and label from their position alone,
        // never from item data.
        for (int i = 0; i < 4; i++) {
            list.add(null);
        }
        mAdapter.addAll(list);
    }

    private void setTitle(String title) {
        // Empty covers both null and "", so either falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            title = "用户中心";
        }
        mTitle.setText(title);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return ZbkItemDecorationService.getHorizontalLineDividerSize1(getContext());
    }

    public void showTitleRightNotification(boolean isNotify) {
        // INVISIBLE rather than GONE keeps the title bar layout fixed when the dot toggles.
        mNotificationRight.setVisibility(isNotify? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Routes the unread count to the badge holder, or stores it in the adapter if that holder has
     * not been bound yet.
     */
    public void showMessageCount(int count) {
        // keep the count until the message row has been bound
        if (mAdapter.mMeViewHolder == null) {
            mAdapter.count = count;
            return;
        }
        mAdapter.mMeViewHolder.showMessageCount(count);
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, User user) {
        ViewFillStatus status;
        if (user == null) {
            status = mUser == null?  ViewFillStatus.ERROR : ViewFillStatus.NONE;
        } else {
            mMeHeaderViewHolder.fillViewHolder(user, 0);
            setTitle(user.screenname);
            mUser = user;
            // The count is clamped on the user object itself, so 150 unread becomes 99 both in the
            // badge and in mUser.
            if (user.unread_messages > 99) {
                user.unread_messages = 99;
            }
            showMessageCount(mUser.unread_messages);
            status = ViewFillStatus.OK;
        }
        return status;
    }

    /**
     * Static, so it holds no reference to MeView; the click listener comes in through the
     * constructor instead.
     */
    private static class MeAdapter extends BaseRecyclerViewAdapter<User> {

        public MeAdapter(View.OnClickListener onClickListener) {
            super(onClickListener);
        }

        /**
         * Badge holder captured on first bind at adapter position 4; count holds a value waiting
         * for that bind, 0 meaning none.
         */
        MeViewHolder mMeViewHolder;
        int count;
        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MeViewHolder(parent, mOnClickListener);
        }

        @Override
        protected void onBindItemViewHolder(AlpacaViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
            LogUtils.e("onBindItemViewHolder position=" + position);
            // Only the first bind at this position captures the holder; later binds keep the first
            // one. A pending count above 0 is shown once and then reset to 0.
            if (position == 4) {
                if (mMeViewHolder == null) {
                    mMeViewHolder = (MeViewHolder) holder;
                    if (count > 0) {
                        mMeViewHolder.showMessageCount(count);
                        count = 0;
                    }
                }
            }
        }
    }

    private static class MeViewHolder extends AlpacaViewHolder<Void> {

        ImageView mIcon;
        TextView mName;
        TextView tv_messages_count;
        public MeViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_me_item, parent, false));
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mName = (TextView) itemView.findViewById(R.id.iv_name);
            tv_messages_count = (TextView) itemView.findViewById(R.id.tv_messages_count);
            itemView.setOnClickListener(onClickListener);
        }

        @Override
        public void fillViewHolder(Void aVoid, int position) {
            // The position tag is what the shared click listener in setUpRecyclerView switches on.
            itemView.setTag(position);
            int resId;
            String name;
            switch (position) {
                case 0:
                    resId = R.drawable.mine_list_icon_issue;
                    name = "我的帖子";
                    break;
                case 1:
                    resId = R.drawable.mine_list_icon_review;
                    name = "我的评论";
                    break;
                case 2:
                    resId = R.drawable.mine_list_icon_survey;
                    name = "我的众测";
                    break;
                case 3:
                    resId = R.drawable.mine_list_icon_talk;
                    name = "我的私信";
                    break;
                // Positions beyond the four menu rows get a default image and an empty label.
                default:
                    resId = R.drawable.gn_pic_default_picture_200;
                    name = "";
            }
            mIcon.setImageResource(resId);
            mName.setText(name);
        }

        public void showMessageCount(int count) {
            // A count of 0 hides the badge but still writes "0" into it.
            tv_messages_count.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            tv_messages_count.setText(String.valueOf(count));
        }
    }
}
