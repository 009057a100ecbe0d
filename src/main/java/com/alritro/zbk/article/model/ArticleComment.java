/*
 * Plain holder of one comment on an article. It carries the author both as flat fields and as an
 * embedded User, together with the content, reply fields and the parent Article.
 */
package com.alritro.zbk.article.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.user.model.User;

public class ArticleComment implements IBean {
    public int id;
    public int blogs_id;
    public int user_id;
    public String user_href;
    public String user_screen_name;
    public String user_avatar;
    public boolean user_verified;
    public String content;
    public String created_at;
    public String updated_at;
    public String reply_href;
    public int reply_num;
    public int reply;
    public User user;
    public Article article;
}
