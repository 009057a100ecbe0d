/*
 * Holds the QQ logic shared by its subclasses. auth logs in through the Tencent SDK and turns the
 * JSON response into an AuthBean. The protected share sends a Bundle that a subclass has prepared
 * to either QQ or Qzone. Both methods return their IUiListener wrapped in a BeltSsoHandler
 * together with the platform.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.Belt;
import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ISns;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.AppConfig;
import com.alritro.belt.model.AuthBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

abstract class QQ implements ISns {

	@Override
	public IBeltSsoHandler auth(Activity activity, final AuthCallBack authCallback) {
		// Auth always reads the QQ_SESSION app config, whichever subclass is called.
		AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.QQ_SESSION);
		String QQ_APP_KEY = appConfig.appId;
		String QQ_SCOPE = appConfig.scope;
		Tencent tencent;
		tencent = Tencent.createInstance(QQ_APP_KEY, activity.getApplicationContext());
		IUiListener listener = null;
		// A login starts only when no session is valid. With a valid session the callback gets an
		// exception instead, and the returned handler holds a null listener.
		if (!tencent.isSessionValid()) {
			listener = new IUiListener() {
				@Override
				public void onComplete(Object response) {
					if (authCallback != null) {
						try {
							// The response is parsed again from its string form. A missing
							// access_token or openid throws JSONException, which is reported
							// through onException.
							JSONObject jsonObject = new JSONObject(response.toString());
							AuthBean authBean = new AuthBean();
							authBean.access_token = jsonObject.getString("access_token");
							authBean.openid = jsonObject.getString("openid");
							authCallback.onComplete(authBean);
						} catch (JSONException e) {
							e.printStackTrace();
							authCallback.onException("QQ认证失败400");
						}
					}
				}

				@Override
				public void onError(UiError e) {
					if (authCallback != null) {
						authCallback.onException(TextUtils.isEmpty(e.errorMessage) ? "QQ认证失败500" : e.errorMessage);
					}
				}

				@Override
				public void onCancel() {
					// Cancel is only logged; the auth callback is not told.
					Log.e("", "onCancel");
				}
			};
			tencent.login(activity, QQ_SCOPE, listener);
		} else {
			if (authCallback != null) {
				authCallback.onException("QQ认证失败501");
			}
		}
		return new BeltSsoHandler(SNS.QQ_SESSION, listener);
	}

	protected IBeltSsoHandler share(Activity activity, final SNS sns, Bundle params, final ShareCallBack shareCallBack) {
		AppConfig appConfig = Belt.getInstance().getAppConfig(sns);
		String QQ_APP_KEY = appConfig.appId;
		Tencent tencent;
		tencent = Tencent.createInstance(QQ_APP_KEY, activity.getApplicationContext());
		IUiListener listener = new IUiListener() {
			@Override
			public void onCancel() {
				if (shareCallBack != null) {
					shareCallBack.onCancel();
				}
			}

			@Override
			public void onError(UiError e) {
				if (shareCallBack != null) {
					shareCallBack.onFail(TextUtils.isEmpty(e.errorMessage) ? "分享失败500" : e.errorMessage);
				}
			}

			@Override
			public void onComplete(Object response) {
				if (shareCallBack != null) {
					shareCallBack.onSuccess(sns);
				}
			}
		};
		// Only QQ_SESSION and QZONE send anything. Any other value is logged, and the returned
		// handler's listener is never called.
		switch (sns) {
			case QQ_SESSION:
				tencent.shareToQQ(activity, params, listener);
				break;
			case QZONE:
				tencent.shareToQzone(activity, params, listener);
				break;
			default:
				Log.e("", "sns is error = " + sns);
				break;
		}
		return new BeltSsoHandler(sns, listener);
	}
}
