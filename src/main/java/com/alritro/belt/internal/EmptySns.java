/*
 * Fallback platform that does nothing: auth and share never touch their callbacks and return a
 * handler tagged EMPTY with no listener.
 */
package com.alritro.belt.internal;

import android.app.Activity;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ISns;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.model.ShareContent;

class EmptySns implements ISns {

	@Override
	public IBeltSsoHandler auth(Activity activity, AuthCallBack authCallback) {
		return new BeltSsoHandler(SNS.EMPTY, null);
	}

	@Override
	public IBeltSsoHandler share(Activity activity, ShareContent shareContent, ShareCallBack shareCallBack) {
		return new BeltSsoHandler(SNS.EMPTY, null);
	}
}
