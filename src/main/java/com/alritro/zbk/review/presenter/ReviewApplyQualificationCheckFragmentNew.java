/*
 * Lists the requirements for applying to a review and offers a button to continue to the
 * information form. setUpAlpacaView reads the link passed to newInstance and, only if the link is
 * non-empty, wires the bottom button to the listener given through setEditClick and installs the
 * adapter. For that reason setEditClick has to be called before the fragment is set up.
 * onPullDownRefresh loads the list from the link, replaces the adapter's items and reports NONE
 * whatever the outcome. Each row shows a requirement's name, plus a failure label when its value
 * is false.
 */
package com.alritro.zbk.review.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.ZbkRecyclerFragment;
import com.alritro.zbk.common.util.ItemDecoUtil;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.alritro.zbk.review.model.VerifiedRequire;

import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.callback.OnLoadingListener;
import org.melritia.alpaca.view.ViewFillStatus;

/**
 * OnLoadingListener supplies the pull-down refresh hook that triggers loading.
 */
public class ReviewApplyQualificationCheckFragmentNew extends ZbkRecyclerFragment<VerifiedRequire>  implements OnLoadingListener {

    /**
     * mAdapter is created only when mHref is non-empty, and getApplyCheck runs only under that
     * same condition.
     */
    private ReviewApplyCheckAdapter mAdapter;
    private String mHref;
    /**
     * mEditInformationClick is read once, when setup wires the bottom button.
     */
    private View.OnClickListener mEditInformationClick;
    /**
     * All rows share this listener; it reads the row's requirement from the view tag that
     * fillViewHolder sets and branches on its rel.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VerifiedRequire verifiedRequire = (VerifiedRequire) v.getTag();
            Context context = v.getContext();
            switch (verifiedRequire.rel) {
                case "userpoint":
                    break;
                case "userlevel":
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 必须通过arguments传递数据
     */
    public static ReviewApplyQualificationCheckFragmentNew newInstance(String href) {
        ReviewApplyQualificationCheckFragmentNew fragment = new ReviewApplyQualificationCheckFragmentNew();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpAlpacaView(IZbkRecyclerView<VerifiedRequire> alpacaView) {
        super.setUpAlpacaView(alpacaView);
        Bundle args = getArguments();
        if (args != null) {
            mHref = args.getString("com.alritro.zbk.extra_href");
        }

        // With no link, setup returns before the bottom button and the adapter are created, and
        // nothing is loaded.
        if (TextUtils.isEmpty(mHref)) {
            ToastUtils.show("页面跳转数据异常，请返回重新尝试");
            return;
        }

        // The bottom layout is shared with the information form, which relabels its button to
        // submit.
        View appyView = alpacaView.setBottomView(R.layout.view_bottom_apply_check);
        View btn_free_apply = appyView.findViewById(R.id.btn_free_apply);
        // The button receives the listener held at this moment, so a later setEditClick call does
        // not reach it.
        btn_free_apply.setOnClickListener(mEditInformationClick);

        mAdapter = new ReviewApplyCheckAdapter();
        RecyclerView recyclerView = alpacaView.getRecyclerView();
        recyclerView.setAdapter(mAdapter);
        Context context = recyclerView.getContext();
        recyclerView.addItemDecoration(ItemDecoUtil.getHorLineDivider8(context));
    }

    /**
     * 下拉刷新的时候会执行这个方法
     */
    @Override
    public void onPullDownRefresh() {
        // Without a link there is nothing to load (setup has told the user).
        if (!TextUtils.isEmpty(mHref)) {
            getApplyCheck();
        }
    }

    private void getApplyCheck() {
        ZbcoolApiService.getZbcoolApi().getZbkResponseList(mHref, new BearCallBack<ZbcoolResponseList<VerifiedRequire>>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseList<VerifiedRequire> listZbcoolResponse) {
                // A successful answer may carry no list (for example a refusal with a message).
                if (isSuccess && listZbcoolResponse != null && listZbcoolResponse.data != null) {
                    // replaceAll swaps in the whole list, so repeated refreshes do not pile up
                    // duplicate rows.
                    mAdapter.replaceAll(listZbcoolResponse.data);
                    for (VerifiedRequire verifiedRequire : listZbcoolResponse.data) {
                        if (!verifiedRequire.value) {
                            break;
                        }
                    }
                }

                // Every outcome, including a failed or empty answer, reports NONE.
                fillView(ViewFillStatus.NONE);
            }

            @Override
            public void onException(Exception ex) {
                // An exception reports the same NONE status and leaves the current rows in place.
                fillView(ViewFillStatus.NONE);
            }
        },VerifiedRequire.class);
    }

    private class ReviewApplyCheckAdapter extends BaseRecyclerViewAdapter<VerifiedRequire> {
        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ReviewApplyCheckViewHolder(parent);
        }
    }


    private class ReviewApplyCheckViewHolder extends AlpacaViewHolder<VerifiedRequire> {

        private TextView tv_name_for_state;
        private TextView iv_state_check;

        /**
         * The row is inflated with attachToRoot false so the RecyclerView can attach it itself;
         * the shared click listener is set once per holder.
         */
        public ReviewApplyCheckViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hands_on_qualification_check, parent, false));
            tv_name_for_state = (TextView) itemView.findViewById(R.id.tv_name_for_state);
            iv_state_check = (TextView) itemView.findViewById(R.id.iv_state_check);
            itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public void fillViewHolder(VerifiedRequire verifiedRequire, int position) {
            // The tag is reset on every bind, so a recycled row hands the click listener its
            // current requirement.
            itemView.setTag(verifiedRequire);
            tv_name_for_state.setText(verifiedRequire.name);
            // A passed requirement shows empty text and a failed one shows the failure label.
            iv_state_check.setText(verifiedRequire.value ? "" : "未通过");
        }
    }

    /**
     * This must be called before the fragment's setup runs, as ReviewApplyActivity does right
     * after newInstance.
     */
    public void setEditClick(View.OnClickListener onClickListener) {
        this.mEditInformationClick = onClickListener;
    }
}
