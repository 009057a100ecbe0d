/*
 * Result of a synchronous request: the parsed value and whether the HTTP status was successful.
 */
package com.alritro.zbk.common.net.impl;

//响应的封装类
public class BearResponse<Data> {
    public Data result;
    public boolean isSuccess;

    @Override
    public String toString() {
        return "BearResponse{" +
                "isSuccess=" + isSuccess +
                ", result=" + result +
                '}';
    }
}
