package com.alritro.machao.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.alritro.machao.common.preferences.PreferencesController;

/**
 * 登录验证类
 * 
 */
public class SignAnt {
	public static final String USER_TOKEN = "user_token";
	public static final String USER_ID = "user_id";
	private PreferencesController mPc;
	/**
	 * Single instance. Only the context from the first call is used; later contexts are ignored.
	 */
	private static SignAnt mInstance;

	private SignAnt(Context context) {
		mPc = PreferencesController.getInstance(context);
	}

	/**
	 * 描述 : 返回 SignAnt 单例对象。
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static SignAnt getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SignAnt(context);
		}
		return mInstance;
	}

	/**
	 * 描述： 获取用户登录状态，token 不为空时为true，否则为false
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// The empty strings written by clearUser() count as logged out.
		return !TextUtils.isEmpty(getToken());
	}

	/**
	 * 描述 : 获取token
	 * 
	 * @return
	 */
	public String getToken() {
		return mPc.getString(USER_TOKEN);
	}

	/**
	 * 描述 : 设置token
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		mPc.setString(USER_TOKEN, token);
	}

	/**
	 * 描述 : 获取用户id
	 * 
	 * @return
	 */
	public String getId() {
		return mPc.getString(USER_ID);
	}

	/**
	 * 描述 : 设置用户id
	 */
	public void setId(String id) {
		mPc.setString(USER_ID, id);
	}

	/**
	 * 描述 : 设置用户信息、登录
	 * 
	 * @param token
	 * @param id
	 */
	public void setUser(String token, String id) {
		setToken(token);
		setId(id);
	}

	/**
	 * 描述 : 清空用户信息、退出登录
	 */
	public void clearUser() {
		// Writes empty strings instead of removing the keys, so getToken() and getId() return ""
		// afterwards.
		setUser("", "");
	}
}
