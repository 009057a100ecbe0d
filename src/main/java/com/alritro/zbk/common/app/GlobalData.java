/*
 * Process-wide constants and mutable statics: intent extra keys, user-facing error texts, the
 * current User, a countdown counter, and screen size.
 */
package com.alritro.zbk.common.app;

import com.alritro.zbk.user.model.User;

public class GlobalData {
    public static final int LOGIN_EXPIRE = 403;

    public static final String EXTRA_TITLE = "com.alritro.zbk.extra_title";
    public static final String EXTRA_INDEX = "com.alritro.zbk.extra_index";
    public static final String EXTRA_DETAIL = "com.alritro.zbk.extra_detail";
    public static final String EXTRA_HREF = "com.alritro.zbk.extra_href";
    public static final String ERROR_HREF = "页面跳转数据异常，请返回重新尝试";
    public static final String ERROR_RESPONSE= "连接异常，请重新尝试";
    
    public static User sUser;

    public static int securityCodeCountDown = 0;

    /**
     * Filled from the display metrics in MyApp.onCreate; both stay 0 until that runs.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
}
