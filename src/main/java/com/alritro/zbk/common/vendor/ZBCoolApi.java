/*
 * Holds the API host selection and the request paths. getHost returns the zbk.api.host system
 * property when it is set, and otherwise the development or production host depending on IS_DEBUG.
 * Paths are relative and callers join them to the host, as ZbkUrlUtil.checkUrl does. agreement and
 * review_instructions already include a host.
 */
package com.alritro.zbk.common.vendor;

public class ZBCoolApi {

    public static final String HOST_DEVELOPMENT = "http://dev.api-host.example";

    public static final String HOST_PRODUCTION = "http://api-host.example";

    /**
     * API测试服务器
     */
    public static boolean IS_DEBUG = false;

    /**
     * 系统属性 zbk.api.host 设置时指向该主机（本机的 API 替身服务）
     */
    public static String getHost() {
        // The property is read on every call, so setting it later affects later URLs. An empty
        // value still counts as set and gives an empty host.
        String host = System.getProperty("zbk.api.host");
        if (host != null) {
            return host;
        }
        // IS_DEBUG is mutable and read on every call, so changing it switches the host for later
        // getHost calls.
        return IS_DEBUG ? HOST_DEVELOPMENT : HOST_PRODUCTION;
    }

    /**
     * 百科协议地址
     */
    public static final String agreement = getHost() + "/static/html/agreement.html";

    /**
     * 自己接入部分
     */
    public static final String PATH_SIGNIN = "/signin/";
    public static final String PATH_SIGNOUT = "/signout/";
    public static final String PATH_SIGNUP = "/signup/";
    public static final String PATH_VERSION = "/version/update/";

    /**
     * This constant and agreement are computed once, when the class initialises. They keep the
     * host chosen at that moment even if IS_DEBUG or the property changes afterwards.
     */
    public static final String review_instructions = getHost() + "/review/products/instructions/";


    public static final String PATH_STORAGE = "/storage";
    public static final String PATH_FOLLOWING = "/following";
    public static final String PATH_FOLLOWERS = "/followers";

    /**
     * 微信登录
     */
    public static final String AUTH_WEIXIN = "/auth/weixin/signin/";

    /**
     * 新浪微博登陆
     */

    public static final String AUTH_SINA = "/auth/weibo/signin/";


    /**
     * banners
     */
    public static final String banners = "/article/banners";

    /**
     * 用户所有场景，包括公开的，审核中的，被拒绝的，私密的,
     */
    public static final String USERS_scenes = "/users/scenes/";

    /**
     * 发现 Discover
     */

    //用户推荐
    public static final String discover_recommended_users = "/users/recommend/";
    public static final String discover_topics = "/discover/topics";

    /**
     * Paths are joined by plain concatenation, so the leading slash separates host and path:
     * getHost() + discover ends in "/discover/posts/".
     */
    public static final String discover = "/discover/posts/";

    public static final String discover_popular = "/discover/posts/popular/";

    public static final String discover_following = "/discover/posts/following/";

    /**
     * 评测 Review
     */
    public static final String review_products = "/review/products";

    /**
     * 忘记密码
     */

    public static final String forget_password = "/users/me/password/forget/";


    /**
     * 修改密码
     */
    public static final String change_password = "/users/me/password/change/";


    /**
     * 社区版块
     */

    //版块列表
    public static final String board_topics = "/board/topics/";
    //创建版块链接
    public static final String board_create = "/board/posts/create/links/";

    public static final String board = "/board/posts/";


    /**
     * 个人用户中心
     */
    public static final String USERS_ME = "/users/me";
    /**
     * ZbkUtil.checkIn posts to this path.
     */
    public static final String USER_CHECK_IN = "/users/me/checkin/";

    /**
     * api研究院
     */
    public static final String article = "/article/posts/";

    public static final String article_categorys = "/article/categorys/";

    /**
     * 获取验证码
     */
    public static final String request_sms_code = "/request_sms_code/";

    /**
     * 绑定手机号码
     */
    public static final String bind_phone = "/users/me/bind/phone/";

    /**
     * 通知
     */
    public static final String notifications_type_0 = "/notifications?type_id=0";
    /**
     * These paths already carry a query string, so any further parameter needs "&".
     * UrlUtils.updateHrefWithToken picks "&" because it finds the "?".
     */
    public static final String notifications_type_1 = "/notifications?type_id=1";
    public static final String notifications_type_2 = "/notifications?type_id=2";
    public static final String notifications_type_3 = "/notifications?type_id=3";
}
