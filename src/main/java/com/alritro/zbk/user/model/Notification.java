/*
 * Holds one notification as public fields: text, links and target, the sending User, creation time
 * and read flag.
 */
package com.alritro.zbk.user.model;

import com.alritro.zbk.common.model.IBean;

public class Notification implements IBean {
    public String id;
    public String desc;
    public String target_rel;
    public User from_user;
    public String target_href;
    public String created_at;
    public String name;
    public boolean readed;
    public String href;


}
