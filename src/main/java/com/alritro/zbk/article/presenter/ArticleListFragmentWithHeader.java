/*
 * Shows an article list with a banner slideshow as its header. setUpAlpacaView builds the
 * slideshow holder and attaches it to the adapter, so it must run before loadData, because
 * loadData reads the holder's count. Each loadData call fetches the list through the parent class.
 * It also fetches banners, but only when no banner request is in flight and the slideshow is still
 * empty. A reply with no data leaves the slideshow as it was, so a later loadData tries again.
 */
package com.alritro.zbk.article.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.article.viewholder.SlideShowViewHolder;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseList;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.IZbkRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ArticleListFragmentWithHeader extends ArticleListFragment {
    /**
     * True from the start of a banner request until its reply or exception arrives, so overlapping
     * loadData calls start only one request.
     */
    private boolean isSlideLoading;
    private SlideShowViewHolder mSlideShowViewHolder;

    /**
     * The href is stored under the parent's EXTRA_HREF key in the fragment arguments.
     */
    public static ArticleListFragmentWithHeader newInstance(String href) {
        ArticleListFragmentWithHeader fragment = new ArticleListFragmentWithHeader();
        Bundle args = new Bundle();
        args.putString(EXTRA_HREF, href);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpAlpacaView(IZbkRecyclerView alpacaView) {
        super.setUpAlpacaView(alpacaView);

        View.OnClickListener slideShowItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context c = view.getContext();
                // The event is logged before the checks below, so a tap counts even when the
                // banner has no tag or no rel.
                MobclickAgent.onEvent(c, "article_focus_click");
                ArticleBanner articleBanner = (ArticleBanner) view.getTag();
                if (null == articleBanner) {
                    return;
                }
                String rel = articleBanner.rel;
                if (null == rel) {
                    return;
                }
                // rel picks the destination for the banner's href: article, board and user pages
                // each have a screen, a review tap does nothing, and any other rel opens the href
                // in a web page with a fixed title.
                switch (rel) {
                    case "article":
                        NavigationUtil.navigateToArticleDetail(c, articleBanner.href);
                        break;
                    case "board":
                        NavigationUtil.navigateToBoardDetailByHref(c, articleBanner.href);
                        break;
                    case "review":
                        break;
                    case "apply_user":
                        NavigationUtil.navigateToUserDetail(c, articleBanner.href);
                        break;
                    default:
                        NavigationUtil.navigateToWebActivity(c, "详情", articleBanner.href);
                        break;
                }
            }
        };
        mSlideShowViewHolder = new SlideShowViewHolder(alpacaView.getRecyclerView(), slideShowItemClickListener);
        mAdapter.setHeaderViewHolder(mSlideShowViewHolder);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // If the slideshow is still empty after a failed or empty reply, it is fetched again on
        // the next loadData; once it is filled, it is never fetched again here.
        if (!isSlideLoading && !isHeaderLoaded()) {
            isSlideLoading = true;
            getSlideDataFromNet();
        }
    }

    private void getSlideDataFromNet() {
        String getArticleBannersUrl = ZBCoolApi.getHost() + "/article/banners";
        ZbcoolApiService.getZbcoolApi().getArticleBannersFromNet(getArticleBannersUrl, new BearCallBack<ZbcoolResponseList<ArticleBanner>>() {

            @Override
            public void onResponse(boolean isOk, ZbcoolResponseList<ArticleBanner> response) {
                isSlideLoading = false;
                // A null response or null data ends up as null, which onSlideShowUpdate ignores.
                List<ArticleBanner> banners = null;
                if (response != null) {
                    banners = response.data;
                }
                onSlideShowUpdate(banners);
            }

            @Override
            public void onException(Exception exception) {
                isSlideLoading = false;
                onSlideShowUpdate(null);
            }
        });
    }

    /**
     * Null keeps the current banners instead of clearing them; a non-null list, even an empty one,
     * is passed on to the holder.
     */
    private void onSlideShowUpdate(List<ArticleBanner> articleBanners) {
        if (articleBanners != null) {
            mSlideShowViewHolder.update(articleBanners);
        }
    }

    private boolean isHeaderLoaded() {
        return mSlideShowViewHolder.getCount() != 0;
    }
}
