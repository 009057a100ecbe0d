/*
 * Builds the settings screen: a titled content layout whose rows open profile editing, password,
 * authentication, about pages, cache clearing and logout. One click handler switches on the view
 * id. Most branches log an analytics event and then navigate; clearing the cache runs both clear
 * calls and then shows a toast. Logout first asks for confirmation, then posts a LogoutEvent on
 * the default EventBus and finishes the host Activity. The owner decides which rows show, through
 * showNeedLoginButton and showBindPhoneView, and gives the phone-binding row its own click
 * listener.
 */
package com.alritro.zbk.user.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.obtalio.lib.birdman.Birdman;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.app.AppCache;
import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.event.LogoutEvent;
import com.alritro.zbk.common.viewnew.impl.ZbkViewWithTitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.view.ViewFillStatus;

public class MoreView extends ZbkViewWithTitleBar<Void> implements View.OnClickListener{

    /**
     * Logout row, hidden for signed-out users together with the account container.
     */
    private View mLogoutView;
    private View mContainerView;
    /**
     * Phone-binding row; its click listener comes from outside via setOnBindPhoneClick, not from
     * onClick below.
     */
    private View tv_user_bind;
    @Override
    protected void setUpView(View rootView) {
        super.setUpView(rootView);
        setTitle("更多");
        View view = setContentView(R.layout.activity_setting);
        mContainerView = view.findViewById(R.id.ll_container);
        view.findViewById(R.id.tv_user_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_user_password).setOnClickListener(this);
        view.findViewById(R.id.tv_auth).setOnClickListener(this);
        mLogoutView = view.findViewById(R.id.tv_logout);
        tv_user_bind = view.findViewById(R.id.tv_user_bind);
        mLogoutView.setOnClickListener(this);
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.tv_about_us).setOnClickListener(this);
        view.findViewById(R.id.tv_about_credit).setOnClickListener(this);
    }

    @Override
    public ViewFillStatus fillView(Void aVoid) {
        // The screen shows no loaded data, so filling always reports NONE.
        return ViewFillStatus.NONE;
    }

    /**
     * GONE rather than INVISIBLE, so signed-out users see no blank space where the account rows
     * and logout would be.
     */
    public void showNeedLoginButton(boolean isLogin) {
        mContainerView.setVisibility(isLogin? View.VISIBLE : View.GONE);
        mLogoutView.setVisibility(isLogin? View.VISIBLE : View.GONE);
    }

    public void showBindPhoneView(boolean showBindPhoneView) {
        tv_user_bind.setVisibility(showBindPhoneView ? View.VISIBLE : View.GONE);
    }

    public void setOnBindPhoneClick(View.OnClickListener onBindPhoneClick) {
        tv_user_bind.setOnClickListener(onBindPhoneClick);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch(v.getId()) {
            case R.id.tv_user_edit:
                // Passes the globally stored user as it is, even when it is null.
                NavigationUtil.navigateToUserEdit(context, GlobalData.sUser);
                break;
            case R.id.tv_user_password:
                MobclickAgent.onEvent(v.getContext(),"setting_change_password_click");
                NavigationUtil.navigateToUserEditPassword(context);
                break;
            case R.id.tv_auth:
                MobclickAgent.onEvent(v.getContext(),"setting_auth_apply_click");
                NavigationUtil.navigateToUserAuth(context);
                break;
            case R.id.tv_clear_cache:
                MobclickAgent.onEvent(v.getContext(),"setting_clear_cache_click");
                // Both cache stores are cleared at once, and the toast is shown as soon as these
                // calls return.
                Birdman.cleanCache();
                AppCache.clearAll();
                ToastUtils.show("清除缓存完成");
                break;
            case R.id.tv_about_us:
                MobclickAgent.onEvent(v.getContext(),"setting_about_us_click");
                NavigationUtil.navigateToAboutUs(context);
                break;
            case R.id.tv_about_credit:
                MobclickAgent.onEvent(v.getContext(),"setting_about_credits_click");
                NavigationUtil.navigateToAboutCredit(context);
                break;
            case R.id.tv_logout:
                MobclickAgent.onEvent(v.getContext(),"setting_logout_click");
                signOut();
                break;
        }
    }

    /**
     * Nothing is posted until the user confirms; cancelling only dismisses the dialog.
     */
    private void signOut() {
        new AlertDialog.Builder(getContext())
                .setTitle("确认退出吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new LogoutEvent());
                        // The cast requires this view's context to be an Activity; the screen
                        // closes right after the logout event is posted.
                        Activity activity = (Activity) getContext();
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
