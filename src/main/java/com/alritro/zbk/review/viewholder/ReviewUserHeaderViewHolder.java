/*
 * Header for a review product's detail page, showing cover, name, market price, stock, applicant
 * count, deadlines, the signed-in user's own application row and a live countdown. fillViewHolder
 * picks a deadline from the product's status, then either starts a one-second CountDownTimer that
 * redraws the day, hour, minute and second text, or shows zeros. The nested ReviewUserViewHolder
 * is created once in the constructor and switched to its use-integral mode, and its click is
 * routed through setUseIntegralClick. The timer lives in a field, and each new countdown cancels
 * the previous one; owners can call cancel() to stop ticks.
 */
package com.alritro.zbk.review.viewholder;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.alritro.machao.common.util.TimeUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.SpanUtil;
import com.alritro.zbk.review.model.ReviewProduct;
import com.alritro.zbk.review.model.ReviewProductUser;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;

/**
 * 开启章末客活动或线下测评头部信息
 */
public class ReviewUserHeaderViewHolder extends AlpacaViewHolder<ReviewProduct> {

  private final TextView mTvCountDown;
  private View mRefreshView;

  private ImageView iv_image;
  private ImageView iv_cover;
  private TextView tv_title;
  private TextView tv_price;
  private TextView tv_support_count;
  private TextView tv_apply_users;
  private TextView tv_apply_end_time;
  private TextView tv_report_end_time;
  private CountDownTimer mCountDownTimer;
  ReviewUserViewHolder mReviewUserViewHolder;

  public ReviewUserHeaderViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_review_detail_header_item, parent, false));



    ViewGroup flContainer = (ViewGroup)itemView.findViewById(R.id.fl_container);
    // This row is built by hand with a null listener, so its support button gets no handler, and
    // it is then added into the frame container.
    mReviewUserViewHolder = new ReviewUserViewHolder(flContainer, null);
    flContainer.addView(mReviewUserViewHolder.itemView);
    // Making use-integral visible hides the support button and the survey mark. The nested
    // fillViewHolder skips its support logic while use-integral is visible, so this row stays in
    // that mode on every bind.
    mReviewUserViewHolder.showUseIntegral(true);

    iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
    iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
    tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    tv_price = (TextView) itemView.findViewById(R.id.tv_price);
    tv_support_count = (TextView) itemView.findViewById(R.id.tv_support_count);
    tv_apply_users = (TextView) itemView.findViewById(R.id.tv_apply_users);
    tv_apply_end_time = (TextView) itemView.findViewById(R.id.tv_apply_end_time);
    tv_report_end_time = (TextView) itemView.findViewById(R.id.tv_report_end_time);
    mTvCountDown = (TextView) itemView.findViewById(R.id.tv_count_down);
    itemView.findViewById(R.id.tv_share).setOnClickListener(onClickListener);

    mRefreshView = itemView.findViewById(R.id.iv_refresh);
  }

  @Override public void fillViewHolder(ReviewProduct data, int position) {
    if (data != null) {
      Birdman.load(new BmRequest(data.cover, iv_image));

      tv_title.setText(data.name);
      tv_price.setText("市场价：" + data.price);
      tv_support_count.setText("提供数：" + data.stock);
      tv_apply_users.setText(String.valueOf(data.apply_users_count));

      ReviewProductUser mainUser = data.apply_user;// 主要用户

      // The row is filled only for a signed-in user whose application has a User. Otherwise it is
      // hidden with GONE and not rebound.
      boolean mainUserValid = SignAnt.getInstance().isLogin() && mainUser != null && mainUser.user != null;

      if(mainUserValid){
        mReviewUserViewHolder.fillViewHolder(mainUser, 0);
      }
      mReviewUserViewHolder.itemView.setVisibility(mainUserValid ? View.VISIBLE : View.GONE);

      tv_apply_end_time.setText("申请截止时间：" + TimeUtils.getTime(data.apply_ended_at));
      tv_report_end_time.setText("报告提交截止时间：" + TimeUtils.getTime(data.submit_ended_at));

      String status = data.status;
      long countDownTime = 0;
      boolean timeOver = false;
      // apply_began counts down to apply_ended_at, and apply_ended, apply_result and submit_began
      // count down to submit_ended_at. submit_ended sets timeOver, which shows the cover, then
      // falls through to the same deadline. Any other status leaves 0 and ends in the zero
      // display.
      switch (status){
        case "apply_began": // 申请期
          countDownTime = TimeUtils.convertISO8601ToDate(data.apply_ended_at).getTime();
          break;
        case "submit_ended":
          timeOver = true;
        case "apply_result":
        case "apply_ended": // 申请截至期
        case "submit_began":// 报告提交期
          countDownTime = TimeUtils.convertISO8601ToDate(data.submit_ended_at).getTime();
          break;
      }
      LogUtils.e("endedAt=" + countDownTime);
      // A deadline already past is still positive here. countDown then gets a negative duration,
      // and CountDownTimer finishes at once, drawing zeros.
      boolean isNeeddCountDown = countDownTime > 0;
      if (isNeeddCountDown) {
        countDown(countDownTime);
      } else {
        // A timer from an earlier bind would overwrite the zeros.
        cancel();
        countDownEnd();
      }
      iv_cover.setVisibility(timeOver ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private void countDownEnd() {
    changeCountDown(new String[] { "00", "00", "00", "00" });
  }

  /**
   * Expects at least four entries in day, hour, minute, second order, and a null or empty entry
   * prints as "0". Each number is black at 20dip and each unit gray at 14dip, so
   * {"01","02","03","04"} gives 01天02时03分04秒.
   */
  public void changeCountDown(String[] countDownTime) {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    String[] units = { "天", "时", "分", "秒" };
    for (int i = 0; i < units.length; i++) {
      int start = ssb.length();
      String customStr = TextUtils.isEmpty(countDownTime[i]) ? "0" : countDownTime[i];
      ssb.append(customStr);
      int end = ssb.length();
      ssb.setSpan(SpanUtil.getForegroundBlackColorSpan(), start, end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      ssb.setSpan(SpanUtil.getAbsoluteSizeSpanDip(20), start, end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      start = ssb.length();
      ssb.append(units[i]);
      end = ssb.length();
      ssb.setSpan(SpanUtil.getForegroundGrayColorSpan(), start, end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      ssb.setSpan(SpanUtil.getAbsoluteSizeSpanDip(14), start, end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      LogUtils.d(ssb.toString());
    }
    mTvCountDown.setText(ssb);
  }

  private void countDown(long endTimeStamp) {
    // For example, a deadline 90 seconds ahead gives a duration of 90000. onTick then fires about
    // once a second with the remaining milliseconds until onFinish draws zeros.
    long duration = endTimeStamp - System.currentTimeMillis();

    // stop a timer left from an earlier bind so only one updates the text
    cancel();
    mCountDownTimer = new CountDownTimer(duration, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        String[] countDownTime = TimeUtils.getTimeDifStringArray(millisUntilFinished);
        changeCountDown(countDownTime);
      }

      @Override public void onFinish() {
        countDownEnd();
      }
    };
    mCountDownTimer.start();
  }

  /**
   * Forwards the handler to the nested row's use-integral button.
   */
  public void setUseIntegralClick(View.OnClickListener onClickListener) {
    mReviewUserViewHolder.setUseIntegralClick(onClickListener);
  }

  public void setRefreshClick(View.OnClickListener onClickListener) {
    mRefreshView.setOnClickListener(onClickListener);
  }

  /**
   * Does nothing before the first countdown. After cancel the timer stops ticking and onFinish is
   * not called.
   */
  public void cancel() {
    if(mCountDownTimer != null){
      mCountDownTimer.cancel();
    }
  }
}
