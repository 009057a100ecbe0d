/*
 * Runs the change-password screen with three password fields and a title bar whose submit action
 * calls passwordUpdate. passwordUpdate checks the fields in order and stops at the first failure,
 * marking the offending field with an error. When all checks pass, it posts the old and new
 * password as JSON to the password-change endpoint. On success it shows a toast and closes the
 * screen. On failure it stays open and shows the server's message or a fixed fallback.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.handler.EditTextVisibleClickListener;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.view.BaseActivity;

/**
 *
 *  修改密码
 */
public class MeUpdatePasswordActivity extends BaseActivity {

    /**
     * A static final, so it is computed once when the class is initialized, using whatever getHost
     * returns at that moment.
     */
    private static final String href = ZBCoolApi.getHost() + "/users/me/password/change/";

    /**
     * These fields are assigned in initPasswordView and stay null until onCreate has run.
     */
    EditText mPasswordOldEt;
    EditText mPasswordNewEt;
    EditText mPasswordNewConfirmEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // setContentView must run before initTitleBar and initPasswordView, since both look up
        // views in this layout.
        setContentView(R.layout.activity_me_update_password);
        initTitleBar();
        initPasswordView();
    }

    private void initTitleBar() {
        TextView titleBarTitleTv = (TextView) findViewById(R.id.tv_title_bar_title);
        titleBarTitleTv.setText("修改密码");

        final ImageView leftView = (ImageView) findViewById(R.id.tv_title_bar_left);
        leftView.setImageResource(R.drawable.ic_title_bar_nav_back);
        leftView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon just closes the screen without submitting.
                finish();
            }
        });

        final TextView titleBarRightTv = (TextView) findViewById(R.id.tv_title_bar_right);
        titleBarRightTv.setText("提交");
        titleBarRightTv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordUpdate();
            }
        });
    }

    private void initPasswordView() {
        mPasswordOldEt = (EditText) findViewById(R.id.password_old_et);
        final View iv_old_pwd_visible = findViewById(R.id.iv_old_pwd_visible);
        // Each eye icon is bound to its own EditText through its own EditTextVisibleClickListener.
        iv_old_pwd_visible.setOnClickListener(new EditTextVisibleClickListener(mPasswordOldEt));

        mPasswordNewEt = (EditText) findViewById(R.id.password_new_et);
        final View iv_new_pwd_visible = findViewById(R.id.iv_new_pwd_visible);
        iv_new_pwd_visible.setOnClickListener(new EditTextVisibleClickListener(mPasswordNewEt));

        mPasswordNewConfirmEt = (EditText) findViewById(R.id.password_new_confirm_et);
        final View iv_new_confirm_pwd_visible = findViewById(R.id.iv_new_confirm_pwd_visible);
        iv_new_confirm_pwd_visible.setOnClickListener(new EditTextVisibleClickListener(mPasswordNewConfirmEt));
    }

    private void passwordUpdate() {
        String passwordOld = mPasswordOldEt.getText().toString();
        // Only the old and new fields are checked for emptiness; an empty confirmation is caught
        // by the mismatch check, because the new password is non-empty by then.
        if (TextUtils.isEmpty(passwordOld)) {
            mPasswordOldEt.setError("不能为空");
            return;
        }

        String passwordNew = mPasswordNewEt.getText().toString();
        if (TextUtils.isEmpty(passwordNew)) {
            mPasswordNewEt.setError("不能为空");
            return;
        }

        String passwordConfirmNew = mPasswordNewConfirmEt.getText().toString();
        // An exact string match is required: "abc" against "abd" fails and marks both the new and
        // the confirmation field.
        if (!passwordNew.equals(passwordConfirmNew)) {
            mPasswordNewEt.setError("两次密码输入不一致");
            mPasswordNewConfirmEt.setError("两次密码输入不一致");
            return;
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        // The old password goes under the "password" key and the new one under "new_password".
        map.put("password", passwordOld);
        map.put("new_password", passwordNew);
        ZbcoolApiService.getZbcoolApi().postUserChangePassword(href, JsonParser.toJson(map), new BearCallBack<ZbcoolResponseObj>() {
            @Override
            public void onResponse(boolean successful, ZbcoolResponseObj zbcoolResponseObj) {
                // Success is judged only by the successful flag; the response code is not checked
                // here.
                if (successful) {
                    ToastUtils.show("修改成功");
                    finish();
                } else {
                    // The fallback ending in 0 marks a failed reply, while the one ending in 1
                    // below marks a connection exception.
                    ToastUtils.show(zbcoolResponseObj == null || TextUtils.isEmpty(zbcoolResponseObj.message) ? "修改失败0" : zbcoolResponseObj.message);
                }
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.show("修改失败1");
            }
        });
    }
}
