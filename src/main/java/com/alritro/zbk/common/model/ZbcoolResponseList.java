/*
 * Response envelope whose data is a list of the type parameter Data.
 */
package com.alritro.zbk.common.model;

import java.util.List;

public class ZbcoolResponseList<Data> extends ZbcoolResponse {
    public List<Data> data;

    @Override
    public String toString() {
        return "ZbcoolResponseList{" +
                super.toString() +
                ", data=" + data +
                '}';
    }
}
