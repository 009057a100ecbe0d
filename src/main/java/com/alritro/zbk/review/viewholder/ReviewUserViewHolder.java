/*
 * Renders one applicant in a review product's ranking: avatar, name, verified badge, vote count, a
 * round rank badge and one of three right-side controls (support button, use-integral button or
 * survey-user mark). Unless the use-integral button is already visible, fillViewHolder chooses
 * between the support button and the survey mark from the product's status and the row's position
 * against stock. The show methods let an owner force one control and hide the other two, and
 * showIndex records the last choice. The support button carries the item and its position as tags,
 * so one listener can serve every row.
 */
package com.alritro.zbk.review.viewholder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.review.model.ReviewProduct;
import com.alritro.zbk.review.model.ReviewProductUser;
import com.alritro.zbk.user.model.User;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.widget.TextDrawable;

/**
 * 测评用户
 */
public class ReviewUserViewHolder extends AlpacaViewHolder<ReviewProductUser> {

  private static final int USE_INTEGRAL = 0;
  private static final int SUPPORT = 1;
  private static final int APPLY_USER = 2;
  /**
   * Stays -1 until a control is chosen, then holds USE_INTEGRAL, SUPPORT or APPLY_USER as set by
   * the show methods or by fillViewHolder.
   */
  private int showIndex = -1;
  private TextView tv_user_name;
  private TextView tv_support_count;
  private TextView mTvSupport;
  private TextView tv_use_integral;
  private ImageView iv_user_photo;
  private ImageView mIvIsSurveyUser;
  private ImageView mIvCover;
  private ImageView mAuthView;

  public ReviewUserViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_review_user_list_item, parent, false));

    tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
    tv_support_count = (TextView) itemView.findViewById(R.id.tv_support_count);
    mTvSupport = (TextView) itemView.findViewById(R.id.tv_support_btn);
    tv_use_integral = (TextView) itemView.findViewById(R.id.tv_use_integral);
    iv_user_photo = (ImageView) itemView.findViewById(R.id.iv_user_photo);
    mIvIsSurveyUser = (ImageView) itemView.findViewById(R.id.iv_is_survey_user);
    mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
    mAuthView  = (ImageView) itemView.findViewById(R.id.iv_auth);

    iv_user_photo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MobclickAgent.onEvent(v.getContext(), "review_detail_rank_icon_click");
        User user = (User)v.getTag();
        // A row whose item has no user has no tag.
        if (user != null) {
          NavigationUtil.navigateToUserDetail(v.getContext(), user.href);
        }
      }
    });
    mTvSupport.setOnClickListener(onClickListener);
  }

  @Override public void fillViewHolder(ReviewProductUser data, int position) {
    if (data != null) {
      mTvSupport.setTag(data);
      // Storing the position under R.id.position keeps it from overwriting the item tag set just
      // above.
      mTvSupport.setTag(R.id.position, position);

      User user = data.user;
      if(user != null){// 用户
        iv_user_photo.setTag(user);
        Birdman.load(new BmRequest(user.avatar, iv_user_photo));
        tv_user_name.setText(user.screenname);
        mAuthView.setVisibility(user.verified ? View.VISIBLE : View.INVISIBLE);
      } else {
        // A reused row must not keep the previous item's user.
        iv_user_photo.setTag(null);
        Birdman.load(new BmRequest(null, iv_user_photo));
        tv_user_name.setText(null);
        mAuthView.setVisibility(View.INVISIBLE);
      }
      tv_support_count.setText(String.valueOf(data.votes));

      String numberText;
      if (TextUtils.isEmpty(data.user_ranked)) {
        // Without a rank from the data, the badge uses position + 1, so position 0 shows "1".
        numberText = String.valueOf(position + 1);
      } else {
        numberText = data.user_ranked;
      }

      // Rows ranked inside the stock count as survey users: with stock 3, positions 0, 1 and 2
      // qualify. A missing product gives stock 0, so no row qualifies.
      int stock = data.review_product == null ? 0 : data.review_product.stock;
      boolean isSurveyUser = position < stock;

      // Once showUseIntegral(true) has made that button visible, as the detail header does, the
      // support and survey state is left as the show methods set it.
      boolean hasShowUseIntegralButton = tv_use_integral.getVisibility() == View.VISIBLE;
      if(!hasShowUseIntegralButton){

        boolean needHideSupportBtn = false;
        ReviewProduct product = data.review_product;
        // Only apply_began keeps the support button. Other statuses hide it, and in-stock rows
        // then get the survey mark instead. With no product, the button stays visible.
        if(product != null) {
          String status = product.status;
          switch (status){
            case "apply_began":
              showIndex = SUPPORT;
              break;
            default:
              needHideSupportBtn = true;
              break;
          }
        }
        mTvSupport.setVisibility(needHideSupportBtn ? View.GONE : View.VISIBLE);
        // An item already voted for gets a disabled button labeled 已支持.
        mTvSupport.setEnabled(!data.is_voted);
        mTvSupport.setText(data.is_voted ? "已支持" : "支持");
        mIvIsSurveyUser.setVisibility(isSurveyUser && needHideSupportBtn ? View.VISIBLE : View.GONE);
      }

      Resources resources = itemView.getResources();
      int coverColor = resources.getColor(R.color.cover);
      int userContainerColor = resources.getColor(R.color.ts_sep_gold);
      // In-stock ranks are drawn in the gold separator color and all others in white, both on a
      // round badge filled with the cover color.
      int textColor = isSurveyUser ?  userContainerColor : Color.WHITE;
      TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(textColor)
          .useFont(Typeface.DEFAULT)
          .fontSize(Utils.dp2px(itemView.getContext(), 16.0F)).bold().endConfig()
          .buildRound(numberText, coverColor);
      mIvCover.setImageDrawable(drawable);
    }
  }

  /**
   * Each show method, given true, makes its control the only visible one and records it in
   * showIndex. Given false, it hides just its own control and leaves showIndex unchanged.
   */
  public void showSupport(boolean isShow) {
    mTvSupport.setVisibility(isShow ? View.VISIBLE : View.GONE);
    if (isShow) {
      showIndex = SUPPORT;
      tv_use_integral.setVisibility(View.GONE);
      mIvIsSurveyUser.setVisibility(View.GONE);
    }
  }

  public void setSupportClick(View.OnClickListener onClickListener) {
    mTvSupport.setOnClickListener(onClickListener);
  }

  public void showUseIntegral(boolean isShow) {
    tv_use_integral.setVisibility(isShow ? View.VISIBLE : View.GONE);
    if (isShow) {
      showIndex = USE_INTEGRAL;
      mTvSupport.setVisibility(View.GONE);
      mIvIsSurveyUser.setVisibility(View.GONE);
    }
  }

  public void setUseIntegralClick(View.OnClickListener onClickListener) {
    tv_use_integral.setOnClickListener(onClickListener);
  }

  public void showSurveyUser(boolean isShow) {
    mIvIsSurveyUser.setVisibility(isShow ? View.VISIBLE : View.GONE);
    if (isShow) {
      showIndex = APPLY_USER;
      mTvSupport.setVisibility(View.GONE);
      tv_use_integral.setVisibility(View.GONE);
    }
  }
}
