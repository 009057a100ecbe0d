package com.alritro.machao.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetUtils {

    /**
     * URL-encodes str as UTF-8, e.g. "a b&c" becomes "a+b%26c".
     */
    public static String urlEncodeStr(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }
}
