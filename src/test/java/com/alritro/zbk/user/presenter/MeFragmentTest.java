/*
 * Checks the Me tab of MainActivity: for a signed-in user, the profile, counts and each entry's
 * screen and address; for a guest, the login prompt. It also checks that taps on the follow blocks
 * before the user loads start nothing. startMe and clickable are package-visible because the other
 * user screen tests reuse them.
 */
package com.alritro.zbk.user.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.discover.presenter.BoardListActivity;
import com.alritro.zbk.review.presenter.ReviewListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen is tall enough for all of Me's rows. */
@Config(qualifiers = "h1000dp")
public class MeFragmentTest extends ZbkTestCase {

    @Test
    public void userSeesProfileCountsAndEntries() {
        signIn("13800000002");
        MainActivity main = startMe().get();
        View root = main.getWindow().getDecorView();
        waitUntil("the user", () -> texts(root).contains("山野行者"));
        assertTrue(texts(root).containsAll(List.of("周末都在山里", "Lv5", "我的私信")));
        // Follower count shown for user 2, as the server reports it.
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_follower)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_notification_count_right).getVisibility());

        assertOpens(main, "我的帖子", BoardListActivity.class, "/users/2/board/posts");
        assertOpens(main, "我的评论", UserCommentListActivity.class, "/users/2/article/comments");
        assertOpens(main, "我的众测", ReviewListActivity.class, "/users/2/review/products");
        assertOpens(main, "我的私信", UserTalkListActivity.class, "/messages");
        main.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(NotificationCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_title_bar_left).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        // The settings address ends with the user's phone, which MoreActivity uses to decide
        // whether to show the bind entry.
        assertTrue(more.getStringExtra("com.alritro.zbk.extra_href").endsWith("13800000002"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        MainActivity main = startMe().get();
        // Each advance lets the tab, then the dialog, then the started login settle before the
        // next step.
        advance(100);
        clickable(main.getWindow().getDecorView(), "我的帖子").performClick();
        advance(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingTappedWhileTheUserLoadsOpensNothing() {
        tapWhileTheUserLoads(R.id.fl_following);
    }

    @Test
    public void followersTappedWhileTheUserLoadsOpensNothing() {
        tapWhileTheUserLoads(R.id.fl_followers);
    }

    /** The server answers /users/me only after the tap. */
    private static void tapWhileTheUserLoads(int block) {
        signIn("13800000002");
        // Holding the server's monitor keeps it from answering /users/me, so the tap lands while
        // the user is still unknown; the lock is released only after the check.
        synchronized (server) {
            MainActivity main = startMe().get();
            main.findViewById(block).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** MainActivity opened at its Me tab. */
    static ActivityController<MainActivity> startMe() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The clickable view that shows this text, or holds the view that does. */
    static View clickable(View root, String text) {
        // Takes the first view found with this text and climbs its parents to the nearest
        // clickable one; no match throws, and the loop relies on a clickable ancestor being found
        // before the top of the hierarchy.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the row and checks both the started screen and its full address on the test server.
     */
    private static void assertOpens(MainActivity main, String row, Class<?> screen, String path) {
        clickable(main.getWindow().getDecorView(), row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + path, intent.getStringExtra("com.alritro.zbk.extra_href"));
    }
}
