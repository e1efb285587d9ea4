package com.lenovo.browser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syteza.browser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zui";
  public static final int VERSION_CODE = 900200204;
  public static final String VERSION_NAME = "9.2.2.4_slb_rls";
}
