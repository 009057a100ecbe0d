/*
 * A paged list of review products under a title bar. setUpAlpacaView reads the href, title and two
 * flags from the arguments, then sets up the title, empty view, adapter and dividers. Pull-down
 * loads the first page from mHref and replaces all rows. Pull-up loads mNext and appends. Every
 * successful response updates mNext from its links. Tapping a row or its apply button opens the
 * review detail for the model stored in the view's tag by fillData. onRepeatClick scrolls to the
 * top, or refreshes when already there.
 */
package com.alritro.zbk.review.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.BmRequest;
import com.obtalio.lib.widget.RotateTagTextView;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.ZbkRecyclerFragmentWithTitleBar;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.common.viewnew.IZbkRecyclerViewWithTitleBar;
import com.alritro.zbk.common.viewnew.impl.ZbkCommonRecyclerViewWithTitleBar;
import com.alritro.zbk.review.model.ReviewProduct;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.AlpacaOnRVItemClickListener;
import org.melritia.alpaca.adapter.AlpacaRecyclerViewAdapter2;
import org.melritia.alpaca.adapter.AlpacaViewHolderHelper;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.widget.HorizontalDividerItemDecoration;

public class ReviewListFragment extends ZbkRecyclerFragmentWithTitleBar<ReviewProduct> implements OnLoadingListener, OnRepeatClickListener {

    /**
     * Argument keys that ReviewListActivity also uses as intent extra names.
     */
    public static final String show_tag = "show_tag";
    public static final String show_button = "show_button";
    /**
     * First-page URL; when it is empty, setUpAlpacaView only shows a toast and never creates the
     * adapter.
     */
    private String mHref;

    /**
     * Next-page href from the latest successful response; empty means pull-up requests nothing.
     */
    private String mNext;
    /**
     * Created in setUpAlpacaView only when mHref is non-empty.
     */
    private AlpacaRecyclerViewAdapter2<ReviewProduct> mAdapter;
    private boolean isShowTag = false;
    private boolean isShowButton = true;

    /**
     * Overloads with fewer parameters leave keys absent, so setUpAlpacaView's defaults apply:
     * isShowTag becomes false and isShowButton becomes !isShowTag.
     */
    public static ReviewListFragment newInstance(String href) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReviewListFragment newInstance(String href, String title) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        args.putString("com.alritro.zbk.extra_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReviewListFragment newInstance(String href, String title, boolean isShowTag) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        args.putString("com.alritro.zbk.extra_title", title);
        args.putBoolean(show_tag, isShowTag);
        fragment.setArguments(args);
        return fragment;
    }

    public static ReviewListFragment newInstance(String href, String title, boolean isShowTag, boolean isShowButton) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        args.putString("com.alritro.zbk.extra_title", title);
        args.putBoolean(show_tag, isShowTag);
        args.putBoolean(show_button, isShowButton);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected IZbkRecyclerView<ReviewProduct> buildAlpacaView() {
        // setUpAlpacaView casts the view to IZbkRecyclerViewWithTitleBar, so this has to return a
        // view that has a title bar.
        return new ZbkCommonRecyclerViewWithTitleBar();
    }

    @Override
    protected void setUpAlpacaView(IZbkRecyclerView alpacaView) {
        super.setUpAlpacaView(alpacaView);
        String title = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHref = bundle.getString("com.alritro.zbk.extra_href");
            title = bundle.getString("com.alritro.zbk.extra_title");
            isShowTag = bundle.getBoolean(show_tag, false);
            // The button default depends on the tag flag: show_tag true with no show_button hides
            // the buttons, and neither key shows them.
            isShowButton = bundle.getBoolean(show_button, !isShowTag);
        }
        if (TextUtils.isEmpty(mHref)) {
            ToastUtils.show("页面跳转数据异常，请返回重新尝试");
        } else {
            IZbkRecyclerViewWithTitleBar iAlpacaView = (IZbkRecyclerViewWithTitleBar) alpacaView;
            // Without a title the fixed fallback title is used and the left button is hidden; any
            // supplied title shows the left button.
            if (TextUtils.isEmpty(title)) {
                title = "众测";
                iAlpacaView.showLeftButton(false);
            } else {
                iAlpacaView.showLeftButton(true);
            }
            iAlpacaView.setTitle(title);
            alpacaView.getDefaultEmptyContentTextView().setText("没有评测");
            alpacaView.getDefaultEmptyIconImageView().setImageResource(R.drawable.mine_list_icon_survey);
            mAdapter = new ReviewListAdapter();
            mAdapter.setOnRVItemClickListener(new AlpacaOnRVItemClickListener() {
                @Override
                public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                    MobclickAgent.onEvent(ReviewListFragment.this.getContext(),"review_list_item_click");
                    // The row's tag holds its ReviewProduct, set in fillData; the detail screen is
                    // opened with that model's href.
                    NavigationUtil.navigateToReviewDetail(itemView.getContext(), ((ReviewProduct) itemView.getTag()).href);
                }
            });
            alpacaView.setAdapter(mAdapter);
            Context context = getActivity();
            // Rows are separated by an 8dp divider in the card divider colour.
            alpacaView.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(Utils.dp2px(context, 8)).colorResId(R.color.card_divider).build());
        }
    }


    @Override
    public void onPullDownRefresh() {
        // Pull-down always restarts from the first page, discarding any paging position.
        getReviewList(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        // An empty mNext means the last page was reached, so no request is made.
        if (!TextUtils.isEmpty(mNext)) {
            getReviewList(LoadFrom.PULL_UP, mNext);
        }
    }

    private void getReviewList(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getZbkResponseList(url, new BearCallBack<ZbcoolResponseList<ReviewProduct>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseList<ReviewProduct> zbcoolResponseList) {
                if (successful) {
                    // The next-page link is read from both pull-down and pull-up responses, so a
                    // fresh first page resets paging.
                    mNext = ZbkLinksService.getPageLink().getNextHref(zbcoolResponseList.links);
                    switch (loadFrom) {
                        case PULL_DOWN:
                            mAdapter.replaceAll(zbcoolResponseList.data);
                            break;
                        case PULL_UP:
                            mAdapter.addMoreDatas(zbcoolResponseList.data);
                            break;
                    }
                }
                // Rows already shown keep the status OK even after a failure; with no rows, a
                // success gives EMPTY and a failure gives ERROR. For example, an empty first page
                // gives EMPTY, and a failed pull-up over 20 rows gives OK.
                ViewFillStatus status = mAdapter.getItemCount() > 0 ? ViewFillStatus.OK : (successful ? ViewFillStatus.EMPTY : ViewFillStatus.ERROR);
                fillView(status);
            }

            @Override
            public void onException(Exception exception) {
                // As for a failed answer: the rows shown stay, and without any the error and its
                // reload show.
                fillView(mAdapter.getItemCount() > 0 ? ViewFillStatus.OK : ViewFillStatus.ERROR);
            }
        }, ReviewProduct.class);
    }

    @Override
    public void onRepeatClick() {
        // Assumes the recycler view uses a LinearLayoutManager; any other layout manager fails
        // this cast.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getAlpacaView().getRecyclerView().getLayoutManager();
        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Position 0 means the first row is fully visible, so a refresh runs; otherwise (including
        // -1 when no row is fully visible) the list scrolls to the top.
        if (position == 0) {
            getAlpacaView().onRefreshAnimation();
        } else {
            scrollToPosition(0);
        }
    }

    /**
     * One listener shared by every row's button; it reads the model from the button's tag, which
     * fillData sets on each bind.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ReviewListFragment.this.getContext(),"review_list_free_apply_click");
            NavigationUtil.navigateToReviewDetail(v.getContext(), ((ReviewProduct) v.getTag()).href);
        }
    };

    private class ReviewListAdapter extends AlpacaRecyclerViewAdapter2<ReviewProduct> {
        @Override
        protected int onCreateLayoutId(int viewType) {
            return R.layout.view_holder_review_list_item;
        }

        @Override
        protected void fillData(AlpacaViewHolderHelper viewHolderHelper, int position, ReviewProduct model) {
            ImageView imageView = viewHolderHelper.getView(R.id.iv_image);
            // Loads model.cover into iv_image through Birdman on every bind.
            Birdman.load(new BmRequest(model.cover, imageView));
            viewHolderHelper.setText(R.id.tv_title, model.name);
            viewHolderHelper.setText(R.id.tv_support_count, "数量：" + model.stock);
            viewHolderHelper.setText(R.id.tv_apply_users, "申请人数：" + model.apply_users_count);
            // The row tag is what the item click listener reads, so it must be reset on each bind
            // of a recycled row.
            viewHolderHelper.getRecyclerViewHolder().itemView.setTag(model);
            TextView tv_btn = viewHolderHelper.getView(R.id.tv_btn);
            // Visibility is set on every bind because row views are recycled.
            tv_btn.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
            if (isShowButton) {
                // Only status "apply_began" enables the button and gives it the apply text; every
                // other status, or null, disables it and shows the stopped text.
                boolean isNotEnd = TextUtils.equals("apply_began", model.status);
                tv_btn.setEnabled(isNotEnd);
                tv_btn.setOnClickListener(applyClickListener);
                tv_btn.setTag(model);
                tv_btn.setText(isNotEnd ? "免费申请" : "停止申请");
            }

            if (isShowTag) {
                RotateTagTextView rotateTagTextView = viewHolderHelper.getView(R.id.status_rttv);
                rotateTagTextView.setVisibility(View.VISIBLE);
                Context context = rotateTagTextView.getContext();
                // Maps the status to a tag: "apply_began" gets the start colour; "apply_ended",
                // "apply_result" and "submit_began" share the in-progress text and colour; any
                // other value, including null, gets the ended text and colour.
                if (TextUtils.equals(model.status, "apply_began")) {
                    rotateTagTextView.setTagText("申请中");
                    rotateTagTextView.setTagBackgroundColor(context.getResources().getColor(R.color.state_start));
                } else if (TextUtils.equals(model.status, "apply_ended")) {
                    rotateTagTextView.setTagText("体验中");
                    rotateTagTextView.setTagBackgroundColor(context.getResources().getColor(R.color.state_progress));
                } else if (TextUtils.equals(model.status, "apply_result")) {
                    rotateTagTextView.setTagText("体验中");
                    rotateTagTextView.setTagBackgroundColor(context.getResources().getColor(R.color.state_progress));
                } else if (TextUtils.equals(model.status, "submit_began")) {
                    rotateTagTextView.setTagText("体验中");
                    rotateTagTextView.setTagBackgroundColor(context.getResources().getColor(R.color.state_progress));
                } else {
                    rotateTagTextView.setTagText("已结束");
                    rotateTagTextView.setTagBackgroundColor(context.getResources().getColor(R.color.state_end));
                }
            }
        }
    }
}
