package com.alritro.zbk.common.model;

/**
 * Response envelope whose data is a single value of the type parameter Data.
 */
public class ZbcoolResponseObj<Data> extends ZbcoolResponse {
    public Data data;

    @Override
    public String toString() {
        return "ZbcoolResponseObj{" +
                super.toString() +
                "data=" + data +
                '}';
    }
}
