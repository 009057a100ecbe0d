package com.alritro.zbk.common.model;

/**
 * 关于应用，检测下最新的版本
 */
public class Version {


    /**
     * message : 提示信息
     * latest : 最新版本
     * deprecated : 在此版本以下的都要更新
     * url : 跳转地址
     */

    public String message;
    /**
     * Versions are kept as strings; comparing them is left to the caller.
     */
    public String latest;
    public String deprecated;
    public String url;
}
