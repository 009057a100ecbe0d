/*
 * Event announcing a user logout; its code tells a normal exit from a forced one after the token
 * expired.
 */
package com.alritro.zbk.common.event;

/**
 * 用户退出事件
 */
public class LogoutEvent {
    /**
     * Defaults to NORMAL when the no-argument constructor is used.
     */
    public int code = NORMAL;

    public static final int NORMAL = 0;
    //token过期需要重新登录
    public static final int TOKEN_EXPIRE = 1;

    public LogoutEvent(int code) {
        this.code = code;
    }

    public LogoutEvent() {
    }
}
