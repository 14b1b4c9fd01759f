/*
 * Splash screen that prepares app-wide settings, decides whether a saved session can be reused,
 * and after a two-second delay starts either the main screen or the login screen for a result.
 * onCreate runs setUpApp first. Then, while holding the lock on the shared ConnectionInfo, it
 * clears cookies when the stored key differs from the current version token, checks the last
 * session and its cookies, and picks the target intent. launchRunnable starts that intent; onStop
 * cancels a pending start and onResume runs it at once instead. A logout result reopens the login
 * screen, and any other result finishes this activity.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import java.net.HttpCookie;
import java.util.List;

import jp.co.gartalin.fsbyod.sdk.LoginData;
import jp.co.gartalin.fsbyod.sdk.SmartByodSdk;
import jp.co.gartalin.moreNOTE.Data.LastLoginInfo;
import jp.co.gartalin.moreNOTE.Data.SettingInfo;
import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Analytics;
import jp.co.gartalin.moreNOTE_4_0.data.AppHolder;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.DeviceInfo;
import jp.co.gartalin.moreNOTE_4_0.data.FeatureFlags;
import jp.co.gartalin.moreNOTE_4_0.data.CookieChecker;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.LoginState;
import jp.co.gartalin.moreNOTE_4_0.data.SecureActivity;
import jp.co.gartalin.moreNOTE_4_0.data.ServiceException;
import jp.co.gartalin.moreNOTE_4_0.data.SessionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

////////////////////////////////////
// 初期画面（スプラッシュスクリーン）クラス
public class FirstViewActivity extends SecureActivity {

	// ログアウト時の結果コード
	private static final int LOGOUT_RESULT_CODE = 2;

	// スプラッシュ表示時間（ミリ秒）
	private static final int SPLASH_DELAY_MS = 2000;

	/**
	 * Set by onStop when the delayed launch was cancelled before it ran; onResume then starts the
	 * next screen at once instead of waiting another SPLASH_DELAY_MS.
	 */
	private boolean resumePending = false;

	// 遷移先のインテント
	private Intent launchIntent;
	// スプラッシュスクリーンのタイマーオブジェクト
	private Handler handler = null;
	// 次の画面に遷移
	private Runnable launchRunnable = new Runnable() {
		// Runs from the handler or from onResume. Clearing handler first means a later onStop,
		// after the next screen is up, neither removes a callback nor sets resumePending, so the
		// launch is not repeated on return.
		public void run() {
			try {
				// ログアウト結果（requestCode 1, resultCode 2）を受け取るため、結果待ちで起動する
				handler = null;
				startActivityForResult(getLaunchIntent(FirstViewActivity.this), loginRequestCode);
			} catch (ServiceException e) {
			}
		}
	};

	/////////////////////////////////////////////////
	// SMART BYOD SDKのイベントリスナーオブジェクト
	private SmartByodSdk.OnSmartByodEventListener byodListener = new SmartByodSdk.OnSmartByodEventListener() {
		// Starts the SDK only below Lollipop, the same condition under which onCreate initializes
		// it.
		public void onServiceConnected() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				// SMART BYOD SDKの開始
				SmartByodSdk.start();
			}
		}
	};

	/**
	 * Fixed at 1 in the constructor; onActivityResult matches it with the literal case 1, so both
	 * must change together.
	 */
	private final int loginRequestCode;

	// 共有インテントをログイン画面へ引き継いだかどうか
	private boolean forwardedToLogin;

	public FirstViewActivity() {
		loginRequestCode = 1;
		forwardedToLogin = false;
	}

	/////////////////////////////////////////////////
	// アプリの初期設定（デバッグアプリの起動かどうかの判定を含む）
	private void setUpApp() {
		AppSettings settings = AppSettings.getInstance();
		PackageManager pm = getPackageManager();
		try {
			// The version name becomes the token that onCreate compares with the stored key, so a
			// version change drops every cookie; if the lookup fails, the token is left as it was.
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			settings.setToken(packageInfo.versionName);
		} catch (Exception e) {
		}
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					getPackageName(), 0);
			// A debuggable build marks the settings as purchased and, if a debugger is already
			// attached, waits for it; a release build or a failed lookup marks them not purchased.
			if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
				settings.setPurchased(true);
				if (Debug.isDebuggerConnected()) {
					Debug.waitForDebugger();
				}
			} else {
				settings.setPurchased(false);
			}
		} catch (Exception e) {
			settings.setPurchased(false);
		}

		// ストレージ操作準備
		settings.getStorage().setContext(this);

		// ローカライズ準備
		LocalizedMessage.init(this);
		// ストレージ操作準備
		StorageManager.getInstance().init(this);
		// 設定情報の読み込み
		SettingsStore store = settings.getSettingsStore();
		store.loadSettings();
		// Settings that fail validation are written back through persistEncoded and read again, so
		// the rest of startup works on the reloaded values.
		if (!store.getSettings().isValid()) {
			store.persistEncoded();
			store.loadSettings();
		}

		settings.getSubscription().refresh();
		settings.getAccount().reload();

		Analytics.start(getApplication());
	}

	/**
	 * Static accessor the anonymous runnable uses to read the target intent chosen at the end of
	 * onCreate.
	 */
	static Intent getLaunchIntent(FirstViewActivity activity) {
		return activity.launchIntent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Result code 2 is what ReLoginActivity sets on logout: storage and login state
				// are cleared, and the login screen is started again under the same request code,
				// so a later logout comes back here too.
				if (resultCode == LOGOUT_RESULT_CODE) {
					StorageManager.getInstance().cleanUp();
					LoginState.getInstance().reset();
					startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Picks the portrait or landscape logo again, by the same rule onCreate uses.
		ImageView logoImageView = (ImageView) findViewById(R.id.LogoImageView);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			logoImageView.setImageResource(R.drawable.firstview_image_vertical);
		} else {
			logoImageView.setImageResource(R.drawable.firstview_image_horizontal);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstview);
		// Keeps the incoming intent so a share can be redirected with its action, type and extras
		// intact; the non-share paths replace it with a fresh intent.
		launchIntent = getIntent();
		LoginData loginData = new LoginData();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// SMART BYOD SDKの初期化
			SmartByodSdk.initialize(getApplicationContext(), launchIntent, byodListener, loginData);
			// A non-null appId from the SDK turns on the debug feature flag, which onDestroy
			// requires before it ends the SDK.
			if (loginData.appId == null) {
				FeatureFlags.setDebug(false);
			} else {
				FeatureFlags.setDebug(true);
			}
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		ImageView logoImageView = (ImageView) findViewById(R.id.LogoImageView);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			logoImageView.setImageResource(R.drawable.firstview_image_vertical);
		} else {
			logoImageView.setImageResource(R.drawable.firstview_image_horizontal);
		}
		setUpApp();
		StorageManager.getInstance().cleanUp();
		AppSettings settings = AppSettings.getInstance();
		SettingInfo settingInfo = settings.getSettingsStore().getSettings();
		boolean autoLogin = settingInfo.isAutoLoginEnabled();
		Logger.logDebug(StringLookup.endsWith("", -35),
				StringLookup.endsWith("", 1081) + autoLogin);
		ConnectionInfo connectionInfo = settings.getSubscription();
		synchronized (connectionInfo) {
			// 保存済みのキーが変わった場合はクッキーを破棄する
			String savedLaunchKey = settings.readStoredKey();
			// A null stored key counts as changed. For example, after an update from version A to
			// B the token differs, so all stored cookies are removed and B is stored; the cookie
			// check below then finds an empty store.
			if (savedLaunchKey == null || !savedLaunchKey.equals(AppSettings.getInstance().token)) {
				AppHolder.getInstance().getCookieStore().removeAll();
				settings.storeValue(AppSettings.getInstance().token);
			}
			LastLoginInfo lastLoginInfo = connectionInfo.getLastLoginInfo();
			String userName = "";
			String serverAddress = "";
			boolean lastLoginIncomplete;
			if (lastLoginInfo != null) {
				userName = lastLoginInfo.getUserName();
				serverAddress = lastLoginInfo.getServerAddress();
				// With no last-login record, the user and server stay empty strings and the record
				// is not counted as incomplete; the session lookup still runs with those empty
				// values.
				lastLoginIncomplete = userName.isEmpty() || serverAddress.isEmpty();
			} else {
				lastLoginIncomplete = false;
			}
			SessionInfo session = connectionInfo.getSession(userName, serverAddress, false);
			boolean hasSession;
			boolean cookieValid;
			if (session != null) {
				hasSession = session.isActive();
				if (hasSession) {
					List<HttpCookie> cookies = AppHolder.getInstance().getCookieStore().getCookies();
					// Cookies are validated only for an active session with a non-empty cookie
					// store; every other case leaves cookieValid false.
					if (cookies != null && cookies.size() > 0) {
						cookieValid = CookieChecker.isValid();
					} else {
						cookieValid = false;
					}
				} else {
					cookieValid = false;
				}
			} else {
				cookieValid = false;
				hasSession = false;
			}
			Logger.logDebug(StringLookup.endsWith("", 194),
					StringLookup.endsWith("", 5) + cookieValid);
			// 自動ログインできない場合はセッションを破棄する
			if ((!autoLogin || !cookieValid) && hasSession) {
				// hasSession is cleared as well, so the share and restore branches below treat the
				// session as gone.
				session.invalidate();
				hasSession = false;
			}
			String action = launchIntent.getAction();
			String type = launchIntent.getType();
			// Needs a non-null action equal to a looked-up action string and a non-null MIME type.
			boolean isShareIntent = action != null
					&& StringLookup.endsWith("", -81) != null
					&& action.compareTo(StringLookup.endsWith("", 167)) == 0
					&& type != null;
			if (isShareIntent) {
				if (!hasSession) {
					// Without a session, the original share intent is redirected to the login
					// screen; forwardedToLogin then keeps onDestroy from ending the SDK.
					launchIntent.setClass(this, LoginActivity.class);
					forwardedToLogin = true;
				} else {
					Logger.logDebug(StringLookup.endsWith("", 693),
							StringLookup.endsWith("", -7));
					connectionInfo.setUserName(userName);
					connectionInfo.restoreSession(session.getMuserId(), session.getEid(),
							session.getOid(), connectionInfo.getToken());
					launchIntent.setClass(this, MainActivity.class);
				}
			} else if (autoLogin && cookieValid && !lastLoginIncomplete && hasSession
					&& DeviceInfo.getInstance().isConnected() && settingInfo.isSessionRestoreEnabled()) {
				// 保存済みのセッションでメイン画面へ
				Logger.logDebug(StringLookup.endsWith("", 1323), StringLookup.endsWith("", 171));
				// This path needs all six conditions: auto-login on, valid cookies, complete
				// last-login data, an active session, a connected device and session restore
				// enabled. Failing any one leads to the login screen.
				connectionInfo.setUserName(userName);
				connectionInfo.restoreSession(session.getMuserId(), session.getEid(),
						session.getOid(), connectionInfo.getToken());
				// Polling starts and the save time is marked only on this restored-session path.
				MOServer.getInstance().startPolling();
				AppSettings.getInstance().markSaveTime();
				launchIntent = new Intent(this, MainActivity.class);
			} else {
				Logger.logDebug(StringLookup.endsWith("", -29), StringLookup.endsWith("", 2597));
				launchIntent = new Intent(this, LoginActivity.class);
			}
			// お気に入りの準備（前回のユーザ）
			FavoriteManager.init(getApplicationContext());
			// handler stays non-null until the runnable runs, which is how onStop tells a pending
			// launch from one that has already happened.
			handler = new Handler();
			handler.postDelayed(launchRunnable, SPLASH_DELAY_MS);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the SDK only under the pre-Lollipop condition used to start it, only when both
		// feature flags are on, and not when the share intent was handed to the login screen.
		if (!forwardedToLogin && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				&& FeatureFlags.isEnabled() && FeatureFlags.isDebug()) {
			// SMART BYOD SDKの終了
			SmartByodSdk.end();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumePending) {
			resumePending = false;
			// Runs the launch directly rather than posting it again, so returning to a stopped
			// splash screen skips the rest of the delay.
			launchRunnable.run();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A non-null handler means the launch has not run yet; removing its callback keeps a
		// screen from starting while this activity is stopped.
		if (handler != null) {
			handler.removeCallbacks(launchRunnable);
			resumePending = true;
		}
	}

}
