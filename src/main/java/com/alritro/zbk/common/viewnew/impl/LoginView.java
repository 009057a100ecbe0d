/*
 * Login form view: it inflates the login layout, checks that the trimmed user name and password
 * are non-empty, and passes them to the login callback set by its owner. It also exposes hooks for
 * the three social sign-in icons and a lock used while a login runs. setUpView must run before the
 * social setters or startLogin, because those views are looked up there. The forgot-password link
 * logs an analytics event and then navigates on its own.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.user.presenter.LoginFragment;
import com.umeng.analytics.MobclickAgent;

import org.melritia.alpaca.view.ViewFillStatus;

public class LoginView extends ZbkView<Void> {

    private EditText et_user_name;

    private EditText et_password;

    private Button btn_login;

    /**
     * Owner-supplied callback; while it is null, a valid submit is dropped.
     */
    private LoginFragment.LoginCall mLoginCall;

    private View mWeiBoView;

    private View mWeiXinView;

    private View mQqView;

    @Override
    protected void setUpView(View view) {
        super.setUpView(view);
        // All lookups below search the view returned by setContentView.
        View contentView = setContentView(R.layout.view_login);

        et_user_name = (EditText) contentView.findViewById(R.id.et_user_name);
        et_password = (EditText) contentView.findViewById(R.id.et_password);
        btn_login = (Button) contentView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_user_name.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Fields are checked in order and only the first empty one gets an error. Input is
                // trimmed first, so a value of only spaces counts as empty and fails.
                if (TextUtils.isEmpty(username)) {
                    et_user_name.setError("内容不能为空");
                } else {
                    if (TextUtils.isEmpty(password)) {
                        et_password.setError("内容不能为空");
                    } else {
                        if (mLoginCall != null) {
                            mLoginCall.sendLogin(username, password);
                        }
                    }
                }
            }
        });

        // The social icons get no listeners here; the owner attaches them through the setSignIn
        // methods.
        mWeiBoView = contentView.findViewById(R.id.iv_weibo);
        mWeiXinView = contentView.findViewById(R.id.iv_weixin);
        mQqView = contentView.findViewById(R.id.iv_qq);
        contentView.findViewById(R.id.btn_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before navigation, so it is recorded on every tap.
                MobclickAgent.onEvent(v.getContext(),"login_forget_password_click");
                NavigationUtil.navigateToForgetPassword(v.getContext());
            }
        });
    }

    public void setLoginCall(LoginFragment.LoginCall loginCall) {
        mLoginCall = loginCall;
    }

    @Override
    public ViewFillStatus fillView(Void data) {
        return ViewFillStatus.NONE;
    }

    public void setSignInWeiBo(View.OnClickListener onClickListener) {
        mWeiBoView.setOnClickListener(onClickListener);
    }

    public void setSignInWeiXin(View.OnClickListener onClickListener) {
        mWeiXinView.setOnClickListener(onClickListener);
    }

    public void setSignInQQ(View.OnClickListener onClickListener) {
        mQqView.setOnClickListener(onClickListener);
    }

    /**
     * Locks the inputs while a login runs; pass false to unlock them.
     */
    public void startLogin(boolean isBegin) {
        // The forgot-password button is not in this list, so it stays clickable during a login.
        mWeiBoView.setEnabled(!isBegin);
        mWeiXinView.setEnabled(!isBegin);
        mQqView.setEnabled(!isBegin);
        et_user_name.setEnabled(!isBegin);
        et_password.setEnabled(!isBegin);
        btn_login.setEnabled(!isBegin);
    }
}
