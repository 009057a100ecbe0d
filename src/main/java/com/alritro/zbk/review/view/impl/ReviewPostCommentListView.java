/*
 * Shows the comments of a review report as a list, with a comment input bar at the bottom. Tapping
 * a comment's avatar opens that user's page, and tapping anywhere else on it appends an @mention
 * to the input. The send button passes the trimmed text to the registered listener and stays
 * disabled until sendCommentResponse reports back; that call clears the input on success. fillView
 * replaces the list on pull-down and appends to it on pull-up.
 */
package com.alritro.zbk.review.view.impl;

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
import com.alritro.zbk.article.viewholder.ArticleCommentViewHolder;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.onSendCommentListener;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.viewnew.impl.ZbkHeaderRecyclerViewWithTitleBar;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

/**
 * 评测报告评论列表的View
 */
public class ReviewPostCommentListView
		extends
		ZbkHeaderRecyclerViewWithTitleBar<ZbcoolResponseList<ArticleComment>>
		implements IArticleCommentListView {

	/**
	 * Holds the loaded comments. fillView checks its item count to tell a list that has never
	 * loaded apart from one that already has data.
	 */
	protected ArticleCommentRecyclerViewAdapter mRvAdapter;
	EditText mCommentEt;
	View mSendButton;

	/**
	 * Set through setOnSendCommentListener. If it is still null when sending, the comment is only
	 * logged and not sent.
	 */
	onSendCommentListener mOnSendCommentListener;

	@Override
	protected void setUpRecyclerView(RecyclerView recyclerView) {
		setTitle("评论列表");

		Context context = recyclerView.getContext();
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setBackgroundColor(Color.WHITE);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view must carry its ArticleComment as its tag. Both branches read
				// the comment's user field.
				ArticleComment articleComment = (ArticleComment) v.getTag();
				switch (v.getId()) {
				case R.id.iv_user_photo:
					MobclickAgent.onEvent(v.getContext(),
							"review_report_comment_list_icon_click");
					NavigationUtil.navigateToUserDetail(v.getContext(),
							articleComment.user.href);
					break;
				default:
					MobclickAgent.onEvent(v.getContext(),
							"review_report_comment_list_item_click");
					// The mention is appended to the existing text, so "hi" plus screenname x
					// gives "hi@x ". The cursor then moves to the end so typing continues after
					// the mention.
					String content = mCommentEt.getText().toString();
					mCommentEt.setText(content + "@"
							+ articleComment.user.screenname + " ");
					content = mCommentEt.getText().toString();
					mCommentEt.setSelection(content.length());
					break;
				}
			}
		};
		mRvAdapter = new ArticleCommentRecyclerViewAdapter(onClickListener);
		recyclerView.setAdapter(mRvAdapter);

		// The bottom bar is inflated here. mCommentEt and mSendButton are only assigned at this
		// point, and both the item click and sendComment depend on them.
		View inflate = setBottomView(R.layout.view_comment_post);
		mCommentEt = (EditText) inflate.findViewById(R.id.et_comment);
		mSendButton = inflate.findViewById(R.id.send_tv);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(),
						"review_report_comment_post_click");
				// sendComment runs only when isLoginAndShowDialog returns true.
				if (SignAnt.isLoginAndShowDialog(v.getContext())) {
					sendComment();
				}
			}
		});
	}

	@Override
	protected RecyclerView.ItemDecoration buildItemDecoration() {
		return new HorizontalDividerItemDecoration.Builder(getContext())
				.size(Utils.dp2px(getContext(), 0.5f))
				.colorResId(R.color.line_divider).showLastDivider().build();
	}

	/**
	 * The vote and count callbacks of IArticleCommentListView are left empty because this list
	 * shows none of them.
	 */
	@Override
	public void setVoteHref(String href) {

	}

	@Override
	public void fillVoteUser(ZbcoolResponseList<User> zbcoolResponseList) {

	}

	@Override
	public void setCommentCount(int comment_count) {

	}

	@Override
	public void setUpVoteCount(int up_votes_count) {

	}

	@Override
	public void setOnSendCommentListener(
			onSendCommentListener onSendCommentListener) {
		mOnSendCommentListener = onSendCommentListener;
	}

	private void sendComment() {
		// The text is trimmed first, so whitespace-only input counts as empty and shows an error
		// on the field instead of being sent.
		String content = mCommentEt.getText().toString().trim();
		LogUtils.e("content=" + content);
		if (TextUtils.isEmpty(content)) {
			mCommentEt.setError("内容不能为空");
		} else if (mOnSendCommentListener != null) {
			// The button is disabled before the hand-off so it cannot send twice.
			// sendCommentResponse re-enables it.
			mSendButton.setEnabled(false);
			mOnSendCommentListener.sendComment(content);
		} else {
			LogUtils.e("mOnSendCommentListener is null");
		}
	}

	@Override
	public void sendCommentResponse(boolean success) {
		// The text is cleared only on success, so a failed comment stays in the field to retry.
		// The button is re-enabled either way.
		if (success) {
			mCommentEt.setText("");
		}
		mSendButton.setEnabled(true);

	}

	@Override
	public ViewFillStatus fillView(
			LoadFrom loadFrom,
			ZbcoolResponseList<ArticleComment> articleCommentZbcoolResponseList) {
		ViewFillStatus viewFillStatus = ViewFillStatus.OK;
		// A null response keeps the current items. It reports EMPTY if nothing has been loaded
		// yet, and NONE otherwise.
		if (articleCommentZbcoolResponseList == null) {
			if (mRvAdapter.getItemCount() == 0) {
				viewFillStatus = ViewFillStatus.EMPTY;
			} else {
				viewFillStatus = ViewFillStatus.NONE;
			}
		} else {
			// A response without data leaves the list unchanged and reports NONE.
			if (articleCommentZbcoolResponseList.data == null) {
				return ViewFillStatus.NONE;
			}

			switch (loadFrom) {
			case PULL_DOWN:
				mRvAdapter.replaceAll(articleCommentZbcoolResponseList.data);
				break;
			case PULL_UP:
				mRvAdapter.addAll(articleCommentZbcoolResponseList.data);
				break;
			// Any other load source binds nothing but still reports OK.
			default:
				break;
			}
			viewFillStatus = ViewFillStatus.OK;
		}
		return viewFillStatus;
	}

	/**
	 * 列表的adapter
	 */
	private static class ArticleCommentRecyclerViewAdapter extends
			BaseRecyclerViewAdapter<ArticleComment> {

		/**
		 * The base adapter keeps the click listener, and onCreateItemViewHolder hands it to each
		 * row as mOnClickListener.
		 */
		public ArticleCommentRecyclerViewAdapter(
				View.OnClickListener onClickListener) {
			super(onClickListener);
		}

		@Override
		protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent,
				int viewType) {
			// Every row uses the same holder type, so viewType is ignored.
			return new ArticleCommentViewHolder(parent, mOnClickListener);
		}

	}
}
