/*
 * Resets a password from the login screen by SMS code: the login screen opens the reset screen, a
 * code is requested and read from the server, and the new password is submitted. The test checks
 * that the server stores the new password and that the app ends up signed in as that user.
 */
package com.alritro.zbk.user.presenter;

import android.content.Intent;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.app.SignAnt;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordActivityTest extends ZbkTestCase {

    @Test
    public void newPasswordWithTheSmsCodeLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btn_forget_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity activity = start(ForgetPasswordActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_user_name)).setText("13800000002");
        activity.findViewById(R.id.tv_send_code).performClick();
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass");
        ((EditText) activity.findViewById(R.id.et_security_code)).setText(server.lastSmsCode("13800000002"));
        activity.findViewById(R.id.btn_register).performClick();
        // Both screens finish, so a successful reset also completes the login.
        waitUntil("login", () -> activity.isFinishing() && login.isFinishing());

        assertEquals("newpass", server.store().user(2).password);
        // The app's token maps to user 2 on the server, so the session belongs to the reset
        // account.
        assertEquals(Integer.valueOf(2), server.store().tokens.get(SignAnt.getInstance().getToken()));
    }
}
