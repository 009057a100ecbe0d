/*
 * Pairs a list of notifications with per-type unread counts; NotificationCount is a non-static
 * inner class, so each instance needs an enclosing NotificationObj.
 */
package com.alritro.zbk.user.model;

import java.util.List;

public class NotificationObj {

    public List<Notification> notifications;
    public List<NotificationCount> unread_list;

    public class NotificationCount {
        public int type_id;
        public int unread_count;

        @Override
        public String toString() {
            return "NotificationCount{" +
                    "type_id=" + type_id +
                    ", unread_count=" + unread_count +
                    '}';
        }

    }

}
