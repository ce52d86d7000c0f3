package com.selvador.doctor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvador.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Tencent";
  public static final int VERSION_CODE = 10200;
  public static final String VERSION_NAME = "1.2.0";
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
