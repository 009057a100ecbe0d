/*
 * Robolectric tests drive the register screen of LoginActivity against the stub `server`, checking
 * the accounts, tokens and SMS codes it records. Each test opens a fresh screen with openRegister,
 * then uses requestCode to trigger the SMS and read back the code the server recorded. fill then
 * enters the rest of the form and presses register. The tests cover a full sign-up, the agreement
 * link, a wrong code, a malformed phone, the order of empty-field errors and the resend countdown.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.presenter.WebViewCommonActivity;
import com.alritro.zbk.common.vendor.ZBCoolApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import apistub.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterFragmentTest extends ZbkTestCase {
    /**
     * Eleven digits; the ten-digit number in badPhoneGetsNoCode is the case the screen refuses.
     */
    private static final String PHONE = "13900000009";

    @Test
    public void signUpWithTheSmsCodeLogsTheNewUserIn() {
        LoginActivity activity = openRegister();
        String code = requestCode(activity, PHONE);
        fill(activity, "secret", "新来的", code);
        // The screen finishing is the signal that sign-up has completed, so the store and SignAnt
        // are read only after it.
        waitUntil("sign-up", activity::isFinishing);

        Store.User user = server.store().userByPhone(PHONE);
        assertEquals("新来的", user.screenname);
        // The signed-in id and token must point at the user the server just created: the token
        // maps to that user's id in the store's tokens table.
        assertEquals(String.valueOf(user.id), SignAnt.getInstance().getId());
        assertEquals(Integer.valueOf(user.id), server.store().tokens.get(SignAnt.getInstance().getToken()));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        LoginActivity activity = openRegister();
        TextView protocol = activity.findViewById(R.id.tv_register_protocol);
        Spanned text = (Spanned) protocol.getText();
        // Clicks the first clickable span in the protocol line, as a tap on the agreement text
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        // Starts the captured intent to check that the page shows its title and loads the
        // agreement address into its WebView.
        WebViewCommonActivity web = start(WebViewCommonActivity.class, page);
        assertTrue(texts(web.getWindow().getDecorView()).contains("服务条款"));
        assertEquals(ZBCoolApi.agreement, shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity activity = openRegister();
        String code = requestCode(activity, PHONE);
        // Sends a code sure to differ from the real one: if the server issued 000000 it sends
        // 111111, otherwise 000000.
        fill(activity, "secret", "新来的", code.equals("000000") ? "111111" : "000000");
        waitUntil("answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SignAnt.getInstance().isLogin());
        // A refused code must leave no one signed in and no account for the phone.
        assertNull(server.store().userByPhone(PHONE));
    }

    @Test
    public void badPhoneGetsNoCode() {
        LoginActivity activity = openRegister();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText("1380000000");
        activity.findViewById(R.id.tv_send_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The send button stays enabled and the server holds no code, so the format check ran
        // before any request.
        assertTrue(activity.findViewById(R.id.tv_send_code).isEnabled());
        assertNull(server.lastSmsCode("1380000000"));
    }

    @Test
    public void emptyFieldsAreMarkedInOrder() {
        LoginActivity activity = openRegister();
        EditText phone = activity.findViewById(R.id.et_user_name);
        // With every field empty, the phone field is checked first.
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("内容不能为空", String.valueOf(phone.getError()));
        phone.setText(PHONE);
        // Each fill leaves exactly one field empty, so the error lands on that field: password,
        // then code, then screen name.
        fill(activity, "", "新来的", "123456");
        assertEquals("密码不能为空", String.valueOf(((EditText) activity.findViewById(R.id.et_password)).getError()));
        // A single space counts as empty, so the code is checked with surrounding blanks dropped.
        fill(activity, "secret", "新来的", " ");
        assertEquals("验证码不能为空", String.valueOf(((EditText) activity.findViewById(R.id.et_security_code)).getError()));
        fill(activity, "secret", "", "123456");
        assertEquals("昵称不能为空", String.valueOf(((EditText) activity.findViewById(R.id.et_user_screen_name)).getError()));
        // Refusals must not leave the register button disabled.
        assertTrue(activity.findViewById(R.id.btn_register).isEnabled());
    }

    /** After a countdown resumed by a new register screen, the next code locks resending for the full minute. */
    @Test
    public void nextCodeAfterAResumedCountdownWaitsAMinute() {
        requestCode(openRegister(), PHONE);
        // 50000 of the countdown pass before the second screen opens; it must pick up the
        // remaining time rather than restart.
        advance(50000);
        LoginActivity again = openRegister();
        TextView send = again.findViewById(R.id.tv_send_code);
        // 50000 plus 11000 exceeds the 60000 of a minute, so the resumed countdown is over and
        // sending is allowed again.
        advance(11000);
        assertTrue(send.isEnabled());
        ShadowToast.reset();
        requestCode(again, PHONE);
        // Only 30000 into the new countdown, the button must still be locked.
        advance(30000);
        assertFalse(send.isEnabled());
    }

    /**
     * Opens the login screen and switches it to registering; idling the main looper lets the
     * switch finish before callers look up register views.
     */
    private static LoginActivity openRegister() {
        LoginActivity activity = start(LoginActivity.class);
        activity.findViewById(R.id.tv_title_bar_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Enters the phone, taps send and waits for the sent toast, then returns the code the stub
     * server recorded for that phone.
     */
    private static String requestCode(LoginActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(phone);
        activity.findViewById(R.id.tv_send_code).performClick();
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(phone);
    }

    /**
     * Fills password, screen name and code, then taps register; the phone field is left as it was.
     */
    private static void fill(LoginActivity activity, String password, String screenname, String code) {
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_user_screen_name)).setText(screenname);
        ((EditText) activity.findViewById(R.id.et_security_code)).setText(code);
        activity.findViewById(R.id.btn_register).performClick();
    }
}
