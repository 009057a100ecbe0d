/*
 * Shows a paged list of conversations for the href taken from the intent, one row per message with
 * sender avatar, name, content and time. Pull-down reloads the first page from mHref and replaces
 * the list, pull-up appends the page at mNext when there is one, and each successful response
 * overwrites mNext. The adapter carries a divider header, so item counts and click positions
 * include it. Tapping a row marks its message read, redraws the row and opens the sender's
 * conversation with their screen name.
 */
package com.alritro.zbk.user.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.viewnew.DividerVIewHolder;
import com.alritro.zbk.common.viewnew.LineDividerListViewWithTitleBar;
import com.alritro.zbk.user.model.Message;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.PageRecyclerView;

public class UserTalkListActivity extends AlpacaRecyclerViewActivity<LineDividerListViewWithTitleBar, Void>
        implements OnLoadingListener {

    private UserCommentListAdapter mAdapter;
    private String mHref;
    /**
     * Next-page href from the latest successful response; when it is empty, pull-up makes no
     * request.
     */
    private String mNext;

    @Override
    protected LineDividerListViewWithTitleBar buildAlpacaView() {
        return new LineDividerListViewWithTitleBar();
    }

    @Override
    protected void setUpAlpacaView(LineDividerListViewWithTitleBar alpacaView) {
        mHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mHref)) {
            finish();
            return;
        }
        alpacaView.setTitle("我的私信");
        alpacaView.getDefaultEmptyContentTextView().setText("没有对话");
        alpacaView.getDefaultEmptyIconImageView().setImageResource(R.drawable.mine_list_icon_talk);
        mAdapter = new UserCommentListAdapter();
        final PageRecyclerView recyclerView = alpacaView.getRecyclerView();
        // This header is the extra item that the item-count check and getActualPosition account
        // for.
        mAdapter.setHeaderViewHolder(new DividerVIewHolder(recyclerView));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both tags are set in UserCommentViewHolder.fillViewHolder; the position is
                // passed through getActualPosition before it is used to index the adapter.
                final User user = (User) v.getTag();
                int position = (int) v.getTag(R.id.position);
                position = mAdapter.getActualPosition(position);
                // The read flag is changed only in memory, with no request here; notifyItemChanged
                // rebinds the row so its selected state shows the change at once.
                mAdapter.getItem(position).readed = true;
                mAdapter.notifyItemChanged(position);

                final String href = ZbkLinksService.getUserLink()
                        .getUserMessageInbox(user.links);

                // Uses the sender's screen name and the inbox href taken from the sender's links,
                // not the message's.
                NavigationUtil.navigateToTalkDetail(v.getContext(), user.screenname, href);
            }
        });
    }

    @Override
    public void onPullDownRefresh() {
        // Pull-down always restarts from mHref and replaces the list, so rows marked read here are
        // rebuilt from the server data.
        getUserTalkList(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        // When there is no next-page link, pull-up makes no request and only ends the refresh.
        if (!TextUtils.isEmpty(mNext)) {
            getUserTalkList(LoadFrom.PULL_UP, mNext);
        } else {
            alpacaView.onRefreshComplete();
        }
    }

    private void getUserTalkList(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().
                getUserTalkList(url, new BearCallBack<ZbcoolResponseList<Message>>() {
                    @Override
                    public void onResponse(boolean success, ZbcoolResponseList<Message> zbcoolResponseList) {
                        if (success && zbcoolResponseList != null) {
                            mNext = ZbkLinksService.getPageLink().
                                    getNextHref(zbcoolResponseList.links);
                            switch (loadFrom) {
                                case PULL_DOWN:
                                    mAdapter.replaceAll(zbcoolResponseList.data);
                                    break;
                                case PULL_UP:
                                    mAdapter.addAll(zbcoolResponseList.data);
                                    break;
                            }
                        }
                        ViewFillStatus status;
                        // Because the header counts, more than one item means at least one
                        // message: an empty first page leaves a count of 1, which gives EMPTY on
                        // success and ERROR on failure, while a failure with rows already loaded
                        // still gives OK.
                        if (mAdapter.getItemCount() > 1) { //mAdapter.getItemCount()中包含头部的DividerVIewHolder
                            status = ViewFillStatus.OK;
                        } else if (success) {
                            status = ViewFillStatus.EMPTY;
                        } else {
                            status = ViewFillStatus.ERROR;
                        }
                        fillView(status);
                    }

                    @Override
                    public void onException(Exception e) {
                        // An exception only clears the fill state with NONE and shows no error
                        // view, unlike a failed response on an empty list.
                        fillView(ViewFillStatus.NONE);
                    }
                });
    }

    private class UserCommentListAdapter extends BaseRecyclerViewAdapter<Message> {

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the same holder and the adapter's click
            // listener.
            return new UserCommentViewHolder(parent, mOnClickListener);
        }
    }

    private static class UserCommentViewHolder extends AlpacaViewHolder<Message> {

        private ImageView mIvUserPhoto;
        private TextView mUserScreenName;
        private TextView mContent;
        private TextView mTime;
        private ImageView mIvAuth;

        public UserCommentViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
            super(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_holder_comment_item, parent, false));
            itemView.setOnClickListener(onClickListener);
            mIvUserPhoto = (ImageView) itemView.findViewById(R.id.iv_user_photo);
            mIvAuth = (ImageView) itemView.findViewById(R.id.iv_auth);
            mUserScreenName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void fillViewHolder(Message data, int position) {
            // The row is built from the sender (from_user), and the tagged user is what the click
            // handler opens.
            final User user = data.from_user;
            itemView.setTag(user);
            itemView.setTag(R.id.position, position);
            // 点击事件放到adapter 中
            Birdman.load(new BmRequest(user.avatar, mIvUserPhoto));
            mIvAuth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
            mUserScreenName.setText(user.screenname);
            mContent.setText(data.content);
            // updated_at is an ISO 8601 string, turned into short display text.
            mTime.setText(TimeUtils.getSimpleTimeFromISO8601(data.updated_at));
            // The selected state of name and content follows readed, which the click handler sets,
            // so a row changes state once tapped.
            mUserScreenName.setSelected(data.readed);
            mContent.setSelected(data.readed);
        }
    }

}
