/*
 * Plain holder of one article category: name, desc, link, backcolor, order and timestamps.
 */
package com.alritro.zbk.article.model;

import com.alritro.zbk.common.model.IBean;

public class Category implements IBean {
    public int id;
    public String name;
    public String desc;
    public String href;
    public String rel;
    public String backcolor;
    public int order;
    public String created_at;
    public String updated_at;
}
