package com.alritro.zbk.user.model;

/**
 * What RegisterView sends to sign up; screenname only when its field is shown.
 */
public class SignUpModel {

    public String phone;
    public String password;
    public String code;
    public String screenname;
}
