/*
 * Result callback: a success flag with the parsed result, or an exception.
 */
package com.alritro.zbk.common.net;

public interface BearCallBack<Result> {
    void onResponse(boolean isSuccess, Result responseResult);

    void onException(Exception e);
}
