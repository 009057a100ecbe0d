/*
 * Locates a share image; the Weibo code reads only the localImagePath file path.
 */
package com.alritro.belt.model;

public class ShareImage {
    public String localImagePath;
    public String imageUrl;

}
