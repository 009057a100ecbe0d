/*
 * Network interface: asynchronous requests either with a raw OkHttp Callback or with JSON parsed
 * into a typed result, synchronous requests returning a BearResponse, and cancelling by tag.
 */
package com.alritro.zbk.common.net;

import com.alritro.zbk.common.net.impl.BearResponse;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;

/**
 * 网络 port
 */
public interface Bear {

    void cancel(String tag);

    void doAnythingAsync(Request request, Callback callBack);
    <Result> void doAnythingAsync(Request request, BearCallBack<Result> bearCallBack, Type type, Type... types);
    <Result> BearResponse<Result> doAnythingSync(Request request, Class<Result> resultClass, Type... types);
}
