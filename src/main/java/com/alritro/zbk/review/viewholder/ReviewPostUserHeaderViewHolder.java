/*
 * Shows the author block at the top of a review post's detail: avatar, verified badge, name and
 * post time, plus follow and conversation buttons inflated into the right-hand stub. The
 * constructor builds the views and the avatar click, and fillViewHolder binds the time and the
 * author. The owner installs the follow and conversation handlers through the two listener
 * interfaces, and it can call changeAttentionButton later without a full rebind. The avatar and
 * the conversation button both carry the bound User as their tag, so handlers can read the author
 * from the clicked view.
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
import com.alritro.zbk.common.OnAttentionListener;
import com.alritro.zbk.common.OnConversationListener;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.vendor.ArticleBoardRequest;
import com.alritro.zbk.review.model.ReviewPost;
import com.alritro.zbk.user.model.User;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

/**
 * 测评活动帖子详情用户信息
 */
public class ReviewPostUserHeaderViewHolder extends AlpacaViewHolder<ReviewPost>
    implements OnAttentionListener, OnConversationListener {

  public TextView mTvAttention, mConversitionView;
  public ImageView iv_user_photo;
  public ImageView iv_auth;
  public TextView tv_user_name;
  public TextView tv_time;
  public TextView tv_location;

  public ReviewPostUserHeaderViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_article_user, parent, false));

    iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
    iv_auth = (ImageView) itemView.findViewById(R.id.iv_auth);
    tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
    tv_time = (TextView) itemView.findViewById(R.id.tv_time);
    tv_location = (TextView) itemView.findViewById(R.id.tv_location);

    ViewStub vsRight = (ViewStub)itemView.findViewById(R.id.vs_right);
    // The stub is inflated once, here, so the two button references stay valid across every bind.
    vsRight.setLayoutResource(R.layout.view_item_news_detail_button);
    View inflatedView = vsRight.inflate();
    mTvAttention = (TextView)inflatedView.findViewById(R.id.btn_attention);
    mConversitionView = (TextView)inflatedView.findViewById(R.id.btn_conversation);
    iv_user_photo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        User user = (User)v.getTag();
        // No user is tagged before the first bind.
        if (user != null) {
          NavigationUtil.navigateToUserDetail(v.getContext(), user.href);
        }
      }
    });
  }

  @Override public void fillViewHolder(ReviewPost data, int position) {

    tv_time.setText(TimeUtils.getSimpleTimeFromISO8601(data.created_at));
    fillUser(data.user);
  }

  private void fillUser(User user) {
    // The conversation click handler receives only the view, so the author travels on its tag.
    mConversitionView.setTag(user);
    Birdman.load(new ArticleBoardRequest(user.avatar, iv_user_photo));
    iv_user_photo.setTag(user);
    iv_auth.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
    tv_user_name.setText(user.screenname);
    // Follow state is applied on each bind: an author who is already followed hides the button,
    // and any other author shows it.
    changeAttentionButton(user.is_following);
  }

  /**
   * GONE removes the follow button's space entirely. The method is public so follow state can
   * change without rebinding the whole header.
   */
  public void changeAttentionButton(boolean isFollowing) {
    mTvAttention.setVisibility(isFollowing ? View.GONE : View.VISIBLE);
  }

  /**
   * Replaces any earlier handler. The view passed to it is the follow button, which this class
   * never tags.
   */
  @Override public void setOnAttentionClickListener(View.OnClickListener onClickListener) {
    mTvAttention.setOnClickListener(onClickListener);
  }

  @Override public void setOnConversationClickListener(View.OnClickListener onClickListener) {
    mConversitionView.setOnClickListener(onClickListener);
  }
}
