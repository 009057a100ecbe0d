/*
 * Binds the author strip at the top of an article: avatar, verified badge, name, posting time, and
 * buttons for following and starting a conversation. The buttons come from a layout inflated into
 * a ViewStub once, in the constructor. Their click listeners are not set here; the holder's owner
 * supplies them through the attention and conversation listener interfaces. fillViewHolder passes
 * the article's user to fillUser, which tags the avatar and the conversation button with that User
 * so click handlers can read it.
 */
package com.alritro.zbk.article.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.common.OnAttentionListener;
import com.alritro.zbk.common.OnConversationListener;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class ArticleUserHeaderViewHolder extends
		AlpacaViewHolder<Article> 
	implements OnAttentionListener, OnConversationListener {
	
	public TextView mConversitionView;
	public ImageView iv_user_photo;
	public ImageView iv_auth;
	public TextView tv_user_name;
	public TextView tv_time;
	public TextView tv_location;
	public TextView mTvAttention;

	public ArticleUserHeaderViewHolder(ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_article_user, parent, false));
		iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
		iv_auth = (ImageView) itemView.findViewById(R.id.iv_auth);
		tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
		tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		tv_location = (TextView) itemView.findViewById(R.id.tv_location);
		ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.vs_right);
		// The stub must get its layout resource before inflate, and a stub inflates only once, so
		// this runs in the constructor.
		viewStub.setLayoutResource(R.layout.view_item_news_detail_button);
		View view = viewStub.inflate();
		mTvAttention = (TextView) view.findViewById(R.id.btn_attention);
		mConversitionView = (TextView) view.findViewById(R.id.btn_conversation);
		iv_user_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "article_detail_icon_click");
				// The tag is set only in fillUser, so a tap before the first bind finds no User and
				// does nothing.
				if (v.getTag() != null) {
					NavigationUtil.navigateToUserDetail(v.getContext(), ((User)v.getTag()).href);
				}
			}
		});
	}

	@Override
	public void fillViewHolder(Article news, int position) {
		// 处理时间
		tv_time.setText(TimeUtils.getSimpleTimeFromISO8601(news.created_at));
		// The article must carry a user, because fillUser dereferences it without a check.
		fillUser(news.user);
	}
	
	private void fillUser(User user) {
		// The conversation listener supplied from outside can read the author from this tag.
		mConversitionView.setTag(user);
		Birdman.load(new ArticleBoardRequest(user.avatar, iv_user_photo));
		iv_user_photo.setTag(user);
		iv_auth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
		tv_user_name.setText(user.screenname);
		//设置关注状态
		changeAttentionButton(user.is_following);
	}

	/**
	 * Can be called from outside to update only the button; a followed user gets no follow button
	 * at all, since GONE also frees its space.
	 */
	public void changeAttentionButton(boolean is_following) {
		mTvAttention.setVisibility(is_following ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void setOnAttentionClickListener(View.OnClickListener onClickListener) {
		mTvAttention.setOnClickListener(onClickListener);
	}
	
	@Override
	public void setOnConversationClickListener(View.OnClickListener onClickListener) {
		mConversitionView.setOnClickListener(onClickListener);
	}

}
