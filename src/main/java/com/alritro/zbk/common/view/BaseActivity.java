package com.alritro.zbk.common.view;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's plain activities.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity getActivity() {
        return this;
    }
}
