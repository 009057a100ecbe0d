/*
 * Builds the Qzone parameters for a web-page share and sends them through QQ's shared share method
 * under QZONE.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.os.Bundle;

import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

import java.util.ArrayList;

class Qzone extends QQ {
	@Override
	public IBeltSsoHandler share(Activity activity, ShareContent shareContent, ShareCallBack shareCallBack) {
		Bundle params = new Bundle();
		switch (shareContent.shareType) {
			case WEB_PAGE:
				params.putInt("req_type", 1);
				params.putString("title", shareContent.shareTextTitle);
				params.putString("summary", shareContent.shareTextContent);
				params.putString("targetUrl", shareContent.shareTargetUrl);
				// Here the image URL goes under the same imageUrl key, but wrapped in a
				// one-element string list instead of QQSession's plain string.
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(shareContent.shareImage.imageUrl);
				params.putStringArrayList("imageUrl", imageUrls);
				break;
			default:
				break;
		}
		return share(activity, SNS.QZONE, params, shareCallBack);
	}
}
