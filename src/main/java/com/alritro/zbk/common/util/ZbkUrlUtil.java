/*
 * Turns a relative path into an absolute URL by prefixing getHost(), and returns any value
 * starting with "http" unchanged. A null or empty value throws a RuntimeException.
 */
package com.alritro.zbk.common.util;

import android.text.TextUtils;

import com.alritro.zbk.common.vendor.ZBCoolApi;

public class ZbkUrlUtil {
    public static String checkUrl(String href) {
        if (TextUtils.isEmpty(href)) {
            throw new RuntimeException("href cannot be null , please check!!!");
        }
        if (href.startsWith("http") || href.startsWith("https")) {
            return href;
        } else {
            return ZBCoolApi.getHost() + href;
        }
    }
}
