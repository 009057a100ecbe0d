/*
 * Creates a new platform implementation for an SNS value on each call. EMPTY, DOUBAN and anything
 * else unmatched get EmptySns.
 */
package com.alritro.belt.internal;

import com.alritro.belt.ISns;

class SnsFactory {
	static ISns getSns(SNS sns) {
		ISns snsInstance;
		switch (sns) {
			case WEIBO:
				snsInstance = new Weibo();
				break;
			case WECHAT_CIRCLE:
				snsInstance = new WechatCircle();
				break;
			case WECHAT_SESSION:
				snsInstance = new WechatSession();
				break;
			case QQ_SESSION:
				snsInstance = new QQSession();
				break;
			case QZONE:
				snsInstance = new Qzone();
				break;
			case EMPTY:
			default:
				snsInstance = new EmptySns();
				break;
		}
		return snsInstance;
	}
}
