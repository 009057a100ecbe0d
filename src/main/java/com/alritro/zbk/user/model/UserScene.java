/*
 * Holds a scene's id, name and whether it is liked.
 */
package com.alritro.zbk.user.model;

// 场景类
public class UserScene {
    public int id;
    public String name;
    public boolean is_like;
}
