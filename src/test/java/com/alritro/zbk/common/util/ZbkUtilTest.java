/*
 * Checks that opening MainActivity for a signed-in user makes the app perform the daily check-in
 * against the server.
 */
package com.alritro.zbk.common.util;

import android.content.Intent;

import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZbkUtilTest extends ZbkTestCase {

    @Test
    public void launchChecksTheSignedInUserIn() {
        signIn("13800000002");
        // User 2 is the store id of the user this phone number signs in as, and it is the user
        // checked below.
        start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_OPEN, MainActivity.EXTRA_ME));
        // the daily check-in adds 5 credits to the seed's 120
        waitUntil("check-in", () -> server.store().user(2).credits == 125);
    }
}
