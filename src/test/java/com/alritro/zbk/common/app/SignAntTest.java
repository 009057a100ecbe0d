/*
 * Checks that SignAnt stops a guest at actions that need a login. Liking an article, following a
 * user and sending a comment each show the login dialog, and its positive button starts
 * LoginActivity from the activity that asked. The number of upvotes in the server's store is taken
 * first and compared at the end, which shows that no vote reached the server. The second test asks
 * twice while the dialog is up and checks that the dialog still leads to the login screen.
 */
package com.alritro.zbk.common.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.article.presenter.ArticleCommentListActivity;
import com.alritro.zbk.article.presenter.ArticleDetailWebActivity;
import com.alritro.zbk.user.presenter.LoginActivity;
import com.alritro.zbk.user.presenter.UserCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SignAntTest extends ZbkTestCase {

    /** Votes, follows and comments ask a guest to log in, and 登录 opens the login screen. */
    @Test
    public void guestIsAskedToLogInFromVotesFollowsAndComments() {
        // This upvote count is compared at 504 to show that the guest's click posted no vote.
        int votes = server.store().upvotes.size();
        Activity article = start(ArticleDetailWebActivity.class, href(ArticleDetailWebActivity.class,
                "com.alritro.zbk.extra_href", "/article/posts/1"));
        article.findViewById(R.id.fl_like).performClick();
        assertLoginOffered(article);

        Activity user = start(UserCenterActivity.class, href(UserCenterActivity.class,
                "com.alritro.zbk.extra_href", "/users/2"));
        user.findViewById(R.id.tv_attention).performClick();
        assertLoginOffered(user);

        // The comment list needs the upvote-list href as a second extra, next to its own comments
        // href.
        Activity comments = start(ArticleCommentListActivity.class, href(ArticleCommentListActivity.class,
                ArticleCommentListActivity.EXTRA_HREF, "/article/posts/1/comments")
                .putExtra(ArticleCommentListActivity.UpVoteListHref, "/article/posts/1/upvote/list"));
        comments.findViewById(R.id.send_tv).performClick();
        assertLoginOffered(comments);
        assertEquals(votes, server.store().upvotes.size());
    }

    /** A second check while the login dialog is shown keeps that dialog. */
    @Test
    public void secondCheckKeepsTheShownLoginDialog() {
        Activity article = start(ArticleDetailWebActivity.class, href(ArticleDetailWebActivity.class,
                "com.alritro.zbk.extra_href", "/article/posts/1"));
        // The first check posts the dialog, and the idle call shows it before the second check
        // runs.
        SignAnt.isLoginAndShowDialog(article);
        shadowOf(Looper.getMainLooper()).idle();
        SignAnt.isLoginAndShowDialog(article);
        assertLoginOffered(article);
    }

    private static Intent href(Class<? extends Activity> activity, String key, String href) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(key, href);
    }

    private static void assertLoginOffered(Activity activity) {
        // The dialog is shown from posted work, so the looper is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again runs the click's work, after which the activity's next started intent is
        // LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
