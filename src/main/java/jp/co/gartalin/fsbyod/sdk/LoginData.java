package jp.co.gartalin.fsbyod.sdk;

/**
 * BYODサービス接続アプリ用SDK仕様。
 * ログインデータ構造体部分。
 */
public class LoginData {
  /**
   * All fields start null. SmartByodSdkHelper.initialize overwrites every field with the launching
   * intent's extras.
   */
  public String appId = null;		
  public String loginId = null;	
  public String password = null;	
  public String customerId = null;	
  public String deviceId = null;	
	
  /**
   * コンストラクタ。
   */
  public LoginData() {
  }
  
  /**
   * コンストラクタ。
   * @param appId アプリID
   * @param loginId ログインID(メールアドレス)
   * @param password ログインパスワード
   * @param customerId 顧客ID
   * @param deviceId デバイスID
   */
  public LoginData(
		String appId,
		String loginId,
		String password,
		String customerId,
		String deviceId
  ) {
	this.appId = appId;
	this.loginId = loginId;
	this.password = password;
	this.customerId = customerId;
	this.deviceId = deviceId;
  }
}
