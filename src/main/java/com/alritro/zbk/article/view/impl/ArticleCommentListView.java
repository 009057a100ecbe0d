/*
 * Comment list screen with a title bar, a vote header above the comments and a post box at the
 * bottom. setUpRecyclerView wires the adapter, the header holder and the send button, and the
 * header setters below assume it has already run. Tapping a comment's user photo opens that user's
 * page, and tapping elsewhere on the comment adds a mention to the post box. Sending passes the
 * trimmed text to a listener set from outside and keeps the send button disabled until
 * sendCommentResponse reports the outcome.
 */
package com.alritro.zbk.article.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.article.view.IArticleCommentListView;
import com.alritro.zbk.article.viewholder.ArticleCommentHeaderViewHolder;
import com.alritro.zbk.article.viewholder.ArticleCommentViewHolder;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.FlexibleDividerDecoration;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class ArticleCommentListView extends ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<ArticleComment>>
        implements IArticleCommentListView {

    EditText mCommentEt;
    View mSendButton;
    onSendCommentListener mOnSendCommentListener;
    ArticleCommentHeaderViewHolder mHeaderViewHolder;
    protected ArticleCommentRecyclerViewAdapter mRvAdapter;

    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        setTitle("评论列表");
        Context context = recyclerView.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        // One listener is shared by every comment row: the row's ArticleComment comes from the
        // tapped view's tag, and the view id decides between opening the profile and adding a
        // mention.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleComment comment = (ArticleComment) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_user_photo:
                        MobclickAgent.onEvent(v.getContext(), "article_comment_list_icon_click");
                        NavigationUtil.navigateToUserDetail(v.getContext(), comment.user.href);
                        break;
                    default:
                        MobclickAgent.onEvent(v.getContext(), "article_comment_list_item_click");
                        // The mention is appended to the existing text: "hi " with screenname bob
                        // becomes "hi @bob ". The cursor is then moved to the end so typing
                        // continues after the mention.
                        String text = mCommentEt.getText().toString();
                        mCommentEt.setText(text + "@" + comment.user.screenname + " ");
                        text = mCommentEt.getText().toString();
                        mCommentEt.setSelection(text.length());
                        break;
                }
            }
        };
        mRvAdapter = new ArticleCommentRecyclerViewAdapter(itemClickListener);
        recyclerView.setAdapter(mRvAdapter);

        //设置bottomView
        View bottomView = setBottomView(R.layout.view_comment_post);
        mCommentEt = (EditText) bottomView.findViewById(R.id.et_comment);
        mSendButton = bottomView.findViewById(R.id.send_tv);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "article_comment_post_click");
                // When the user isn't signed in, a login dialog is shown and nothing is sent.
                if (SignAnt.isLoginAndShowDialog(v.getContext())) {
                    sendComment();
                }
            }
        });
        //设置header
        mHeaderViewHolder = new ArticleCommentHeaderViewHolder(recyclerView);
        // The header holder is given to the adapter, so the vote and count setters below update
        // the same header the list shows.
        mRvAdapter.setHeaderViewHolder(mHeaderViewHolder);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Dividers are 0.5dp thick and are also drawn after the last item, but not for position 0;
        // margins are plain numbers, not converted from dp.
        return new HorizontalDividerItemDecoration.Builder(getContext())
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        //如果是最后一个则不需要边距
                        return position == parent.getAdapter().getItemCount() - 1 ? 0 : 20;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return position == parent.getAdapter().getItemCount() - 1 ? 0 : 20;
                    }
                })
                .size(Utils.dp2px(getContext(), 0.5f))
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        return position == 0;
                    }
                })
                .colorResId(R.color.line_divider)
                .showLastDivider()
                .build();
    }

    private void sendComment() {
        // The text is trimmed first, so whitespace-only input counts as empty and shows the error
        // instead of being sent.
        String content = mCommentEt.getText().toString().trim();
        LogUtils.e("content=" + content);
        if (TextUtils.isEmpty(content)) {
            mCommentEt.setError("内容不能为空");
        } else {
            if (mOnSendCommentListener != null) {
                // The button is disabled before the hand-off so repeated taps don't send the same
                // text again; sendCommentResponse re-enables it.
                mSendButton.setEnabled(false);
                mOnSendCommentListener.sendComment(content);
            } else {
                // Without a listener nothing is sent, and the button stays enabled.
                LogUtils.e("mOnSendCommentListener is null");
            }
        }
    }

    @Override
    public void sendCommentResponse(boolean commentOk) {
        // The text is cleared only on success, so a failed send keeps the draft for a retry; the
        // button is re-enabled either way.
        if (commentOk) {
            mCommentEt.setText("");
        }
        mSendButton.setEnabled(true);
    }

    @Override
    public void setVoteHref(String voteHref) {
        mHeaderViewHolder.setVoteHref(voteHref);
    }

    @Override
    public void fillVoteUser(ZbcoolResponseList<User> voteUsers) {
        // A null list leaves the header's vote users as they were.
        if (voteUsers != null) {
            mHeaderViewHolder.fillViewHolder(voteUsers, 0);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        mHeaderViewHolder.setCommentCount(commentCount);
    }

    @Override
    public void setUpVoteCount(int upVoteCount) {
        mHeaderViewHolder.setUpVoteCount(upVoteCount);
    }

    @Override
    public void setOnSendCommentListener(onSendCommentListener mOnCommentListener) {
        this.mOnSendCommentListener = mOnCommentListener;
    }

    @Override
    public ViewFillStatus fillView(LoadFrom loadFrom, ZbcoolResponseList<ArticleComment> response) {
        // NONE remains the result for a null response while comments are already listed, and for a
        // response whose data is null; in both cases the list is unchanged.
        ViewFillStatus viewFillResult = ViewFillStatus.NONE;
        if (response == null) {
            // A failed or missing response shows the empty state only when nothing is listed yet.
            if (mRvAdapter.getItemCount() == 0) {
                viewFillResult = ViewFillStatus.EMPTY;
            }
        } else {
            List<ArticleComment> comments = response.data;
            if (comments != null) {
                // Pull-down replaces the list with the new page, and pull-up appends it; any other
                // LoadFrom leaves the adapter untouched but still reports OK.
                switch (loadFrom) {
                    case PULL_DOWN:
                        mRvAdapter.replaceAll(comments);
                        break;
                    case PULL_UP:
                        mRvAdapter.addAll(comments);
                        break;
                }
                viewFillResult = ViewFillStatus.OK;
            }
        }
        return viewFillResult;
    }

    /**
     * Builds one comment row holder per item and gives each the base class's click listener.
     */
    private static class ArticleCommentRecyclerViewAdapter extends BaseRecyclerViewAdapter<ArticleComment> {
        public ArticleCommentRecyclerViewAdapter(View.OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ArticleCommentViewHolder(parent, mOnClickListener);
        }
    }
}
