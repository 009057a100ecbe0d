/*
 * Holds a user profile as public fields: identity and profile text, verification state, follow and
 * ownership flags, and unread counters. The follower, following and credit counts are Strings
 * while the two unread counters are ints, so any arithmetic on the first group needs parsing
 * first.
 */
package com.alritro.zbk.user.model;

import com.alritro.zbk.common.model.IBean;
import com.alritro.zbk.common.model.Link;

import java.util.ArrayList;
import java.util.List;

public class User implements IBean {
    public int id;
    public String phone;
    public String screenname;
    public String level;
    public int sex;
    public String desc;
    public String avatar;
    public String age_level;
    public String city;
    public String birthday;
    public String country;
    public String updated_at;
    public boolean verified;
    public String verified_desc;
    public String visited_at;
    public String verified_type;
    public String created_at;
    public String href;
    public String following_count;
    public String credits;
    public String followers_count;
    /**
     * Starts as an empty list, so it is non-null unless code assigns null to it.
     */
    public List<Link> links = new ArrayList<Link>();
    public boolean is_following;
    public boolean is_me;
    public boolean is_followers;
    public int unread_messages;
    public int unread_notifications;

    /**
     * Prints most fields but leaves out phone, screenname, href and the three is_ flags; links is
     * printed through the list's own toString.
     */
    @Override
    public String toString() {
        return "User{"
                + "unread_notifications=" + unread_notifications
                + ", links=" + links
                + ", updated_at='" + updated_at + '\''
                + ", sex=" + sex
                + ", visited_at='" + visited_at + '\''
                + ", age_level='" + age_level + '\''
                + ", id=" + id
                + ", city='" + city + '\''
                + ", verified=" + verified
                + ", followers_count=" + followers_count
                + ", unread_messages=" + unread_messages
                + ", desc='" + desc + '\''
                + ", verified_desc='" + verified_desc + '\''
                + ", birthday='" + birthday + '\''
                + ", verified_type=" + verified_type
                + ", level=" + level
                + ", country='" + country + '\''
                + ", created_at='" + created_at + '\''
                + ", credits=" + credits
                + ", avatar='" + avatar + '\''
                + ", following_count=" + following_count
                + '}';
    }
}
