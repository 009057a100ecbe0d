/*
 * Checks the phone-binding dialog that MainActivity shows to a user who signed in with Weibo. The
 * helpers sign in, open MainActivity with the EXTRA_ME extra, request an SMS code for PHONE and
 * then submit a code. The right code binds the number on the server and closes the dialog. A wrong
 * code leaves the dialog open and binds nothing.
 */
package com.alritro.zbk.common.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.user.presenter.LoginActivity;
import com.alritro.zbk.user.presenter.LoginActivityTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneBindFragmentTest extends ZbkTestCase {
    /**
     * One number serves both the code request and the server-side checks; the wrong-code test
     * expects no user to hold it afterwards.
     */
    private static final String PHONE = "13900000008";

    @Test
    public void mainAsksAUserWithoutPhoneToBindOne() {
        Dialog dialog = signInWithWeiboAndOpenMain();
        String code = requestCode(dialog);
        bind(dialog, code);
        waitUntil("bound", () -> !dialog.isShowing());
        // The signed-in user's id comes back as a string and is parsed, so the store lookup checks
        // the same user the app bound.
        int id = Integer.parseInt(SignAnt.getInstance().getId());
        assertEquals(PHONE, server.store().user(id).phone);
    }

    @Test
    public void wrongCodeKeepsTheDialogForAnotherTry() {
        Dialog dialog = signInWithWeiboAndOpenMain();
        String code = requestCode(dialog);
        // Picks whichever of the two codes differs from the real one, so the submitted code is
        // wrong whatever the server generated.
        bind(dialog, code.equals("000000") ? "111111" : "000000");
        waitUntil("answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // The phone field staying enabled shows the dialog is ready for another try.
        assertTrue(dialog.findViewById(R.id.et_user_name).isEnabled());
        assertNull(server.store().userByPhone(PHONE));
    }

    private static Dialog signInWithWeiboAndOpenMain() {
        LoginActivity login = start(LoginActivity.class);
        LoginActivityTest.signInWithWeibo(login);
        waitUntil("login", login::isFinishing);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME));
        // Idling the main looper runs the work posted during startup before the fragment is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment has this tag, the lookup returns null and this line fails with a
        // NullPointerException.
        return ((PhoneBindFragment) main.getSupportFragmentManager().findFragmentByTag("PhoneBindFragment")).getDialog();
    }

    private static String requestCode(Dialog dialog) {
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText(PHONE);
        dialog.findViewById(R.id.tv_send_code).performClick();
        waitUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's record of the last SMS to PHONE, and only after the
        // toast confirms the request completed.
        return server.lastSmsCode(PHONE);
    }

    private static void bind(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_security_code)).setText(code);
        dialog.findViewById(R.id.btn_register).performClick();
    }
}
