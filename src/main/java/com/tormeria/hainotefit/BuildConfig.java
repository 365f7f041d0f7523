package com.tormeria.hainotefit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tormeria.hainotefit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "overseas";
  public static final int VERSION_CODE = 2023031510;
  public static final String VERSION_NAME = "hw_4.1.10";
  public static final boolean isOverseas = Boolean.parseBoolean("true");
    public static final String TEST_VERSION_NAME = "test_2023031510";
}
