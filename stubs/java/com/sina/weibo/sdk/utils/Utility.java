// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /**
     * A new random id, e.g. "6f1c0b8e-...".
     */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
