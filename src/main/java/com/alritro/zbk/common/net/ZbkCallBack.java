/*
 * BaseCallBack subclass that posts a token-expired LogoutEvent on the default EventBus when the
 * status equals GlobalData.LOGIN_EXPIRE, then handles the response normally.
 */
package com.alritro.zbk.common.net;

import com.alritro.zbk.common.app.GlobalData;
import com.alritro.zbk.common.event.LogoutEvent;
import com.alritro.zbk.common.net.impl.BaseCallBack;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 收到 403 时发出登出事件的回调
 */
public class ZbkCallBack<Result> extends BaseCallBack<Result> {

    public ZbkCallBack(BearCallBack<Result> bearCallBack, Type type, Type... types) {
        super(bearCallBack, type, types);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (response.code() == GlobalData.LOGIN_EXPIRE) { //token 过期后, 被服务器踢出, 需要重新登录
            // Posted on the thread running this callback, before parsing; the caller still gets
            // onResponse afterwards, with isSuccess false for a non-2xx code.
            EventBus.getDefault().post(new LogoutEvent(LogoutEvent.TOKEN_EXPIRE));
        }
        super.onResponse(response);
    }

}
