/*
 * Holds one post: its counters, the current user's vote flag, title, summary, cover, content type,
 * author, links and timestamps. toString renders it for logging.
 */
package com.alritro.zbk.review.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.user.model.User;

import java.util.List;

public class ReviewPost implements IBean {

    public int     id;
    public int     comment_count;
    public int     vote_count;
    public boolean is_voted;
    public String  title;
    /**
     * The field keeps the spelling "summery", which its readers must match.
     */
    public String  summery;
    public String  cover;
    public String  contenttype;
    public String  href;
    public List<Link> links;
    public User user;
    public String  rel;
    /**
     * The timestamps are kept as raw strings and are not parsed here.
     */
    public String  created_at;
    public String  updated_at;
    public String  sticky_expired_at;

    @Override
    public String toString() {
        // The output is labeled "Article", user is printed as apply_user and rel as target_rel, so
        // the log labels differ from the field names.
        return "Article{" +
                "id=" + id +
                ", apply_user=" + user +
                ", comment_count=" + comment_count +
                ", vote_count=" + vote_count +
                ", is_voted=" + is_voted +
                ", title='" + title + '\'' +
                ", summery='" + summery + '\'' +
                ", cover='" + cover + '\'' +
                ", contenttype='" + contenttype + '\'' +
                ", href='" + href + '\'' +
                ", links=" + links +
                ", target_rel='" + rel + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sticky_expired_at='" + sticky_expired_at + '\'' +
                '}';
    }
}
