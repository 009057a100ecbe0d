/*
 * Tests the article comment screen against the API server. Each test opens the screen with the
 * Intent NavigationUtil builds, then waits for the adapter of R.id.rv to fill. It sends comments
 * through et_comment and send_tv and checks both the list and the server's store. The seed store
 * holds 8 comments in all, 3 of them on article 1, so tests that add comments 0..3 give article 1
 * seven. Those seven load as a first page of 5 and a second of 2.
 */
package com.alritro.zbk.article.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.model.Article;
import com.alritro.zbk.article.model.ArticleComment;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.presenter.AlertLoginFragment;
import com.alritro.zbk.user.presenter.UserAttentionListActivity;

import org.junit.Test;
import org.melritia.alpaca.adapter.newadapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleCommentListActivityTest extends ZbkTestCase {

    /**
     * Set by open, so tests can reach the screen's started Intents and fragment manager.
     */
    private ArticleCommentListActivity screen;

    /** Opens the comments of the article with the Intent NavigationUtil builds (its links not given). */
    private View open(int articleId, int commentCount, int voteCount) {
        Article article = new Article();
        article.id = articleId;
        article.links = new ArrayList<>();
        // The counts reach the screen through the Intent: open(1, 3, 9) shows "共3人评论" and "共有9人点赞"
        // in the header.
        article.comment_count = commentCount;
        article.vote_count = voteCount;
        screen = start(ArticleCommentListActivity.class,
                ArticleListActivityTest.navigated(host -> NavigationUtil.navigateToArticleCommentList(host, article)));
        return screen.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static List<ArticleComment> comments(View root) {
        // Reads the adapter's data list rather than the laid-out rows, so the counts include
        // comments scrolled off screen.
        return ((BaseRecyclerViewAdapter<ArticleComment>) ((RecyclerView) root.findViewById(R.id.rv)).getAdapter()).getDataList();
    }

    private static int storedComments() {
        // Locks the server as addComments does, since a posted comment is added to the same store
        // while the server answers.
        synchronized (server) {
            return server.store().comments.size();
        }
    }

    private static void send(View root, String text) {
        ((EditText) root.findViewById(R.id.et_comment)).setText(text);
        root.findViewById(R.id.send_tv).performClick();
    }

    @Test
    public void showsCommentsAndUpvotersWhoseEighthCellOpensAllAndPostsTheSignedInUsersComment() {
        synchronized (server) {
            // Adds users 6..11 and one upvote each on article 1; the full list later shows 9
            // upvoters, so the seed holds three others.
            for (int id = 6; id <= 11; id++) {
                Store.User user = new Store.User();
                user.id = id;
                user.screenname = "读者" + id;
                server.store().users.add(user);
                Store.Vote vote = new Store.Vote();
                vote.kind = "article";
                vote.target_id = 1;
                vote.user_id = id;
                server.store().upvotes.add(vote);
            }
        }
        // The user with this phone has id 2, which the stored comment is checked against below.
        signIn("13800000002");
        View root = open(1, 3, 9);
        waitUntil("comments", () -> comments(root).size() == 3);
        assertTrue(texts(root).containsAll(List.of("共3人评论", "共有9人点赞")));
        RecyclerView list = root.findViewById(R.id.rv);
        RecyclerView upvoters = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv);
        // The header's nested upvoter list stops at 8 cells although 9 users upvoted.
        waitUntil("upvoters", () -> upvoters.getAdapter().getItemCount() == 8);
        // The eighth cell (position 7) shows a cover, and tapping it opens the list of all
        // upvoters.
        View cover = upvoters.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.iv_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        // Robolectric only records the started Intent, so the upvoter screen is started from it by
        // hand.
        UserAttentionListActivity all = start(UserAttentionListActivity.class, shadowOf(screen).getNextStartedActivity());
        RecyclerView allList = all.findViewById(R.id.rv);
        waitUntil("all upvoters", () -> ((BaseRecyclerViewAdapter<?>) allList.getAdapter()).getDataList().size() == 9);

        send(root, "我也买了这款包");
        waitUntil("posted comment", () -> comments(root).size() == 4);
        assertTrue(texts(root).contains("我也买了这款包"));
        // The input is cleared once the post succeeds.
        assertEquals("", ((EditText) root.findViewById(R.id.et_comment)).getText().toString());
        Store.Comment stored = server.store().comments.get(server.store().comments.size() - 1);
        assertEquals(2, stored.user_id);
        assertEquals(1, stored.target_id);
    }

    @Test
    public void commentsFollowTheNextLinkAndTheLastPageEndsPaging() throws InterruptedException {
        addComments("article", 1, 0, 3);
        View root = open(1, 7, 3);
        waitUntil("first page", () -> comments(root).size() == 5);
        RecyclerView list = root.findViewById(R.id.rv);
        // Scrolling far past the end triggers the next page load; 3 seeded + 4 added = 7, so the
        // second page brings 2.
        list.scrollBy(0, 100000);
        waitUntil("second page", () -> comments(root).size() == 7);
        list.scrollBy(0, -100000);
        // Scrolling up and down again would trigger another load; the real-time sleep lets any
        // such request answer and advance(0) runs its callbacks, yet the list stays at 7.
        list.scrollBy(0, 100000);
        Thread.sleep(500);
        advance(0);
        assertEquals(7, comments(root).size());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        signIn("13800000002");
        View root = open(1, 3, 3);
        waitUntil("comments", () -> comments(root).size() == 3);
        // Text of spaces only counts as empty: an error is set, send stays enabled and the store
        // keeps its 8 comments.
        send(root, "   ");
        assertEquals("内容不能为空", ((EditText) root.findViewById(R.id.et_comment)).getError().toString());
        assertTrue(root.findViewById(R.id.send_tv).isEnabled());
        assertEquals(8, storedComments());
    }

    @Test
    public void withoutACreateLinkNothingIsSent() {
        signIn("13800000002");
        // No answer gives this article's comments, so no create link is known.
        View root = open(99, 0, 0);
        send(root, "有人吗");
        // Refused at once, not after a request: send is enabled again and the text kept.
        assertTrue(root.findViewById(R.id.send_tv).isEnabled());
        assertEquals("有人吗", ((EditText) root.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        // No signIn here, so the screen runs as a guest.
        View root = open(1, 3, 3);
        waitUntil("comments", () -> comments(root).size() == 3);
        send(root, "游客的评论");
        // Runs the posted main-thread work so the login dialog fragment is added before it is
        // looked up.
        advance(0);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("PhoneBindFragment") instanceof AlertLoginFragment);
        assertEquals(8, storedComments());
    }

    @Test
    public void afterPostingTheNextPullUpBringsTheSecondPageAgain() {
        addComments("article", 1, 0, 3);
        signIn("13800000002");
        View root = open(1, 7, 3);
        waitUntil("first page", () -> comments(root).size() == 5);
        // Calls the pull-up handler directly instead of scrolling.
        screen.onPullUpRefresh();
        waitUntil("second page", () -> comments(root).size() == 7);
        send(root, "第二页还在吗");
        // After a post the list reloads from its first page, so it shrinks back to 5.
        waitUntil("first page with the posted comment", () -> comments(root).size() == 5);
        screen.onPullUpRefresh();
        // Article 1 now has 3 + 4 + 1 = 8 comments, so the second page brings the remaining 3.
        waitUntil("second page again", () -> comments(root).size() == 8);
    }
}
