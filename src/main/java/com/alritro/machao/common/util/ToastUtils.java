package com.alritro.machao.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. show() reuses one Toast made by initToast, so a new text replaces the shown one.
 */
public class ToastUtils {
    private static Toast sToast;

    /**
     * Must run once on the main thread (Application.onCreate) before show() is used.
     */
    public static void initToast(Context context) {
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        sToast.setText(message);
        sToast.show();
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
