/*
 * Shares to the WeChat timeline by passing WECHAT_CIRCLE to Wechat's shared share method, which
 * turns it into the timeline scene.
 */
package com.alritro.belt.internal;

import android.app.Activity;

import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

class WechatCircle extends Wechat {
	@Override
	public IBeltSsoHandler share(Activity activity, ShareContent shareContent, ShareCallBack shareCallBack) {
		return super.share(SNS.WECHAT_CIRCLE, activity, shareContent, shareCallBack);
	}
}
