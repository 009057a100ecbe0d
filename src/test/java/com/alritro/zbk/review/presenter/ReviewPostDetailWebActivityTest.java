/*
 * Drives the review report screen along the path a reader takes: a product's detail, then its list
 * of reports, then one chosen report. It checks what that screen loads and what it launches.
 * openPost builds the path and returns the loaded screen. Each screen a tap starts is read back
 * from Robolectric's shadow as an intent and then started by hand. The first test follows the
 * author, opens a message thread and shares. The second opens a report that cannot load and checks
 * that taps on its author start nothing.
 */
package com.alritro.zbk.review.presenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alritro.belt.internal.BeltShareActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.user.presenter.UserTalkDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 4000dp-tall screen lays out the whole report page, so controls far down it are laid out and
 * can be clicked.
 */
@Config(qualifiers = "h4000dp")
public class ReviewPostDetailWebActivityTest extends ZbkTestCase {

    /** From the detail of product 3, opens its reports and the one with this title. */
    static ReviewPostDetailWebActivity openPost(String title) {
        ReviewDetailActivity detail = ReviewDetailActivityTest.openDetail(3, "越野跑者");
        detail.findViewById(R.id.btn_report).performClick();
        ReviewPostListActivity posts = start(ReviewPostListActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = posts.findViewById(R.id.rv);
        // The list fills from the server after the screen starts, so the row must be waited for;
        // clicking earlier would find no row with this title.
        waitUntil("posts", () -> texts(list).contains(title));
        row(list, title).performClick();
        ReviewPostDetailWebActivity post = start(ReviewPostDetailWebActivity.class, shadowOf(posts).getNextStartedActivity());
        // The author's name in the container shows that the post's details have arrived, which the
        // author buttons depend on.
        waitUntil("post", () -> texts(post.findViewById(R.id.ll_container)).contains("山野行者"));
        return post;
    }

    @Test
    public void readerOpensAReportFollowsMessagesAndSharesItsAuthor() {
        signIn("13800000001");
        ReviewPostDetailWebActivity post = openPost("越野跑鞋一个月实测报告");
        WebView web = post.findViewById(R.id.wv);
        // The chosen report is post 1, and its body is loaded into the web view from the server's
        // content path rather than rendered natively.
        assertEquals(server.baseUrl() + "/review/posts/1/content", shadowOf(web).getLastLoadedUrl());

        post.findViewById(R.id.btn_attention).performClick();
        // The follow button hides once the server accepts, which is the sign the request finished.
        waitUntil("followed", () -> post.findViewById(R.id.btn_attention).getVisibility() == View.GONE);
        // The store is read while holding the server's monitor, so the server cannot change it
        // mid-read.
        synchronized (server) {
            assertTrue(server.store().follows.stream().anyMatch(f -> f.from == 1 && f.to == 2));
        }

        post.findViewById(R.id.btn_conversation).performClick();
        Intent talk = shadowOf(post).getNextStartedActivity();
        assertEquals(UserTalkDetailActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("山野行者", talk.getStringExtra("com.alritro.zbk.extra_title"));
        // The message thread is addressed by the author's id, 2, the same id the follow was
        // recorded against.
        assertEquals(server.baseUrl() + "/users/2/messages", talk.getStringExtra("com.alritro.zbk.extra_href"));

        post.findViewById(R.id.fl_share).performClick();
        assertEquals(BeltShareActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapsOnTheAuthorOfAReportThatFailedToLoadDoNothing() {
        signIn("13800000001");
        // Starts the screen directly with a post id the server has no data for, so the load fails
        // and the reload button appears.
        ReviewPostDetailWebActivity post = start(ReviewPostDetailWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewPostDetailWebActivity.class)
                        .putExtra("com.alritro.zbk.extra_href", "/review/posts/99"));
        waitUntil("failed load", () -> post.findViewById(R.id.btn_reload).isShown());
        post.findViewById(R.id.btn_attention).performClick();
        post.findViewById(R.id.btn_conversation).performClick();
        post.findViewById(R.id.iv_user_photo).performClick();
        // A null here means none of the three taps started any screen.
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
