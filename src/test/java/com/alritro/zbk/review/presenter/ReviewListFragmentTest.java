/*
 * Tests the review list. On the main screen's second tab it pages through the products and opens a
 * detail. As a standalone ReviewListActivity on an unreachable href, it shows the reload button.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h4000dp")
public class ReviewListFragmentTest extends ZbkTestCase {

    @Test
    public void reviewsTabListsProductsPageByPageAndOpensADetail() {
        // Adds products 5 and 6 in the application stage so the list spans more than one page and
        // product 1 is not on the first.
        synchronized (server) {
            for (int id = 5; id <= 6; id++) {
                Store.Product product = new Store.Product();
                product.id = id;
                product.name = "新品" + id;
                product.status = "apply_began";
                server.store().review_products.add(product);
            }
        }
        MainActivity main = start(MainActivity.class);
        FragmentTabHost tabHost = main.findViewById(R.id.main_tab_host);
        // Clicking tab 1's indicator switches the FragmentTabHost, which adds the fragment under
        // the tag "1".
        tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        // The advance lets the tab change's fragment transaction run.
        advance(100);
        ReviewListFragment list = (ReviewListFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // getView is null until the fragment's view exists, so it is checked first.
        waitUntil("first page", () -> list.getView() != null && texts(list.getView()).contains("双人三季帐篷"));
        // The first text is the list's title.
        assertEquals("众测", texts(list.getView()).get(0));
        assertFalse(texts(list.getView()).contains("轻量化登山杖（一对）"));

        // The pull-up loads the second page, which holds product 1.
        list.onPullUpRefresh();
        waitUntil("second page", () -> texts(list.getView()).contains("轻量化登山杖（一对）"));
        RecyclerView rows = list.getView().findViewById(R.id.rv);
        // The row's button queues ReviewDetailActivity with product 1's href on the same server.
        row(rows, "轻量化登山杖（一对）").findViewById(R.id.tv_btn).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/review/products/1", detail.getStringExtra("com.alritro.zbk.extra_href"));
    }

    @Test
    public void aListThatCannotBeReachedShowsTheErrorAndItsReload() {
        ReviewListActivity activity = start(ReviewListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReviewListActivity.class)
                .putExtra("com.alritro.zbk.extra_href", "http://127.0.0.1:1/review/products"));
        waitUntil("error", () -> activity.findViewById(R.id.btn_reload) != null && activity.findViewById(R.id.btn_reload).isShown());
    }
}
