/*
 * Holds app-wide state in one eagerly created instance: a purchase flag, a token, and two
 * timestamps that decide when a recheck or a save-driven check is due. A key is persisted through
 * SharedPreferences, with file and entry names produced by StringLookup, while the flag, token and
 * timestamps live only in fields. Accessors hand out other singletons, and the timing checks
 * compare DateUtils.currentJulianDay against spans read from the account object. markCheckTime and
 * markSaveTime move the reference points; until then both are 0.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;
import jp.co.gartalin.moreNOTE.Model.FavoriteManager;

/**
 * 各種共通データ
 *
 */
public class AppSettings {
    final public static boolean DEBUG_ENABLED = true;
    private static final String EMPTY_TEXT = "";
    private static final String BLANK_TEXT = "";
    /*
     * 共有オブジェクト
     */
    private static final AppSettings INSTANCE;
    /** 購入フラグ */
    private boolean purchased = false;
    final public static long CHECK_INTERVAL = 50;
    final public static int MAX_RETRIES = 7;
    public String token = StringLookup.endsWith("", 253);

    /** 最終確認時刻 */
    private double lastCheckTime = 0;

    /** 最終保存時刻 */
    private double lastSaveTime = 0;
    static {
        // Created in the static initializer, so the single instance exists once the class is
        // loaded and getInstance never returns null.
        INSTANCE = new AppSettings();
    }
    private AppSettings() {
    }

    /**
     * インスタンスを取得します。
     *
     * @return AppSettings
     */
    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /**
     * 保存されたキーを取得します。
     *
     * @return key
     */
    public String readStoredKey() {
        try {
            // Mode 0 is Context.MODE_PRIVATE; getString returns the null default when nothing is
            // stored, and a caught exception of the listed type also ends in null.
            SharedPreferences sp = ApplicationContextProvider.getContext().getSharedPreferences(
                    StringLookup.endsWith("", -21),
                    0);
            return sp.getString(StringLookup.endsWith("", -8), null);

        } catch (PdfAnnotationException ignored) {
        }
        return null;
    }

    /**
     * アカウント情報を取得します。
     *
     * @return SettingsCache
     */
    public SettingsCache getAccount() {
        return SettingsCache.getInstance();
    }

    /**
     * サブスクリプション情報を取得します。
     *
     * @return ConnectionInfo
     */
    public ConnectionInfo getSubscription() {
        return ConnectionInfo.getInstance();
    }

    /**
     * 設定情報を取得します。
     *
     * @return SettingsStore
     */
    public SettingsStore getSettingsStore() {
        return SettingsStore.getInstance();
    }

    /**
     * ストレージ情報を取得します。
     *
     * @return DeviceInfo
     */
    public DeviceInfo getStorage() {
        return DeviceInfo.getInstance();
    }

    /**
     * キーを保存します。
     *
     * @param key
     */
    public void storeValue(String key) {
        try {

            Context context = ApplicationContextProvider.getContext();
            // The file and entry names are built by StringLookup calls separate from those in
            // readStoredKey, so a value written here is read back there only if both pairs resolve
            // to the same names.
            SharedPreferences sp =
                    context.getSharedPreferences(StringLookup.endsWith("", 6), 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(StringLookup.endsWith("", 183), key);
            // apply() writes asynchronously and reports no failure, so the method returns before
            // the value reaches storage.
            editor.apply();
        } catch (PdfAnnotationException ignored) {
        }

    }

    /**
     * 購入済みであるかチェックします。
     *
     * @return boolean
     */
    public boolean isPurchased() {
        return purchased;
    }

    /**
     * トークンを設定します。
     *
     * @param token
     *            トークン
     */
    public void setToken(String token) {
        try {
            this.token = token;
        } catch (PdfAnnotationException ignored) {
        }

    }

    /**
     * 購入済み情報を設定します。
     *
     * @param on
     *            boolean
     */
    public void setPurchased(boolean on) {
        try {
            purchased = on;
        } catch (PdfAnnotationException ignored) {
        }

    }

    /**
     * 再確認が必要かチェックします。
     *
     * @return boolean
     */
    public boolean isCheckDue() {
        try {
            boolean nok = getInstance().getSettingsStore().getSettings().isDisabled();
            double now = DateUtils.currentJulianDay();
            double span = getAccount().getFirstValue();
            // Due when the clock is earlier than the last save, or when elapsed time exceeds the
            // account span and settings are not disabled; e.g. lastSaveTime 100.0, now 100.5, span
            // 0.25 gives 0.5 > 0.25, due unless disabled. The span must be in currentJulianDay
            // units, as both are compared directly.
            return now - lastSaveTime < 0 || (span < now - lastSaveTime && !nok);
        } catch (PdfAnnotationException ignored) {
        }
        return false;
    }

    /**
     * 前回確認から規定時間が経過したかチェックします。
     *
     * @return boolean
     */
    public boolean isWithinWindow() {
        try {
            double now = DateUtils.currentJulianDay();
            double span = getAccount().getThirdValue();
            // True once elapsed time since markCheckTime exceeds the account's third value, or
            // when the clock has gone back; while lastCheckTime is still 0 the elapsed time is the
            // whole current value.
            return span < now - lastCheckTime || now - lastCheckTime < 0;
        } catch (PdfAnnotationException ignored) {
        }
        return false;
    }

    /**
     * 条件を満たす場合にデータをクリアします。
     *
     * @return boolean true:クリアした
     */
    public boolean clearFavoritesIfAllowed() {
        ConnectionInfo subscription = getSubscription();
        // Each step runs only if the one before succeeded and true comes back only when all do; a
        // failure part-way leaves earlier steps, such as DataReset, already done.
        if (subscription.isValid()
                && getAccount().clear()) {
            StorageManager storage = StorageManager.getInstance();
            String path = storage.getBasePath();
            if (storage.processPath(path)) {
                String dir = storage.getWorkPath();
                DataReset.execute();
                if (storage.processPath(dir)) {
                    FavoriteManager instance = FavoriteManager.getInstance();
                    // A missing FavoriteManager counts as success, so the cookies are still
                    // removed.
                    if (instance == null || instance.reload()) {
                        AppHolder.getInstance().getCookieStore()
                                .removeAll();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 最終確認時刻を記録します。
     */
    public void markCheckTime() {
        try {
            lastCheckTime = DateUtils.currentJulianDay();
        } catch (PdfAnnotationException ignored) {
        }

    }

    /**
     * 最終保存時刻を記録します。
     */
    public void markSaveTime() {
        try {
            lastSaveTime = DateUtils.currentJulianDay();
        } catch (PdfAnnotationException ignored) {
        }

    }
}
