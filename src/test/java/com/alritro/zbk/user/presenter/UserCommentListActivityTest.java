/*
 * Tests "我的评论" on the Me tab, signed in as user 2. The comment list must show each comment with
 * its article title and category, and tapping a comment must open the article's web detail at its
 * href.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.view.View;

import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.presenter.ArticleDetailWebActivity;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserCommentListActivityTest extends ZbkTestCase {

    @Test
    public void myCommentsShowTheirArticlesAndOpenThem() {
        signIn("13800000002");
        MainActivity main = MeFragmentTest.startMe().get();
        waitUntil("Me", () -> texts(main.getWindow().getDecorView()).contains("山野行者"));
        // clickable finds the view that takes clicks for the given text inside Me's view tree.
        MeFragmentTest.clickable(main.getWindow().getDecorView(), "我的评论").performClick();
        UserCommentListActivity comments = start(UserCommentListActivity.class, shadowOf(main).getNextStartedActivity());
        View root = comments.getWindow().getDecorView();
        waitUntil("the comments", () -> texts(root).containsAll(List.of("我的点评", "横评很详细，正好要换背包。",
                "轻量化登山包横评：五款40L背包上身体验", "装备评测")));

        // Tapping the comment row opens the article it was written on, seed article 1.
        MeFragmentTest.clickable(root, "横评很详细").performClick();
        Intent article = shadowOf(comments).getNextStartedActivity();
        assertEquals(ArticleDetailWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/article/posts/1", article.getStringExtra("com.alritro.zbk.extra_href"));
    }
}
