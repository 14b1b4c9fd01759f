/*
 * Settings screen that copies the stored SettingInfo into text fields and check boxes and writes
 * them back on save. Terms and online help appear in a sliding web panel. The panel fragment is
 * found in the layout or created on first use, and back closes it before leaving the screen.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import jp.co.gartalin.moreNOTE.Data.SettingInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.SecureActivity;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;

////////////////////////////////////
// 設定画面（接続先サーバ、テナント、オンラインモード、自動ログイン、利用規約・オンラインヘルプ）
public class SettingsActivity extends SecureActivity {

	private EditText serverUrlEditText;
	private EditText tenantIdEditText;
	private CheckBox onlineModeCheckBox;
	private CheckBox autoLoginCheckBox;

	// 利用規約・オンラインヘルプのパネル
	private WebViewFragment webViewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		serverUrlEditText = (EditText) findViewById(R.id.ServerUrlEditText);
		tenantIdEditText = (EditText) findViewById(R.id.TenantIdEditText);
		onlineModeCheckBox = (CheckBox) findViewById(R.id.OnlineModeCheckBox);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.AutoLoginCheckBox);

		// The fields start from the shared settings object held by SettingsStore.
		SettingInfo settings = SettingsStore.getInstance().getSettings();
		serverUrlEditText.setText(settings.getServerUrl());
		tenantIdEditText.setText(settings.getTenantId());
		onlineModeCheckBox.setChecked(settings.isOnlineModeEnabled());
		autoLoginCheckBox.setChecked(settings.isAutoLoginEnabled());

		// This is null when the container holds no fragment yet; showPanel then creates one.
		webViewFragment = (WebViewFragment) getFragmentManager().findFragmentById(R.id.WebViewContainer);
	}

	// 設定を保存して閉じる
	public void onClickSaveButton(View view) {
		SettingsStore store = SettingsStore.getInstance();
		SettingInfo settings = store.getSettings();
		// URL and tenant are trimmed, the shared object is changed in place, and saveSettings
		// persists it before the screen closes.
		settings.setServerUrl(serverUrlEditText.getText().toString().trim());
		settings.setTenantId(tenantIdEditText.getText().toString().trim());
		settings.setOnlineModeEnabled(onlineModeCheckBox.isChecked());
		settings.setAutoLoginEnabled(autoLoginCheckBox.isChecked());
		store.saveSettings();
		finish();
	}

	public void onClickTermsButton(View view) {
		showPanel(WebViewFragment.MODE_TERMS);
	}

	public void onClickHelpButton(View view) {
		showPanel(WebViewFragment.MODE_ONLINE_HELP);
	}

	private void showPanel(int mode) {
		if (webViewFragment == null) {
			webViewFragment = new WebViewFragment();
			// commitNow attaches the fragment synchronously, so showPage and slideIn can be called
			// on it right away.
			getFragmentManager().beginTransaction().add(R.id.WebViewContainer, webViewFragment).commitNow();
		}
		webViewFragment.showPage(mode);
		webViewFragment.slideIn();
	}

	@Override
	public void onBackPressed() {
		if (webViewFragment != null && webViewFragment.isPanelOpen()) {
			webViewFragment.slideOut();
		} else {
			super.onBackPressed();
		}
	}
}
