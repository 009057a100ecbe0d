/*
 * Binds a review-activity post into a list row that reuses the article layout. The constructor
 * finds the views, hides the category label, swaps a comment-count layout into the right-hand stub
 * and wires the clicks. fillViewHolder then fills the cover, title, summary, comment count, time
 * and author on each bind. The post and its author are stored as view tags while binding, and the
 * click handlers read them back, so a click only resolves to data after the row has been bound.
 */
package com.alritro.zbk.review.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

/**
 * 测评活动帖子
 */
public class ReviewPostHolder extends AlpacaViewHolder<ReviewPost> {

  public ImageView iv_news_image;
  public TextView tv_title;
  public TextView tv_content;

  public ImageView iv_user_photo;
  public ImageView iv_auth;
  public TextView tv_user_name;
  public TextView tv_time;
  public TextView tv_location;
  public TextView tv_comment;

  public ReviewPostHolder(ViewGroup parent, View.OnClickListener onItemClickListener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_article, parent, false));

    // INVISIBLE hides the category label but keeps its space in the layout.
    itemView.findViewById(R.id.tv_category).setVisibility(View.INVISIBLE);

    iv_news_image = (ImageView) itemView.findViewById(R.id.iv_news_image);
    tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    tv_content = (TextView) itemView.findViewById(R.id.tv_content);

    iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
    iv_auth = (ImageView) itemView.findViewById(R.id.iv_auth);
    tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
    tv_time = (TextView) itemView.findViewById(R.id.tv_time);
    tv_location = (TextView) itemView.findViewById(R.id.tv_location);
    // ViewStub.inflate() can run only once per stub, so the comment layout is inflated here in the
    // constructor and its text view is kept for every later bind.
    ViewStub vsRight = (ViewStub)itemView.findViewById(R.id.vs_right);
    vsRight.setLayoutResource(R.layout.view_item_comment);
    View inflatedView = vsRight.inflate();
    tv_comment = (TextView)inflatedView.findViewById(R.id.tv_comment);

    // The listener receives the row view, and fillViewHolder sets the bound ReviewPost as that
    // view's tag so the listener can tell which post was tapped.
    itemView.setOnClickListener(onItemClickListener);
    iv_user_photo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // fillUser places the author User on the photo's tag.
        User user = (User)v.getTag();
        NavigationUtil.navigateToUserDetail(v.getContext(), user.href);
      }
    });
  }

  @Override public void fillViewHolder(ReviewPost data, int position) {
    itemView.setTag(data);
    // The cover address gets "!h240" appended before loading, while the avatar below is loaded
    // from its address unchanged.
    Birdman.load(new ArticleBoardRequest(data.cover + "!h240", iv_news_image), null);

    tv_title.setText(data.title);
    tv_content.setText(data.summery);
    tv_comment.setText(String.valueOf(data.comment_count));
    tv_time.setText(TimeUtils.getSimpleTimeFromISO8601(data.created_at));
    fillUser(data.user);
  }

  private void fillUser(User user) {
    Birdman.load(new ArticleBoardRequest(user.avatar, iv_user_photo));
    iv_user_photo.setTag(user);
    iv_auth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
    tv_user_name.setText(user.screenname);
  }
}
