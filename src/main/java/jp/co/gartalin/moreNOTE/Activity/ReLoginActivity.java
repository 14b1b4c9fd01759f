/*
 * Re-login screen built on the login screen: it locks the user name to the current connection's
 * user, hides the other login views and shows a session-timeout dialog on creation. A successful
 * login marks the connection online and finishes, returning to the caller. The logout button or
 * the back key sends a logout request and finishes with result code 2, which FirstViewActivity's
 * onActivityResult handles as a logout.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;
import jp.co.gartalin.moreNOTE.widget.CustomAlertDialog;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.CacheException;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

////////////////////////////////////
// 再ログインページの操作を処理するクラス
public class ReLoginActivity extends LoginActivity {

	// ログアウトボタン
	private Button logOutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// ログアウトボタン
			logOutButton = (Button) findViewById(R.id.LogOutButton);

			// 再ログイン用の画面表示を設定
			createAccessDialog();

			// 再ログインダイアログ表示
			showReloginDialog(getString(R.string.TEXTID_MESSAGE_LOGIN_AGAIN),
					getString(R.string.TEXTID_MESSAGE_SESSION_TIMEOUT_ERROR));

		} catch (CacheException e) {
		}
	}

	@Override
	protected void onResume() {
		try {
			// The re-login layout is applied again after the superclass's onResume on every
			// resume, so any visibility or text that call sets on these views is overridden.
			super.onResume();

			// 再ログイン用の画面表示を設定
			createAccessDialog();

		} catch (CacheException e) {
		}
	}

	////////////////////////////////////
	// 再ログインダイアログの表示
	private void showReloginDialog(String title, String errorMessage) {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setMessage(errorMessage);

			alertDialogBuilder.setPositiveButton(
					StringLookup.endsWith("", 5),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							try
							{
								// Only records RESULT_OK; the dialog itself is closed by the
								// AlertDialog button's default dismissal.
								setResult(Activity.RESULT_OK);
							}
							catch (CacheException e) {
							}
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			CustomAlertDialog.styleButtons(alertDialog);
			alertDialog.show();
		} catch (CacheException e) {
		}
	}

	////////////////////////////////////
	// ログアウトボタンが押されたときの処理
	public void onClickLogOutButton(View v) {
		logOut();
	}

	///////////////////////////
	// ログアウトを処理
	private void logOut() {
		try {
			// The logout request is handed to MOServer's post dispatch before finishing; result 2
			// equals FirstViewActivity's LOGOUT_RESULT_CODE.
			MOServerReqItem reqItem = new MOServerReqItem();
			reqItem.setLogoutRequest(null);
			MOServer server = MOServer.getInstance();
			server.dispatchPostRequest(reqItem);
			setResult(2);
			finish();

		} catch (CacheException e) {
		}
	}

	///////////////////////////
	// 再ログイン用の画面表示を設定
	private void createAccessDialog() {
		try {

			// ログアウトボタンを表示する
			logOutButton.setVisibility(View.VISIBLE);

			// その他の表示を非表示にする
			messageWebView.setVisibility(View.INVISIBLE);
			infoScrollView.setVisibility(View.INVISIBLE);
			infoTextView.setVisibility(View.INVISIBLE);
			optionButton.setVisibility(View.INVISIBLE);

			// ユーザ名を設定
			final AppSettings settings = AppSettings.getInstance();
			ConnectionInfo connectionInfo = settings.getSubscription();
			String userName = connectionInfo.getUserName();
			// The name comes from the shared ConnectionInfo and is greyed out and made
			// unfocusable, so it cannot be edited here.
			usernameEditText.setText(userName);

			// ユーザ名を修正できないようにする
			usernameEditText.setTextColor(Color.GRAY);
			usernameEditText.setFocusable(false);

		} catch (CacheException e) {
		}
	}

	///////////////////////////
	// テナント反映ページの表示
	@Override
	protected void loadTenantPage() {
	}

	@Override
	public void onBackPressed() {
		// Back does not just close the screen; it logs out and returns result code 2.
		logOut();
	}

	///////////////////////////
	// メインアクティビティの起動
	@Override
	protected void launchMainActivity() {
		try
		{
			AppSettings settings = AppSettings.getInstance();
			// Instead of starting a new main screen, this marks the session online, records the
			// save time and finishes, returning to whatever started this activity.
			settings.getSubscription().setSessionMode(ConnectionInfo.SessionMode.ONLINE);
			settings.markSaveTime();
			finish();
		}
		catch (CacheException e) {
		}
	}
}
