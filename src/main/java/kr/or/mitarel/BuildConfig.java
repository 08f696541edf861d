package kr.or.mitarel;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "kr.or.mitarel";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 114;

  public static final String VERSION_NAME = "2.8.0";
}
