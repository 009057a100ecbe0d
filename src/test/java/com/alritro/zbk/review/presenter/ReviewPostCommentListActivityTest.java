/*
 * Seeds five comments on review post 1, opens that post's comment list from
 * ReviewPostDetailWebActivity, and checks paging and posting. After a post, the list shows the new
 * comment on a fresh first page.
 */
package com.alritro.zbk.review.presenter;

import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h4000dp")
public class ReviewPostCommentListActivityTest extends ZbkTestCase {

    @Test
    public void commentsArePagedAndAPostedCommentJoinsThem() {
        // Adds comments 1 to 5 of kind "review_post" on target 1 by user 3, with contents "跟帖1" to
        // "跟帖5".
        synchronized (server) {
            for (int i = 1; i <= 5; i++) {
                Store.Comment comment = new Store.Comment();
                comment.id = i;
                comment.kind = "review_post";
                comment.target_id = 1;
                comment.user_id = 3;
                comment.content = "跟帖" + i;
                server.store().comments.add(comment);
            }
        }
        signIn("13800000001");
        ReviewPostDetailWebActivity post = ReviewPostDetailWebActivityTest.openPost("越野跑鞋一个月实测报告");
        post.findViewById(R.id.fl_comment).performClick();
        ReviewPostCommentListActivity comments = start(ReviewPostCommentListActivity.class, shadowOf(post).getNextStartedActivity());
        // The first page reaches "跟帖2" but not "跟帖1", so "跟帖1" lies on the second page.
        waitUntil("first page", () -> texts(comments.findViewById(R.id.rv)).contains("跟帖2"));
        assertFalse(texts(comments.findViewById(R.id.rv)).contains("跟帖1"));
        comments.onPullUpRefresh();
        waitUntil("second page", () -> texts(comments.findViewById(R.id.rv)).contains("跟帖1"));

        ((EditText) comments.findViewById(R.id.et_comment)).setText("请问尺码偏大吗？");
        // Sending must clear the input and show the new comment.
        comments.findViewById(R.id.send_tv).performClick();
        waitUntil("posted", () -> texts(comments.findViewById(R.id.rv)).contains("请问尺码偏大吗？"));
        assertEquals("", ((EditText) comments.findViewById(R.id.et_comment)).getText().toString());
        // The list starts again at the first page, so the next pull-up brings the second one back.
        assertFalse(texts(comments.findViewById(R.id.rv)).contains("跟帖1"));
        comments.onPullUpRefresh();
        waitUntil("second page again", () -> texts(comments.findViewById(R.id.rv)).contains("跟帖1"));
        synchronized (server) {
            // The comment is stored as one by user 1.
            assertTrue(server.store().comments.stream().anyMatch(c -> c.user_id == 1 && c.content.equals("请问尺码偏大吗？")));
        }
    }
}
