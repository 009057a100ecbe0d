/*
 * Stateless helpers around Context and Activity: reading the package name, checking a phone
 * number's format, hiding the soft keyboard and starting the camera for a photo.
 */
package com.alritro.zbk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class MyCommonUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19, e.g. "13800138000".
     */
    public static boolean phoneCheck(String phone) {
        // matches() must fit the whole string, so "+8613800138000" or a number with spaces fails.
        // isEmpty rejects null before matches is reached.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, because it belongs to the
        // same window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the camera to write its photo into output; the result comes to the activity's
     * onActivityResult with requestCode.
     */
    public static void takePhotoFromCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }
}
