// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.net;

/**
 * The listener of an AsyncWeiboRunner request; nothing in the app implements a method of it.
 */
public interface RequestListener {
}
