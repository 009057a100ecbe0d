package com.alritro.zbk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alritro.zbk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 200010;
  public static final String VERSION_NAME = "2.0.1";
  public static final boolean LOG_DEBUG = false;
}
