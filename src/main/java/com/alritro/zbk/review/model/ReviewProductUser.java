/*
 * Holds one user's application to a product: votes, points, rank, status, and the user and product
 * it links.
 */
package com.alritro.zbk.review.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.user.model.User;

import java.util.List;

public class ReviewProductUser implements IBean {

    public int     id;
    public int    user_id;
    /**
     * review_product_id is a String, although id and user_id are ints.
     */
    public String  review_product_id;
    public String  status = "";
    public int   votes;
    public boolean is_voted;
    public String  user_ranked;
    /**
     * ReviewProduct has an apply_user field of this type, so the two objects can refer to each
     * other.
     */
    public ReviewProduct review_product;
    public User user;
    public String  href;
    public int points;
    public List<Link> links;
    public String  rel;
    public String  created_at;
    public String  updated_at;


}
