/*
 * Holds applicant form values as strings; each one starts empty, so none is null by default.
 */
package com.alritro.zbk.review.model;

public class ReviewApplyUser {

    public String phone = "";
    public String name = "";
    public String qq = "";
    public String addr = "";
    public String industry = "";
    public String hobby = "";
    public String outdoor_age = "";
    public String plan = "";
}
