/*
 * Builds the QQ parameters for a web-page share and passes them to QQ's shared share method under
 * QQ_SESSION.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.os.Bundle;

import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.R;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

class QQSession extends QQ {
	@Override
	public IBeltSsoHandler share(Activity activity, ShareContent shareContent, ShareCallBack shareCallBack) {
		Bundle params = new Bundle();
		// Only WEB_PAGE fills the bundle; any other type sends an empty one. The image goes as a
		// single URL string, and the app name comes from the app_name string resource.
		switch (shareContent.shareType) {
			case WEB_PAGE:
				params.putInt("req_type", 1);
				params.putString("title", shareContent.shareTextTitle);
				params.putString("summary", shareContent.shareTextContent);
				params.putString("targetUrl", shareContent.shareTargetUrl);
				params.putString("imageUrl", shareContent.shareImage.imageUrl);
				params.putString("appName", activity.getString(R.string.app_name));
				break;
			default:
				break;
		}
		return share(activity, SNS.QQ_SESSION, params, shareCallBack);
	}
}
