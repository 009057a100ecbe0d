/*
 * Sends a check-in for the current user by posting an empty JSON object to the check-in path, with
 * the reply parsed as ZbcoolResponse.
 */
package com.alritro.zbk.common.util;

import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;

public class ZbkUtil {

    public static void checkIn() {
        ZbcoolApiService.getZbcoolApi().postJson(ZBCoolApi.USER_CHECK_IN,
                "{}",
                new BearCallBack<ZbcoolResponse>() {
                    // Both callbacks are empty, so neither the response nor a failure reaches the
                    // caller.
                    @Override
                    public void onResponse(boolean isSuccess, ZbcoolResponse response) {

                    }

                    @Override
                    public void onException(Exception e) {

                    }
                }, ZbcoolResponse.class);
    }
}
