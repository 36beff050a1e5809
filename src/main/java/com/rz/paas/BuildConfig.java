package com.rz.paas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.rz.paas";
  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1061;
  public static final String VERSION_NAME = "1.8.5";

  public static final boolean ISDEBUG = Boolean.parseBoolean("false");
  public static final String sdkcommit = "65d0d";
}
