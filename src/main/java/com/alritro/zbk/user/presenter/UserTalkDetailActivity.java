/*
 * Shows one conversation thread, paged by links, and lets the user post replies into it.
 * setUpAlpacaView reads the href and title from the intent, adds a send box and installs the
 * adapter. loadData then runs the first pull-up, which replaces the list with the first page in
 * reversed order and stores the next-page link in mNext. After that, pull-down prepends the pages
 * reached through mNext, while pull-up only ends the refresh. A successful send appends the
 * returned message, or reloads the first page when the response carries none.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.MyCommonUtil;
import com.alritro.zbk.common.viewnew.TransDividerListView;
import com.alritro.zbk.user.model.Message;
import com.alritro.zbk.user.viewholder.MessageFromMeViewHolder;
import com.alritro.zbk.user.viewholder.MessageFromOtherViewHolder;

import java.util.Collections;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapter;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.PageRecyclerView;

public class UserTalkDetailActivity extends AlpacaRecyclerViewActivity<TransDividerListView,Void> {

    private EditText mEtComment;
    private UserCommentListAdapter mAdapter;
    private String mHref;
    /**
     * Next-page href from the latest successful response, whichever load made it; when it is
     * empty, pull-down makes no request and only ends the refresh.
     */
    private String mNext;
    /**
     * Set after the first successful load; from then on pull-up never requests again, so the list
     * grows only through pull-down and sending.
     */
    private boolean isLoaded;

    @Override
    protected TransDividerListView buildAlpacaView() {
        return new TransDividerListView();
    }

    @Override
    protected void setUpAlpacaView(TransDividerListView alpacaView) {
        final Intent intent = getIntent();
        mHref = intent.getStringExtra("com.alritro.zbk.extra_href");
        // Without an href there is nothing to load or post to, so the activity finishes before any
        // view is wired.
        if (TextUtils.isEmpty(mHref)) {
            finish();
            return;
        }
        String title = intent.getStringExtra("com.alritro.zbk.extra_title");
        if (TextUtils.isEmpty(title)) {
            title = "对话";
        }
        alpacaView.setTitle(title);
        View bottomView = alpacaView.setBottomView(R.layout.view_comment_post);
        mEtComment = (EditText) bottomView.findViewById(R.id.et_comment);
        bottomView.findViewById(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEtComment.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text is never sent and stays in the
                // box.
                if (!TextUtils.isEmpty(content)) {
                    sendConversation(content);
                }
            }
        });

        mAdapter = new UserCommentListAdapter();
        final PageRecyclerView recyclerView = alpacaView.getRecyclerView();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 发送消息
     */
    private void sendConversation(String content) {
        ZbcoolApiService.getZbcoolApi().postUserConversation(mHref, content, new BearCallBack<ZbcoolResponseObj<Message>>() {
            @Override
            public void onResponse(boolean success, ZbcoolResponseObj<Message> zbcoolResponseObj) {
                if (success) {
                    // The box is cleared only on success, so a failed post keeps the typed text
                    // for another try.
                    mEtComment.setText(""); //清空
                    MyCommonUtil.hideKeyboard(getActivity());
                    if (zbcoolResponseObj != null && zbcoolResponseObj.data != null) {
                        // Inserting at getItemCount() puts the new message at the bottom, after
                        // the oldest-to-newest list built by the loads, and the list then scrolls
                        // to that end.
                        mAdapter.add(mAdapter.getItemCount(), zbcoolResponseObj.data);
                        scrollToPosition(mAdapter.getItemCount());
                    } else {
                        // Without the sent message, the latest page is loaded again.
                        getUserTalkList(LoadFrom.PULL_UP, mHref);
                    }
                }
            }

            @Override
            public void onException(Exception e) {

            }
        });
    }


    @Override
    protected void loadData() {
        // isLoaded is still false on the first call, so this fetches mHref.
        onPullUpRefresh();
    }

    @Override
    public void onPullDownRefresh() {
        if (TextUtils.isEmpty(mNext)) {
            alpacaView.onRefreshComplete();
        } else {
            getUserTalkList(LoadFrom.PULL_DOWN, mNext);
        }
    }

    @Override
    public void onPullUpRefresh() {
        if (isLoaded) {
            alpacaView.onRefreshComplete();
        } else {
            getUserTalkList(LoadFrom.PULL_UP, mHref);
        }
    }

    private void getUserTalkList(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().
                getUserTalkList(url, new BearCallBack<ZbcoolResponseList<Message>>() {
                    @Override
                    public void onResponse(boolean success, ZbcoolResponseList<Message> messageZbcoolResponseList) {
                        if (success && messageZbcoolResponseList != null) {
                            isLoaded = true;
                            mNext = ZbkLinksService.getPageLink().
                                    getNextHref(messageZbcoolResponseList.links);
                            // The page is reversed in place before it is stored, so data arriving
                            // as [c, b, a] is shown a, b, c from top to bottom.
                            Collections.reverse(messageZbcoolResponseList.data);
                            switch (loadFrom) {
                                case PULL_DOWN:
                                    // Pull-down pages go above what is shown: with [d, e] on
                                    // screen and a reversed page [a, b, c], the list becomes [a,
                                    // b, c, d, e].
                                    mAdapter.addAll(0, messageZbcoolResponseList.data);
                                    break;
                                case PULL_UP:
                                    // Replaces everything on screen, which is why the reload after
                                    // sending drops earlier pull-down pages.
                                    mAdapter.replaceAll(messageZbcoolResponseList.data);
                                    scrollToPosition(mAdapter.getItemCount());
                                    break;
                            }
                        }
                        // Runs on success and on failure alike with NONE, so this screen never
                        // switches to an empty or error view.
                        fillView(ViewFillStatus.NONE);
                    }

                    @Override
                    public void onException(Exception e) {
                        fillView(ViewFillStatus.NONE);
                    }
                });
    }


    private class UserCommentListAdapter extends AlpacaRecyclerAdapter<Message> {

        public static final int ME = 0;
        public static final int OTHER = 1;

        @Override
        public AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlpacaViewHolder<Message> viewHolder = null;
            // getItemViewType below yields only ME or OTHER, so one of these two cases always
            // applies.
            switch (viewType) {
                case ME:
                    viewHolder = new MessageFromMeViewHolder(parent, mOnClickListener);
                    break;
                case OTHER:
                    viewHolder = new MessageFromOtherViewHolder(parent, mOnClickListener);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AlpacaViewHolder holder, int position) {
            // The type is worked out again from the position so that the cast matches the holder
            // that onCreateViewHolder built for it.
            int type = getItemViewType(position);
            switch (type) {
                case ME:
                    MessageFromMeViewHolder meHolder = (MessageFromMeViewHolder) holder;
                    meHolder.fillViewHolder(getItem(position), position);
                    break;
                case OTHER:
                    MessageFromOtherViewHolder othersHolder = (MessageFromOtherViewHolder) holder;
                    othersHolder.fillViewHolder(getItem(position), position);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null msg_from becomes "" and falls to default; only the exact string "me" gives
            // ME, and every other value, "other" included, gives OTHER.
            String type = getItem(position).msg_from;
            if (type == null) type = "";
            switch (type) {
                case "me":
                    return ME;
                case "other":
                default:
                    return OTHER;
            }
        }

    }
}
