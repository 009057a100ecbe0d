/*
 * Covers two ways a signed-in user is logged out: with the logout button in MoreActivity,
 * confirmed in its dialog, and by a forbidden answer to a token the server does not know. Both
 * cases must clear SignAnt's login, the stored Weibo token and the cached user. MainActivity is
 * then resumed so that its Me tab, opened through the notification extra and found by fragment
 * tag, shows the guest.
 */
package com.alritro.zbk.common.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alritro.belt.WeiboAccessTokenKeeper;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.user.presenter.MoreActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAppTest extends ZbkTestCase {

    @Test
    public void logoutFromMoreClearsTheUserAndMeShowsTheGuest() {
        // The user is signed in with a stored Weibo token and a cached user, so the logout checks
        // have something to clear.
        signInWithWeiboTokenAndCache("13800000001");
        ActivityController<MainActivity> main = openMe();
        View me = me(main);
        waitUntil("Me shows the user", () -> texts(me).contains("装备酷小编"));

        // The title bar's left button starts MoreActivity, and main is paused as it would be
        // behind that screen.
        me.findViewById(R.id.tv_title_bar_left).performClick();
        main.pause();
        MoreActivity more = start(MoreActivity.class, shadowOf(main.get()).getNextStartedActivity());
        more.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirmation posted before the results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(more.isFinishing());
        assertLoggedOut();
        // Resuming MainActivity lets the Me tab reload and show the guest.
        main.resume();
        waitUntil("Me shows the guest", () -> texts(me).contains("用户中心"));
        assertFalse(texts(me).contains("装备酷小编"));
    }

    @Test
    public void forbiddenAnswerToAnUnknownTokenLogsOut() {
        signInWithWeiboTokenAndCache("13800000001");
        // The server knows no such token, so the first request from the Me tab is answered
        // forbidden, which logs the user out and shows the expiry toast.
        SignAnt.getInstance().setToken("no-such-token");
        ActivityController<MainActivity> main = openMe();
        waitUntil("logout", () -> !SignAnt.getInstance().isLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertLoggedOut();
        // Pausing and resuming makes the Me tab redraw for the guest.
        main.pause().resume();
        waitUntil("Me shows the guest", () -> texts(me(main)).contains("用户中心"));
    }

    /** Signs in as the login screen does, with the Weibo token, the cached user and the push alias the app keeps. */
    private static void signInWithWeiboTokenAndCache(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        signIn(phone);
        Bundle values = new Bundle();
        values.putString("access_token", "weibo-token");
        WeiboAccessTokenKeeper.writeAccessToken(app, Oauth2AccessToken.parseAccessToken(values));
        // The cached user is JSON for id 1, and assertLoggedOut expects this entry to read back as
        // an empty string.
        AppCache.putCache(AppCache.KEY_USER, "{\"id\":1}");
    }

    private static void assertLoggedOut() {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(SignAnt.getInstance().isLogin());
        // After logout the Weibo keeper still returns a token object, but its token string is
        // empty.
        assertEquals("", WeiboAccessTokenKeeper.readAccessToken(app).getToken());
        assertEquals("", AppCache.getCache(AppCache.KEY_USER));
    }

    private static ActivityController<MainActivity> openMe() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static View me(ActivityController<MainActivity> main) {
        // The Me tab's fragment has the tag "3".
        return main.get().getSupportFragmentManager().findFragmentByTag("3").getView();
    }
}
