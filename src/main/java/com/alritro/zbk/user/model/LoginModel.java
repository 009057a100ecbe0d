/*
 * Holds a token, a user id and a phone flag as public fields.
 */
package com.alritro.zbk.user.model;

public class LoginModel {

    public String token;
    public String user_id;
    public boolean is_phone;
}
