/*
 * Event object whose single public flag records whether the login used a phone.
 */
package com.alritro.zbk.common.event;

/**
 * 登录事件
 */
public class LoginEvent {
    public boolean is_phone;
}
