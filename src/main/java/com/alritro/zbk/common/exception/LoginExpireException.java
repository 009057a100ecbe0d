/*
 * Checked exception that marks an expired login, with a fixed message.
 */
package com.alritro.zbk.common.exception;

/**
 * 登录过期
 */
public class LoginExpireException extends Exception {
    public LoginExpireException() {
        super("登录过期");
    }
}
