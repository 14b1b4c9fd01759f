/*
 * Keeps three process-wide boolean flags in static fields with static getters and setters. The
 * static initializer starts the feature enabled, not suspended and without debug. suspend and
 * resume only toggle the suspended flag, and nothing in this class changes the enabled flag
 * afterwards.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * フィーチャーフラグ。
 */
public class FeatureFlags {

  private static boolean debug;

  private static boolean enabled;
  private static boolean suspended;

  static {
    try {
      enabled = true;
      suspended = false;
      debug = false;
    } catch (FlagFailure e) {
    }
  }

  /**
   * 機能有効フラグを返します。
   * @return 機能有効フラグ
   */
  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * 機能を再開します。
   */
  public static void resume() {
    suspended = false;
  }

  /**
   * デバッグフラグを設定します。
   * @param value デバッグフラグ
   */
  public static void setDebug(boolean value) {
    debug = value;
  }

  /**
   * 機能を一時停止します。
   */
  public static void suspend() {
    suspended = true;
  }

  /**
   * 機能停止フラグを返します。
   * @return 機能停止フラグ
   */
  public static boolean isSuspended() {
    return suspended;
  }

  /**
   * デバッグフラグを返します。
   * @return デバッグフラグ
   */
  public static boolean isDebug() {
    return debug;
  }
}
