/*
 * Pairs a User with a like flag; toString prints the user under the label apply_user.
 */
package com.alritro.zbk.user.model;

import com.alritro.zbk.common.model.IBean;

public class VoteUser implements IBean {
    public boolean is_like;
    public User user;

    @Override
    public String toString() {
        return "VoteUser{" +
                "is_like=" + is_like +
                ", apply_user=" + user +
                '}';
    }
}
