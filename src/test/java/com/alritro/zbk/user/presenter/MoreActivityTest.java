/*
 * Checks the settings screen: where its entries lead, and which entries show for a user with a
 * phone, a user without one, and a guest. startMore opens it as NavigationUtil would with a given
 * phone. click taps a view and returns the intent it started, or null.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.event.PhoneBindEvent;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.common.presenter.WebViewCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends ZbkTestCase {

    @Test
    public void settingsOpenPasswordVerificationAndAboutPages() {
        signIn("13800000002");
        MoreActivity more = startMore("13800000002");
        // Passing a phone hides the bind entry, since the account already has one.
        assertEquals(View.GONE, more.findViewById(R.id.tv_user_bind).getVisibility());
        assertEquals(MeUpdatePasswordActivity.class.getName(), click(more, R.id.tv_user_password).getComponent().getClassName());
        Intent auth = click(more, R.id.tv_auth);
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        // The verification screen is given the server's verify path, with its trailing slash.
        assertEquals(server.baseUrl() + "/users/me/verify/", auth.getStringExtra("com.alritro.zbk.extra_href"));
        Intent aboutUs = click(more, R.id.tv_about_us);
        assertEquals(WebViewCommonActivity.class.getName(), aboutUs.getComponent().getClassName());
        assertEquals("关于我们", aboutUs.getStringExtra("com.alritro.zbk.extra_title"));
        assertEquals("关于积分", click(more, R.id.tv_about_credit).getStringExtra("com.alritro.zbk.extra_title"));
    }

    @Test
    public void editProfileOpensTheEditScreenOfTheUser() {
        signIn("13800000002");
        MainActivity main = MeFragmentTest.startMe().get();
        waitUntil("the user", () -> texts(main.getWindow().getDecorView()).contains("山野行者"));
        // Reaches settings from Me's title bar after the user has loaded, so the edit screen can
        // be filled with the loaded name.
        MoreActivity more = start(MoreActivity.class, click(main, R.id.tv_title_bar_left));
        UserUpdateActivity edit = start(UserUpdateActivity.class, click(more, R.id.tv_user_edit));
        assertEquals("山野行者", ((EditText) edit.findViewById(R.id.et_user_screen_name)).getText().toString());
    }

    @Test
    public void bindingAPhoneHidesTheBindEntry() {
        signIn("13800000002");
        MoreActivity more = startMore(null);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tv_user_bind).getVisibility());
        // The event is delivered on the posting thread, so the bind entry is already hidden when
        // the next line checks.
        EventBus.getDefault().post(new PhoneBindEvent());
        assertEquals(View.GONE, more.findViewById(R.id.tv_user_bind).getVisibility());
    }

    @Test
    public void guestSeesNeitherAccountEntriesNorLogout() {
        MoreActivity more = startMore(null);
        // A guest gets neither the account section nor logout.
        assertEquals(View.GONE, more.findViewById(R.id.ll_container).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tv_logout).getVisibility());
    }

    /** Settings as Me's title bar opens them, with the user's phone. */
    private static MoreActivity startMore(String phone) {
        Activity me = Robolectric.setupActivity(Activity.class);
        NavigationUtil.navigateToMore(me, phone);
        return start(MoreActivity.class, shadowOf(me).getNextStartedActivity());
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
