/*
 * Drives MainActivity's home tab against the test server, from the category tabs through the
 * latest-articles list to a category list. The home ArticlesFragment is found by its fragment tag
 * and its ArticlesView exposes the tab layout, the pager adapter and each page's recycler view.
 * The test clicks a banner and reads the activity it starts, scrolls the list for a second page,
 * adds an article to the server's store and refreshes, then selects a category tab. Loading
 * happens asynchronously, so every check first waits with waitUntil until the expected count
 * appears.
 */
package com.alritro.zbk.article.presenter;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.ArticleBanner;
import com.alritro.zbk.article.view.impl.ArticlesView;
import com.alritro.zbk.article.viewholder.SlideShowViewHolder;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesFragmentTest extends ZbkTestCase {

    @Test
    public void homeTabShowsCategoryTabsBannersAndPagesOfArticles() {
        MainActivity main = start(MainActivity.class);
        // The fragment tagged "0" is the home tab, and getAlpacaView returns its ArticlesView, the
        // object that holds the tabs and the view pager.
        ArticlesView home = (ArticlesView) ((ArticlesFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getAlpacaView();
        TabLayout tabs = home.getTabLayout();
        waitUntil("category tabs", () -> tabs.getTabCount() == 4);
        assertEquals("最新文章", tabs.getTabAt(0).getText());
        assertEquals("活动资讯", tabs.getTabAt(3).getText());

        ArticleListFragmentWithHeader latest = (ArticleListFragmentWithHeader) home.getTabViewPagerAdapter().getItem(0);
        RecyclerView list = latest.getAlpacaView().getRecyclerView();
        // The latest list counts 5 items on its first page, and item 1 is the first titled article
        // the server sends.
        waitUntil("first page", () -> latest.mAdapter.getActualItemCount() == 5);
        assertEquals("越野跑新手的第一份训练计划", latest.mAdapter.getItem(1).title);
        // Adapter position 0 of the list holds the banner slideshow, so its view holder is cast to
        // SlideShowViewHolder.
        SlideShowViewHolder slides = (SlideShowViewHolder) list.findViewHolderForAdapterPosition(0);
        waitUntil("banners", () -> slides.getCount() == 3);
        // Each page is matched by the ArticleBanner in its tag rather than by its child index, so
        // the click reaches banner 1 wherever the pager placed that page.
        for (int i = 0; i < slides.viewPager.getChildCount(); i++) {
            View page = slides.viewPager.getChildAt(i);
            if (((ArticleBanner) page.getTag()).id == 1) {
                page.performClick();
            }
        }
        // A banner click starts an activity whose extra_href is the server's base URL joined to
        // the banner's path, here "/article/posts/1".
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/article/posts/1", opened.getStringExtra("com.alritro.zbk.extra_href"));

        // Scrolled to the end: the next page is appended.
        list.scrollBy(0, 100000);
        // Scrolling far past the end loads one more page, so the count grows from 5 to 8, three
        // more articles.
        waitUntil("next page", () -> latest.mAdapter.getActualItemCount() == 8);

        // Pulled down (the refresh the list's pull calls): the first page again, with a new article.
        synchronized (server) {
            Store.Article article = new Store.Article();
            article.id = 9;
            article.category_id = 2;
            article.user_id = 2;
            article.title = "新文章";
            article.created_at = "2026-01-01T08:00:00+08:00";
            server.store().articles.add(article);
        }
        latest.onPullDownRefresh();
        // The count drops from 8 back to 5, which shows that the refresh replaced the list with
        // the first page instead of appending to it.
        waitUntil("refreshed list", () -> latest.mAdapter.getActualItemCount() == 5);
        assertEquals("新文章", latest.mAdapter.getItem(1).title);

        // A category tab lists that category's articles.
        tabs.getTabAt(1).select();
        assertEquals(1, home.getViewPager().getCurrentItem());
        ArticleListFragment gear = (ArticleListFragment) home.getTabViewPagerAdapter().getItem(1);
        // The tab's fragment may not have set up mAdapter yet, so it is checked for null before it
        // is counted.
        waitUntil("category list", () -> gear.mAdapter != null && gear.mAdapter.getActualItemCount() == 3);
        assertEquals("冲锋衣面料怎么选", gear.mAdapter.getItem(0).title);
    }
}
