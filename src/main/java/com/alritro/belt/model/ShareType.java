/*
 * Lists the supported share kinds; WEB_PAGE is the only value.
 */
package com.alritro.belt.model;

/**
 * 分享的类型
 */
public enum ShareType {
    WEB_PAGE;
}
