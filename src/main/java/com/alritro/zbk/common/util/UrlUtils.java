/*
 * Appends the current sign-in token to a link as a URL-encoded query parameter. It uses "&" if the
 * link already contains a question mark and "?" otherwise. A null or empty link yields an empty
 * string. The Context argument is never read, so the one-argument overload passes null.
 */
package com.alritro.zbk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alritro.machao.common.util.NetUtils;
import com.alritro.zbk.common.app.SignAnt;

public class UrlUtils {
    private static final String KEY_TOKEN = "token";


    public static String updateHrefWithToken(Context mContext, String href) {
        String targetUrl;
        if (TextUtils.isEmpty(href)) {
            Log.e("", "href is null");
            targetUrl = "";
        }else {
            StringBuilder stringBuilder = new StringBuilder(href);
            // For example, "/a?b=1" becomes "/a?b=1&token=…" and "/a" becomes "/a?token=…".
            boolean containQuestionMark = stringBuilder.indexOf("?") != -1;

            if(containQuestionMark){
                stringBuilder.append("&");
            }else{
                stringBuilder.append("?");
            }

            stringBuilder.append(KEY_TOKEN).append("=").append(NetUtils.urlEncodeStr(SignAnt.getInstance().getToken()));
            targetUrl = stringBuilder.toString();
        }

        return targetUrl;
    }

    public static String updateHrefWithToken(String href) {
        return updateHrefWithToken(null,href);
    }
}
