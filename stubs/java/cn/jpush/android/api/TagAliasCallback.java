// Stand-in for cn.jpush.android.api (JPush client), which no registry serves.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * code 0 means success.
     */
    void gotResult(int code, String alias, Set<String> tags);
}
