/*
 * Runs the login screen: account-and-password sign-in plus Weibo and WeChat sign-in, with every
 * server reply handled by doSignInResponse. The password path posts {account, password} as JSON to
 * the host's /signin/ path. The social path first runs the belt auth flow, then posts the returned
 * AuthBean as JSON to a platform-specific signin path. On success doSignInResponse stores the
 * token and user id in SignAnt and posts a sticky LoginEvent. The view's in-progress state is
 * switched on by startLogin(true) in sendLogin and switched off by startLogin(false) on each reply
 * or password-path exception.
 */
package com.alritro.zbk.user.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.IBeltAuthService;
import com.alritro.belt.internal.BeltServiceFactory;
import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.AuthBean;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.alritro.zbk.common.viewnew.impl.LoginView;
import com.alritro.zbk.user.model.LoginModel;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.fragment.AlpacaFragment;

public class LoginFragment extends AlpacaFragment<LoginView, Void> {
    @Override
    protected LoginView buildAlpacaView() {
        return new LoginView();
    }

    @Override
    protected void setUpAlpacaView(final LoginView alpacaView) {
        // LoginView calls this LoginCall with the credentials the user typed; the fragment does
        // the request itself.
        alpacaView.setLoginCall(new LoginCall() {
            @Override
            public void sendLogin(String username, String password) {
                // Marks the login as in progress before the request; doSignInResponse or
                // onException clears it again.
                alpacaView.startLogin(true);
                String url = ZBCoolApi.getHost() + "/signin/";
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("account", username);
                map.put("password", password);
                // The two class arguments are passed so the reply can be parsed into a
                // ZbcoolResponseObj carrying a LoginModel.
                ZbcoolApiService.getZbcoolApi().postJson(url, JsonParser.toJson(map),
                        new BearCallBack<ZbcoolResponseObj<LoginModel>>() {
                            @Override
                            public void onResponse(boolean successful, ZbcoolResponseObj<LoginModel> zbcoolResponseObj) {
                                // The label passed here becomes the prefix of the success or
                                // failure toast built in doSignInResponse.
                                doSignInResponse(successful, zbcoolResponseObj, "登录");
                            }

                            @Override
                            public void onException(Exception e) {
                                // No response object exists on a connection failure, so only a
                                // toast is shown and the in-progress state is cleared.
                                ToastUtils.show("连接服务器异常1011");
                                alpacaView.startLogin(false);
                            }
                        }, ZbcoolResponseObj.class, LoginModel.class);
            }
        });
        // The fragment's data type is Void, so null is the only value it can fill the view with.
        fillView(null);

        alpacaView.setSignInWeiBo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth(SNS.WEIBO);
            }
        });

        alpacaView.setSignInWeiXin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth(SNS.WECHAT_CIRCLE);
            }
        });
    }

    /**
     * The callback is set before openAuth so it is in place when the external auth flow reports
     * back; this file only passes WEIBO or WECHAT_CIRCLE.
     */
    private void auth(final SNS sns) {
        IBeltAuthService beltAuthService = BeltServiceFactory.getBeltAuthService();
        beltAuthService.setAuthCallBack(new AuthCallBack() {
            @Override
            public void onException(String errMsg) {
                // An empty or null error text falls back to a fixed failure message.
                ToastUtils.show(TextUtils.isEmpty(errMsg) ? "登录失败1011" : errMsg);
            }

            @Override
            public void onComplete(AuthBean authBean) {
                StringBuilder stringBuilder = new StringBuilder(ZBCoolApi.getHost());
                // With a null AuthBean nothing is posted and no toast is shown.
                if(authBean != null) {
                    // Picks the endpoint: WEIBO appends /auth/weibo/signin/, WECHAT_CIRCLE appends
                    // /auth/weixin/signin/ to the host.
                    switch (sns) {
                        case WEIBO:
                            stringBuilder.append("/auth/weibo/signin/");
                            break;
                        case WECHAT_CIRCLE:
                            stringBuilder.append("/auth/weixin/signin/");
                            break;
                    }

                    final String json = JsonParser.toJson(authBean);
                    LogUtils.e("json=" + json);

                    ZbcoolApiService.getZbcoolApi().postJson(stringBuilder.toString(), json,
                            new BearCallBack<ZbcoolResponseObj<LoginModel>>() {
                                @Override
                                public void onResponse(boolean successful, ZbcoolResponseObj<LoginModel> loginModelZbcoolResponseObj) {
                                    String message = "";
                                    // Only chooses the toast label; WECHAT_SESSION shares the
                                    // WeChat label with WECHAT_CIRCLE.
                                    switch (sns) {
                                        case WEIBO:
                                            message = "微博登录";
                                            break;
                                        case WECHAT_CIRCLE:
                                        case WECHAT_SESSION:
                                            message = "微信登录";
                                            break;
                                    }
                                    doSignInResponse(successful, loginModelZbcoolResponseObj, message);
                                }

                                @Override
                                public void onException(Exception e) {
                                    ToastUtils.show("连接服务器失败，请重新尝试1012");
                                }
                            }, ZbcoolResponseObj.class, LoginModel.class);
                }
            }
        });
        beltAuthService.openAuth(getActivity(), sns);
    }

    /**
     * Clears the in-progress state first on every reply. Success needs all three of: successful, a
     * non-null response and code 0. On failure the server's message is shown if it is non-empty;
     * otherwise the label is followed by a fixed suffix, so a null reply after Weibo sign-in shows
     * the Weibo label followed by that suffix.
     */
    private void doSignInResponse(boolean successful, ZbcoolResponseObj<LoginModel> zbcoolResponseObj, String message) {
        alpacaView.startLogin(false);
        LogUtils.e("successful=" + successful + ",zbcoolResponseObj=" + zbcoolResponseObj);
        if (successful && zbcoolResponseObj != null && zbcoolResponseObj.code == 0) {
            ToastUtils.show(message + "成功");
            // Stores the token and user id from the reply's data as the signed-in user.
            SignAnt.getInstance().setUser(zbcoolResponseObj.data.token, zbcoolResponseObj.data.user_id);
            final LoginEvent loginEvent = new LoginEvent();
            loginEvent.is_phone = zbcoolResponseObj.data.is_phone;
            // Posted as sticky, so subscribers that register after this point still receive it
            // together with the is_phone flag.
            EventBus.getDefault().postSticky(loginEvent);
        } else {
            ToastUtils.show(zbcoolResponseObj == null || TextUtils.isEmpty(zbcoolResponseObj.message) ? message + "失败1012" : zbcoolResponseObj.message);
        }
    }

    /**
     * Contract between LoginView and this fragment for password sign-in.
     */
    public interface LoginCall {
        void sendLogin(String username, String password);
    }
}
