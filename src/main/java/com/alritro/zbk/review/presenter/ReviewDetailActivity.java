/*
 * Runs a screen that shows one review product and a paged list of users who applied for it. The
 * intent's href drives a detail request; the first successful detail response gives the product
 * and the link to the user list, which is then fetched and paged. mReviewProduct is shared by
 * every click handler and stays null until a detail response succeeds, so each handler checks it
 * first. EventBus events from the apply and credits-exchange flows trigger reloads. The bottom
 * buttons' state is recalculated from the product's status each time the detail request completes.
 */
package com.alritro.zbk.review.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ShareUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.review.event.CreditsExchangeEvent;
import com.alritro.zbk.review.model.ReviewApplyEvent;
import com.alritro.zbk.review.model.ReviewProduct;
import com.alritro.zbk.review.model.ReviewProductUser;
import com.alritro.zbk.review.view.impl.ReviewDetailView;
import com.alritro.zbk.review.viewholder.ReviewUserHeaderViewHolder;
import com.alritro.zbk.review.viewholder.ReviewUserViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.activity.AlpacaRecyclerViewActivity;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;

/**
 * The Void type argument and OnLoadingListener hook the screen into the base activity's pull-down
 * and pull-up refresh callbacks.
 */
public class ReviewDetailActivity extends AlpacaRecyclerViewActivity<ReviewDetailView, Void> implements OnLoadingListener {

    /**
     * Header row of the list; it also hosts the share, use-credits and ranking-refresh buttons.
     */
    private ReviewUserHeaderViewHolder mHeaderViewHolder;
    private ReviewListAdapter mAdapter;
    private String mReviewDetailHref;
    private View mBtnReports;
    private View mBtnProductInfo;
    private TextView mBtnFreeApply;
    /**
     * Last detail that loaded; a later failed reload disables the buttons but does not clear this
     * field.
     */
    private ReviewProduct mReviewProduct;
    /**
     * Set once, from the first detail that carries a user-list link; after that it is only reused,
     * never re-read from later details.
     */
    private String mUserListHref;
    /**
     * Next-page link from the latest list response; empty or null means there are no more pages to
     * load.
     */
    private String mUserListNextHref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the two onEventMainThread
        // handlers to this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ReviewDetailView buildAlpacaView() {
        return new ReviewDetailView();
    }

    @Override
    protected void setUpAlpacaView(final ReviewDetailView alpacaView) {
        // Without a detail href there is nothing to load, so the screen closes at once and none of
        // the views below are set up.
        mReviewDetailHref = getIntent().getStringExtra("com.alritro.zbk.extra_href");
        if (TextUtils.isEmpty(mReviewDetailHref)){
            finish();
            return;
        }
        alpacaView.setTitle("众测详情");
        alpacaView.setRightBackGroundRes(R.drawable.survey_detail_icon_help);
        alpacaView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_rules_click");
                if(mReviewProduct != null) {
                    NavigationUtil.navigateToWebActivity(v.getContext(), "众测规则",
                            ZBCoolApi.review_instructions);
                }
            }
        });
        View bottomView = alpacaView.setBottomView(R.layout.view_bottom_review_detail);
        mBtnFreeApply = (TextView) bottomView.findViewById(R.id.btn_free_apply);
        mBtnReports = bottomView.findViewById(R.id.btn_report);
        mBtnProductInfo = bottomView.findViewById(R.id.btn_product_info);
        mBtnFreeApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_free_apply_click");
                // The login check runs first, so it is made even when the product has not loaded
                // yet.
                if (SignAnt.isLoginAndShowDialog(v.getContext()) && mReviewProduct != null) {
                    NavigationUtil.navigateToReviewApply(v.getContext(), mReviewProduct);
                }
            }
        });
        mBtnReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_report_click");
                if (mReviewProduct != null) {
                    NavigationUtil.navigateToReviewReportList(v.getContext(), "评测报告",
                            ZbkLinksService.getReviewLink().getReviewPosts(mReviewProduct.links));
                }
            }
        });
        mBtnProductInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_introduce_click");
                if(mReviewProduct != null) {
                    NavigationUtil.navigateToWebActivity(v.getContext(), "产品介绍",
                            ZbkLinksService.getReviewLink().getReviewPostsInformation(mReviewProduct.links));
                }
            }
        });
        mAdapter = new ReviewListAdapter();
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows carry their user as the view tag and their data index under R.id.position.
                final ReviewProductUser reviewProductUser = (ReviewProductUser) v.getTag();
                // position is an index into the adapter's data list, not an adapter position; the
                // notify below converts it with getActualPosition.
                final int position = (int) v.getTag(R.id.position);
                switch(v.getId()){
                    case R.id.tv_support_btn:
                        MobclickAgent.onEvent(v.getContext(), "review_detail_support_click");
                        String url = ZbkLinksService.getReviewLink().getUserVote(reviewProductUser.links);
                        // Voting is a POST with an empty JSON object as its body; the server finds
                        // the user from the vote link alone.
                        ZbcoolApiService.getZbcoolApi().postReturnObj(url, "{}",
                                new BearCallBack<ZbcoolResponseObj>() {

                                    @Override
                                    public void onException(Exception exception) {
                                        ToastUtils.show("连接异常，请重新尝试");
                                    }

                                    @Override
                                    public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                                        // Success needs a successful call, a body and a code of 0;
                                        // anything else shows the server's message if it has one,
                                        // else a fixed text.
                                        if (successful && zbcoolResponseObj != null && zbcoolResponseObj.code == 0) {
                                            ReviewProductUser user = (ReviewProductUser) zbcoolResponseObj.data;
                                            ReviewProductUser productUser = mAdapter.getDataList().get(position);
                                            if(user!=null){
                                                // Votes are only overwritten when the response
                                                // returns a user, but the row is marked as voted
                                                // either way.
                                                productUser.votes = user.votes;
                                            }
                                            productUser.is_voted = true;
                                            mAdapter.notifyItemChanged(mAdapter.getActualPosition(position));
                                        } else  {
                                            ToastUtils.show(zbcoolResponseObj != null && !TextUtils.isEmpty(zbcoolResponseObj.message)
                                                    ? zbcoolResponseObj.message : "你暂时不能支持");
                                        }
                                    }
                                },
                                ReviewProductUser.class);
                        break;
                }
            }
        });
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_forward_friends_click");
                if(SignAnt.isLoginAndShowDialog(v.getContext())) {
                    // Sharing needs an applied user: a missing product, apply_user or
                    // apply_user.user shows a hint to apply instead.
                    if (mReviewProduct==null || mReviewProduct.apply_user == null || mReviewProduct.apply_user.user == null) {
                        ToastUtils.show("您还未申请，敬请免费申请");
                    } else {
                        ShareUtil.shareReview(mHeaderViewHolder.itemView, mReviewProduct);
                    }
                }
            }
        };
        // The header is built against the recycler view and gets the share listener above.
        mHeaderViewHolder = new ReviewUserHeaderViewHolder(alpacaView.getRecyclerView(), share);
        mHeaderViewHolder.setUseIntegralClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_use_credits_click");
                showCreditsExchangeDialog();
            }
        });
        mHeaderViewHolder.setRefreshClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "review_detail_rank_refresh_click");
                onRefreshUserList();
            }
        });
        mAdapter.setHeaderViewHolder(mHeaderViewHolder);
        alpacaView.setAdapter(mAdapter);
        // mReviewProduct is still null here, so this disables the apply and report buttons until
        // the first detail arrives.
        changeButtonStatus(mReviewProduct);
    }

    /**
     * Does nothing until the product and its apply_user are loaded, because both exchange links
     * come from apply_user's links. The dialog is shown through a transaction with an open
     * transition and the tag "EditNameDialog".
     */
    public void showCreditsExchangeDialog() {
        if(mReviewProduct!=null && mReviewProduct.apply_user!=null){
            String userInfoHref = ZbkLinksService.getReviewLink().getUserExchangeInfo(mReviewProduct.apply_user.links);
            String exchangeHref = ZbkLinksService.getReviewLink().getUserExchange(mReviewProduct.apply_user.links);

            FragmentManager fm = this.getSupportFragmentManager();
            ReviewDetailCreditsExchangeFragment creditsExchangeDialog = ReviewDetailCreditsExchangeFragment.newInstance(userInfoHref, exchangeHref);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            creditsExchangeDialog.show(fragmentTransaction, "EditNameDialog");
        }
    }

    /**
     * Maps the product status to button state. A null product only disables both buttons and
     * leaves their visibility as it was. For example, "apply_began" with apply_user null gives
     * applyStatus "", which falls to default, so canApply is true and the apply button is visible
     * and enabled with the apply text. "applied" gives the same visibility but disabled with the
     * applied text. "apply_ended" hides the apply button and shows the enabled report button.
     */
    private void changeButtonStatus(ReviewProduct reviewProduct){
        if(reviewProduct == null){
            mBtnFreeApply.setEnabled(false);
            mBtnReports.setEnabled(false);
            return;
        }
        boolean canApply = false;
        // Stays empty for statuses outside the switch, so such a product shows a blank, disabled
        // apply button.
        String statusText = "";
        boolean hasReport = false;
        switch (reviewProduct.status){
            case "apply_not_begin":
                statusText = "未开始";
                break;
            case "apply_began":
                canApply = true;
                break;
            case "submit_ended":
            case "submit_began":
            case "apply_result":
            case "apply_ended":
                hasReport = true;
                break;
            default:
                break;
        }
        if(canApply){
            canApply = true;
            String applyStatus = "";
            // A product with no apply_user counts as not yet applied.
            if(reviewProduct.apply_user != null){
                applyStatus = reviewProduct.apply_user.status;
            }
            switch (applyStatus){
                case "not_applied":
                    canApply = true;
                    break;
                case "applied":
                    canApply = false;
                    break;
                default:
                    canApply = true;
                    break;
            }
            if(canApply){
                statusText = "免费申请";
            }else {
                statusText = "已申请";
            }
        }
        // The two buttons are mutually exclusive: exactly one of apply and report is visible.
        mBtnFreeApply.setVisibility(hasReport ? View.GONE : View.VISIBLE);
        mBtnFreeApply.setEnabled(canApply);
        mBtnFreeApply.setText(statusText);
        mBtnReports.setVisibility(hasReport ? View.VISIBLE : View.GONE);
        mBtnReports.setEnabled(hasReport);
    }

    /**
     * A finished application changes both the product status and the user list, so both are
     * reloaded.
     */
    public void onEventMainThread(ReviewApplyEvent reviewApplyEvent){
        onPullDownRefresh();
    }

    @Override
    public void onPullDownRefresh() {
        getReviewDetail();
        onRefreshUserList();
    }

    @Override
    public void onPullUpRefresh() {
        // Stops paging once the last response gave no next link.
        if(!TextUtils.isEmpty(mUserListNextHref)){
            getUserList(LoadFrom.PULL_UP, mUserListNextHref);
        }
    }

    private void onRefreshUserList(){
        // Before the first detail has loaded there is no list link, so this does nothing.
        if(!TextUtils.isEmpty(mUserListHref)){
            getUserList(LoadFrom.PULL_DOWN, mUserListHref);
        }
    }

    /**
     * A credits exchange only changes the product detail, so the user list is not reloaded.
     */
    public void onEventMainThread(CreditsExchangeEvent creditsExchangeEvent) {
        getReviewDetail();
    }

    private void getReviewDetail() {
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject(mReviewDetailHref, new BearCallBack<ZbcoolResponseObj<ReviewProduct>>(){
            @Override
            public void onException(Exception exception) {
                // A failed request still fills the header, with null, so it does not keep old
                // content.
                fillView(ViewFillStatus.NONE);
                mHeaderViewHolder.fillViewHolder(null, 0);
            }

            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj<ReviewProduct> zbcoolResponseObj) {
                // isFill means a user-list request has run or is starting; that request will then
                // set the final fill status.
                boolean isFill = false;
                if(!TextUtils.isEmpty(mUserListHref)){
                    isFill = true;
                }
                ReviewProduct reviewProduct = null;
                if (successful) {
                    reviewProduct = zbcoolResponseObj.data;
                    LogUtils.e("reviewProduct=" + reviewProduct);
                }
                // Runs on every response, so a failed reload disables the buttons even though
                // mReviewProduct keeps the older product.
                changeButtonStatus(reviewProduct);
                if (reviewProduct != null) {
                    mReviewProduct = reviewProduct;
                    // The user list link is only known once the product detail has loaded
                    if(TextUtils.isEmpty(mUserListHref)) {
                        mUserListHref = ZbkLinksService.getReviewLink().getUserList(reviewProduct.links);
                        if (!TextUtils.isEmpty(mUserListHref)) {
                            isFill = true;
                            // The first list load is chained here because its link is only known
                            // from the detail.
                            getUserList(LoadFrom.PULL_DOWN, mUserListHref);
                        }
                    }
                }
                mHeaderViewHolder.fillViewHolder(reviewProduct, 0);
                // ERROR is shown only when the detail failed and no list request will report a
                // status; otherwise the list response decides.
                fillView(!successful && !isFill ? ViewFillStatus.ERROR : ViewFillStatus.NONE);
            }
        }, ReviewProduct.class);
    }

    /**
     * PULL_DOWN replaces the adapter's data and PULL_UP appends to it; a failed response leaves
     * the data and the next-page link unchanged.
     */
    private void getUserList(final LoadFrom loadFrom, String href) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseList(href, new BearCallBack<ZbcoolResponseList<ReviewProductUser>>() {
                    @Override
                    public void onException(Exception exception) {
                        fillView(ViewFillStatus.NONE);
                    }

                    @Override
                    public void onResponse(boolean successful, ZbcoolResponseList<ReviewProductUser> zbcoolResponseList) {
                        if (successful) {
                            // Replaced on every successful page, so paging follows the chain of
                            // next links from the latest response.
                            mUserListNextHref = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                            switch (loadFrom) {
                                case PULL_DOWN:
                                    mAdapter.replaceAll(zbcoolResponseList.data);
                                    break;
                                case PULL_UP:
                                    mAdapter.addAll(zbcoolResponseList.data);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // More than one adapter item counts as content. With one or no items the
                        // status is EMPTY when the request succeeded and ERROR when it failed; a
                        // successful empty page with one item gives EMPTY.
                        ViewFillStatus status = mAdapter.getItemCount() > 1 ? ViewFillStatus.OK : successful ? ViewFillStatus.EMPTY : ViewFillStatus.ERROR;
                        fillView(status);
                    }
                },
                ReviewProductUser.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mHeaderViewHolder!=null) {
            // The header may be null if setUpAlpacaView finished early for a missing href.
            mHeaderViewHolder.cancel();
        }
    }

    /**
     * An inner class, so rows built here use the activity's state; each row is a
     * ReviewUserViewHolder built with the adapter's mOnClickListener.
     */
    private class ReviewListAdapter extends BaseRecyclerViewAdapter<ReviewProductUser> {

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ReviewUserViewHolder(parent, mOnClickListener);
        }
    }
}
