/*
 * Runs the login screen: it reads the user ID and password fields, sends login, device-access,
 * PROFILE and NOTICE requests through MOServer.getInstance(), and reacts to their results in
 * onRequestComplete and onRequestProgress. A completed LOGIN request triggers a SERVER_SETTINGS
 * request, and that request's completion hands the launch Intent on to MainActivity.
 * loadTenantPage fetches the tenant announcement and the message web page. updateOnlineState shows
 * them only after both the PROFILE request and the page have finished or been given up, which it
 * tracks in requestState and webViewState. A NOTICE request sent at creation can save a new token
 * and server URL and offer an update dialog. Flags for the error, done and access dialogs are
 * saved with the instance state, and onResume uses them to rebuild whichever dialog was showing.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import jp.co.gartalin.fsbyod.sdk.SmartByodSdk;
import jp.co.gartalin.moreNOTE.Data.LastLoginInfo;
import jp.co.gartalin.moreNOTE.Data.SettingInfo;
import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;
import jp.co.gartalin.moreNOTE.widget.CustomAlertDialog;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Analytics;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionMode;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.DeviceInfo;
import jp.co.gartalin.moreNOTE_4_0.data.FeatureFlags;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.MeetingService;
import jp.co.gartalin.moreNOTE_4_0.data.MessageKey;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.RequestType;
import jp.co.gartalin.moreNOTE_4_0.data.ResponseKey;
import jp.co.gartalin.moreNOTE_4_0.data.SafeException;
import jp.co.gartalin.moreNOTE_4_0.data.SecureActivity;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.StringUtils;

/**
 * Passes itself as the callback target when building MOServer requests, so results arrive through
 * onRequestComplete, onRequestProgress and shouldIgnoreError.
 */
public class LoginActivity extends SecureActivity implements RequestCallback {

    /**
     * Replaced by a new instance each time a login or device-access request is sent. It stays up
     * from LOGIN through SERVER_SETTINGS because the LOGIN completion does not dismiss it.
     */
    private ProgressDialog progressDialog = null;

    private AlertDialog errorDialog;
    /**
     * Set when the error dialog is shown and cleared by its OK button. onSaveInstanceState stores
     * it with errorTitle and errorMessage so that onResume can rebuild the same dialog after the
     * activity is recreated.
     */
    private boolean errorDialogShown = false;
    private String errorTitle = "";
    private String errorMessage = "";

    private AlertDialog doneDialog;
    /**
     * Plays the same save-and-restore role as errorDialogShown, for the dialog confirming that the
     * device-access request finished.
     */
    private boolean doneDialogShown = false;

    /**
     * Kept so that updateServerSetting can tell whether the update dialog is still on screen, and
     * hold off saving the server URL until it is dismissed.
     */
    private AlertDialog updateDialog;

    /**
     * Built by createAccessDialog in onCreate and rebuilt in onResume when it must be shown again.
     * onRequestProgress shows it when a LOGIN reply carries the ACCESS_DIALOG key.
     */
    private AlertDialog accessDialog = null;
    private boolean accessDialogShown = false;

    protected EditText usernameEditText;
    private EditText passwordEditText;
    protected TextView infoTextView;
    protected ScrollView infoScrollView;

    protected WebView messageWebView;
    private View separatorView;
    private TextView tenantAnnounceView;

    protected ImageButton optionButton;

    private TextView titleTextView;
    private TextView modeTextView;

    /**
     * Takes STATE_NONE, STATE_LOADING, STATE_LOADED or STATE_NONE - 1. The last value means the
     * page failed to load, and updateOnlineState counts it as finished, the same as STATE_LOADED.
     */
    private int webViewState;
    /**
     * Tracks the PROFILE request. It is reset to STATE_NONE by checkTenantChange when the tenant
     * changes, set to STATE_LOADING after dispatch and to STATE_LOADED on completion. It becomes
     * STATE_NONE - 1 on failure or when the tenant ID equals EMPTY_TEXT_B.
     */
    private int requestState;

    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;

    /**
     * Tenant last seen by loadTenantPage or checkTenantChange. Comparing it with the stored
     * setting on resume is what triggers a fresh PROFILE request.
     */
    private String tenantId = EMPTY_TEXT_B;
    /**
     * Result of matching the tenant ID against a pattern in loadTenantPage. It decides whether the
     * message page is loaded and shown, and it keeps its old value when the tenant ID equals
     * EMPTY_TEXT_B.
     */
    private boolean tenantValid;

    /**
     * Reset to EMPTY_TEXT_B before each PROFILE request and replaced with the TENANT_ANNOUNCE
     * response header. A value equal to EMPTY_TEXT_B hides the announcement view and the
     * separator.
     */
    private String announceMessage;

    private static final String EMPTY_TEXT_A = "";
    private static final String EMPTY_TEXT_B = "";


    /**
     * Same value as the platform's Activity.RESULT_OK; it is set as this activity's result when
     * the button of a message dialog is pressed.
     */
    private static final int RESULT_OK_CODE = -1;  // 正常処理
    /**
     * Captured at the end of onCreate. launchMainActivity inspects its action and type, then
     * reuses this same Intent object to start MainActivity, so its extras and data carry over.
     */
    private Intent launchIntent;

    /**
     * Written by updateOnlineState on every refresh and sent with the login request, so the login
     * goes out in whichever mode the screen last displayed.
     */
    private ConnectionMode connectionMode;

    private final String tokenKey = StringLookup.endsWith(EMPTY_TEXT_A, 35);
    private final String passwordKey = StringLookup.endsWith(EMPTY_TEXT_A, 1517);
    private final String loginKey = StringLookup.endsWith(EMPTY_TEXT_A, 6);
    private final String stateKey = StringLookup.endsWith(EMPTY_TEXT_A, 6);
    private final String lookupKey = StringLookup.endsWith(EMPTY_TEXT_A, 90);

    /**
     * Set just before finish() in launchMainActivity so that onDestroy can tell a hand-off to the
     * main screen from the user simply leaving the login screen.
     */
    private boolean navigatedToMain = false;

    /**
     * Builds a titled message dialog with one button and returns null if building throws
     * SafeException. The dialog is not shown here; callers show it and set their own flag.
     */
    private final AlertDialog createMessageDialog(String title,
                                                  String message){

        AlertDialog dialog;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(StringLookup.endsWith(EMPTY_TEXT_A, 1007),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Both flags are cleared whichever dialog owns the button, so after
                            // this press neither the error dialog nor the done dialog is rebuilt
                            // in onResume.
                            setResult(RESULT_OK_CODE);
                            errorDialogShown = false;
                            doneDialogShown = false;
                        } catch (SafeException safe) {
                        }
                }});
            dialog = builder.create();

            CustomAlertDialog.styleButtons(dialog);
        } catch (SafeException ignore) {
            dialog = null;
        }

        return dialog;
    }

    /**
     * The screen is online only when the online-mode setting is on and the device reports a
     * connection. For example, with the setting on but no network, the offline branch runs and
     * adds the cannot-connect notice to the mode text.
     */
    private final void updateOnlineState() {
        SettingInfo settings = SettingsStore.getInstance().getSettings();
        boolean limitoint = settings.isOnlineModeEnabled();

        DeviceInfo info = DeviceInfo.getInstance();
        boolean conn = info.isConnected();

        if(limitoint == true && conn == true) {

            infoTextView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.VISIBLE);

                // Both the page and the PROFILE request must be finished, each at STATE_LOADED or
                // STATE_NONE - 1. For instance, a loaded page (2) with the request still at
                // STATE_LOADING (1) falls to the loading branch below.
                if( (webViewState == STATE_LOADED || webViewState == STATE_NONE - 1)
                     &&(requestState == STATE_LOADED || requestState == STATE_NONE - 1)) {

                    // An announcement equal to EMPTY_TEXT_B hides the announcement line and the
                    // separator instead of showing a blank row.
                    if (announceMessage.equals(EMPTY_TEXT_B)) {
                        tenantAnnounceView.setVisibility(View.GONE);
                        separatorView.setVisibility(View.GONE);
                    } else {
                        tenantAnnounceView.setText(announceMessage);
                        tenantAnnounceView.setVisibility(View.VISIBLE);
                        separatorView.setVisibility(View.VISIBLE);
                    }

                    // The web view itself is shown only for a tenant ID that passed the pattern
                    // check in loadTenantPage.
                    if(tenantValid) {
                        messageWebView.setVisibility(View.VISIBLE);
                    }
                    else {
                        messageWebView.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    // not yet to load.
                    if(tenantValid) {
                        // The loading text reuses the announcement view, and only for a valid
                        // tenant. The page and the separator stay hidden until both steps finish.
                        tenantAnnounceView.setText(R.string.TEXTID_MESSAGE_EXECUTING_LOADING);
                        tenantAnnounceView.setVisibility(View.VISIBLE);
                    }
                    messageWebView.setVisibility(View.INVISIBLE);

                    separatorView.setVisibility(View.INVISIBLE);
                }

            String modeStr = getString(R.string.TEXTID_WORD_ONLINE_MODE);
            modeTextView.setText(modeStr);

            // Recorded here so that the next login request uses the mode just shown.
            connectionMode = ConnectionMode.ONLINE;

            // The title background colour is the visible cue for the mode; the offline branch uses
            // offlineGray instead.
            titleTextView.setBackgroundResource(R.color.darkgray);
        }
        else {

            // Offline mode hides every tenant-related view regardless of the load states, so a
            // page that finished earlier is not left visible.
            infoTextView.setVisibility(View.INVISIBLE);

            infoScrollView.setVisibility(View.INVISIBLE);
            messageWebView.setVisibility(View.INVISIBLE);
            tenantAnnounceView.setVisibility(View.INVISIBLE);
            separatorView.setVisibility(View.INVISIBLE);

            String modeStr = getString(R.string.TEXTID_WORD_OFFLINE_MODE);

            modeStr += StringLookup.endsWith(EMPTY_TEXT_A, 531);

            // The cannot-connect notice is added only when online mode is enabled, so a user who
            // turned it off sees just the work-with-cache message.
            if(limitoint == true) {
                modeStr += getString(R.string.TEXTID_MESSAGE_CANNOT_CONNECT_NETWORK);
            }

            modeStr += getString(R.string.TEXTID_MESSAGE_WORK_WITH_CACHE_APPLICATION);
            modeStr += EMPTY_TEXT_B;

            modeTextView.setText(modeStr);

            connectionMode = ConnectionMode.OFFLINE;

            titleTextView.setBackgroundResource(R.color.offlineGray);
        }
    }

    /**
     * Called from onResume before loadTenantPage. When the stored tenant differs from tenantId, it
     * records the new tenant and resets requestState to STATE_NONE, the only value for which
     * loadTenantPage sends a PROFILE request. A SafeException from the settings lookup is
     * swallowed.
     */
    private final void checkTenantChange() {

        try {
            AppSettings mgr = AppSettings.getInstance();
            SettingsStore holder = mgr.getSettingsStore();
            SettingInfo sunettings = holder.getSettings();

            String tenantIdStr = sunettings.getTenantId();
            if (tenantId.equals(tenantIdStr) == false) {
                tenantId = tenantIdStr;

                requestState = STATE_NONE;
            }
        } catch (SafeException ignore) {
        }
    }

    /**
     * Offers the newer version. The positive button hands link to openLink, and the negative
     * button saves url as the server address through updateServerSetting. The dialog text is
     * formatted from the app name and message.
     */
    private final void showUpdateDialog(String message, final String link, final String url, final String tenant) {

        try{
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        switch(which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 40),
                                        StringLookup.endsWith(EMPTY_TEXT_A, 69));

                                // ブラウザからアプリをアップデートできるように
                                openLink(link);
                                dialog.dismiss();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 49),
                                        StringLookup.endsWith(EMPTY_TEXT_A, 6));

                                // モバイルサーバ設定を保存
                                dialog.dismiss();
                                // The dismiss just before this call matters: updateServerSetting
                                // returns early while updateDialog is still showing, so without it
                                // the URL would not be saved.
                                updateServerSetting(url, tenant);
                                break;
                        }
                    } catch (SafeException ignore) {
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.TEXTID_MESSAGE_THERE_IS_LATEST_VERSION);
            builder.setMessage(getString(R.string.TEXTID_MESSAGE_THERE_IS_LATEST_VERSION_DOWNLOAD_RIGHT_NOW,
                    getString(R.string.app_name), message));
            builder.setPositiveButton(R.string.TEXTID_WORD_UPDATE_KANA, listener);
            builder.setNegativeButton(R.string.TEXTID_WORD_LATER, listener);
            this.updateDialog = builder.create();
            updateDialog.show();
        }catch (SafeException ignore){
        }
    }

    /**
     * Saves server as the server URL and shows tenant in an info dialog. This happens only when
     * server is non-null, tenant is not blank, the update dialog is not showing and server differs
     * from the stored URL. Example: with stored URL a, server b saves b and shows the dialog; a
     * second call with b does nothing.
     */
    private final void updateServerSetting(String server, String tenant) {

        if(server == null || StringUtils.isBlank(tenant) == true) {
            return;
        }

        // When this is called from applyServerSettings right after saveTenantSettings opened the
        // update dialog, it stops here. The URL is then saved only if the user picks the negative
        // button.
        if (this.updateDialog != null && this.updateDialog.isShowing()) {
            return;
        }

        SettingsStore holder = AppSettings.getInstance().getSettingsStore();
        SettingInfo settings = holder.getSettings();
        String currentServer = settings.getServerUrl();

        // サーバ名が一致した場合は何もしない
        if ( !server.equals(currentServer) ) {
            settings.setServerUrl(server);
            holder.saveSettings();
            showInfoDialog(server, tenant);
        }
    }

    /**
     * Shows tenant as the message of an information dialog with one dismissing button, and keeps
     * the dialog in infoDialog.
     */
    private final void showInfoDialog(String server, String tenant) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.TEXTID_WORD_INFORMATION);
            builder.setMessage(tenant);
            builder.setPositiveButton(StringLookup.endsWith(EMPTY_TEXT_A, 224), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (SafeException ignore) {
                    }

                }
            });
            this.infoDialog = builder.create();
            this.infoDialog.show();
        } catch (SafeException ignore) {
        }

    }
    private AlertDialog infoDialog;

    /**
     * @brief アクセス許可ダイアログを作成する
     */
    private final void createAccessDialog(){
        try {
            // The dialog is not cancelable, so the user must pick a button. Both buttons clear
            // accessDialogShown so that onResume does not bring the dialog back.
            accessDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_CONFIRM_TITLE))
                    .setMessage(getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_CONFIRM))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.TEXTID_WORD_YES_CAP),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        AppSettings holder = AppSettings.getInstance();
                                        holder.clearFavoritesIfAllowed();

                                        Editable usernameEditable = usernameEditText.getText();
                                        Editable passwordEditable = passwordEditText.getText();
                                        // The fields are read again at press time, so edits made
                                        // after the earlier login attempt are what get sent.
                                        String id = usernameEditable.toString();
                                        String password = passwordEditable.toString();

                                        // サーバへアクセス
                                        MOServerReqItem item = new MOServerReqItem();
                                        item.setKeyRequest(LoginActivity.this, id, password);
                                        MOServer server = MOServer.getInstance();
                                        server.dispatchPostRequest(item);

                                        // Created after dispatch and later dismissed by
                                        // onRequestProgress or by the DEVICE_REGISTER case in
                                        // onRequestComplete.
                                        progressDialog = new ProgressDialog(LoginActivity.this);
                                        progressDialog.setTitle(EMPTY_TEXT_A);
                                        progressDialog.setMessage(getString(R.string.TEXTID_MESSAGE_EXECUTING_SENDING));
                                        progressDialog.setIndeterminate(true);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();

                                        Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 222),
                                                StringLookup.endsWith(EMPTY_TEXT_A, -69));

                                        accessDialogShown = false;
                                    }catch (SafeException ignore){}
                                }
                            })
                    .setNegativeButton(getString(R.string.TEXTID_MESSAGE_DONT_SEND),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.cancel();

                                        accessDialogShown = false;
                                    }catch (SafeException ignore){}
                                }
                            })
                    .create();


        }catch(SafeException ignore){}
    }

    /**
     * Prefills the user ID from the last login info when the field exists; a SafeException leaves
     * the field as it was.
     */
    private final void fillUsername() {
        try{
        if ( usernameEditText != null ) {

            AppSettings settings = AppSettings.getInstance();
            ConnectionInfo user = settings.getSubscription();
            LastLoginInfo previousInfo = user.getLastLoginInfo();

            usernameEditText.setText(previousInfo.getUserName());
        }
        } catch (SafeException ex) {}
    }

    /**
     * Requests the tenant announcement and loads the message page while online.
     */
    protected void loadTenantPage() {

        if( DeviceInfo.getInstance().isConnected() ) {

            SettingsStore holder = SettingsStore.getInstance();

            SettingInfo setting = holder.getSettings();

            this.tenantId = setting.getTenantId();

            // A tenant ID equal to EMPTY_TEXT_B marks the PROFILE step as given up (STATE_NONE -
            // 1). No request is sent, and the page load below is skipped too, because it needs
            // requestState above -1.
            if(this.tenantId.equals(EMPTY_TEXT_B)){
                this.requestState = STATE_NONE - 1;
            }
            else {

                String pattern = StringLookup.endsWith(EMPTY_TEXT_A, 60);
                // A tenant ID that fails the match still gets a PROFILE request below; only the
                // page load and the web view depend on the match.
                if(StringUtils.matchesPattern(this.tenantId, pattern) == false){

                    this.tenantValid = false;
                }
                else {

                    this.tenantValid = true;
                }

                Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 13),
                        StringLookup.endsWith(EMPTY_TEXT_A, 289) + requestState);


                // The bounds admit only STATE_NONE. A value of 0 sends the request, while LOADING
                // (1), LOADED (2) and the given-up -1 do not, so there is one PROFILE request per
                // reset to STATE_NONE.
                if (requestState < STATE_LOADING && requestState > 0 - 1) {
                    announceMessage = EMPTY_TEXT_B;

                    MOServerReqItem item = new MOServerReqItem();
                    item.setTargetOnly(this);
                    item.setType(RequestType.PROFILE);
                    MOServer server = MOServer.getInstance();
                    server.dispatchPostRequest(item);

                    // Set right after dispatch so that later onResume calls do not send a second
                    // request while the first is pending.
                    requestState = STATE_LOADING;
                }
            }

            // Loads the page when webViewState is STATE_NONE or the error value -1, so a failed
            // page is retried on the next call while a loading or loaded page is not. requestState
            // must also be above -1 and the tenant valid.
            if(webViewState < STATE_LOADING &&
                    requestState > 0 - 1 && tenantValid) {

                String url = StringLookup.endsWith(EMPTY_TEXT_A, 4);
                messageWebView.loadUrl(url);
                webViewState = STATE_LOADING;
            }
        }
        else{

            // Offline, nothing is requested and both states stay as they are, so the next call
            // that finds a connection picks up the work.
            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 201),
                    StringLookup.endsWith(EMPTY_TEXT_A, 3));
        }
    }

    /**
     * Returns false for every request.
     */
    @Override
    public boolean shouldIgnoreError(MOServerReqItem request) { return false; }

    /**
     * Issues the version notice (NOTICE) request when the tenant is set, the network is
     * available and the tenant matches the expected pattern.
     */
    private final void validateAndRequest() {

        SettingsStore holder = SettingsStore.getInstance();
        SettingInfo setting = holder.getSettings();
        String tenantId = setting.getTenantId();

        // Each failed precondition here only logs and returns; no NOTICE request is sent and no
        // dialog appears.
        if(StringUtils.isBlank(tenantId) == true) {

            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, -2),
                    StringLookup.endsWith(EMPTY_TEXT_A, 14));
            return;
        }

        DeviceInfo info = DeviceInfo.getInstance();
        boolean hasNetwork = info.isConnected();
        if(hasNetwork == false){
            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 195),
                    StringLookup.endsWith(EMPTY_TEXT_A, 10));
            return;
        }

        String pattern = StringLookup.endsWith(EMPTY_TEXT_A, 5);
        if(StringUtils.matchesPattern(tenantId, pattern) == false){

            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 7),
                    StringLookup.endsWith(EMPTY_TEXT_A, -26));
            return;
        }

        // The reply arrives in the NOTICE case of onRequestComplete, or in onRequestProgress,
        // where it is only logged.
        MOServerReqItem req = new MOServerReqItem();
        req.setTargetOnly(this);
        req.setType(RequestType.NOTICE);

        MOServer server = MOServer.getInstance();
        server.dispatchPostRequest(req);
    }

    /**
     * Handles finished requests by type. DEVICE_REGISTER shows the done dialog, LOGIN chains a
     * SERVER_SETTINGS request, SERVER_SETTINGS opens the main screen, PROFILE stores the
     * announcement and NOTICE applies the notice headers. Other types do nothing, and a
     * SafeException from any branch is swallowed.
     */
    @Override
    public void onRequestComplete(MOServerReqItem request) {

        try {
            RequestType reqtype = request.getType();

            String TAG = StringLookup.endsWith("", 6);
            String text = StringLookup.endsWith("", 931);
            Logger.logDebug(TAG, text);

            switch (reqtype) {

                case DEVICE_REGISTER: {
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, -16),
                            StringLookup.endsWith(EMPTY_TEXT_A, 7));

                    progressDialog.dismiss();

                    doneDialog = this.createMessageDialog(
                            getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_DONE_TITLE),
                            getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_DONE_MESSAGE)
                    );
                    doneDialog.show();
                    // The flag is set after showing, so if the activity is recreated before the
                    // button is pressed, onResume brings the dialog back.
                    doneDialogShown = true;

                    break;
                }

                case LOGIN: {
                    Logger.logDebug(StringLookup.endsWith("", 1419),
                            StringLookup.endsWith("", 6));

                    // The progress dialog from the login stays open while this follow-up request
                    // runs.
                    MOServerReqItem req = new MOServerReqItem();
                    req.setTargetOnly(this);
                    req.setType(RequestType.SERVER_SETTINGS);
                    MOServer server = MOServer.getInstance();
                    server.dispatchPostRequest(req);

                    break;
                }

                case SERVER_SETTINGS: {

                    // launchMainActivity may keep this screen and show an authorization error
                    // instead; the progress dialog is dismissed in either case.
                    this.launchMainActivity();

                    progressDialog.dismiss();

                    break;
                }

                case PROFILE: {
                    Map<ResponseKey, String> headers = request.getHeaders();

                    String announceStr = headers.get(ResponseKey.TENANT_ANNOUNCE);

                    // The announcement is stored before updateOnlineState runs so that the refresh
                    // can display it.
                    this.announceMessage = announceStr;
                    this.requestState = STATE_LOADED;

                    this.updateOnlineState();

                    break;
                }

                case NOTICE: {

                    // リクエストレスポンスのヘッダーを取得
                    Map<ResponseKey, String> headers = request.getHeaders();
                    String serverName = headers.get(ResponseKey.NOTIFICATION_TITLE);
                    String link = headers.get(ResponseKey.NOTIFICATION_MESSAGE);
                    String token = headers.get(ResponseKey.NOTIFICATION_CODE);
                    String tenant = headers.get(ResponseKey.VERSION_MESSAGE);

                    // The argument positions shift through the helpers. NOTIFICATION_CODE becomes
                    // the token and the update dialog's text, and NOTIFICATION_TITLE becomes the
                    // server URL that gets saved. NOTIFICATION_MESSAGE becomes the link opened by
                    // the positive button, and VERSION_MESSAGE becomes the info dialog's text.
                    this.applyServerSettings(token, serverName, link, tenant);
                    break;
                }
            }

        }catch (SafeException se){


        }
    }

    /**
     * Shows an application-error dialog when url is blank or fails the pattern check. Otherwise it
     * starts an activity with an Intent built from a looked-up action and the parsed URI.
     */
    public void openLink(String url) {
        try {
            StringLookup.endsWith("", 2915);

            // URL 未設定の場合はエラー alert
            String msg = null;
            if(!StringUtils.isBlank(url)){
                if (!StringUtils.matchesPattern(url, StringLookup.endsWith("", 4))) {
                    msg = getString(R.string.TEXTID_WORD_APPLICATION_ERROR);
                }
            } else {
                msg = getString(R.string.TEXTID_WORD_APPLICATION_ERROR);
            }

            // msg is non-null only on the error paths, so this check picks between the dialog and
            // the Intent.
            if(msg != null){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.TEXTID_WORD_APPLICATION_ERROR));
                builder.setMessage(msg);
                builder.setPositiveButton(StringLookup.endsWith(EMPTY_TEXT_A, 253),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                }catch (SafeException ignore){}
                            }
                        });
                builder.create().show();
            }
            else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringLookup.endsWith(EMPTY_TEXT_A, 3), uri);
                startActivity(intent);
            }
        }catch (SafeException ignore){}
    }

    /**
     * Saves the token first, which may open the update dialog, then tries to save the server URL.
     * In that case updateServerSetting sees the open dialog and waits for its negative button.
     */
    private final void applyServerSettings(String token, String serverName, String link, String tenant) {
        try {

            this.saveTenantSettings(token, serverName, link, tenant);
            this.updateServerSetting(serverName, tenant);
        } catch (SafeException ignore) {


        }
    }

    /**
     * Returns without change when token is blank, equals AppSettings' token field or equals the
     * stored token; otherwise it stores the token and opens the update dialog. Example: with x
     * stored, a header of x does nothing, while y saves y and asks once; a later y is then
     * ignored.
     */
    private final void saveTenantSettings(String token, String tenant, String server, String message) {

        if(StringUtils.isBlank(token) == true) {
            return;
        }
        if(token.equals(AppSettings.getInstance().token) == true){
            return;
        }

        SettingsStore holder = AppSettings.getInstance().getSettingsStore();
        SettingInfo settings = holder.getSettings();
        String currentToken = settings.getToken();

        // トークンが一致した場合は何もしない
        if ( token.equals(currentToken) == false) {
            settings.setToken(token);
            holder.saveSettings();
            this.showUpdateDialog(token, server, tenant, message);
        }
    }


    /**
     * Keeps this screen with an authorization-error dialog when the launch action matches a
     * looked-up value, a MIME type is present and the user's privilege equals another looked-up
     * value. Otherwise it records the save time, loads favorites and hands the launch Intent to
     * MainActivity.
     */
    protected void launchMainActivity() {

        /* 起動Intentが条件に一致し、権限が一致する場合はアラートを表示して、アクティビティ遷移しない */
        String action = launchIntent.getAction();
        String type = launchIntent.getType();

        if (action != null && action.compareTo(StringLookup.endsWith(EMPTY_TEXT_A, -94)) == 0) {
            if (type != null) {
                AppSettings manager = AppSettings.getInstance();
                ConnectionInfo user = manager.getSubscription();
                // The privilege is read while holding the subscription object's lock.
                synchronized (user) {
                    String selfPrivilege = user.getPrivilege();

                    if (selfPrivilege.compareTo(StringLookup.endsWith(EMPTY_TEXT_A, -16)) == 0) {
                        String title = getString(R.string.TEXTID_MESSAGE_AUTHORIZATION_ERROR);
                        String message = getString(R.string.TEXTID_MESSAGE_READ_ONLY_PRIVILEGES);
                        AlertDialog dialog = this.createMessageDialog(title, message);

                        // アクティビティ遷移しない
                        dialog.show();
                        return;
                    }
                }
            }
        }

        AppSettings manager = AppSettings.getInstance();
        manager.markSaveTime();
        // ログインしたユーザのお気に入りを読み込む
        FavoriteManager.init(getApplicationContext());

        Intent intent = launchIntent;
        // The launch Intent is retargeted rather than copied, so the action, type and extras from
        // the original launch reach MainActivity.
        intent.setClass(this, MainActivity.class);
        // メイン画面の結果（ログアウト）をスプラッシュ画面へ渡す
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // With FLAG_ACTIVITY_FORWARD_RESULT, the caller waiting on this activity's result receives
        // MainActivity's result instead, which is why this activity finishes right after.
        startActivity(intent);
        // Set before finish() so that onDestroy, which runs afterwards, sees the hand-off.
        navigatedToMain = true;
        finish();
    }

    /**
     * Tags analytics with the tenant and user ID, then either shows the device-ID error or sends
     * the login request. The request goes out in the current connectionMode, with a non-cancelable
     * progress dialog.
     */
    public void onClickLoginButton(View view) {

        try {
            Editable usernameEditable = usernameEditText.getText();
            Editable passwordEditable = passwordEditText.getText();
            String id = usernameEditable.toString();
            String password = passwordEditable.toString();

            SettingsStore holder = SettingsStore.getInstance();
            SettingInfo settings = holder.getSettings();
            String tenant = settings.getTenantId();
            Analytics.addTag(tenant);
            Analytics.setUser(id);

            SettingInfo setting = SettingsStore.getInstance().getSettings();
            boolean hasMaxAccess = setting.isOnlineModeEnabled();
            // The device-ID check uses only the online-mode setting, not current connectivity;
            // with the setting off, the login is sent even without a device ID.
            if (hasMaxAccess && DeviceInfo.getInstance().getDeviceId() == null) {
                this.errorDialog = this.createMessageDialog(
                        getString(R.string.TEXTID_WORD_TITLE_MACADDRESS_ERROR),
                        getString(R.string.TEXTID_MESSAGE_MACADDRESS_ERROR)
                );
                errorDialog.show();
                errorDialogShown = true;
            } else {
                // サーバにログイン
                MOServerReqItem item = new MOServerReqItem();
                item.setConnectionRequest(this, this.connectionMode, id, password);

                MOServer server = MOServer.getInstance();
                server.dispatchPostRequest(item);

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getText(R.string.TEXTID_MESSAGE_EXECUTING_LOGIN));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Reached only on the path where the login request was actually sent.
                MeetingService.onLoginStarted();
            }
        }catch (SafeException ignore){}
    }

    public void onClickOptionButton(View view) {

        try {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }catch (SafeException ignore){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_login);

        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        this.usernameEditText = (EditText)findViewById(R.id.UsernameEditText);
        this.passwordEditText = (EditText)findViewById(R.id.PasswordEditText);
        this.passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // Only the Done action logs in; other editor actions return false and keep their
                // default handling.
                if( EditorInfo.IME_ACTION_DONE == actionId ) {

                    try {
                        InputMethodManager inputMethodManager
                                = (InputMethodManager)getSystemService(StringLookup.endsWith(EMPTY_TEXT_A, 15));

                        // Hides the keyboard, then takes the same path as the login button.
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        onClickLoginButton(v);

                        handled = true;
                    } catch (SafeException ignore) {
                    }

                }
                return handled;
            }
        });

        // validateAndRequest reads only settings and connectivity, so it can run before the views
        // and load states are set up.
        this.validateAndRequest();

        // Both states start at STATE_NONE so that the loadTenantPage call below may send the
        // PROFILE request and load the page.
        this.webViewState = STATE_NONE;
        this.requestState = STATE_NONE;

        this.infoTextView = (TextView)this.findViewById(R.id.InfomationTextView);
        this.modeTextView = (TextView)this.findViewById(R.id.ModeTextView);
        this.infoScrollView = (ScrollView)this.findViewById(R.id.InfomationScrollView);

        this.messageWebView = (WebView)this.findViewById(R.id.MessageWebView);
        this.messageWebView.setVisibility(View.INVISIBLE);
        // 背景を透過させる
        this.messageWebView.setBackgroundColor(Color.TRANSPARENT);

        DateUtils.applyTextZoom(this, this.messageWebView);

        this.messageWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {

                    // Marks the page finished and refreshes, so the page appears as soon as the
                    // PROFILE step is also done.
                    LoginActivity.this.webViewState = STATE_LOADED;
                    updateOnlineState();
                } catch (SafeException ignore) {
                }

            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    Logger.logDebug(StringLookup.endsWith("", 2585),
                            StringLookup.endsWith(EMPTY_TEXT_A, 2193));
                    // -1 counts as finished for display, and loadTenantPage retries the page on
                    // its next call.
                    LoginActivity.this.webViewState = -1;
                    updateOnlineState();
                } catch (SafeException ignore) {
                }

            }

        });

        this.tenantAnnounceView = (TextView)this.findViewById(R.id.TenantAnnounceView);
        // Hidden at start; updateOnlineState decides when these views appear.
        this.tenantAnnounceView.setVisibility(View.INVISIBLE);
        this.separatorView = this.findViewById(R.id.Separator);
        this.separatorView.setVisibility(View.INVISIBLE);

        this.titleTextView = (TextView)this.findViewById(R.id.TitleTextView);

        // Every view these two calls touch has been looked up by this point, which they need.
        this.loadTenantPage();
        // loadTenantPage runs first so that its request and page load are under way before the
        // first visibility refresh.
        this.updateOnlineState();

        this.createAccessDialog();

        this.fillUsername();

        // 設定ボタン
        this.optionButton = (ImageButton)this.findViewById(R.id.OptionButton);
        AppSettings settingsManager = AppSettings.getInstance();


        SettingsStore holder = settingsManager.getSettingsStore();
        SettingInfo settings = holder.getSettings();
        String tenant = settings.getTenantId();
        boolean connected = AppSettings.getInstance().getSettingsStore().getSettings().isConfigured();
        // Opens the settings screen at startup when the tenant check through DateUtils.isValidDate
        // fails or the settings are not configured.
        if (!DateUtils.isValidDate(tenant) || !connected) {
            this.onClickOptionButton(this.optionButton);
        }

        // Stored last; in this class it is read by launchMainActivity, which runs after a
        // SERVER_SETTINGS completion.
        this.launchIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SmartByodSdk.end runs only when the activity is finishing, did not hand off to
        // MainActivity, and both feature flags are on.
        if (isFinishing() && !navigatedToMain && FeatureFlags.isEnabled() && FeatureFlags.isDebug()) {
            SmartByodSdk.end();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        String TAG = StringLookup.endsWith("", 127);
        String textViewString = StringLookup.endsWith("", 93);
        Logger.logDebug(TAG, textViewString);

        // Dismisses the tracked dialogs without clearing their flags, so onResume rebuilds any
        // that were showing.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        if (doneDialog != null) {
            doneDialog.dismiss();
        }
        if (accessDialog != null) {
            accessDialog.dismiss();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String TAG = StringLookup.endsWith("", 69);
        String text = StringLookup.endsWith(EMPTY_TEXT_A, -48);
        Logger.logDebug(TAG, text);

        super.onRestoreInstanceState(savedInstanceState);

        // Restores the flags written in onSaveInstanceState. The title and message are read only
        // when the error flag is set, matching how they were written.
        errorDialogShown = savedInstanceState.getBoolean(StringLookup.endsWith("", 148));
        if (errorDialogShown) {
            errorTitle = savedInstanceState.getString(StringLookup.endsWith(EMPTY_TEXT_A, 56));
            errorMessage = savedInstanceState.getString(StringLookup.endsWith("", 19));
        }

        doneDialogShown = savedInstanceState.getBoolean(StringLookup.endsWith(EMPTY_TEXT_A, 6));

        accessDialogShown = savedInstanceState.getBoolean(StringLookup.endsWith("", 5));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // checkTenantChange must run before loadTenantPage so that a changed tenant resets
        // requestState in time for a new PROFILE request. Dialogs whose flags survived onPause or
        // recreation are then rebuilt and shown.
        this.checkTenantChange();
        this.loadTenantPage();
        this.updateOnlineState();

        if (errorDialogShown) {
            errorDialog = this.createMessageDialog(errorTitle, errorMessage);
            errorDialog.show();
            errorDialogShown = true;
        }
        if (doneDialogShown) {
            doneDialog = this.createMessageDialog(
                    getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_DONE_TITLE),
                    getString(R.string.TEXTID_MESSAGE_REQUEST_ACCESS_TO_DEVICE_DONE_MESSAGE)
            );
            doneDialog.show();
            doneDialogShown = true;
        }
        if (accessDialogShown) {
            // Rebuilt before showing because onPause dismissed the previous instance.
            this.createAccessDialog();
            accessDialog.show();
            accessDialogShown = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        String TAG = StringLookup.endsWith("", -44);
        String text = StringLookup.endsWith(EMPTY_TEXT_A, 169);
        Logger.logDebug(TAG, text);

        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putBoolean(StringLookup.endsWith(EMPTY_TEXT_A, 1749), errorDialogShown);
        // The error title and message are stored only alongside a set error flag.
        if (errorDialogShown) {
            savedInstanceState.putString(StringLookup.endsWith(EMPTY_TEXT_A, 161), errorTitle);
            savedInstanceState.putString(StringLookup.endsWith("", 4), errorMessage);
        }

        savedInstanceState.putBoolean(StringLookup.endsWith(EMPTY_TEXT_A, 8), doneDialogShown);

        savedInstanceState.putBoolean(StringLookup.endsWith(EMPTY_TEXT_A, 999), accessDialogShown);


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Dismisses any progress dialog first, then handles the interim result by request type and
     * message key. LOGIN may show the access or error dialog, PROFILE gives up the announcement
     * step, NOTICE is only logged, and other types get an untracked message dialog.
     */
    @Override
    public void onRequestProgress(MOServerReqItem request, LocalizedMessage result) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            RequestType type = request.getType();
            MessageKey key = result.getKey();

            switch (type) {
                case LOGIN: {

                    switch (key) {
                        case ACCESS_DIALOG: {
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 81),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 4));
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 70),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 6)
                                            + result.getTitle());
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 345),
                                    StringLookup.endsWith(EMPTY_TEXT_A, -42)
                                            + result.getText());
                            Logger.logDebug(StringLookup.endsWith("", 6),
                                    StringLookup.endsWith("", 64)
                                            + result.getKey().name());

                            // Shows the dialog prebuilt by createAccessDialog, and sets the flag
                            // so the dialog survives recreation until a button is pressed.
                            accessDialog.show();
                            accessDialogShown = true;

                            break;
                        }

                        // INFO results on login are only logged; no dialog appears, and the
                        // progress dialog has already been dismissed.
                        case INFO: {
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 102),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 40));
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 2585),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 4)
                                            + result.getTitle());
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 57),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 4)
                                            + result.getText());
                            Logger.logDebug(StringLookup.endsWith("", 3),
                                    StringLookup.endsWith("", 48)
                                            + result.getKey().name());

                            break;
                        }

                        default: {
                            Logger.logDebug(StringLookup.endsWith("", 65),
                                    StringLookup.endsWith("", 5));
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 2205),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 705)
                                            + result.getTitle());
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 94),
                                    StringLookup.endsWith(EMPTY_TEXT_A, 1425)
                                            + result.getText());
                            Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 188),
                                    StringLookup.endsWith(EMPTY_TEXT_A, -18)
                                            + result.getKey().name());

                            // エラーダイアログ表示
                            this.errorDialog = this.createMessageDialog(result.getTitle(), result.getText());
                            errorDialog.show();
                            errorDialogShown = true;
                            // The title and text are kept so that onSaveInstanceState and onResume
                            // can rebuild this exact dialog.
                            errorTitle = result.getTitle();
                            errorMessage = result.getText();
                        }
                    }

                    break;
                }

                case PROFILE: {
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 2961),
                            StringLookup.endsWith(EMPTY_TEXT_A, 2065));
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 27),
                            StringLookup.endsWith(EMPTY_TEXT_A, 38) + result.getTitle());
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 42),
                            StringLookup.endsWith(EMPTY_TEXT_A, -26) + result.getText());
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, -71),
                            StringLookup.endsWith(EMPTY_TEXT_A, 391) + result.getKey().name());

                    // Marks the PROFILE step as given up, so updateOnlineState treats it as
                    // finished. loadTenantPage sends no new request until checkTenantChange resets
                    // it, and it no longer loads a page that has not started, because that also
                    // needs requestState above -1.
                    requestState = STATE_NONE - 1;

                    this.updateOnlineState();
                    break;
                }

                case NOTICE: {
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, 38),
                            StringLookup.endsWith(EMPTY_TEXT_A, 1683));
                    Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT_A, -1),
                            StringLookup.endsWith(EMPTY_TEXT_A, 78) + result.getTitle());
                    Logger.logDebug(StringLookup.endsWith("", 49),
                            StringLookup.endsWith("", 3) + result.getText());
                    Logger.logDebug(StringLookup.endsWith("", 5),
                            StringLookup.endsWith(EMPTY_TEXT_A, 333) + result.getKey().name());
                    break;
                }
                default: {
                    // This dialog is not stored or flagged, so it is not rebuilt after recreation.
                    createMessageDialog(result.getTitle(), result.getText()).show();
                    break;
                }
            }
        }catch(SafeException ignore){
        }

    }

}
