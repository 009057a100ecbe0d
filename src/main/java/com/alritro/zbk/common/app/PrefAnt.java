/*
 * Lazily created singleton over PreferencesController that stores two int settings, the launch
 * count and the text size level, each under its own key.
 */
package com.alritro.zbk.common.app;

import android.content.Context;

import com.alritro.machao.common.preferences.PreferencesController;

public class PrefAnt {
    public static final String COUNT_LAUNCH = "count_launch";
    public static final String TEXT_SIZE_LEVEL = "text_size_level";

    public static final String SPLIT_CHAR = ";";

    private static PrefAnt mInstance;

    private PreferencesController mPc;

    private PrefAnt(Context context) {
        mPc = PreferencesController.getInstance(context);
    }

    public static synchronized PrefAnt getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored once the instance
        // exists.
        if (mInstance == null) {
            mInstance = new PrefAnt(context);
        }
        return mInstance;
    }

    public int getCountLaunch() {
        // Returns whatever PreferencesController.getInt yields for this key, including before any
        // value has been set.
        return mPc.getInt(COUNT_LAUNCH);
    }

    public void setCountLaunch(int countLaunch) {
        mPc.setInt(COUNT_LAUNCH, countLaunch);
    }

    public int getTextSizeLevel() {
        return mPc.getInt(TEXT_SIZE_LEVEL);
    }

    public void setTextSizeLevel(int textSizeLevel) {
        mPc.setInt(TEXT_SIZE_LEVEL, textSizeLevel);
    }
}
