/*
 * Event that carries the User the current user has changed to.
 */
package com.alritro.zbk.common.event;

import com.alritro.zbk.user.model.User;

/**
 * 当前 User 改变事件
 */
public class UserChangeEvent {
    public User user;

    public UserChangeEvent(User user) {
        this.user = user;
    }
}
