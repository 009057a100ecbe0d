// Stand-in for cn.jpush.android.api (JPush client), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Takes the calls; binding an alias answers as the push service does on success.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    /**
     * A null alias clears the binding. The callback gets code 0 (success) on the calling thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(0, alias, tags);
    }
}
