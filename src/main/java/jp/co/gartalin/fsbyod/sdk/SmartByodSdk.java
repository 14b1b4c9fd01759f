/*
 * Static facade for the SDK: each call is passed to the single helper instance. Callers initialize
 * first and wait for onServiceConnected before start, pair suspend with resume, and call end to
 * send the final logs and unbind.
 */
package jp.co.gartalin.fsbyod.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * BYODサービス接続アプリ用SDK仕様。
 * SDK操作用インターフェイスクラスファイル。
 */
public class SmartByodSdk {
  /**
   * Fired once the bound service is reached; until then the other calls return without doing
   * anything.
   */
  public interface OnSmartByodEventListener {
  	/**
  	 * サービス接続時に呼ばれる。
  	 */
  	void onServiceConnected();
  }
  
  public static void initialize(Context context,
		  						Intent intent,
		  						OnSmartByodEventListener onSmartByodEventListener,
		  						LoginData loginData) {
    SmartByodSdkHelper helper = SmartByodSdkHelper.getInstance();
    helper.initialize(context, intent, onSmartByodEventListener, loginData);
  }

  public static void start() {
    SmartByodSdkHelper helper = SmartByodSdkHelper.getInstance();
    helper.start();
  }

  public static void suspend() {
    SmartByodSdkHelper helper = SmartByodSdkHelper.getInstance();
    helper.suspend();
  }

  public static void resume() {
    SmartByodSdkHelper helper = SmartByodSdkHelper.getInstance();
    helper.resume();
  }

  public static void end() {
    SmartByodSdkHelper helper = SmartByodSdkHelper.getInstance();
    helper.end();
  }
}
