/*
 * Tests for the user detail page, each opened with the intent NavigationUtil.navigateToUserDetail
 * builds. They check another user's profile and posts, following, and the message button's intent.
 * They also cover hiding the bar on one's own page, a link that answers with an HTML page, and
 * leaving the page before the profile arrives.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterActivityTest extends ZbkTestCase {

    @Test
    public void showsProfileAndPostsAndFollowsAndMessages() {
        signIn("13800000002");
        // User 4 seen by user 2, who does not follow them yet.
        UserCenterActivity page = open("/users/4");
        View root = page.getWindow().getDecorView();
        waitUntil("the posts", () -> texts(root).containsAll(List.of("露营达人", "一顶帐篷走天下", "人生第一场越野赛，顺利完赛！")));
        TextView follow = page.findViewById(R.id.tv_attention);
        assertEquals("关注", follow.getText().toString());

        // On success the label changes to "已关注", and the store gains the follow from 2 to 4.
        follow.performClick();
        waitUntil("followed", () -> "已关注".equals(follow.getText().toString()));
        synchronized (server) {
            assertTrue(server.store().follows.stream().anyMatch(f -> f.from == 2 && f.to == 4));
        }
        page.findViewById(R.id.tv_conversation).performClick();
        // The message button opens the conversation titled with the user's name, at that user's
        // messages address.
        Intent talk = shadowOf(page).getNextStartedActivity();
        assertEquals(UserTalkDetailActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("露营达人", talk.getStringExtra("com.alritro.zbk.extra_title"));
        assertEquals(server.baseUrl() + "/users/4/messages", talk.getStringExtra("com.alritro.zbk.extra_href"));
    }

    @Test
    public void ownPageHasNoFollowOrMessageBar() {
        signIn("13800000002");
        UserCenterActivity page = open("/users/2");
        waitUntil("the profile", () -> texts(page.getWindow().getDecorView()).contains("周末都在山里"));
        // On one's own page the bar containing the follow button is hidden as a whole, not just
        // the button.
        assertEquals(View.GONE, ((View) page.findViewById(R.id.tv_attention).getParent()).getVisibility());
    }

    @Test
    public void linkAnsweringAPageInsteadOfAUserShowsNoProfile() {
        // The link answers 200 with a web page, as a Wi-Fi sign-in page does, not with a user.
        UserCenterActivity page = open("/static/html/aboutus.html");
        // Once the pending calls have run, the title is still empty: the HTML answer filled in no
        // profile.
        finishCalls();
        assertEquals("", ((TextView) page.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void leavingBeforeTheProfileAnswers() {
        // The server answers only once the screen is gone.
        synchronized (server) {
            // Holding the server lock keeps it from answering until the activity has gone through
            // pause, stop and destroy.
            Robolectric.buildActivity(UserCenterActivity.class, link("/users/4")).setup().pause().stop().destroy();
        }
        // The test passes if delivering the late answer to a destroyed page throws nothing.
        finishCalls();
    }

    /** A user's page as a user link opens it. */
    private static UserCenterActivity open(String href) {
        return start(UserCenterActivity.class, link(href));
    }

    /**
     * Builds the intent the app would, from a plain throwaway Activity, and captures it as that
     * Activity's next started activity.
     */
    private static Intent link(String href) {
        Activity from = Robolectric.setupActivity(Activity.class);
        NavigationUtil.navigateToUserDetail(from, href);
        return shadowOf(from).getNextStartedActivity();
    }
}
