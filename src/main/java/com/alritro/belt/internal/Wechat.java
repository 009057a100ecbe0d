/*
 * Holds the WeChat logic for auth and for web-page shares to a chat or to the timeline. Both paths
 * create an IWXAPI from the WECHAT_SESSION app id. They store state through static setters of
 * BeltWechatEntryActivity before sendReq, so it is in place when the reply arrives. Auth stores
 * the callback and the API, while share stores the callback and the SNS. Subclasses only choose
 * the SNS, which picks the message scene.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.Belt;
import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ISns;
import com.alritro.belt.R;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.AppConfig;
import com.alritro.belt.model.ShareContent;
import com.alritro.belt.utils.Util;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

abstract class Wechat implements ISns {

	/**
	 * Thumbnail width and height passed to Util.extractThumbNail.
	 */
	public static final int THUMB_SIZE = 120;

	@Override
	public IBeltSsoHandler auth(Activity activity, AuthCallBack authCallback) {
		AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.WECHAT_SESSION);
		String WECHAT_APP_KEY = appConfig.appId;
		IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, WECHAT_APP_KEY);
		// The callback and API are stored even when WeChat is not installed. In that case the
		// callback is told at once and no request is sent.
		BeltWechatEntryActivity.setAuthCallback(authCallback);
		BeltWechatEntryActivity.setWxApi(wxAPI);
		if (wxAPI.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "none";
			wxAPI.sendReq(req);
		} else {
			if (authCallback != null) {
				authCallback.onException("没有微信客户端，建议下载微信客户端后使用");
			}
		}
		return new BeltSsoHandler(SNS.QQ_SESSION, wxAPI);
	}

	protected IBeltSsoHandler share(SNS sns, Activity activity, ShareContent shareContent, ShareCallBack shareCallBack) {
		AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.WECHAT_SESSION);
		String WECHAT_APP_KEY = appConfig.appId;
		IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, WECHAT_APP_KEY);
		// When WeChat is missing, the share callback is not stored; opening the WeChat app is
		// attempted and onFail is called directly.
		if (wxAPI.isWXAppInstalled()) {
			BeltWechatEntryActivity.setShareCallBack(shareCallBack);
			BeltWechatEntryActivity.setSns(sns);
			BaseReq req = null;
			switch (shareContent.shareType) {
				case WEB_PAGE:
					req = getWebPageReq(activity, wxAPI, shareContent, sns);
					break;
				default:
					break;
			}
			// A null request (any type other than WEB_PAGE) and a request that sendReq rejects
			// each report their own failure message.
			if (req != null) {
				if (!wxAPI.sendReq(req)) {
					if (shareCallBack != null) {
						shareCallBack.onFail("分享请求失败1");
					}
				}
			} else {
				if (shareCallBack != null) {
					shareCallBack.onFail("分享请求失败2");
				}
			}
		} else {
			wxAPI.openWXApp();
			if (shareCallBack != null) {
				shareCallBack.onFail("需要安装微信客户端才能分享");
			}
		}
		return new BeltSsoHandler(sns, wxAPI);
	}

	/**
	 * Appends the current millisecond time to the type to form a transaction id; for example, type
	 * webpage at time 12345 gives webpage12345. A null type gives the time alone.
	 */
	protected String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	protected SendMessageToWX.Req getWebPageReq(Activity activity, IWXAPI wxAPI, ShareContent shareContent, SNS sns) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareContent.shareTargetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareContent.shareTextTitle;
		msg.description = shareContent.shareTextContent;
		Bitmap thumb;
		String localImagePath = shareContent.shareImage.localImagePath;
		// Uses a thumbnail of the local image if that file exists. Otherwise it uses the app icon,
		// and falls back to the WeChat share drawable if that icon is null.
		if (new File(localImagePath).exists()) {
			Log.e("MARR", "图片文件存在");
			thumb = Util.extractThumbNail(localImagePath, THUMB_SIZE, THUMB_SIZE, true);
		} else {
			Log.e("MARR", "图片文件不存在");
			//默认为app图标
			thumb = Util.getAppIcon(activity);
			if (thumb == null) {
				//默认为分享icon
				thumb = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.belt_socialize_wechat);
			}
		}
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		Log.e("MARR", "处理后图片大小＝" + msg.thumbData.length);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WECHAT_SESSION sends to a chat and WECHAT_CIRCLE to the timeline; any other value leaves
		// the scene at its default.
		switch (sns) {
			case WECHAT_SESSION:
				req.scene = SendMessageToWX.Req.WXSceneSession;
				break;
			case WECHAT_CIRCLE:
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				break;
			default:
				break;
		}
		return req;
	}
}
