/*
 * Receives the result of a Weibo share and reports it to the caller's ShareCallBack. Callers store
 * the callback and the share API in static fields before the share starts. onCreate or onNewIntent
 * then hands the delivered intent to that API, which calls onResponse. onResponse maps the error
 * code to one callback method and finishes the activity. onDestroy clears both static fields, so
 * each share has to set them again.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritro.belt.Belt;
import com.alritro.belt.ShareCallBack;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * @action 微博分享回调界面
 *
 */
public class BeltWeiBoEntryActivity extends Activity implements IWeiboHandler.Response {

	public static final String TAG = BeltWechatEntryActivity.class.getSimpleName();
	static ShareCallBack sShareCallBack;
	static IWeiboShareAPI sWeiboShareAPI;

	public static void setShareCallBack(ShareCallBack shareCallBack) {
		sShareCallBack = shareCallBack;
	}

	public static void setWeiboShareAPI(IWeiboShareAPI weiboShareAPI) {
		sWeiboShareAPI = weiboShareAPI;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no API was stored, one is built from the configured Weibo app id so the response can
		// still be parsed.
		if (sWeiboShareAPI == null) {
			Log.e(TAG, "weibo api is null");
			sWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Belt.getInstance().getAppConfig(SNS.WEIBO).appId);
		}
		Intent intent = getIntent();
		if (intent != null) {
			sWeiboShareAPI.handleWeiboResponse(intent, this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest response.
		setIntent(intent);
		sWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		Log.e(TAG, "baseResponse.errCode=" + baseResponse.errCode + ",baseResponse.errMsg=" + baseResponse.errMsg);
		// Code 0 reports success, 1 reports cancel and 2 reports failure; any other code reports
		// nothing but still finishes the activity.
		switch (baseResponse.errCode) {
			case 0:
				if (sShareCallBack != null) {
					sShareCallBack.onSuccess(SNS.WEIBO);
				}
				break;
			case 1:
				if (sShareCallBack != null) {
					sShareCallBack.onCancel();
				}
				break;
			case 2:
				if (sShareCallBack != null) {
					sShareCallBack.onFail("分享失败");
				}
				break;
		}
		finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MARR", "BeltWeiBoEntryActivity ---- onActivityResult");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sShareCallBack = null;
		sWeiboShareAPI = null;
	}
}
