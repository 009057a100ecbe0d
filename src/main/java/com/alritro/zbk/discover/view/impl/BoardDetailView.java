/*
 * Shows one board post as the list header with its comments below, plus a bottom bar that swaps
 * between an action row (like, comment, share) and a comment input row. setUpRecyclerView must run
 * first, because it inflates the bottom bar, finds every widget, and builds the header holder and
 * the comment adapter that the setters and fill methods rely on. fillHeader and updateVoteCount
 * push post data into the header and the bottom bar, and fillView loads comment pages into the
 * adapter. sendComment hands trimmed text to the registered onSendCommentListener, and the outcome
 * comes back through sendCommentResponse. isPostViewShow records which row is showing and decides
 * whether tapping a comment inserts a mention.
 */
package com.alritro.zbk.discover.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.article.viewholder.ArticleCommentHeaderViewHolder;
import com.alritro.zbk.common.api.ActionUtil;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.discover.model.Board;
import com.alritro.zbk.discover.model.BoardComment;
import com.alritro.zbk.discover.presenter.BoardCommentListAdapter;
import com.alritro.zbk.discover.view.IBoardDetailView;
import com.alritro.zbk.discover.viewholder.BoardDetailWithSpeedDialViewHolder;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.FlexibleDividerDecoration;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class BoardDetailView extends ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<BoardComment>> implements
        IBoardDetailView {
    /**
     * Header holder for the post itself; the adapter takes it as its header, and fillHeader,
     * fillVoteUsers and the follow callback all write into it.
     */
    BoardDetailWithSpeedDialViewHolder mBoardViewHolder;
    BoardCommentListAdapter            mRvAdapter;
    TextView mTvLike;
    TextView mCommentCountTv;
    private View mCommentView;
    private View mBottomView;
    private View mPostView;
    private EditText mCommentEt;
    private View mSendButton;
    private onSendCommentListener mOnSendCommentListener;
    /**
     * True while the input row is attached to mContainer; only showPostView sets it, and the
     * comment click handler reads it to decide whether to append a mention.
     */
    private boolean isPostViewShow;
    /**
     * Root of the inflated bottom layout; showPostView adds and removes the two rows as its
     * children.
     */
    private ViewGroup mContainer;

    @SuppressWarnings("unchecked")
    @Override
    protected void setUpRecyclerView(RecyclerView recyclerView) {
        setTitle("帖子详情");
        // init bottom view
        View bottomView = setBottomView(R.layout.view_bottom_comment_post);
        // The bottom layout's root must be a ViewGroup, because the two rows are later swapped in
        // and out of it.
        mContainer = (ViewGroup)bottomView;
        mBottomView = bottomView.findViewById(R.id.ll_container);
        mPostView = bottomView.findViewById(R.id.fl_container);
        mSendButton = mPostView.findViewById(R.id.send_tv);
        // Sending goes through sendComment, which checks the text before anything is handed to the
        // listener.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "board_detail_comment_post_click");
                sendComment();
            }
        });
        mCommentEt = (EditText)mPostView.findViewById(R.id.et_comment);
        mCommentEt.requestFocus();
        // Compares the bottom bar's bottom edge between layouts: a smaller value than before
        // brings up the input row, and a larger one restores the action row. An equal value
        // returns at once, so a relayout with no vertical change never flips the rows.
        bottomView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.e("bottom=" + bottom + ",oldBottom=" + oldBottom);
                if (bottom == oldBottom) {
                    return;
                } else if (bottom < oldBottom) {
                    showPostView(true);
                } else {
                    showPostView(false);
                }
            }
        });
        mCommentCountTv = (TextView)mBottomView.findViewById(R.id.tv_comment);
        mTvLike = (TextView)mBottomView.findViewById(R.id.tv_like);
        mCommentView = mBottomView.findViewById(R.id.fl_comment);
        // Tapping the comment action shows the input row, gives the field focus and toggles the
        // soft keyboard so the user can type straight away.
        mCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "board_detail_comment_click");
                showPostView(true);
                mCommentEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        // Dividers are drawn between rows, but none for position 0, the first adapter item.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(
                R.color.line_divider).visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
            @Override
            public boolean shouldHideDivider(int position, RecyclerView parent) {
                if(position==0){
                    return true;
                }else{
                    return false;
                }
            }
        }).build());

        // Handles clicks inside the post header. Each view carries the Board in its plain tag, and
        // image views also carry their index under R.id.position, which is passed on to the photo
        // viewer.
        View.OnClickListener boardDetailOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                final Board board = (Board) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_user_photo:
                        MobclickAgent.onEvent(v.getContext(), "board_detail_icon_click");
                        NavigationUtil.navigateToUserDetail(getContext(), board.user.href);
                        break;
                    case R.id.image_0_iv:
                    case R.id.image_1_iv:
                    case R.id.image_2_iv:
                    case R.id.image_big:
                        MobclickAgent.onEvent(v.getContext(), "board_detail_image_click");
                        int position = (Integer) v.getTag(R.id.position);
                        NavigationUtil.navigateToPhotoDetail(context, board, position);
                        break;
                    case R.id.btn_attention:
                        MobclickAgent.onEvent(v.getContext(), "board_detail_attention_click");
                        // Following needs a signed-in user. After a successful server call the
                        // local is_following flag is flipped and the button redrawn; a failed call
                        // or an exception leaves both unchanged.
                        if (SignAnt.isLoginAndShowDialog(context)) {
                            ActionUtil.attentionAction(board.user, new BearCallBack<ZbcoolResponse>() {
                                @Override
                                public void onResponse(boolean successful, ZbcoolResponse zbcoolResponse) {
                                    if (successful) {
                                        board.user.is_following = !board.user.is_following;
                                        mBoardViewHolder.changeAttentionButton(board.user.is_following);
                                    }
                                }

                                @Override
                                public void onException(Exception e) {

                                }
                            });
                        }
                        break;
                    case R.id.btn_conversation:
                        MobclickAgent.onEvent(v.getContext(), "board_detail_conversation_click");
                        // Opening a conversation also needs a signed-in user; the inbox link is
                        // resolved from the post author's links.
                        if (SignAnt.isLoginAndShowDialog(context)) {
                            NavigationUtil.navigateToTalkDetail(context, board.user.screenname,
                                    ZbkLinksService.getUserLink().getUserMessageInbox(board.user.links));
                        }
                        break;
                }
            }
        };
        mBoardViewHolder = new BoardDetailWithSpeedDialViewHolder(recyclerView, boardDetailOnClickListener);

        // Handles clicks in comment rows, whose tags hold the BoardComment. The avatar opens the
        // commenter's profile; any other view appends a mention, but only while the input row is
        // showing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoardComment comment = (BoardComment) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_user_photo:
                        MobclickAgent.onEvent(v.getContext(), "board_detail_comment_list_icon_click");
                        NavigationUtil.navigateToUserDetail(getContext(), comment.user.href);
                        break;
                    default: {
                        MobclickAgent.onEvent(v.getContext(), "board_detail_comment_list_item_click");
                        // reply
                        if (isPostViewShow) {
                            String content = mCommentEt.getText().toString();
                            // For example, the text "nice" and the commenter "amy" become
                            // "nice@amy ", where the trailing space separates the next word. The
                            // cursor is then moved to the end of the text read back from the
                            // field.
                            content = content + "@" + comment.user.screenname + " ";
                            mCommentEt.setText(content);
                            content = mCommentEt.getText().toString();
                            mCommentEt.setSelection(content.length());
                        }
                        break;
                    }
                }
            }
        };
        // The header holder is passed in first, so the adapter shows the post above the comments
        // that fillView supplies.
        mRvAdapter = new BoardCommentListAdapter(mBoardViewHolder, onClickListener);
        recyclerView.setAdapter(mRvAdapter);
    }

    /**
     * Swaps the two rows inside mContainer so that only one is attached. The parent checks make
     * repeated calls harmless: a view that is not attached is not removed, and a view that already
     * has a parent is not added again, which Android would reject with an exception.
     */
    private void showPostView(boolean show) {
        isPostViewShow = show;
        View targetView = show ? mPostView : mBottomView;
        View otherView = show ? mBottomView : mPostView;
        if (otherView.getParent() != null) {
            mContainer.removeView(otherView);
        }
        if (targetView.getParent() == null) {
            mContainer.addView(targetView);
        }
    }

    /**
     * Loads a page of comments: a pull-down replaces the list, a pull-up appends to it, and any
     * other source leaves the adapter untouched. Only a non-empty page returns OK; a null
     * response, null data or an empty page all return NONE.
     */
    @Override
    public ViewFillStatus fillView(LoadFrom from, ZbcoolResponseList<BoardComment> comments) {
        ViewFillStatus status = ViewFillStatus.NONE;
        if (comments == null) {
            return status;
        }
        if (comments.data != null) {
            switch (from) {
                case PULL_DOWN:
                    mRvAdapter.replaceAll(comments.data);
                    break;
                case PULL_UP:
                    mRvAdapter.addAll(comments.data);
                    break;
                default:
                    break;
            }
            if (comments.data.size() > 0) {
                status = ViewFillStatus.OK;
            }
        }
        return status;
    }

    /**
     * Both listener setters look up their targets in mBottomView, so they must be called after
     * setUpRecyclerView has assigned it.
     */
    @Override
    public void setOnShareListener(View.OnClickListener onClickListener) {
        mBottomView.findViewById(R.id.fl_share).setOnClickListener(onClickListener);
    }

    @Override
    public void setOnLikeListener(View.OnClickListener onClickListener) {
        mBottomView.findViewById(R.id.fl_like).setOnClickListener(onClickListener);
    }

    /**
     * Does nothing for a null board. Otherwise it binds the post to the header at position 0,
     * copies the comment count, vote count and up-vote list link into the comment header, and
     * mirrors the comment and vote counts in the bottom bar.
     */
    @Override
    public void fillHeader(Board board) {
        if (board != null) {
            mBoardViewHolder.fillViewHolder(board, 0);
            ArticleCommentHeaderViewHolder viewHolder = mBoardViewHolder.getCommentHeaderViewHolder();
            viewHolder.setCommentCount(board.comment_count);
            viewHolder.setUpVoteCount(board.vote_count);
            viewHolder.setVoteHref(ZbkLinksService.getBoardLink().getUpVoteList(board.links));
            mCommentCountTv.setText(String.valueOf(board.comment_count));
            updateVoteCount(board);
        }
    }

    @Override
    public AlpacaViewHolder getHeaderViewHolder() {
        return mBoardViewHolder;
    }

    /**
     * Disables the like count once the board is voted, so the widget reflects is_voted as well as
     * vote_count.
     */
    @Override
    public void updateVoteCount(Board board) {
        mTvLike.setEnabled(!board.is_voted);
        mTvLike.setText(String.valueOf(board.vote_count));
    }

    /**
     * The list of users who voted goes to the comment header holder inside the post header.
     */
    @Override
    public void fillVoteUsers(ZbcoolResponseList<User> zbcoolResponse) {
        mBoardViewHolder.getCommentHeaderViewHolder().fillViewHolder(zbcoolResponse, 0);
    }

    @Override
    public void setOnSendCommentListener(onSendCommentListener listener) {
        mOnSendCommentListener = listener;
    }

    /**
     * Text that is empty after trimming is rejected by marking the field with an error. Otherwise
     * the send button stays disabled until sendCommentResponse enables it again, so the same
     * comment cannot be sent twice while a request is pending. With no listener registered, the
     * text is only logged.
     */
    private void sendComment() {
        String content = mCommentEt.getText().toString().trim();
        LogUtils.e("content=" + content);
        if (TextUtils.isEmpty(content)) {
            mCommentEt.setError("内容不能为空");
        } else if (mOnSendCommentListener != null) {
            mSendButton.setEnabled(false);
            mOnSendCommentListener.sendComment(content);
        } else {
            LogUtils.e("mOnSendCommentListener is null");
        }
    }


    /**
     * Receives the result of a send. Success clears the field and toggles the soft keyboard, while
     * failure keeps the text for another try; in both cases the send button is enabled again.
     */
    @Override
    public void sendCommentResponse(boolean isSuccess) {
        if (isSuccess) {
            mCommentEt.setText("");
            InputMethodManager imm = (InputMethodManager) mCommentEt.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mSendButton.setEnabled(true);
    }
}
