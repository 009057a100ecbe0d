/*
 * Shows the header above an article's comments: comment and like counts as text, plus a single row
 * of up to eight liker avatars. The caller passes the likers list to fillViewHolder and separately
 * calls setUpVoteCount, setCommentCount and setVoteHref. The inner adapter reads the stored total
 * like count when the eighth avatar is bound, and reads the vote href when a view with id iv_cover
 * is tapped, so those setters should run before the list is bound or tapped. Tapping an avatar
 * opens that user's detail page; tapping iv_cover opens the full like list.
 */
package com.alritro.zbk.article.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.user.model.User;
import com.alritro.zbk.user.viewholder.UserPhotoViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.melritia.alpaca.adapter.newadapter.AlpacaRecyclerAdapter;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.widget.VerticalDividerItemDecoration;

public class ArticleCommentHeaderViewHolder extends AlpacaViewHolder<ZbcoolResponseList<User>> {

	private TextView mTvCommentCount;
	private TextView mTvLikeCount;
	private RecyclerView mRecyclerView;
	/**
	 * Both the number of grid columns and the most avatars ever shown; it also fixes which
	 * position receives the total count.
	 */
	private final static int COUNT = 8;
	private final ArticleCommentUpVoteAdapter mArticleCommentUpVoteAdapter;
	private String mVoteHref;

	public ArticleCommentHeaderViewHolder(ViewGroup parent) {
		 super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article_comment_header, parent, false));
		 Context context = parent.getContext();
		 mTvLikeCount = (TextView) itemView.findViewById(R.id.tv_like);
		 mTvCommentCount = (TextView) itemView.findViewById(R.id.tv_comment);
		 mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv);
		 // Eight columns with at most eight bound items keeps every avatar on one row.
		 GridLayoutManager manager =new GridLayoutManager(context, COUNT);
		 mRecyclerView.setLayoutManager(manager);

		 ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
		 if (params == null) {
			 params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 }
		 int itemDecorationWidth = Utils.dp2px(context, 5);
		 // Row height is the screen width, less 51dp of padding, split eight ways; e.g. a 1080px
		 // width at 3x density gives (1080 - 153) / 8 = 115px after integer division.
		 params.height = (GlobalData.SCREEN_WIDTH - Utils.dp2px(context, 30 + 21)) / COUNT;
		 mRecyclerView.setLayoutParams(params);
		 mRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
				.size(itemDecorationWidth).color(Color.TRANSPARENT).build());
		 mArticleCommentUpVoteAdapter = new ArticleCommentUpVoteAdapter();
		 mRecyclerView.setAdapter(mArticleCommentUpVoteAdapter);

	}

	@Override
	public void fillViewHolder(ZbcoolResponseList<User> zbcoolResponseList, int position) {
		List<User> data = null;
		if (zbcoolResponseList != null) {
			data = zbcoolResponseList.data;
		}
		int size = 0;
		if (data != null) {
			size = data.size();
		}
		// With no likers, or a null response or list, the whole avatar row is removed from layout.
		if (size == 0) {
			mRecyclerView.setVisibility(View.GONE);
		} else { // (size > 0)
			mRecyclerView.setVisibility(View.VISIBLE);
			// Only the first eight likers are copied, so a list of 20 yields 8 avatars.
			size = size >= COUNT ? COUNT : size;
			List<User> users = new ArrayList<User>();
			for (int i = 0; i < size; i++) {
				users.add(data.get(i));
			}
			mArticleCommentUpVoteAdapter.replaceAll(users);
		}
	}

	public void setVoteHref(String href) {
		mVoteHref = href;
	}

	public void setCommentCount(int count) {
		 mTvCommentCount.setText("共" + count + "人评论");
	}

	public void setUpVoteCount(int count) {
		mTvLikeCount.setText("共有" + count + "人点赞");
		// The adapter keeps the total for the eighth cell and reads it only when that cell is
		// bound.
		mArticleCommentUpVoteAdapter.setTotalCount(count);
	}

	private class ArticleCommentUpVoteAdapter extends AlpacaRecyclerAdapter<User> {
		private int totalCount;
		private View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				switch (v.getId()) {
				case R.id.iv_user_photo:
					MobclickAgent.onEvent(v.getContext(), "article_vote_list_icon_click");
					// Reads the User stored as the clicked view's tag.
					NavigationUtil.navigateToUserDetail(context, ((User) v.getTag()).href);
					break;
				case R.id.iv_cover:
					MobclickAgent.onEvent(v.getContext(), "article_vote_list_count_click");
					NavigationUtil.navigateToUserAttentionList(context, "点赞列表", mVoteHref, false, false);
					break;
				default:
					break;
				}
			}
		};
		@Override
		public AlpacaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new UserPhotoViewHolder(parent, mOnClickListener);
		}

		@Override
		public void onBindViewHolder(AlpacaViewHolder holder, int position) {
			UserPhotoViewHolder userPhotoViewHolder = (UserPhotoViewHolder) holder;
			User user = getItem(position);
			userPhotoViewHolder.fillViewHolder(user, position);
			// Only the cell at position 7 receives the total like count, so with fewer than eight
			// likers no cell shows it.
			if (position == COUNT - 1) {
				userPhotoViewHolder.show(totalCount);
			}
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		@Override
		public int getItemCount() {
			// Caps the count at eight even if more items reach the adapter by another path.
			int itemCount = super.getItemCount();
			if (itemCount > COUNT) {
				return  COUNT;
			}
			return itemCount;
		}

	}

}
