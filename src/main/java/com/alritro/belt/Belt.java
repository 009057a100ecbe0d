/*
 * Holds one process-wide registry of per-SNS app settings, keyed by each SNS's index. Callers
 * register with either setupSns overload, which builds or takes an AppConfig and replaces any
 * earlier entry for that SNS. getAppConfig later reads it back and yields null for an SNS that was
 * never configured.
 */
package com.alritro.belt;

import android.util.SparseArray;

import com.alritro.belt.internal.SNS;
import com.alritro.belt.model.AppConfig;

/**
 * 配置Belt
 */
public class Belt {
    private static volatile Belt sBelt;
    private SparseArray<AppConfig> mAppConfigs;

    private Belt() {
    }

    public static Belt getInstance() {
        if (sBelt == null) {
            synchronized (Belt.class) {
                if (sBelt == null) {
                    Belt belt = new Belt();
                    // The map is filled in before the instance is published to the volatile field,
                    // so no thread sees a Belt without its map.
                    belt.mAppConfigs=new SparseArray<>();
                    sBelt = belt;
                }
            }
        }
        return sBelt;
    }

    /**
     * 配置sns
     *
     * @param redirectUrl 设置回调地址
     */
    public void setupSns(SNS sns, String appId, String appSecret, String redirectUrl, String scope) {
       mAppConfigs. put(sns.index,new AppConfig.Builder()
               .appId(appId)
               .appSecret(appSecret)
               .redirectUrl(redirectUrl)
               .scope(scope)
               .build());
    }

    /**
     * 配置sns
     */
    public void setupSns(SNS sns, AppConfig appConfig) {
        mAppConfigs.put(sns.index,appConfig);
    }

    /**
     * 获取sns对应的配置，未配置时返回null
     */
    public AppConfig getAppConfig(SNS sns) {

        return mAppConfigs.get(sns.index);
    }


}
