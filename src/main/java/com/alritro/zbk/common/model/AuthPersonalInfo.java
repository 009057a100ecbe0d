/*
 * Serializable data holder for personal details (name, gender, ID card, mobile, profession, city)
 * and organization details (name, location, type, phone, URL).
 */
package com.alritro.zbk.common.model;

public class AuthPersonalInfo implements IBean {

    public String name;
    public int gender;
    public String id_card;
    public String mobile;
    public String profession;
    public String description;
    public String city;

    public String org_name;
    public String org_location;
    public String org_type;
    public String org_tel;
    public String org_url;
}
