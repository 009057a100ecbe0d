/*
 * Builds per-platform share content for a post, opens the share panel through the Belt share
 * service, and reports the platform the user picked to the server. The four wrapper methods all
 * funnel into share. share picks title prefixes by ShareSource, adds the logged-in user's id to
 * the link, and registers one content each for Weibo, WeChat session, WeChat circle and QQ
 * session. It then sets a callback and opens the panel. The callback's item click calls
 * sendShareCount with the platform name and the source's shareParam; success, failure and cancel
 * only show toasts.
 */
package com.alritro.zbk.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alritro.belt.IBeltShareService;
import com.alritro.belt.ShareCallBack;
import com.alritro.belt.internal.BeltServiceFactory;
import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.ShareContent;
import com.alritro.belt.model.ShareImage;
import com.alritro.belt.model.ShareType;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.vendor.ZBCoolApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Belt工具类
 */
public class BeltUtils {

    //免费评测分享标题
    public static final String SHARE_TITLE_REVIEW_POST = "户外装备免费评测-装备酷";
    //板块分享标题
    public static final String SHARE_TITLE_BOARD_FOR_WEIBO = "来自#装备酷#的帖子:";
    /**
     * Used by the OTHER source as the Weibo prefix; the title and link follow it directly with no
     * separator.
     */
    public static final String SHARE_TITLE_BOARD_FOR_WEIBO_SUPPORT = "来自#装备酷#:";
    /**
     * WeChat session title for board posts; the post title goes into the description rather than
     * the title.
     */
    public static final String SHARE_TITLE_BOARD_FOR_WECHAT = "来自装备酷的帖子";
    /**
     * Circle strings like this are placed immediately in front of the post title to form the
     * circle title.
     */
    public static final String SHARE_TITLE_BOARD_FOR_WECHAT_CIRCLE = "装备酷-";
    public static final String SHARE_TITLE_BOARD_FOR_WECHAT_SUPPORT = "来自装备酷";
    //资讯分享标题
    public static final String SHARE_TITLE_NEWS_FOR_WEIBO = "来自#装备酷#的资讯:";
    public static final String SHARE_TITLE_NEWS_FOR_WECHAT = "来自装备酷的资讯";
    public static final String SHARE_TITLE_NEWS_FOR_WECHAT_CIRCLE = "-装备酷资讯";
    //专业测评报告分享标题
    public static final String SHARE_TITLE_REVIEW_FOR_WEIBO = "来自#装备酷#的测评报告:";
    /**
     * Shared by report shares for both the WeChat session title and the QQ title.
     */
    public static final String SHARE_TITLE_REVIEW_FOR_WECHAT = "来自装备酷的测评报告";
    public static final String SHARE_TITLE_REVIEW_FOR_WECHAT_CIRCLE = "-装备酷测评报告:";


    //分享数据上报
    public static void sendShareCount(Activity activity, String platform, String post_type, String post_id) {
        // Posts a JSON body of platform, post_type and post_id to the host's /users/share path.
        // Both callbacks are empty, so the outcome and any exception are ignored and nothing
        // reaches the caller.
        String url = ZBCoolApi.getHost() + "/users/share";
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("post_type", post_type);
        map.put("post_id", post_id);
        String json = JsonParser.toJson(map);
        ZbcoolApiService.getZbcoolApi().postReturnObj(url, json, new BearCallBack<ZbcoolResponseObj>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseObj obj) {

            }

            @Override
            public void onException(Exception e) {

            }
        });
    }

    /**
     * 来自资讯
     */
    public static void shareFromArticle(Activity activity, String title, String href, String localImagePath, String netImagePath, String post_id) {
        // Passes href after the two image paths because share takes them in that order; passing
        // them in the wrapper's own order would send the link as an image path.
        share(activity, ShareSource.Article, title, localImagePath, netImagePath, href, post_id);
    }

    /**
     * 来自测评报告
     */
    public static void shareFromReviewPost(Activity activity, String title, String href, String localImagePath, String netImagePath, String post_id) {
        // Uses Report for the title prefixes and reports post_type "report".
        share(activity, ShareSource.Report, title, localImagePath, netImagePath, href, post_id);
    }

    /**
     * 来自板块
     *
     * @param activity
     * @param title
     * @param href
     * @param localImagePath
     * @param netImagePath
     * @param post_id
     */
    public static void shareFromBoard(Activity activity, String title, String href, String localImagePath, String netImagePath, String post_id) {
        // Uses the BOARD prefixes and reports post_type "board".
        share(activity, ShareSource.BOARD, title, localImagePath, netImagePath, href, post_id);
    }

    /**
     * 免费评测申请提交
     */
    public static void shareReviewForSupport(Activity activity, String title, String href, String localImagePath, String netImagePath, String post_id) {
        // Review sets no Weibo or circle prefix, so those texts begin directly with the title.
        share(activity, ShareSource.Review, title, localImagePath, netImagePath, href, post_id);
    }

    /**
     * 分享
     *
     * @param activity        此参数为提供发送接口的activity
     * @param shareSource     分享来源
     * @param title           内容
     * @param localImagePath  分享本地图片路径
     * @param netImagePath    分享网络图路径
     * @param href            分享链接
     * @param post_id         帖子ID
     */
    public static void share(final Activity activity, ShareSource shareSource, String title, String localImagePath, String netImagePath, String href, final String post_id) {
        // All four contents and the callback are set on this one service instance before openShare
        // is called at the end.
        final IBeltShareService beltService = BeltServiceFactory.getBeltShareService();
        String targetUrl = ZbkUrlUtil.checkUrl(href);
        if (SignAnt.getInstance().isLogin()) {
            // Adds user_id as a new query or as an extra parameter. For user 42, a link without
            // '?' gains '?user_id=42' and one that already has a query gains '&user_id=42'. Guests
            // share the link as returned by checkUrl.
            if (targetUrl.contains("?")) {
                targetUrl += "&user_id=" + SignAnt.getInstance().getId();
            } else {
                targetUrl += "?user_id=" + SignAnt.getInstance().getId();
            }
        }
        // One ShareImage instance is used by all four contents, so changing it after this point
        // affects every platform.
        ShareImage shareImage = new ShareImage();
        shareImage.localImagePath = localImagePath;
        shareImage.imageUrl = netImagePath;
        StringBuilder weiBoSb = new StringBuilder();
        String weChatSessionStr = "";
        String qzoneStr = "";
        StringBuilder weChatCircleSb = new StringBuilder();
        // Each source sets the Weibo prefix, the WeChat session title, the QQ title (always equal
        // to the session title) and the circle prefix. Review sets only the session and QQ titles.
        switch (shareSource) {
            case Article:
                weiBoSb.append(SHARE_TITLE_NEWS_FOR_WEIBO);
                weChatSessionStr = SHARE_TITLE_NEWS_FOR_WECHAT;
                qzoneStr = weChatSessionStr;
                weChatCircleSb.append(SHARE_TITLE_NEWS_FOR_WECHAT_CIRCLE);
                break;
            case Report:
                weiBoSb.append(SHARE_TITLE_REVIEW_FOR_WEIBO);
                weChatSessionStr = SHARE_TITLE_REVIEW_FOR_WECHAT;
                qzoneStr = weChatSessionStr;
                weChatCircleSb.append(SHARE_TITLE_REVIEW_FOR_WECHAT_CIRCLE);
                break;
            case BOARD:
                weiBoSb.append(SHARE_TITLE_BOARD_FOR_WEIBO);
                weChatSessionStr = SHARE_TITLE_BOARD_FOR_WECHAT;
                qzoneStr = weChatSessionStr;
                weChatCircleSb.append(SHARE_TITLE_BOARD_FOR_WECHAT_CIRCLE);
                break;
            case Review:
                weChatSessionStr = SHARE_TITLE_REVIEW_POST;
                qzoneStr = weChatSessionStr;
                break;
            case OTHER:
                weiBoSb.append(SHARE_TITLE_BOARD_FOR_WEIBO_SUPPORT);
                weChatSessionStr = SHARE_TITLE_BOARD_FOR_WECHAT_SUPPORT;
                qzoneStr = weChatSessionStr;
                weChatCircleSb.append(SHARE_TITLE_BOARD_FOR_WECHAT_SUPPORT);
                break;
        }


        //微博分享
        ShareContent weiBo = new ShareContent();
        //微博分享内容包括正文和链接
        weiBoSb.append(title);
        // Weibo carries everything in one text: prefix, title and link back to back, with the link
        // already holding user_id when logged in.
        weiBoSb.append(targetUrl);

        // Every content here is sent as WEB_PAGE with the same image.
        weiBo.shareType = ShareType.WEB_PAGE;
        weiBo.shareTextContent = weiBoSb.toString();
        weiBo.shareImage = shareImage;
        beltService.addShareContent(SNS.WEIBO, weiBo);

        //微信分享
        ShareContent wetChatSession = new ShareContent();
        wetChatSession.shareType = ShareType.WEB_PAGE;
        // WeChat session keeps title, description and link in separate fields, unlike Weibo.
        wetChatSession.shareTextTitle = weChatSessionStr;
        wetChatSession.shareTextContent = title;
        wetChatSession.shareImage = shareImage;
        wetChatSession.shareTargetUrl = targetUrl;
        beltService.addShareContent(SNS.WECHAT_SESSION, wetChatSession);

        //微信朋友圈
        ShareContent wetChatCircle = new ShareContent();
        // Circle gets only a title (prefix plus post title) and the link; no text content is set.
        weChatCircleSb.append(title);
        wetChatCircle.shareType = ShareType.WEB_PAGE;
        wetChatCircle.shareTextTitle = weChatCircleSb.toString();
        wetChatCircle.shareImage = shareImage;
        wetChatCircle.shareTargetUrl = targetUrl;
        beltService.addShareContent(SNS.WECHAT_CIRCLE, wetChatCircle);

        //QQ分享
        ShareContent qq = new ShareContent();
        qq.shareType = ShareType.WEB_PAGE;
        qq.shareTextTitle = qzoneStr;
        qq.shareTextContent = title;
        qq.shareImage = shareImage;
        qq.shareTargetUrl = targetUrl;
        // QQ session mirrors the WeChat session layout, using qzoneStr as its title.
        beltService.addShareContent(SNS.QQ_SESSION, qq);

//Share callback
        final String shareSourceStr = shareSource.shareParam;
        ShareCallBack shareCallback = new ShareCallBack() {
            @Override
            public void onItemClick(SNS sns) {
                // The report is sent from onItemClick, not onSuccess, so it does not depend on the
                // share succeeding.
                Log.e("onshare", "onItemClick=" + sns);
                String shareParam = "";
                // Translates the platform into the server's name for it. A platform not listed
                // leaves shareParam empty and is still reported.
                switch (sns) {
                    case WEIBO:
                        shareParam = "WeiBo";
                        break;
                    case QQ_SESSION:
                        shareParam = "QQ";
                        break;
                    case QZONE:
                        shareParam = "Qzone";
                        break;
                    case WECHAT_SESSION:
                        shareParam = "WechatSession";
                        break;
                    case WECHAT_CIRCLE:
                        shareParam = "WechatTimeLine";
                        break;
                }
                sendShareCount(activity, shareParam, shareSourceStr, post_id);
            }


            @Override
            public void onSuccess(SNS sns) {
                ToastUtils.showLong(activity, "分享成功");
            }

            @Override
            public void onFail(String errMsg) {
                // A null or empty error message is replaced by a fixed fallback, so the toast is
                // never blank.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "分享失败101";
                }
                ToastUtils.showLong(activity, errMsg);
            }

            @Override
            public void onCancel() {
                ToastUtils.showLong(activity, "分享取消");
            }
        };
        beltService.setDefaultShareCallBack(shareCallback);

        // Called last, once every content and the callback are in place.
        beltService.openShare(activity);
    }

    /**
     * Each constant's shareParam is sent as post_type in the share report. None of the four
     * wrappers passes OTHER, so it is reached only by calling share directly.
     */
    public static enum ShareSource {
        Article("article"), Review("review"), Report("report"), BOARD("board"), OTHER("other");
        public String shareParam;

        ShareSource(String shareParam) {
            this.shareParam = shareParam;
        }
    }
}
