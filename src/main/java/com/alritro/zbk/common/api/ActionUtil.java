/*
 * Sends a follow request for a user. It finds the follow URL among the user's links through
 * ZbkLinksService, then posts that URL with the caller's callback.
 */
package com.alritro.zbk.common.api;

import com.alritro.zbk.common.model.ZbcoolResponse;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.user.model.User;

public class ActionUtil {

    public static void attentionAction(User user, BearCallBack<ZbcoolResponse> callBack){
        String url = ZbkLinksService.getUserLink().getFollowHref(user.links);
        ZbcoolApiService.getZbcoolApi().postFollowing(url, callBack);
    }

}
