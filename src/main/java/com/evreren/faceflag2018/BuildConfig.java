package com.evreren.faceflag2018;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ali.selfiwithpakflag";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "selfi_with_pak_flag";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.3";
}
