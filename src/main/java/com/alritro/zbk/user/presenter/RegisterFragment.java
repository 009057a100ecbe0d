/*
 * Runs a sign-up screen. It requests an SMS code for a phone number and posts the filled sign-up
 * model to the href given in the arguments. setUpAlpacaView attaches both actions to RegisterView
 * only when that href is non-empty. The send button is disabled while a code request runs and
 * re-enabled on any failure. On success it stays disabled and the view's send-code state starts;
 * onDestroy turns that state off. A successful sign-up stores the returned token and user id in
 * SignAnt and posts a LoginEvent on the default EventBus.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.MyCommonUtil;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.impl.RegisterView;
import com.alritro.zbk.user.model.LoginModel;
import com.alritro.zbk.user.model.SignUpModel;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.fragment.AlpacaFragment;

public class RegisterFragment extends AlpacaFragment<RegisterView, Void> {
    /**
     * Sign-up endpoint read from the arguments; register posts go to it.
     */
    private String mHref;

    /**
     * The view calls this with the filled SignUpModel; setUpAlpacaView supplies the
     * implementation.
     */
    public interface RegisterCall {
        void sendRegister(SignUpModel signModel);
    }

    public static RegisterFragment newInstance(String href) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.alritro.zbk.extra_href", href);
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    protected RegisterView buildAlpacaView() {
        return new RegisterView();
    }

    public void onDestroy() {
        super.onDestroy();
        // Turns the view's send-code state off when the fragment is destroyed.
        this.alpacaView.startSendCode(false);
    }

    protected void setUpAlpacaView(final RegisterView alpacaView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mHref = arguments.getString("com.alritro.zbk.extra_href");
        }
        // With no href, the error toast shows and setup returns before any listener is attached or
        // fillView runs.
        if (TextUtils.isEmpty(this.mHref)) {
            ToastUtils.show("页面出现错误2200");
            return;
        }
        alpacaView.setSendCode(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled at once, so a second tap cannot start another request
                // while this one is pending.
                alpacaView.setSendBtnEnable(false);
                final String phoneNum = alpacaView.getPhone();
                // An invalid phone number re-enables the button and sends nothing.
                if (!MyCommonUtil.phoneCheck(phoneNum)) {
                    ToastUtils.show("手机号格式不正确");
                    alpacaView.setSendBtnEnable(true);
                    return;
                }
                // The body is a one-key JSON object holding "phone".
                String apiList = ZBCoolApi.getHost() + "/request_sms_code/";
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("phone", phoneNum);
                ZbcoolApiService.getZbcoolApi().postJson(apiList, JsonParser.toJson(params), new BearCallBack<ZbcoolResponse>() {
                    public void onResponse(boolean successful, ZbcoolResponse zbcoolResponseObj) {
                        if (successful) {
                            ToastUtils.show("验证码已发送");
                            // After success the button stays disabled, and the view's send-code
                            // state takes over.
                            alpacaView.setSendBtnEnable(false);
                            alpacaView.startSendCode(true);
                            return;
                        }
                        alpacaView.setSendBtnEnable(true);
                        // The server's message is shown when present; the fixed text is used when
                        // the response is null or its message is empty.
                        String msg = (zbcoolResponseObj == null || TextUtils.isEmpty(zbcoolResponseObj.message)) ? "获取验证码失败，请重新尝试103" : zbcoolResponseObj.message;
                        ToastUtils.show(msg);
                    }

                    public void onException(Exception e) {
                        alpacaView.setSendBtnEnable(true);
                        ToastUtils.show("获取验证码失败，请重新尝试103");
                    }
                }, ZbcoolResponse.class);
            }
        });
        alpacaView.setRegisterCall(new RegisterCall() {
            public void sendRegister(SignUpModel signModel) {
                // The register state is switched on before the post. It is switched off in
                // doSignInResponse or in onException.
                alpacaView.startRegister(true);
                LogUtils.e("apply_user=" + signModel);
                String jsonString = JsonParser.toJson(signModel);
                LogUtils.e("json=" + jsonString);
                ZbcoolApiService.getZbcoolApi().postLogin(RegisterFragment.this.mHref, jsonString, new BearCallBack<ZbcoolResponseObj<LoginModel>>() {
                    public void onResponse(boolean successful, ZbcoolResponseObj<LoginModel> zbcoolResponseObj) {
                        RegisterFragment.this.doSignInResponse(successful, zbcoolResponseObj);
                    }

                    public void onException(Exception e) {
                        ToastUtils.show("连接服务器异常,请重新尝试102");
                        alpacaView.startRegister(false);
                    }
                });
            }
        });
        fillView(null);
    }

    /**
     * Switches the register state off first, whatever the outcome. Success needs a successful
     * call, a non-null response, and code 0. For example, a successful call with code 1 falls
     * through to the message toast.
     */
    private void doSignInResponse(boolean successful, ZbcoolResponseObj<LoginModel> zbcoolResponseObj) {
        alpacaView.startRegister(false);
        LogUtils.e("successful=" + successful + ",zbcoolResponseObj=" + zbcoolResponseObj);
        if (successful && zbcoolResponseObj != null && zbcoolResponseObj.code == 0) {
            ToastUtils.show("成功");
            // The user is stored before LoginEvent is posted, so a subscriber that reads SignAnt
            // finds the new token and user id.
            SignAnt.getInstance().setUser(zbcoolResponseObj.data.token, zbcoolResponseObj.data.user_id);
            EventBus.getDefault().post(new LoginEvent());
            return;
        }
        String msg = (zbcoolResponseObj == null || TextUtils.isEmpty(zbcoolResponseObj.message)) ? "失败1012" : zbcoolResponseObj.message;
        ToastUtils.show(msg);
    }
}
