package com.alritro.zbk.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own shadow of TabHost adds the tab indicators to the TabHost instead
 * of its TabWidget, so MainActivity's bottom tabs would cover the screen. These empty shadows let
 * the framework's real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
