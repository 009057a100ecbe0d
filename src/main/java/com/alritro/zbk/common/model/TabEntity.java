/*
 * Holder for one sliding tab: its display name and href.
 */
package com.alritro.zbk.common.model;

/**
 * 滑动 template
 */
public class TabEntity {
    public String name;
    public String href;
}
