/*
 * Holds one message as public fields: ids, content, read flag, string timestamps and two User
 * references.
 */
package com.alritro.zbk.user.model;

import com.alritro.zbk.common.model.IBean;

public class Message implements IBean {
    public String id;
    public String msg_from;
    public boolean readed;
    public String created_at;
    public String updated_at;
    public String content;
    public User msg_user;
    public User from_user;

}
