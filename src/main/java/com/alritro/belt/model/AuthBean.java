/*
 * Carries auth results; the Weibo flow fills only access_token and uid.
 */
package com.alritro.belt.model;

public class AuthBean {
    public String access_token;
    public String openid;
    public String code;
    public String uid;
}
