package es.lorroto.allergiepass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "es.lorroto.allergiepass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "1.4.5 (2686)";
  public static final String app_id = "es.lorroto.allergiepass";
  public static final boolean apk_server = false;
  public static final boolean REPORT_CRASHES = true;
}
