/*
 * Holds one product with its counts, stock, price, the current applicant record, status, links,
 * cover and the deadlines for applying and submitting.
 */
package com.alritro.zbk.review.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;

import java.util.List;

public class ReviewProduct implements IBean {

    public int     id;
    public String  name;
    public String  note;
    public String  detail;
    public String  required;
    public int     apply_users_count;
    public int     stock;
    public float   price;
    public ReviewProductUser apply_user;
    /**
     * status starts empty, while the other strings default to null.
     */
    public String  status = "";
    public String  href;
    public String  share_href;
    public List<Link> links;
    public String  cover;
    public String  rel;
    public String  created_at;
    public String  updated_at;
    /**
     * Both deadlines are raw strings and are not parsed here.
     */
    public String  submit_ended_at;
    public String  apply_ended_at;
}
