// Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
