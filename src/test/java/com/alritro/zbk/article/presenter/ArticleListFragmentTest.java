/*
 * Checks the article list fragment at its edges. A category cut down to one article shows that
 * article and not the empty text. A category of three articles does not grow when scrolled to its
 * end.
 */
package com.alritro.zbk.article.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArticleListFragmentTest extends ZbkTestCase {

    @Test
    public void oneArticleShowsAsAList() {
        synchronized (server) {
            // Removes every category-3 article except id 7, leaving exactly one.
            server.store().articles.removeIf(a -> a.category_id == 3 && a.id != 7);
        }
        ArticleListActivity screen = ArticleListActivityTest.open("赛事", "/article/categorys/3/posts");
        View root = screen.getWindow().getDecorView();
        waitUntil("the article", () -> texts(root).contains("城市周边十条入门徒步线路"));
        // "暂无内容" is the empty-list text, which must not show beside the one article.
        assertFalse(texts(root).contains("暂无内容"));
    }

    @Test
    public void theLastPageEndsPaging() throws InterruptedException {
        ArticleListFragment list = (ArticleListFragment) ArticleListActivityTest.open("户外知识", "/article/categorys/2/posts")
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitUntil("articles", () -> list.mAdapter.getActualItemCount() == 3);
        RecyclerView recyclerView = list.getAlpacaView().getRecyclerView();
        recyclerView.scrollBy(0, 100000);
        // Confirms the list really scrolled, so a next-page load would have been triggered.
        assertTrue(recyclerView.computeVerticalScrollOffset() > 0);
        // The real-time sleep lets any extra request answer and advance(0) runs its callbacks, yet
        // the count stays at 3.
        Thread.sleep(500);
        advance(0);
        assertEquals(3, list.mAdapter.getActualItemCount());
    }
}
