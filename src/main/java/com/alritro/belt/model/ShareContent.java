/*
 * Describes one share request: type, text, title, target URL and optional image.
 */
package com.alritro.belt.model;

public class ShareContent {
    public ShareType shareType;
    public String shareTextContent;
    public String shareTextTitle;
    public String shareTargetUrl;
    public ShareImage shareImage;


}
