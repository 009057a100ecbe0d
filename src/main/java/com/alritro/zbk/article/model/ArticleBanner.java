/*
 * Plain holder of one banner entry: photo, link, platform, position, order and timestamps.
 */
package com.alritro.zbk.article.model;

public class ArticleBanner {

    public int id;
    public int position;
    public String photo;
    public String href;
    public String platform;
    public String rel;
    public int order;
    public String created_at;
    public String updated_at;
}
