/*
 * Shows a dialog where the user enters a phone number, requests an SMS code, and then submits the
 * number and code to bind the phone to the current account. Tapping the send control checks the
 * number, posts it to the SMS endpoint, and on success starts a reusable 60-second countdown that
 * keeps the control disabled until it finishes. Tapping the confirm control checks both fields,
 * locks the inputs, and posts them to the bind endpoint. A success result posts a PhoneBindEvent
 * on the default EventBus and closes the dialog. Dismissing the dialog cancels any running
 * countdown.
 */
package com.alritro.zbk.common.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.event.PhoneBindEvent;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.MyCommonUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.user.model.LoginModel;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PhoneBindFragment extends DialogFragment {

    private TextView mSendCode;
    private View btn_register;
    /**
     * Created lazily on the first successful code request and reused by later ones; it is
     * cancelled in onDismiss.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds left on the resend countdown: set to 60 when a countdown starts and updated on each
     * tick.
     */
    private int count_down;


    private EditText et_user_name;
    private EditText et_security_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The dialog has no title, and its theme sets its minimum width.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_phone_bind, container, false);
        view.findViewById(R.id.fl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "bind_phone_cancel_click");
                // Dismissing while allowing state loss avoids the exception a plain dismiss throws
                // once the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        mSendCode = (TextView) view.findViewById(R.id.tv_send_code);
        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });


        btn_register = view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(v.getContext(), "bind_phone_ok_click");
                bindPhone();
            }
        });

        // These fields are read by both sendCode and bindPhone, so they must be bound before
        // either click can fire.
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        et_security_code = (EditText) view.findViewById(R.id.et_security_code);
        setEnableRegisterButton(false);
        return view;
    }

    /**
     * Checks the number with the same rule as sendCode, requires a non-empty code, and posts both
     * as JSON. Neither check makes a network call when it fails.
     */
    private void bindPhone() {
        String phone = et_user_name.getText().toString().trim();
        if (!MyCommonUtil.phoneCheck(phone)) {
            ToastUtils.show("手机号格式不正确");
            return;
        }
        String code = et_security_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空");
        } else {
            // Locks both input fields until the callback unlocks them, so the values being sent
            // cannot change and the request is not sent twice.
            startBind(true);
            String url = ZBCoolApi.getHost() + "/users/me/bind/phone/";
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("phone", phone);
            params.put("code", code);
            String requestBody = JsonParser.toJson(params);
            ZbcoolApiService.getZbcoolApi().postLogin(url, requestBody, new BearCallBack<ZbcoolResponseObj<LoginModel>>() {
                @Override
                public void onResponse(boolean success, ZbcoolResponseObj<LoginModel> response) {
                    // Unlock first on every outcome, so a failure leaves the form usable again.
                    startBind(false);
                    String msg = null;
                    if (response != null) {
                        // A parsed body overrides the transport flag: only code 0 counts as
                        // success, even if the call itself succeeded.
                        success = response.code == 0;
                        msg = response.message;
                    }
                    // The server message is preferred; a local text is used only when it is null
                    // or empty, chosen by the final success value.
                    if (TextUtils.isEmpty(msg)) {
                        msg = success ? "绑定成功" : "绑定失败，请重新尝试，如多次失败，请联系客服";
                    }
                    ToastUtils.show(msg);
                    if (success) {
                        // Listeners learn of the bind through the bus event; the dialog closes
                        // only on success, so the user can retry after a failure.
                        EventBus.getDefault().post(new PhoneBindEvent());
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onException(Exception e) {
                    startBind(false);
                    // The number appended to the text is included in what the user sees.
                    ToastUtils.show("连接服务器异常,请重新尝试" + 102);
                }
            });
        }


    }

    /**
     * Passing true locks the phone and code fields for a request in flight; passing false unlocks
     * them.
     */
    private void startBind(boolean isBegin) {
        setEnableRegisterButton(!isBegin);
        et_user_name.setEnabled(!isBegin);
        et_security_code.setEnabled(!isBegin);
    }

    /**
     * Requests an SMS code for the entered number. The send control stays disabled from the
     * request until the countdown ends, or is re-enabled at once if the request fails.
     */
    private void sendCode() {
        String phone = et_user_name.getText().toString().trim();
        if (!MyCommonUtil.phoneCheck(phone)) {
            ToastUtils.show("手机号格式不正确");
            return;
        }
        // Disabled before the request so repeated taps cannot send several code requests while one
        // is pending.
        setSendBtnEnable(false);
        String url = ZBCoolApi.getHost() + "/request_sms_code/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("phone", phone);
        String requestBody = JsonParser.toJson(params);

        ZbcoolApiService.getZbcoolApi().getSecurityCode(url, requestBody, new BearCallBack<ZbcoolResponseObj>() {
            @Override
            public void onResponse(boolean success, ZbcoolResponseObj response) {
                if (success) {
                    ToastUtils.show("验证码已发送");
                    setEnableRegisterButton(true);
                    // The control is not re-enabled here; the countdown's onFinish does that after
                    // 60 seconds.
                    startSendCode(true);
                } else {
                    setSendBtnEnable(true);
                    // Shows the server message when there is one, otherwise the local failure text
                    // with its number appended.
                    ToastUtils.show((response == null || TextUtils.isEmpty(response.message)) ? "获取验证码失败，请重新尝试" + 103 : response.message);
                }
            }

            @Override
            public void onException(Exception e) {
                setSendBtnEnable(true);
                ToastUtils.show("获取验证码失败，请重新尝试" + 103);
            }
        });
    }

    /**
     * Cancels the countdown so its ticks stop updating the send control once the dialog has
     * closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void setSendBtnEnable(boolean enable) {
        mSendCode.setEnabled(enable);
    }

    private void setEnableRegisterButton(boolean enable) {
    }

    /**
     * With true, starts or restarts the 60-second countdown; with false, cancels a running
     * countdown and re-enables the send control.
     */
    private void startSendCode(boolean start) {
        if (start) {
            count_down = 60;
            if (mCountDownTimer == null) {
                // The timer's length is fixed at creation to 60 × 1000 = 60000 ms with one-second
                // ticks. Later calls reuse this instance, and start() restarts it from the full
                // length.
                mCountDownTimer = new CountDownTimer(count_down * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates the time left, so 59990 ms left shows as 59.
                        count_down = (int) (millisUntilFinished / 1000);
                        mSendCode.setText(count_down + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables sending and restores the label once the full countdown has
                        // run.
                        setSendBtnEnable(true);
                        mSendCode.setText("发送验证码");
                    }
                };
            }
            mCountDownTimer.start();
        } else {
            if (mCountDownTimer != null) {
                setSendBtnEnable(true);
                mCountDownTimer.cancel();
            }
        }
    }
}
