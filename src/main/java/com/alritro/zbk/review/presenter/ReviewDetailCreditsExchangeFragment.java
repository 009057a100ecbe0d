/*
 * A dialog that shows the user's points and ranking loaded from one href, and spends points
 * through a second href when the use button is tapped. newInstance stores both hrefs as arguments.
 * onCreate reads them via setUpData, and onViewCreated starts getData only once both are present.
 * A successful load enables the button and fills the points and three text lines. A failed load
 * closes the dialog. A successful exchange reloads the same data. Whenever the dialog is
 * dismissed, for any reason, onDismiss posts a CreditsExchangeEvent on the default EventBus.
 */
package com.alritro.zbk.review.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.SpanUtil;
import com.alritro.zbk.review.event.CreditsExchangeEvent;
import com.alritro.zbk.review.model.ReviewUserInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class ReviewDetailCreditsExchangeFragment extends DialogFragment {


    /**
     * Argument key for the exchange href. The load href uses the shared
     * "com.alritro.zbk.extra_href" key instead.
     */
    private static final String post_href = "post_href";
    /**
     * Href of the user info shown in the dialog; set by setUpData and used by getData for every
     * load and reload.
     */
    private String mHref;
    /**
     * Href that postData posts the exchange to; it is read only after mHref proved non-empty, so a
     * non-empty value implies both hrefs are present.
     */
    private String mPostIntegralHref;
    /**
     * tv_1 to tv_3 receive the three styled lines that fillView builds: the ranking, the gap to a
     * given place, and the cost plus the amount already exchanged.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_integral;
    /**
     * Button that triggers the exchange; getData disables it while a load is in flight and enables
     * it only after a successful response.
     */
    private View mTv_use_integral;

    /**
     * Both hrefs are required. setUpData closes the dialog if either is empty.
     */
    public static ReviewDetailCreditsExchangeFragment newInstance(String href,String post_integralHref) {
        ReviewDetailCreditsExchangeFragment fragment = new ReviewDetailCreditsExchangeFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        args.putString(post_href, post_integralHref);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits in onCreate ahead of any
        // view work.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZBCoolTheme_Dialog);
        // Invalid arguments lead to dismissAllowingStateLoss here, which may happen before a state
        // commit is allowed, hence the state-loss variant.
        setUpData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_review_detail_credits_exchange, container, false);
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the cancel icon also reaches onDismiss, so the exchange event is
                // posted even when nothing was exchanged.
                dismissAllowingStateLoss();
            }
        });

        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        mTv_use_integral = view.findViewById(R.id.tv_use_integral);
        // Each tap logs an analytics event before the exchange request is sent.
        mTv_use_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(),"review_detail_credits_use_click");
                postData();
            }
        });
        return view;
    }

    /**
     * The checks run in order (arguments, load href, exchange href), and the first failure
     * dismisses without reading further; both hrefs are logged only when all three pass.
     */
    private void setUpData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            dismissAllowingStateLoss();
        } else {
            mHref = bundle.getString("com.alritro.zbk.extra_href");
            if (TextUtils.isEmpty(mHref)) {
                dismissAllowingStateLoss();
            } else {
                mPostIntegralHref = bundle.getString(post_href);
                if (TextUtils.isEmpty(mPostIntegralHref)) {
                    dismissAllowingStateLoss();
                } else {
                    LogUtils.e("mHref=" + mHref + ",mPostIntegralHref=" + mPostIntegralHref);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, not in onCreate, because getData touches mTv_use_integral, which is
        // only assigned in onCreateView. The dismiss of bad arguments in onCreate comes later, so
        // without both hrefs (the second is read only after the first) nothing is loaded.
        if (!TextUtils.isEmpty(mPostIntegralHref)) {
            getData();
        }
    }

    private void getData() {
        // Disabled before the request so the exchange can't be tapped against stale data; a
        // failure closes the dialog instead of re-enabling it.
        mTv_use_integral.setEnabled(false);
       ZbcoolApiService.getZbcoolApi().getZbkResponseObject(mHref, new BearCallBack<ZbcoolResponseObj<ReviewUserInfo>>() {
        @Override
        public void onResponse(boolean successful, ZbcoolResponseObj<ReviewUserInfo> zbcoolResponseObj) {
            if (successful) {
                mTv_use_integral.setEnabled(true);
                // fillView ignores a null data object, so the button is enabled but the texts keep
                // their previous content.
                fillView(zbcoolResponseObj.data);
            } else {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onException(Exception exception) {
            dismissAllowingStateLoss();
        }
    }, ReviewUserInfo.class);
    }

    private void postData() {
        // The body is the literal JSON "{}"; only the href identifies what is exchanged.
        ZbcoolApiService.getZbcoolApi().postReturnObj(mPostIntegralHref, "{}", new BearCallBack<ZbcoolResponseObj>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                if (successful) {
                    // Reloading refreshes the points and counts after they change, and disables
                    // the button again until the new data arrives.
                    getData();
                }

                // The server's message wins whenever it is non-empty, even on failure; only a null
                // response or an empty message falls back to the fixed success or failure text
                // chosen by successful.
                String message = zbcoolResponseObj == null||TextUtils.isEmpty(zbcoolResponseObj.message) ? (successful ? "兑换成功" : "兑换失败") : zbcoolResponseObj.message;
                ToastUtils.show(message);
            }

            @Override
            public void onException(Exception exception) {
                // A network exception shows only a toast; the dialog stays open and nothing is
                // reloaded.
                ToastUtils.show("连接服务器失败，请重新尝试");
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Listeners of CreditsExchangeEvent are notified on every close, including closes caused
        // by bad arguments or a failed load.
        EventBus.getDefault().post(new CreditsExchangeEvent());
    }

    /**
     * Builds three lines with one reused builder: each label part gets a black span, and each
     * number a gold colour span plus a 15dip size span; a null model leaves every view untouched.
     */
    private void fillView(ReviewUserInfo reviewUserInfo) {
        if (reviewUserInfo != null) {
            tv_integral.setText(reviewUserInfo.current_point);
            SpanUtil.getForegroundBlackColorSpan();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Recording the length before and after each append makes a span cover exactly the
            // appended text: "目前排名" spans 0 to 4, then a ranking of 12 spans 4 to 6.
            int startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("目前排名");
            int endIndex = spannableStringBuilder.length();
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins it and text at
            // its end does not.
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
            spannableStringBuilder.append(String.valueOf(reviewUserInfo.user_ranked));
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundColorSpanRes(R.color.ts_sep_gold), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(SpanUtil.getAbsoluteSizeSpanDip(15), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_1.setText(spannableStringBuilder);
            // The text and the spans are both emptied so the next line starts again at index 0
            // with no leftover styling.
            spannableStringBuilder.clear();
            spannableStringBuilder.clearSpans();

            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("与第");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
            // For example, product_num 3 and differ_vote 20 give "与第3名相差20点支持", with 3 and 20
            // styled gold and larger.
            spannableStringBuilder.append(String.valueOf(reviewUserInfo.product_num));
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundColorSpanRes(R.color.ts_sep_gold), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(SpanUtil.getAbsoluteSizeSpanDip(15), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // No explicit startIndex = endIndex is needed here because the builder's length
            // already equals the previous endIndex.
            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("名相差");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
            spannableStringBuilder.append(String.valueOf(reviewUserInfo.differ_vote));
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundColorSpanRes(R.color.ts_sep_gold), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(SpanUtil.getAbsoluteSizeSpanDip(15), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("点支持");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_2.setText(spannableStringBuilder);
            spannableStringBuilder.clear();
            spannableStringBuilder.clearSpans();


            // Third line: need_point is the cost of this exchange and current_vote the amount
            // already exchanged, each in gold between black label parts.
            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("本次兑换将扣除");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
            spannableStringBuilder.append(String.valueOf(reviewUserInfo.need_point));
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundColorSpanRes(R.color.ts_sep_gold), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(SpanUtil.getAbsoluteSizeSpanDip(15), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("积分，已累计兑换");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = endIndex;
            spannableStringBuilder.append(String.valueOf(reviewUserInfo.current_vote));
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundColorSpanRes(R.color.ts_sep_gold), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(SpanUtil.getAbsoluteSizeSpanDip(15), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = spannableStringBuilder.length();
            spannableStringBuilder.append("点支持");
            endIndex = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The builder is local, so after the last line it is simply dropped without clearing.
            tv_3.setText(spannableStringBuilder);
        }
    }
}
