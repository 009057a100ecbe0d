/*
 * Covers sign-in by phone and password, by Weibo and by WeChat, and the refusals of bad input.
 * Weibo and WeChat run through BeltAuthActivity: the tests start the hand-over intents themselves
 * and feed results back, as the system would. signInWithWeibo is public so other tests can reuse
 * it. type fills the phone and password fields and taps login; every field check happens on that
 * tap.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alritro.belt.WeiboAccessTokenKeeper;
import com.alritro.belt.internal.BeltAuthActivity;
import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ZbkTestCase {

    @Test
    public void guestLogsInFromMeAndMeShowsTheUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Tag "3" is the Me tab's fragment; its view is kept to check later that it shows the
        // user.
        View me = main.get().getSupportFragmentManager().findFragmentByTag("3").getView();
        me.findViewById(R.id.tv_title_bar_right).performClick();
        // Idling the main looper lets the tap post its dialog before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Pausing Main while login is in front lets resume below trigger Me's refresh as a real
        // return would.
        main.pause();
        LoginActivity activity = start(LoginActivity.class, login);
        type(activity, "13800000001", "123456");
        waitUntil("login", activity::isFinishing);

        assertEquals(Integer.valueOf(1), server.store().tokens.get(SignAnt.getInstance().getToken()));
        // The login also triggers a check-in on the server, which raises user 1's credits to 505.
        waitUntil("check-in", () -> server.store().user(1).credits == 505);
        main.resume();
        waitUntil("Me shows the user", () -> texts(me).contains("装备酷小编"));
    }

    /** Taps Weibo and, as the system would, runs the Weibo client BeltAuthActivity hands over to and brings its result back. */
    public static BeltAuthActivity signInWithWeibo(LoginActivity login) {
        return signInWithWeibo(login, false);
    }

    /** As above; turned: the auth screen is recreated (the phone turns) while the client is in front. */
    public static BeltAuthActivity signInWithWeibo(LoginActivity login, boolean turned) {
        login.findViewById(R.id.iv_weibo).performClick();
        // The hand-over to the Weibo client happens during setup, so the started intent is read
        // right after it.
        ActivityController<BeltAuthActivity> auth = Robolectric.buildActivity(BeltAuthActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Intent request = shadowOf(auth.get()).getNextStartedActivity();
        assertNotNull("BeltAuthActivity handed over to no Weibo client", request);
        // The auth screen is paused because the client comes in front of it.
        auth.pause();
        assertEquals(SsoHandler.ClientActivity.class.getName(), request.getComponent().getClassName());
        Activity client = start(SsoHandler.ClientActivity.class, request);
        if (turned) {
            // Recreating while the client is open checks that the new auth screen waits for the
            // result instead of handing over again.
            auth.recreate();
            assertNull("the recreated auth screen opened the client again", shadowOf(auth.get()).getNextStartedActivity());
        }
        // The result goes to auth.get(), which after a recreate is the new instance, and carries
        // whatever code and data the client set.
        shadowOf(auth.get()).receiveResult(request, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        auth.resume();
        return auth.get();
    }

    @Test
    public void weiboSignInMakesAnAccountForTheWeiboUserAndClosesTheAuthScreen() {
        LoginActivity activity = start(LoginActivity.class);
        assertTrue(signInWithWeibo(activity).isFinishing());
        waitUntil("login", activity::isFinishing);

        Store.User user = server.store().user(Integer.parseInt(SignAnt.getInstance().getId()));
        // A Weibo sign-in creates an account that has a Weibo uid but no phone.
        assertTrue(user.weibo_uid.length() > 0);
        assertNull(user.phone);
        // The Weibo token is also saved on the device.
        assertFalse(WeiboAccessTokenKeeper.readAccessToken(activity).getToken().isEmpty());
    }

    @Test
    public void weiboSignInStillAnswersWhenTheAuthScreenTurnsWhileTheClientIsOpen() {
        LoginActivity activity = start(LoginActivity.class);
        assertTrue(signInWithWeibo(activity, true).isFinishing());
        waitUntil("login", activity::isFinishing);
    }

    @Test
    public void wechatSignInAnswersThroughWxEntryActivityAndASecondReachesTheSameAccount() {
        List<String> ids = new ArrayList<>();
        // Two full WeChat sign-ins; both must resolve to one account rather than creating a
        // second.
        for (int i = 0; i < 2; i++) {
            LoginActivity activity = start(LoginActivity.class);
            activity.findViewById(R.id.iv_weixin).performClick();
            Activity auth = start(BeltAuthActivity.class, shadowOf(activity).getNextStartedActivity());
            Intent answer = shadowOf(auth).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            // BeltAuthActivity answers by starting WXEntryActivity, which completes the login.
            start(WXEntryActivity.class, answer);
            waitUntil("login", activity::isFinishing);
            ids.add(SignAnt.getInstance().getId());
        }

        assertEquals(ids.get(0), ids.get(1));
        Store.User user = server.store().user(Integer.parseInt(ids.get(0)));
        assertTrue(user.weixin_openid.length() > 0);
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndUnlocksTheForm() {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, "13800000001", "654321");
        waitUntil("answer", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SignAnt.getInstance().isLogin());
        // After the refusal the login button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity activity = start(LoginActivity.class);
        EditText name = activity.findViewById(R.id.et_user_name);
        EditText password = activity.findViewById(R.id.et_password);
        // A single space counts as empty, so trimming happens before the check.
        type(activity, " ", "123456");
        assertEquals("内容不能为空", String.valueOf(name.getError()));
        type(activity, "13800000001", " ");
        assertEquals("内容不能为空", String.valueOf(password.getError()));
        // the form stays unlocked: no sign-in started
        assertTrue(name.isEnabled());
    }

    private static void type(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
