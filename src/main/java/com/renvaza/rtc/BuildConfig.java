package com.renvaza.rtc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvaza.rtc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30000;
  public static final String VERSION_NAME = "3.0";
  // Fields from build type: release
  public static final String BUILD_VERSION = "3.2.55";
  public static final String BUILD_COMMIT = "6a75b38";
  public static final String BUILD_TIME = "2019-12-30 13:52";
}
