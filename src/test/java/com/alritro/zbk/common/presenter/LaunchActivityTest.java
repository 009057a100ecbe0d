package com.alritro.zbk.common.presenter;

import android.content.Intent;

import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends ZbkTestCase {

    @Test
    public void currentVersionOpensMainAfterTheSplash() {
        LaunchActivity launch = start(LaunchActivity.class);
        advance(3500);
        waitUntil("MainActivity", () -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
