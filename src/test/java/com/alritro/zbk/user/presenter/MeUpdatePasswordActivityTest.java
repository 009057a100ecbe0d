/*
 * Changes the signed-in user's password from the settings screen. submit opens a fresh screen,
 * types the old, new and repeated passwords and taps the title bar button. The tests check a
 * change that succeeds, two refusals caught on the device, and a wrong old password refused by the
 * server.
 */
package com.alritro.zbk.user.presenter;

import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class MeUpdatePasswordActivityTest extends ZbkTestCase {

    @Test
    public void passwordIsChanged() {
        signIn("13800000002");
        MeUpdatePasswordActivity screen = submit("123456", "654321", "654321");
        waitUntil("the change", screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.store().userByPhone("13800000002").password);
    }

    @Test
    public void emptyMismatchedOrWrongPasswordsAreRefused() {
        signIn("13800000002");
        // Each submit opens a new screen, so every field error comes from that one attempt alone.
        assertEquals("不能为空", ((EditText) submit("", "654321", "654321").findViewById(R.id.password_old_et)).getError());
        assertEquals("两次密码输入不一致",
                ((EditText) submit("123456", "654321", "654320").findViewById(R.id.password_new_confirm_et)).getError());
        // No toast yet shows that both refusals happened on the device and no request was sent.
        assertNull(ShadowToast.getTextOfLatestToast());

        MeUpdatePasswordActivity wrongOld = submit("000000", "654321", "654321");
        // A wrong old password is refused by the server, which answers with a toast; the screen
        // stays open.
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(wrongOld.isFinishing());
        // The stored password is unchanged after the refusal.
        assertEquals("123456", server.store().userByPhone("13800000002").password);
    }

    /** Opens the screen, types the old, new and repeated password and taps 提交. */
    private static MeUpdatePasswordActivity submit(String old, String password, String repeated) {
        MeUpdatePasswordActivity screen = start(MeUpdatePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.password_old_et)).setText(old);
        ((EditText) screen.findViewById(R.id.password_new_et)).setText(password);
        ((EditText) screen.findViewById(R.id.password_new_confirm_et)).setText(repeated);
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        return screen;
    }
}
