/*
 * Tests the article detail screen opened by href through NavigationUtil. For post 4 it waits for
 * the author's name, checks the WebView's content URL, then follows the author, upvotes and checks
 * the store. It also checks the Intents that share and comments start. For post 99, which fails to
 * load, taps on the author's controls start nothing.
 */
package com.alritro.zbk.article.presenter;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetailWebActivityTest extends ZbkTestCase {

    @Test
    public void showsTheArticleAndLetsTheReaderFollowUpvoteShareAndOpenComments() {
        // This phone belongs to user 1, the from of the follow and the user_id of the upvote
        // checked below.
        signIn("13800000001");
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class,
                ArticleListActivityTest.navigated(host -> NavigationUtil.navigateToArticleDetail(host, "/article/posts/4")));
        View root = detail.getWindow().getDecorView();
        waitUntil("article", () -> texts(root).contains("山野行者"));
        // The WebView loads the server base, the href and "/content/".
        assertEquals(server.baseUrl() + "/article/posts/4/content/", shadowOf((WebView) root.findViewById(R.id.wv)).getLastLoadedUrl());
        TextView likes = root.findViewById(R.id.tv_like);
        assertEquals("0", likes.getText().toString());

        View follow = root.findViewById(R.id.btn_attention);
        follow.performClick();
        waitUntil("followed", () -> follow.getVisibility() == View.GONE);
        // The author of post 4 is user 2.
        assertTrue(server.store().follows.stream().anyMatch(f -> f.from == 1 && f.to == 2));

        root.findViewById(R.id.fl_like).performClick();
        waitUntil("upvoted", () -> "1".equals(likes.getText().toString()));
        // The like control is disabled once the upvote has counted.
        assertFalse(likes.isEnabled());
        assertTrue(server.store().upvotes.stream().anyMatch(v -> v.target_id == 4 && v.user_id == 1 && "article".equals(v.kind)));

        root.findViewById(R.id.fl_share).performClick();
        assertEquals(BeltShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.fl_comment).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(ArticleCommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comments href is the article's href with "/comments" added, and the upvote count
        // passed on is the 1 just made.
        assertEquals("/article/posts/4/comments", comments.getStringExtra(ArticleCommentListActivity.EXTRA_HREF));
        assertEquals(1, comments.getIntExtra(ArticleCommentListActivity.UpVoteCount, 0));
    }

    @Test
    public void tapsOnTheAuthorOfAnArticleThatFailedToLoadDoNothing() {
        signIn("13800000001");
        ArticleDetailWebActivity detail = start(ArticleDetailWebActivity.class,
                ArticleListActivityTest.navigated(host -> NavigationUtil.navigateToArticleDetail(host, "/article/posts/99")));
        View root = detail.getWindow().getDecorView();
        // The shown reload button is what marks the failed load.
        waitUntil("failed load", () -> root.findViewById(R.id.btn_reload).isShown());
        root.findViewById(R.id.btn_attention).performClick();
        root.findViewById(R.id.btn_conversation).performClick();
        root.findViewById(R.id.iv_user_photo).performClick();
        // None of the three taps started an activity, and the screen stays open.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
