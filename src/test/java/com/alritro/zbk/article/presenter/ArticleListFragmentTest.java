package com.alritro.zbk.article.presenter;

import android.support.v7.widget.RecyclerView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArticleListFragmentTest extends ZbkTestCase {

    @Test
    public void theLastPageEndsPaging() throws InterruptedException {
        ArticleListFragment list = (ArticleListFragment) ArticleListActivityTest.open("户外知识", "/article/categorys/2/posts")
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitUntil("articles", () -> list.mAdapter.getActualItemCount() == 3);
        RecyclerView recyclerView = list.getAlpacaView().getRecyclerView();
        recyclerView.scrollBy(0, 100000);
        assertTrue(recyclerView.computeVerticalScrollOffset() > 0);
        Thread.sleep(500);
        advance(0);
        assertEquals(3, list.mAdapter.getActualItemCount());
    }
}
