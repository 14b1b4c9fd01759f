/*
 * Compile-time build constants: a release build with debugging off, an empty suffix and flavor,
 * and version 5.2.9 (code 50209).
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public final class BuildInfo {
  public static final String APPLICATION_ID_SUFFIX = "";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 50209;
  public static final String VERSION_NAME = "5.2.9";
}
