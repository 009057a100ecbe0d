/*
 * Lists the supported platforms, each with a display name, a numeric index and an icon drawable.
 * toString returns the display name, and ShareAdapter shows the name and icon in the share list.
 */
package com.alritro.belt.internal;

import com.alritro.belt.R;

public enum  SNS {
	EMPTY("", 0, 0),
    WEIBO("微博", 1, R.drawable.belt_socialize_sina),
	QZONE("QQ空间", 2, R.drawable.belt_socialize_qzone),
	QQ_SESSION("QQ", 3, R.drawable.belt_socialize_qq),
	WECHAT_SESSION("微信对话", 4, R.drawable.belt_socialize_wechat),
	WECHAT_CIRCLE("微信朋友圈", 5, R.drawable.belt_socialize_wxcircle),
	/**
	 * EMPTY and DOUBAN carry 0 instead of an icon resource.
	 */
	DOUBAN("豆瓣", 6, 0);

	public final String name;
	public final int index;
	public final int drawableId;

	SNS(String name, int index, int drawableId) {
		this.name = name;
		this.index = index;
		this.drawableId = drawableId;
	}

	public String toString() {
		return this.name;
	}
}
