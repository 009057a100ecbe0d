package com.alritro.zbk.common.presenter;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.alritro.zbk.ZbkTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchActivityTest extends ZbkTestCase {

    // The app is version 2.0.1 (the manifest's versionName).

    @Test
    public void currentVersionOpensMainAfterTheSplash() {
        LaunchActivity launch = launch();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void newerVersionOffersAnUpdateThatCanBeCancelled() {
        version("2.0.2", "1.0.0");
        LaunchActivity launch = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了一些问题，提升了稳定性\n最新版本号2.0.2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionAtTheDeprecatedOneMustUpdateOrClose() {
        version("2.1.0", "2.0.1");
        LaunchActivity launch = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("由于您的版本过旧，如不升级将会影响您的正常使用，请及时更新！"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(3500);
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void updateStartsTheDownload() {
        version("2.0.2", "1.0.0");
        LaunchActivity launch = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) launch.getSystemService(Context.DOWNLOAD_SERVICE);
        waitUntil("the download", () -> shadowOf(downloads).getRequestCount() == 1);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(server.baseUrl() + "/download/zbk-2.0.1.apk", shadowOf(request).getUri().toString());
        assertEquals("新版本apk下载", shadowOf(request).getTitle().toString());
        assertFalse(launch.isFinishing());
    }

    /** The version comparison: at or above latest, at or below deprecated, between. */
    @Test
    public void versionsCompareWithLatestAndDeprecated() {
        assertEquals("latest", stateFor("2.0.1", "1.0.0"));
        assertEquals("can update", stateFor("2.0.2", "2.0.0"));
        assertEquals("must update", stateFor("2.0.2", "2.0.1"));
        // Latest is checked first, so a deprecated version above it changes nothing.
        assertEquals("latest", stateFor("2.0.1", "2.4.0"));
        // A version with a part that isn't a number never interrupts the user.
        assertEquals("latest", stateFor("2.0.2-beta", "1.0.0"));
    }

    /** Each part is a number of its own: 2.0.1 is above 1.10.0 and below 2.1. */
    @Test
    public void versionPartsCompareAsNumbers() {
        assertEquals("can update", stateFor("2.0.2", "1.10.0"));
        assertEquals("can update", stateFor("2.1", "1.0.0"));
    }

    private static void version(String latest, String deprecated) {
        synchronized (server) {
            server.store().version.addProperty("latest", latest);
            server.store().version.addProperty("deprecated", deprecated);
        }
    }

    /**
     * Starts the splash and runs it until it shows a dialog or closes after opening MainActivity.
     * Its own closing is asked, as the started activities of an earlier launch are still queued.
     */
    private static LaunchActivity launch() {
        ShadowAlertDialog.reset();
        LaunchActivity launch = start(LaunchActivity.class);
        waitUntil("a dialog or MainActivity", () -> {
            advance(100);
            return ShadowAlertDialog.getLatestAlertDialog() != null || launch.isFinishing();
        });
        return launch;
    }

    private static String stateFor(String latest, String deprecated) {
        version(latest, deprecated);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            return "latest";
        }
        return shadowOf(dialog).getMessage().toString().contains("版本过旧") ? "must update" : "can update";
    }
}
