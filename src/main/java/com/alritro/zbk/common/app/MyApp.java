/*
 * Application subclass that sets up shared services at startup and reacts to login and logout.
 * onCreate stores the context, starts the analytics and push SDKs, records screen size, configures
 * image loading, the Belt sharing platforms and toasts, then initialises AppCache and resets it
 * when the app version changes. It registers itself with the default EventBus, so the
 * onEventMainThread handlers receive LoginEvent and LogoutEvent on the main thread. Those handlers
 * bind or unbind the JPush alias to the stored user id.
 */
package com.alritro.zbk.common.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obtalio.lib.birdman.Birdman;
import com.obtalio.lib.birdman.bird.UILBird;
import com.alritro.belt.Belt;
import com.alritro.belt.WeiboAccessTokenKeeper;
import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.AppConfig;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.common.event.LoginEvent;
import com.alritro.zbk.common.event.LogoutEvent;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.ZbkUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class MyApp extends Application {
    private static Context sContext;
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because later steps depend on it: SignAnt's constructor calls
        // MyApp.getContext().
        instance = this;
        sContext = getApplicationContext();

        //统计sdk
        MobclickAgent.setDebugMode(false);
        //极光sdk
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);   

        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        GlobalData.SCREEN_WIDTH = dm.widthPixels;
        GlobalData.SCREEN_HEIGHT = dm.heightPixels;

        initImageDefault();
        initAirportHttpClient();
        initBirdmanImageLoader();
        initBelt();
        ToastUtils.initToast(this);

        // Must come before the getCache call below; AppCache methods dereference mCache, which
        // init assigns.
        AppCache.init(this);
        if(SignAnt.getInstance().isLogin()){
            jPushBind();
        }

        String cacheIsFirst = AppCache.getCache(AppCache.KEY_IS_FIRST);
        final String currentVersionName = Utils.getAPPVersionName(this);
        LogUtils.e("cache is first = "+cacheIsFirst+",currentVersionName="+currentVersionName);
        // Example: cached "1.2" and current "1.3", or "" on first run, both take this branch, so
        // every cached key, including the user and topic list, is wiped before the version is
        // stored again.
        if(TextUtils.isEmpty(cacheIsFirst) || !cacheIsFirst.equals(currentVersionName)){
            AppCache.clearAll();
            AppCache.putCache(AppCache.KEY_IS_FIRST,currentVersionName);
        }

        // Registered last, so events are only handled once setup is complete.
        EventBus.getDefault().register(this);
    }

    private void initBelt() {
        // The Weibo config needs a redirect URL and permission scopes, while the WeChat session,
        // WeChat circle and QQ entries only need an app id.
        AppConfig weiboConfig = new AppConfig.Builder().appId("YOUR_WEIBO_APP_ID")
                .redirectUrl("http://host.example/auth/weibo/callback")
                .scope("email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog,invitation_write")
                .build();
        Belt.getInstance().setupSns(SNS.WEIBO, weiboConfig);
        Belt.getInstance().setupSns(SNS.WECHAT_SESSION,
                new AppConfig.Builder().appId("YOUR_WECHAT_APP_ID").build());
        Belt.getInstance().setupSns(SNS.WECHAT_CIRCLE,
                new AppConfig.Builder().appId("YOUR_WECHAT_APP_ID").build());
        Belt.getInstance().setupSns(SNS.QQ_SESSION,
                new AppConfig.Builder().appId("YOUR_QQ_APP_ID").build());
    }

    private void initAirportHttpClient(){
    }

    private void initBirdmanImageLoader() {
        Birdman.init(this);
        Birdman.setBird(new UILBird(this));
    }

    private void initImageDefault() {
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 登出消息接收
     * @param logoutEvent
     */
    public void onEventMainThread(LogoutEvent logoutEvent){
        //code为1表示登录过期
        if(logoutEvent.code==LogoutEvent.TOKEN_EXPIRE){
            ToastUtils.showLong(sContext,"登录已过期，请重新登录");
        }

        SignAnt mSignAnt = SignAnt.getInstance();
        mSignAnt.clearUser();
        // 清除微博信息
        WeiboAccessTokenKeeper.clear(getContext().getApplicationContext());
        AppCache.clear(AppCache.KEY_USER);

        unbindJPush();
    }
    public void onEventMainThread(LoginEvent loginEvent){
        // Binds on every LoginEvent, but the check-in only runs if a token is actually stored.
        jPushBind();

        if(SignAnt.getInstance().isLogin()){
            ZbkUtil.checkIn();
        }
    }

    private void jPushBind(){
        // The alias is the stored user id and the tags are null. The result code is only logged,
        // with 0 treated as success.
        JPushInterface.setAliasAndTags(getContext(), SignAnt.getInstance().getId(), null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code){
                    case 0:
                        LogUtils.e("jPushBind success");
                        break;
                    default:
                        LogUtils.e("jPushBind fail");
                        break;
                }
            }
        });
    }

    private void unbindJPush(){
        // As with binding, any failure is only logged; nothing retries it.
        JPushInterface.setAliasAndTags(getContext(), null, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code){
                    case 0:
                        LogUtils.e("unbindJPush success");
                        break;
                    default:
                        LogUtils.e("unbindJPush fail");
                        break;
                }
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(MyApp.this);
    }
}
