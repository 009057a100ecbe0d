/*
 * Bridges the library's ISns calls to the Sina Weibo SDK, reading appId, redirectUrl and scope
 * from the Weibo AppConfig held by Belt. auth runs single sign-on through the installed client or
 * the web flow, saves the parsed token with WeiboAccessTokenKeeper and reports token and uid to
 * the AuthCallBack. share registers an IWeiboShareAPI and hands it and the callback to
 * BeltWeiBoEntryActivity before sending a request built from the text and optional local image.
 * When the client cannot take the API, the request carries AuthInfo and the stored token, which
 * the listener later replaces. Both methods return a BeltSsoHandler wrapping the SDK object they
 * used.
 */
package com.alritro.belt.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.alritro.belt.AuthCallBack;
import com.alritro.belt.Belt;
import com.alritro.belt.IBeltSsoHandler;
import com.alritro.belt.ISns;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.WeiboAccessTokenKeeper;
import com.alritro.belt.model.AppConfig;
import com.alritro.belt.model.AuthBean;
import com.alritro.belt.model.ShareContent;
import com.alritro.belt.model.ShareImage;
import com.alritro.belt.utils.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

class Weibo implements ISns {

    /**
     * Used by getWebpageObj as both the width and the height bound passed to
     * Util.extractThumbNail.
     */
    public static final int THUMB_SIZE = 120;
    /**
     * shareByNative posts here with the access token appended as a query parameter.
     */
    public final static String upload_image_url = "https://sApi.weibo.com/2/statuses/upload_url_text.json";

    @Override
    public IBeltSsoHandler auth(final Activity activity, final AuthCallBack authCallback) {
        // These config values go into AuthInfo without checks, so the Weibo AppConfig must be
        // registered with Belt before auth is called.
        AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.WEIBO);
        String appId = appConfig.appId;
        String redirectUrl = appConfig.redirectUrl;
        String scope = appConfig.scope;
        AuthInfo authInfo = new AuthInfo(activity, appId, redirectUrl, scope);
        SsoHandler ssoHandler = new SsoHandler(activity, authInfo);
        WeiboAuthListener listener = new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                // The WeiboException's details are not forwarded; the callback gets an empty
                // message.
                authCallback.onException("");
            }

            @Override
            public void onComplete(Bundle bundle) {
                // Persisting the token lets share's fallback path read it later through
                // readAccessToken.
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
                WeiboAccessTokenKeeper.writeAccessToken(activity, accessToken);
                AuthBean authBean = new AuthBean();
                authBean.access_token = accessToken.getToken();
                // uid comes straight from the bundle, and openid and code stay null in the
                // AuthBean.
                authBean.uid = bundle.getString("uid");
                authCallback.onComplete(authBean);
            }

            // A cancelled authorization calls nothing on authCallback.
            @Override
            public void onCancel() {
            }
        };
        // 已安装微博客户端时走客户端授权，否则走网页授权
        if (ssoHandler.isWeiboAppInstalled()) {
            ssoHandler.authorizeClientSso(listener);
        } else {
            ssoHandler.authorizeWeb(listener);
        }
        return new BeltSsoHandler(SNS.WEIBO, ssoHandler);
    }

    @Override
    public IBeltSsoHandler share(final Activity activity, ShareContent shareContent, final ShareCallBack shareCallBack) {
        AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.WEIBO);
        String appId = appConfig.appId;
        String redirectUrl = appConfig.redirectUrl;
        String scope = appConfig.scope;
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), appId);
        // If registration fails, nothing is sent and the callback gets failure "000", but a
        // handler wrapping the unregistered API is still returned.
        boolean isSuccess = weiboShareAPI.registerApp();
        if (isSuccess) {
            // Set before sendRequest on both paths, so BeltWeiBoEntryActivity already holds them
            // when the request goes out.
            BeltWeiBoEntryActivity.setShareCallBack(shareCallBack);
            BeltWeiBoEntryActivity.setWeiboShareAPI(weiboShareAPI);
            BaseRequest baseRequest = getRequest(shareContent);
            // A client that supports the API takes the request directly. Otherwise the SDK gets
            // AuthInfo plus a token so it can authorize.
            if (weiboShareAPI.isWeiboAppSupportAPI()) {
                weiboShareAPI.sendRequest(activity, baseRequest);
            } else {
                AuthInfo authInfo = new AuthInfo(activity, appId, redirectUrl, scope);
                Oauth2AccessToken accessToken = WeiboAccessTokenKeeper.readAccessToken(activity);
                // With no stored token, an empty string is passed to the SDK.
                String token = "";
                if (accessToken != null) {
                    token = accessToken.getToken();
                }
                weiboShareAPI.sendRequest(activity, baseRequest, authInfo, token, new WeiboAuthListener() {

                    @Override
                    public void onWeiboException(WeiboException e) {
                        if (shareCallBack != null) {
                            shareCallBack.onFail("微博分享失败020");
                        }
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        // A non-null bundle only refreshes the stored token and does not call
                        // shareCallBack. A null bundle is reported as failure "010".
                        if (bundle != null) {
                            Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                            WeiboAccessTokenKeeper.writeAccessToken(activity, newToken);
                        } else {
                            if (shareCallBack != null) {
                                shareCallBack.onFail("微博分享失败010");
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (shareCallBack != null) {
                            shareCallBack.onCancel();
                        }
                    }
                });
            }
        } else if (shareCallBack != null) {
            shareCallBack.onFail("微博分享失败000");
        }
        return new BeltSsoHandler(SNS.WEIBO, weiboShareAPI);
    }

    /**
     * The text is always attached. The image is attached only when shareImage is set and its local
     * file exists; otherwise the message goes as text only.
     */
    private BaseRequest getRequest(ShareContent shareContent) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = shareContent.shareTextContent;
        weiboMessage.textObject = textObject;
        ShareImage shareImage = shareContent.shareImage;
        if (shareImage != null) {
            String imagePath = shareImage.localImagePath;
            Log.e("share", "imagePath=" + imagePath);
            File file = new File(imagePath);
            if (file.exists()) {
                Log.e("share", "file.exists()=true");
                ImageObject imageObject = new ImageObject();
                // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null
                // goes into the ImageObject as is.
                imageObject.setImageObject(BitmapFactory.decodeFile(imagePath));
                weiboMessage.imageObject = imageObject;
            }
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as this request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        return request;
    }

    /**
     * Builds a web-page object whose title is also its default text. shareImage must be non-null
     * because its localImagePath is read without a check.
     */
    private WebpageObject getWebpageObj(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID per call gives each web-page object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareContent.shareTextTitle;
        mediaObject.description = shareContent.shareTextContent;
        // 设置 Bitmap 类型的缩略图到网页对象里
        Bitmap bitmap = Util.extractThumbNail(shareContent.shareImage.localImagePath, THUMB_SIZE, THUMB_SIZE, true);
        mediaObject.setThumbImage(bitmap);
        mediaObject.actionUrl = shareContent.shareTargetUrl;
        mediaObject.defaultText = shareContent.shareTextTitle;
        return mediaObject;
    }

    /**
     * Posts the text as "status" and the image's local path as "url", with the token in the query
     * string; the result goes to requestListener. shareImage must be non-null.
     */
    private void shareByNative(Context activity, ShareContent shareContent, RequestListener requestListener, String access_token) {

        AppConfig appConfig = Belt.getInstance().getAppConfig(SNS.WEIBO);
        String appId = appConfig.appId;

        AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(activity.getApplicationContext());

        WeiboParameters weiboParameters = new WeiboParameters(appId);
        weiboParameters.put("url", shareContent.shareImage.localImagePath);
        weiboParameters.put("status", shareContent.shareTextContent);
        asyncWeiboRunner.requestAsync(
                upload_image_url + "?access_token="
                        + access_token,
                weiboParameters, "POST", requestListener);
    }

}
