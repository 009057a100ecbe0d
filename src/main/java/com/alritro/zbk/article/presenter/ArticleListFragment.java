/*
 * Fragment that pages through a list of articles fetched from an href passed as an argument.
 * setUpAlpacaView builds the adapter. A pull-down replaces the adapter's contents and a pull-up
 * appends the next page through the stored next link. After each response, the number of items in
 * the adapter picks the fill status. A second tap on the tab either scrolls to the top or starts a
 * refresh.
 */
package com.alritro.zbk.article.presenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.view.IArticleListView;
import com.alritro.zbk.article.view.impl.ArticleListView;
import com.alritro.zbk.article.viewholder.ArticleViewHolder;
import com.alritro.zbk.common.OnRepeatClickListener;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.api.ZbkLinksService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.presenter.ZbkRecyclerFragment;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.LoadFrom;
import org.melritia.alpaca.adapter.newadapter.AlpacaViewHolder;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;
import org.melritia.alpaca.view.ViewFillStatus;

public class ArticleListFragment extends ZbkRecyclerFragment<ZbcoolResponseList<Article>> implements OnRepeatClickListener {

    /**
     * Argument key, distinct from the intent extra key used by the hosting activity.
     */
    public static final String EXTRA_HREF = "extra_href";

    protected ArticleRecyclerViewAdapter mAdapter;

    private String mHref;
    /**
     * Next-page href. It changes only on a successful response, so a failed page leaves the
     * previous link in place for a retry.
     */
    private String mNext;

    /**
     * Factory that stores the href in the arguments, where setUpAlpacaView reads it back.
     */
    public static ArticleListFragment newInstance(String href) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_HREF, href);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IArticleListView buildAlpacaView() {
        return new ArticleListView();
    }

    @Override
    protected void setUpAlpacaView(IZbkRecyclerView recyclerView) {
        super.setUpAlpacaView(recyclerView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mHref = arguments.getString(EXTRA_HREF, "");
            // An adapter is built and attached only when the href is non-empty.
            if (!TextUtils.isEmpty(mHref)) {
                final View.OnClickListener onItemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(), "article_list_item_click");
                        // The clicked row's tag is expected to hold its Article, whose href opens
                        // the detail screen.
                        Article article = (Article) v.getTag();
                        NavigationUtil.navigateToArticleDetail(v.getContext(), article.href);
                    }
                };
                mAdapter = new ArticleRecyclerViewAdapter(onItemClickListener);
                recyclerView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onPullDownRefresh() {
        getArticleListFromNet(LoadFrom.PULL_DOWN, mHref);
    }

    @Override
    public void onPullUpRefresh() {
        if (!TextUtils.isEmpty(mNext)) {
            getArticleListFromNet(LoadFrom.PULL_UP, mNext);
        }
    }

    @Override
    public void onRepeatClick() {
        // Assumes a LinearLayoutManager. When the top item is already fully visible, a second tap
        // refreshes. Otherwise it scrolls back to the top.
        int firstVisibleItem = ((LinearLayoutManager) getAlpacaView().getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (firstVisibleItem == 0) {
            getAlpacaView().onRefreshAnimation();
        } else {
            scrollToPosition(0);
        }
    }

    private void getArticleListFromNet(final LoadFrom loadFrom, String url) {
        ZbcoolApiService.getZbcoolApi().getArticles(url, new BearCallBack<ZbcoolResponseList<Article>>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseList<Article> result) {
                if (successful) {
                    mNext = ZbkLinksService.getPageLink().getNextHref(result.links);

                    // A pull-down swaps in the first page. A pull-up appends the next page after
                    // the rows already shown.
                    switch (loadFrom) {
                        case PULL_DOWN:
                            mAdapter.replaceAll(result.data);
                            break;
                        case PULL_UP:
                            mAdapter.addAll(result.data);
                            break;
                    }
                }

                ViewFillStatus fillStatus;
                // Without any article (a header row aside) it is EMPTY on success and ERROR on
                // failure.
                if (mAdapter.getActualItemCount() > 0) {
                    fillStatus = ViewFillStatus.OK;
                } else {
                    if (successful) {
                        fillStatus = ViewFillStatus.EMPTY;//empty data
                    } else {
                        fillStatus = ViewFillStatus.ERROR;//error
                    }
                }
                fillView(fillStatus);
            }

            @Override
            public void onException(Exception e) {
                // An exception reports NONE, leaving the items already shown in place.
                fillView(ViewFillStatus.NONE);//error
            }
        });
    }

    /**
     * Each row becomes an ArticleViewHolder that shares the single item click listener.
     */
    protected static class ArticleRecyclerViewAdapter extends BaseRecyclerViewAdapter<Article> {

        public ArticleRecyclerViewAdapter(View.OnClickListener onItemClickListener) {
            super(onItemClickListener);
        }

        @Override
        protected AlpacaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ArticleViewHolder(parent, mOnClickListener);
        }
    }
}
