/*
 * Saves the string of a Weibo OAuth token under one key in a private preferences file, rebuilds a
 * token from that string through the SDK's Bundle parser, and can wipe the file. Only the token
 * string is stored, so any other fields of the token are not kept between sessions.
 */
package com.alritro.belt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences between sessions.
 */
public class WeiboAccessTokenKeeper {
    private static final String PREFERENCES_NAME = "belt_weibo";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate readAccessToken already sees the new value.
        getPreferences(context).edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }

    /**
     * A token whose value is "" when none is kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        // parseAccessToken reads the "access_token" entry
        Bundle values = new Bundle();
        values.putString(KEY_ACCESS_TOKEN, getPreferences(context).getString(KEY_ACCESS_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }

    public static void clear(Context context) {
        // This empties the whole "belt_weibo" file, not just the token key.
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
