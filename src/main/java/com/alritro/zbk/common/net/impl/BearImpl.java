/*
 * Bear implementation on one shared OkHttpClient. Asynchronous calls either enqueue the caller's
 * Callback unchanged or wrap a BearCallBack in a BaseCallBack with debug logging on. Synchronous
 * calls block, parse the body and return a BearResponse.
 */
package com.alritro.zbk.common.net.impl;

import com.alritro.zbk.common.net.Bear;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;

/**
 * 网络访问的 impl
 */
public class BearImpl implements Bear {

    private static final String TAG = Bear.class.getSimpleName();
    /**
     * Always on, so every wrapped asynchronous call logs its status code and response body.
     */
    private static final boolean DEBUG = true;

    /**
     * One client for all requests, so they share its connection pool, and cancel reaches calls
     * from any method here.
     */
    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient();

    @Override
    public void doAnythingAsync(Request request, Callback callBack) {
        LogUtils.e(request.urlString());
        Call call = OK_HTTP_CLIENT.newCall(request);
        // Runs on OkHttp's own threads; the raw Callback is not moved to the main thread.
        call.enqueue(callBack);
    }

    @Override
    public <Result> void doAnythingAsync(Request request, BearCallBack<Result> bearCallBack, Type type, Type... types) {
        LogUtils.e(request.urlString());
        Call call = OK_HTTP_CLIENT.newCall(request);
        // The wrapper parses the body and posts the result to the main thread.
        BaseCallBack<Result> baseCallBack = new BaseCallBack<>(bearCallBack, type, types);
        baseCallBack.setDebug(DEBUG);
        baseCallBack.setTag(TAG);
        call.enqueue(baseCallBack);
    }

    @Override
    public <Result> BearResponse<Result> doAnythingSync(Request request, Class<Result> resultClass, Type... types) {
        // Starts with isSuccess false and a null result; these stay if execute throws.
        BearResponse<Result> bearResponse = new BearResponse<>();
        try {
            Call call = OK_HTTP_CLIENT.newCall(request);
            // Blocks the calling thread until the response arrives.
            Response response = call.execute();
            bearResponse.isSuccess = response.isSuccessful();
            // The body is read and parsed for any status code, not only 2xx.
            String res = response.body().string();
            LogUtils.e(TAG, "response code= " + response.code() + ",response res=" + res);
            bearResponse.result = JsonParser.toAnything(res, resultClass, types);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bearResponse;
    }

    @Override
    public void cancel(String tag) {
        // Cancels the calls whose request was built with this tag.
        OK_HTTP_CLIENT.cancel(tag);
    }
}
