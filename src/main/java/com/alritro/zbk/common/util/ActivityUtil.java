/*
 * Finishes an Activity only when it is not already finishing.
 */
package com.alritro.zbk.common.util;

import android.app.Activity;

public class ActivityUtil {

    public static void finish(Activity activity){
        if(!activity.isFinishing()){
            activity.finish();
        }
    }

}
