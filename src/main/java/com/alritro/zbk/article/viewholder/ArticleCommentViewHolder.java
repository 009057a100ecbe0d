/*
 * Binds one comment row: the author's avatar, name and verified badge, the relative time and the
 * HTML-rendered content. The adapter's click listener is attached to both the row and the avatar.
 * fillViewHolder tags both views with the comment, so that one listener can tell which comment was
 * tapped.
 */
package com.alritro.zbk.article.viewholder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class ArticleCommentViewHolder extends AlpacaViewHolder<ArticleComment> {
	public ImageView avatarIv;
	public TextView userNameTv;
	public TextView contentTv;
	public TextView timeTv;
	public ImageView mIvAuthV;

	public ArticleCommentViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_comment_item, parent, false));
		avatarIv = (ImageView) itemView.findViewById(R.id.iv_user_photo);
		userNameTv = (TextView) itemView.findViewById(R.id.tv_user_name);
		timeTv = (TextView) itemView.findViewById(R.id.tv_time);
		contentTv = (TextView) itemView.findViewById(R.id.tv_content);
		itemView.setOnClickListener(onClickListener);
		avatarIv.setOnClickListener(onClickListener);
		mIvAuthV = (ImageView) itemView.findViewById(R.id.iv_auth);
	}

	@Override
	public void fillViewHolder(ArticleComment articleComment, int position) {
		// Tags are reset on every bind, so a recycled row never hands the listener an earlier
		// comment.
		itemView.setTag(articleComment);
		avatarIv.setTag(articleComment);
		//正常情况下，一条留言里不会存在空的用户对象，
		//	但是这边加上判断是为了应对后台的意外情况。
		User user = articleComment.user;
		// When the user is null, the avatar, name and badge views are left as they were.
		if (user != null) {
			// A fixed suffix is appended to the avatar URL before it is loaded into the avatar
			// view.
			Birdman.load(new BmRequest(user.avatar + "!s60", avatarIv));
			userNameTv.setText(user.screenname);
			mIvAuthV.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
		}
		// 处理时间
		timeTv.setText(TimeUtils.getUpdateTimeFromISO8601(articleComment.created_at));
		// Content is parsed as HTML, so markup in it is rendered rather than shown raw.
		contentTv.setText(Html.fromHtml(articleComment.content));
	}

}
