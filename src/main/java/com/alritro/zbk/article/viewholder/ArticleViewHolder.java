/*
 * Binds one article card in a list: cover image, category, title, summary, comment count, time and
 * author. The adapter's click listener handles taps on the whole card, which is tagged with the
 * Article. The avatar and the category label have their own listeners, which log an analytics
 * event and navigate using the User or Category that fillViewHolder stored in their tags. The
 * comment-count view comes from a layout inflated into a ViewStub in the constructor.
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
import com.alritro.zbk.article.model.Category;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.common.vendor.UserPhotoRequest;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

public class ArticleViewHolder extends AlpacaViewHolder<Article> {

	public ImageView iv_news_image;
	public TextView tv_category;
	public TextView tv_title;
	public TextView tv_content;
	public ImageView iv_user_photo;
	public TextView tv_comment;

	public ImageView iv_auth;
	public TextView tv_user_name;
	public TextView tv_time;
	public TextView tv_location;

	public ArticleViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_article, parent, false));
		iv_news_image = (ImageView) itemView.findViewById(R.id.iv_news_image);
		tv_category = (TextView) itemView.findViewById(R.id.tv_category);
		tv_title = (TextView) itemView.findViewById(R.id.tv_title);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
		iv_auth = (ImageView) itemView.findViewById(R.id.iv_auth);
		tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
		tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		tv_location = (TextView) itemView.findViewById(R.id.tv_location);
		ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.vs_right);
		viewStub.setLayoutResource(R.layout.view_item_comment);
		// The stub is inflated once here and replaced by its layout, so only that layout's comment
		// count view is kept.
		tv_comment = (TextView) viewStub.inflate().findViewById(R.id.tv_comment);
		itemView.setOnClickListener(onClickListener);
		iv_user_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "article_detail_icon_click");
				// Relies on the User tag set in fillUser, so the holder must be bound before the
				// avatar is tapped.
				NavigationUtil.navigateToUserDetail(v.getContext(),
						((User) v.getTag()).href);
			}
		});
		tv_category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "article_list_category_click");
				// The Category tag is set in fillViewHolder; its name becomes the list title and
				// its href the list source.
				Category category = (Category) v.getTag();
				NavigationUtil.navigateToArticleList(v.getContext(),
						category.name, category.href);
			}

		});
	}

	@Override
	public void fillViewHolder(Article news, int position) {
		itemView.setTag(news);
		tv_category.setTag(news.category);
		// A fixed suffix is appended to the cover URL before loading, and no callback is passed.
		Birdman.load(new ArticleBoardRequest(news.cover + "!w640", iv_news_image), null);
		tv_title.setText(news.title);
		tv_content.setText(news.summary);
		tv_comment.setText(String.valueOf(news.comment_count));
		// 处理时间
		tv_time.setText(TimeUtils.getSimpleTimeFromISO8601(news.created_at));
		// The article's category and user must be non-null, as both are dereferenced here and in
		// fillUser.
		tv_category.setText(news.category.name);
		fillUser(news.user);
	}

	private void fillUser(User user) {
		// Unlike the article header strip, this avatar is loaded with the UserPhotoRequest type.
		Birdman.load(new UserPhotoRequest(user.avatar, iv_user_photo));
		iv_user_photo.setTag(user);
		iv_auth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
		tv_user_name.setText(user.screenname);
	}

}
