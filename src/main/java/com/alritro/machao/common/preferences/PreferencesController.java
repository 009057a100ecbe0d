package com.alritro.machao.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps strings and ints in the app's SharedPreferences. A missing string reads as "", a missing
 * int as 0.
 */
public class PreferencesController {
    private static final String PREFERENCES_NAME = "machao_preferences";

    private static PreferencesController mInstance;

    private SharedPreferences mPreferences;

    private PreferencesController(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used.
     */
    public static synchronized PreferencesController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferencesController(context);
        }
        return mInstance;
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
