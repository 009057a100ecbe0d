/*
 * Singleton holding the login session: a token and a user id kept in PreferencesController. Login
 * state is derived only from whether the token is empty. ZbcoolApiImpl sends the token on every
 * request, and MyApp uses the id as the push alias and clears both on logout. The static helpers
 * check login and show AlertLoginFragment when the user is not signed in.
 */
package com.alritro.zbk.common.app;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alritro.machao.common.preferences.PreferencesController;
import com.alritro.zbk.common.presenter.AlertLoginFragment;

public class SignAnt {
    public static final String USER_TOKEN = "user_token";
    public static final String USER_ID = "user_id";

    private static SignAnt mInstance;

    private PreferencesController mPc;

    private SignAnt() {
        // Requires MyApp.getContext() to be set, so the first getInstance call must follow
        // MyApp.onCreate storing the context.
        mPc = PreferencesController.getInstance(MyApp.getContext());
    }

    public static SignAnt getInstance() {
        if (mInstance == null) {
            synchronized (SignAnt.class) {
                if (mInstance == null) {
                    mInstance = new SignAnt();
                }
            }
        }
        return mInstance;
    }

    public boolean isLogin(){
        // After clearUser the token is "", so this returns false; a null token is also treated as
        // logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return mPc.getString(USER_TOKEN);
    }

    public void setToken(String token) {
        mPc.setString(USER_TOKEN, token);
    }

    public String getId(){
        return mPc.getString(USER_ID);
    }

    public void setId(String id){
        mPc.setString(USER_ID,id);
    }

    public void setUser(String token, String id) {
        setToken(token);
        setId(id);
    }

    public void clearUser(){
        // Logs out by writing empty strings, not by removing the keys.
        setUser("", "");
    }

    public static boolean isLoginAndShowDialog(Context c) {
        // 根据c获得fragment manager
        boolean isLogin = getInstance().isLogin();
        if (!isLogin) {
            // c must be a FragmentActivity or the cast throws. The method returns the login state
            // as it was before the dialog appeared.
            SignAnt.showAlertLogin((FragmentActivity) c);
        }

        return isLogin;
    }

    public static void showAlertLogin(FragmentActivity context) {
        // The same tag is used for the lookup and for show(), which is how a repeated call finds
        // the earlier dialog.
        final String TAG = "PhoneBindFragment";
        FragmentManager fm = context.getSupportFragmentManager();
        // A fragment already registered under the tag is already shown, so it is left as it is;
        // otherwise one is created and shown.
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new AlertLoginFragment();
        } else if (fragment.isAdded()) {
            return;
        }
        // Reached with a new fragment, or with a tagged one that is found but not added, which is
        // then shown again.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragment.show(ft, TAG);
    }
}
