/*
 * Plain holder of connection and login settings. String fields default to empty and every flag
 * defaults to true except disabled. It also derives lookup keys from server URL and tenant, and
 * offers two checks of completeness.
 */
package jp.co.gartalin.moreNOTE.Data;

////////////////////////////////////
// 設定情報クラス（SettingsStoreがXMLファイルに保存する）
public class SettingInfo {

	// サーバURL
	private String serverUrl = "";
	// テナントID
	private String tenantId = "";
	// サーバから通知された最新バージョン
	private String token = "";
	// プロダクトキー
	private String productKey = "";
	// 表示中のファイル
	private String filePath;
	// オンラインモード
	private boolean onlineMode = true;
	// 自動ログイン
	private boolean autoLogin = true;
	// 保存済みセッションでの再開
	private boolean sessionRestore = true;
	// 定期確認を行わない
	private boolean disabled = false;

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isOnlineModeEnabled() {
		return onlineMode;
	}

	/**
	 * Same value as isOnlineModeEnabled; both read onlineMode.
	 */
	public boolean isOnlineMode() {
		return onlineMode;
	}

	public void setOnlineModeEnabled(boolean onlineMode) {
		this.onlineMode = onlineMode;
	}

	public boolean isAutoLoginEnabled() {
		return autoLogin;
	}

	public void setAutoLoginEnabled(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isSessionRestoreEnabled() {
		return sessionRestore;
	}

	public boolean isDisabled() {
		return disabled;
	}

	// 利用者ごとの設定キー（接続先サーバ単位）
	public String getUserKey() {
		// The tenant is not part of this key, so every tenant on one server shares it.
		return serverUrl;
	}

	// 設定値の保存キー（接続先サーバとテナント単位）
	public String getPreferenceKey() {
		return serverUrl + tenantId;
	}

	// サーバURLとテナントIDが設定済みかどうか
	public boolean isConfigured() {
		// Both values must be non-null and non-empty, so the empty defaults fail this check.
		return serverUrl != null && serverUrl.length() > 0 && tenantId != null && tenantId.length() > 0;
	}

	// 読み込んだ設定に現在の形式の項目がそろっているかどうか（古い形式のファイルは移行が必要）
	public boolean isValid() {
		// Only null is checked, so empty strings pass; unlike isConfigured, token must be present
		// too.
		return serverUrl != null && tenantId != null && token != null;
	}
}
