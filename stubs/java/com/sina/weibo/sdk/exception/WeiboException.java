// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
