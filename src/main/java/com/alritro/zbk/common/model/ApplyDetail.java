/*
 * Serializable data holder for an apply record: the job, contact details and the applicant's
 * experience, skills and plan.
 */
package com.alritro.zbk.common.model;

/**
 * Wall reqwest apply 表对象
 */
public class ApplyDetail implements IBean {
    public String job;

    public String QQ;
    public String phoneNUm;
    public String address;

    public String name;
    public String experience;
    public String beGoodAt;
    public String plan;
}
