/*
 * Sign-up form view: it builds the layout, a terms notice with a clickable link to the service
 * terms page, and a send-code button with a countdown. The register button checks phone, password,
 * code and, when visible, screen name, then hands a SignUpModel to the callback set by its owner.
 * The remaining seconds are kept in the static GlobalData.securityCodeCountDown, so a new instance
 * resumes a running countdown. The owner drives state through startSendCode, startRegister and the
 * show methods, all of which need setUpView to have run first.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.zbk.R;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.handler.EditTextVisibleClickListener;
import com.alritro.zbk.common.util.SpanUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.SignUpModel;
import com.alritro.zbk.user.presenter.RegisterFragment;

import org.melritia.alpaca.view.ViewFillStatus;

public class RegisterView extends ZbkView<Void>{

    private EditText et_user_name;

    private EditText et_password;

    private EditText et_user_screen_name;

    private EditText et_security_code;

    private Button btn_register;

    private RegisterFragment.RegisterCall mRegisterCall;

    private TextView mSendCode;

    private TextView mRegisterProtocol;

    /**
     * Each instance keeps one timer at a time. checkCountDown builds it only when this field is
     * null, which is why startSendCode clears it to get a fresh 60-second timer.
     */
    private CountDownTimer mCountDownTimer;

    @Override protected void setUpView(View view) {
        super.setUpView(view);
        View contentView = setContentView(R.layout.view_register);

        et_user_name = (EditText) contentView.findViewById(R.id.et_user_name);
        et_user_name.requestFocus();
        et_password = (EditText) contentView.findViewById(R.id.et_password);
        View pwdVisibleView = contentView.findViewById(R.id.iv_pwd_visible);
        // Clicks on the eye icon go to a listener bound to the password field.
        pwdVisibleView.setOnClickListener(new EditTextVisibleClickListener(et_password));

        et_user_screen_name = (EditText) contentView.findViewById(R.id.et_user_screen_name);
        et_security_code = (EditText) contentView.findViewById(R.id.et_security_code);
        btn_register = (Button) contentView.findViewById(R.id.btn_register);

        mRegisterProtocol = (TextView) contentView.findViewById(R.id.tv_register_protocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each segment's span covers begin to end of the text just appended: the intro text spans
        // from 0 to its length, and the terms title starts where the intro ended.
        int begin = spannableStringBuilder.length();
        spannableStringBuilder.append("注册即表示您已阅读并同意装备酷的");
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(SpanUtil.getForegroundBlackColorSpan(), begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        begin = end;
        spannableStringBuilder.append("《服务条款》");
        end = spannableStringBuilder.length();
        // Clicking the terms title opens the web activity with the agreement address.
        // updateDrawState paints the title blue and underlined to mark it as a link.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                NavigationUtil.navigateToWebActivity(widget.getContext(), "服务条款", ZBCoolApi.agreement);
            }

            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        }, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mRegisterProtocol.setText(spannableStringBuilder);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the terms link would
        // not respond to taps.
        mRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance()); // 必须有
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SignUpModel user = new SignUpModel();
                String username = et_user_name.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String code = et_security_code.getText().toString().trim();
                // Checks stop at the first empty field and fill user as they pass, so the model
                // reaches the callback only when every required field is set.
                if (TextUtils.isEmpty(username)) {
                    et_user_name.setError("内容不能为空");
                } else {
                    user.phone = username;
                    if (TextUtils.isEmpty(password)) {
                        et_password.setError("密码不能为空");
                    } else {
                        user.password = password;
                        if (TextUtils.isEmpty(code)) {
                            et_security_code.setError("验证码不能为空");
                        } else {
                            user.code = code;
                            // The screen name is required only while its field is visible. When
                            // the field is hidden it is skipped and user.screenname stays unset.
                            if (et_user_screen_name.getVisibility() == View.VISIBLE) {
                                String screenname = et_user_screen_name.getText().toString().trim();
                                if (TextUtils.isEmpty(screenname)) {
                                    et_user_screen_name.setError("昵称不能为空");
                                    return;
                                } else {
                                    user.screenname = screenname;
                                }
                            }
                            // With no callback set, a fully valid form is dropped without notice.
                            if (mRegisterCall != null) {
                                mRegisterCall.sendRegister(user);
                            }
                        }
                    }
                }
            }
        });
        mSendCode = (TextView) contentView.findViewById(R.id.tv_send_code);
        // A positive shared count means a countdown started earlier, possibly by another instance,
        // is still running. For example, 42 seconds left disables the button and starts a
        // 42-second timer here.
        if (GlobalData.securityCodeCountDown > 0) {
            setSendBtnEnable(false);
            checkCountDown();
            mCountDownTimer.start();
        }

    }

    public void setSendCode(View.OnClickListener onClick) {
        mSendCode.setOnClickListener(onClick);
    }

    public void setSendBtnEnable(boolean enable) {
        mSendCode.setEnabled(enable);
    }

    /**
     * true resets the count to 60 seconds and starts a new 60-second timer; it does not disable
     * the send button itself. false re-enables the button and cancels the timer.
     */
    public void startSendCode(boolean isStart) {
        if (isStart) {
            // Clearing the field makes checkCountDown build a new timer sized to 60 seconds
            // instead of reusing the earlier one.
            GlobalData.securityCodeCountDown = 60;
            mCountDownTimer = null;
            checkCountDown();
            mCountDownTimer.start();
        } else {
            // Stopping before any start does nothing, because there is no timer yet.
            if (mCountDownTimer != null) {
                setSendBtnEnable(true);
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * The timer is created when there is none, with its length taken from the count at that
     * moment. It ticks every second.
     */
    private void checkCountDown() {
        if (mCountDownTimer == null) {
            // Length is the count in seconds times 1000, so 60 gives 60000 ms, with a tick every
            // 1000 ms.
            mCountDownTimer = new CountDownTimer(GlobalData.securityCodeCountDown * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction of the remaining time, so 59400 ms gives
                    // 59. That value labels the button and updates the shared count for later
                    // instances.
                    GlobalData.securityCodeCountDown = (int)(millisUntilFinished / 1000);
                    mSendCode.setText(GlobalData.securityCodeCountDown + "秒后重发");
                }

                @Override
                public void onFinish() {
                    // On finish the send button is re-enabled and its label restored.
                    setSendBtnEnable(true);
                    mSendCode.setText("发送验证码");
                }
            };
        }
    }

    public void setRegisterCall(RegisterFragment.RegisterCall registerCall) {
        mRegisterCall = registerCall;
    }

    @Override
    public ViewFillStatus fillView(Void data) {
        return ViewFillStatus.NONE;
    }

    /**
     * Uses the same trimming as on submit, so the value matches the phone that sendRegister would
     * receive.
     */
    public String getPhone() {
        return et_user_name.getText().toString().trim();
    }

    /**
     * The send-code button and terms link are not locked here; their state is handled by
     * startSendCode and setSendBtnEnable.
     */
    public void startRegister(boolean isBegin) {
        et_user_name.setEnabled(!isBegin);
        et_password.setEnabled(!isBegin);
        et_user_screen_name.setEnabled(!isBegin);
        et_security_code.setEnabled(!isBegin);
        btn_register.setEnabled(!isBegin);
    }

    public void showScreenNameView(boolean isShow) {
        // GONE removes the field from the layout, and the visibility check on submit then skips
        // the screen name.
        et_user_screen_name.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showRegisterProtocol(boolean isShow) {
        // INVISIBLE hides the notice but keeps its space, so the layout below does not shift.
        mRegisterProtocol.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRegisterButtonText(String text) {
        btn_register.setText(text);
    }
}
