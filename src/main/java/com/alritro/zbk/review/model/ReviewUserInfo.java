/*
 * Holds a user's points, votes, product count and rank, all kept as strings rather than numbers.
 */
package com.alritro.zbk.review.model;

public class ReviewUserInfo {

    public String current_point;
    public String current_vote;
    public String need_point;
    public String product_num;
    public String differ_vote;
    public String user_ranked;
}
