package com.alritro.zbk.common.handler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.alritro.zbk.common.util.ActivityUtil;

/**
 * The title bar's back button: closes the activity that shows the clicked view.
 */
public class TitleLeftClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // a themed view's context wraps the activity
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ActivityUtil.finish((Activity) context);
        }
    }
}
