/*
 * Checks that the article list screen shows the title it is given and the articles of its href,
 * and that tapping one starts the detail screen. It also provides navigated and open, which the
 * other article tests use to start screens with the Intents NavigationUtil builds.
 */
package com.alritro.zbk.article.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticleListActivityTest extends ZbkTestCase {

    /** The Intent a navigation builds when run from a screen. */
    static Intent navigated(Consumer<Activity> navigation) {
        // A plain Activity hosts the navigation; Robolectric records the Intent it starts instead
        // of launching the screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        navigation.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the article list screen with the Intent NavigationUtil builds. */
    static ArticleListActivity open(String title, String href) {
        return start(ArticleListActivity.class, navigated(host -> NavigationUtil.navigateToArticleList(host, title, href)));
    }

    @Test
    public void listsTheArticlesOfTheHrefUnderItsTitleAndOpensOne() {
        ArticleListActivity screen = open("装备评测", "/article/categorys/1/posts");
        assertEquals("装备评测", ((TextView) screen.findViewById(R.id.tv_title_bar_title)).getText().toString());
        ArticleListFragment list = (ArticleListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The category at /article/categorys/1/posts holds three articles on the server.
        waitUntil("articles", () -> list.mAdapter.getActualItemCount() == 3);
        assertEquals("冲锋衣面料怎么选", list.mAdapter.getItem(0).title);

        list.getAlpacaView().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticleDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // The extra holds an absolute URL: the server base plus the first article's href,
        // /article/posts/6.
        assertEquals(server.baseUrl() + "/article/posts/6", detail.getStringExtra("com.alritro.zbk.extra_href"));
    }
}
