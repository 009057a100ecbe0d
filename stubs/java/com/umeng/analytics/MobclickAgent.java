// Stand-in for com.umeng.analytics (Umeng analytics), which no registry serves.
package com.umeng.analytics;

import android.content.Context;

/**
 * Takes the calls and sends nothing.
 */
public class MobclickAgent {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
