/*
 * Plain holder of one article's data: ids, counts, text, cover, links, timestamps, city, plus the
 * author User and the Category. The toString method gathers the fields into a single string for
 * logging.
 */
package com.alritro.zbk.article.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;
import com.alritro.zbk.user.model.User;

import java.util.List;

public class Article implements IBean {
    public int id;
    public int category_id;
    public Category category;
    public User user;
    public int comment_count;
    public int vote_count;
    /**
     * Set to true by the detail screen after a successful vote. While it is true, that screen
     * sends no further vote requests.
     */
    public boolean is_voted;
    public String title;
    public String summary;
    public String cover;
    public String contenttype;
    /**
     * Used by the list screen as the address to open for the detail page.
     */
    public String href;
    public List<Link> links;
    public String rel;
    public String created_at;
    public String updated_at;
    public String sticky_expired_at;
    public String city;

    @Override
    public String toString() {
        // The user field is printed as apply_user and rel as target_rel. The city field is not
        // printed.
        return "Article{" +
                "id=" + id +
                ", category_id=" + category_id +
                ", category=" + category +
                ", apply_user=" + user +
                ", comment_count=" + comment_count +
                ", vote_count=" + vote_count +
                ", is_voted=" + is_voted +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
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
