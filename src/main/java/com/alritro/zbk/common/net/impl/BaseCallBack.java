/*
 * OkHttp callback that parses JSON bodies and delivers results to a BearCallBack on the main
 * thread. onResponse reads and parses the body only for 2xx codes, and onFailure forwards the
 * IOException. Debug logging and its tag are set through setters before the call is enqueued.
 */
package com.alritro.zbk.common.net.impl;

import android.os.Handler;
import android.os.Looper;

import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 回调
 */
public class BaseCallBack<Result> implements Callback {
    private static final String BASE_TAG = BaseCallBack.class.getSimpleName();
    /**
     * Bound to the main looper, so every BearCallBack method runs on the UI thread, whatever
     * thread OkHttp calls back on.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected BearCallBack<Result> mBearCallBack;
    protected Type type;
    /**
     * Type arguments passed on to JsonParser.toAnything alongside type.
     */
    protected Type[] types;

    private boolean mDebug;
    private String tag = BASE_TAG;

    public BaseCallBack(BearCallBack<Result> bearCallBack, Type type, Type... types) {
        mBearCallBack = bearCallBack;
        this.type = type;
        this.types = types;
    }

    public void setDebug(boolean debug) {
        this.mDebug = debug;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    @Override
    public void onFailure(Request request, final IOException e) {
        if (mDebug) {
            LogUtils.e(tag, "IOException=" + e.getMessage());
        }
        // The exception is passed to the main thread; the listener is never given onResponse for
        // this call.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mBearCallBack.onException(e);
            }
        });
    }

    @Override
    public void onResponse(Response response) throws IOException {
        final boolean isSuccess = response.isSuccessful();
        if (mDebug) {
            LogUtils.e(tag, "response code=" + response.code());
        }
        Result result = null;
        if (isSuccess) {
            // string() reads the whole body into memory and consumes it, so it can be read only
            // once.
            String res = response.body().string();
            if (mDebug) {
                LogUtils.e(tag, "response res=" + res);
            }
            try {
                // A parse failure is only printed, so the caller can get isSuccess true with a
                // null result.
                result = (Result) JsonParser.toAnything(res, type, types);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The unread body is closed, so its connection goes back to the pool.
            response.body().close();
        }
        // Copy held in a final variable so the anonymous Runnable can capture it.
        final Result rtn = result;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mBearCallBack.onResponse(isSuccess, rtn);
            }
        });
    }
}
