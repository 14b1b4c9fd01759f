/*
 * Process-wide singleton holding mutable viewer and meeting state. Every method that reads or
 * writes an instance field is synchronized on the instance, so UI and background threads see
 * consistent values. The pairing, loading and saving flags decide what the UI may offer: size
 * buttons, the tap menu and the pointer. The current page and the last pointer position are also
 * kept here, and showMessage shows text as a toast through the application context.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.widget.Toast;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * ビューアの表示と会議での状態（表示モード、会議での役割、操作部の状態、ページ配置、ペアリング、ペンとポインタ、保存中）
 */
public class AppSettings2 {

    /** 画面の表示モード */
    public enum DisplayMode {
        BOOK, COVER, FIXED, LIST, MAXIMIZED, NORMAL, PAIRED, PAIRING, PAIRING_PDF, SPLIT, THUMBNAIL, ZOOM, first, second
    }

    /** 会議での役割 */
    public enum Mode {
        HOST, PRESENTER, PARTICIPANT, OBSERVER
    }

    /** 操作部（メニュー）の表示状態 */
    public enum ControlState {
        NORMAL, TOUCH, HIDDEN, RESET
    }

    /** 見開きかどうか */
    public enum PageLayout {
        SINGLE, DOUBLE
    }

    /** ペアリングの状態 */
    public enum PairingState {
        MY_BOOK, WIFI_HOST
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppSettings2 INSTANCE = new AppSettings2();

    private DisplayMode displayMode = DisplayMode.NORMAL;
    private Mode mode = Mode.HOST;
    private Mode defaultMode = Mode.HOST;
    private ControlState controlState = ControlState.NORMAL;
    private PageLayout pageLayout = PageLayout.SINGLE;
    private PairingState pairingState = PairingState.MY_BOOK;

    private boolean initialLoad = true;
    private boolean loading = false;
    private boolean saving = false;
    private boolean localSaving = false;
    private boolean penMode = false;
    private boolean pointerEnabled = false;
    private boolean overwriteWarning = true;
    /**
     * -1 means no file is open. onOpenFailed returns it to -1.
     */
    private int fileId = -1;
    private int currentPage = 0;
    /**
     * Starts at the midpoint pair {0.5, 0.5} until saveSamples stores a position.
     */
    private float[] savedFraction = {0.5f, 0.5f};

    private AppSettings2() {
    }

    public static AppSettings2 getInstance() {
        return INSTANCE;
    }

    public synchronized DisplayMode getDisplayMode() {
        return displayMode;
    }

    public synchronized void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public synchronized Mode getMode() {
        return mode;
    }

    public synchronized Mode getDefaultMode() {
        return defaultMode;
    }

    public synchronized ControlState getControlState() {
        return controlState;
    }

    public synchronized PageLayout getPageLayout() {
        return pageLayout;
    }

    public synchronized PairingState getPairingState() {
        return pairingState;
    }

    public synchronized void setPairingState(PairingState pairingState) {
        this.pairingState = pairingState;
    }

    /** そのペアリング状態で接続中か（自分の本を見ているだけなら接続していない） */
    public synchronized boolean isActive(PairingState state) {
        // MY_BOOK never counts as active, even when it is the current state.
        return state != PairingState.MY_BOOK && state == pairingState;
    }

    /** ペアリングの接続をやめて自分の本に戻ります。 */
    public synchronized void deactivate() {
        pairingState = PairingState.MY_BOOK;
    }

    /** PDF のペアリング表示を終えて通常表示に戻ります。 */
    public synchronized void endPairing() {
        displayMode = DisplayMode.NORMAL;
        pairingState = PairingState.MY_BOOK;
    }

    /** ペアリング中でなければ有効（ポインタを動かせる） */
    public synchronized boolean isEnabled() {
        // The pointer needs both the enabled flag and the MY_BOOK state. Any pairing state turns
        // it off regardless of the flag.
        return pointerEnabled && pairingState == PairingState.MY_BOOK;
    }

    public synchronized boolean isInitialLoad() {
        return initialLoad;
    }

    public synchronized void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    /** 端末だけにあるコンテンツ（ID が負）を確かめるか */
    public boolean isMinusCheckEnabled() {
        return true;
    }

    /** 端末だけにあるコンテンツ（ID が負）か */
    public boolean isMinusContent(FileEntry item) {
        // A null item counts as not minus content.
        return item != null && item.getId() < 0;
    }

    /** 表示サイズ切り替えのボタンを出すか（見開き・ペアリング中は出さない） */
    public synchronized boolean isSizeButtonEnabled() {
        // Only PAIRED and PAIRING hide the button. PAIRING_PDF and every other mode still show it.
        return displayMode != DisplayMode.PAIRED && displayMode != DisplayMode.PAIRING;
    }

    /** 表示サイズを変えてよいか（保存中・読み込み中は不可） */
    public synchronized boolean isSizeChangeEnabled() {
        return !saving && !loading;
    }

    /** タップメニューを出してよいか（読み込み中・保存中は不可） */
    public synchronized boolean isTapMenuEnabled() {
        return !loading && !saving;
    }

    public synchronized boolean shouldShowOverwriteWarning() {
        return overwriteWarning;
    }

    public synchronized void setOverwriteWarningShown(boolean show) {
        this.overwriteWarning = show;
    }

    /**
     * Clears loading and the file ID but leaves currentPage as it was.
     */
    public synchronized void onOpenFailed() {
        loading = false;
        fileId = -1;
    }

    public synchronized void onSaveStart() {
        saving = true;
    }

    public synchronized void onSaveFinished() {
        saving = false;
        // Ending a save clears both the server and the local saving flags.
        localSaving = false;
    }

    public synchronized void setFileId(int fileId) {
        this.fileId = fileId;
        // Opening another file always starts it at page 0.
        this.currentPage = 0;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    public synchronized void setLocalSaving(boolean localSaving) {
        this.localSaving = localSaving;
    }

    public synchronized void setPenMode(boolean penMode) {
        this.penMode = penMode;
    }

    public synchronized void setPointerEnabled(boolean pointerEnabled) {
        this.pointerEnabled = pointerEnabled;
    }

    /** 表示中のページを記録します。 */
    public synchronized void sendPage(int page) {
        this.currentPage = page;
    }

    /** 削除したページが表示中なら前のページに戻します。 */
    public synchronized void removePage(int page) {
        // With current page 5, removing page 3 or page 5 moves it to 4, and removing page 7 leaves
        // it at 5. Page 0 never goes negative.
        if (currentPage >= page && currentPage > 0) {
            currentPage--;
        }
    }

    /** ポインタの軌跡（x, y の組）を受け取り、最後の位置を覚えます。 */
    public synchronized void saveSamples(double[] samples, double[] times) {
        if (samples != null && samples.length >= 2) {
            // The last two values are taken as x and y. For example, {0.1, 0.2, 0.7, 0.4} stores
            // {0.7, 0.4}. With an odd length the last two values are still used. Null or fewer
            // than two values keep the previous position.
            savedFraction = new float[]{(float) samples[samples.length - 2], (float) samples[samples.length - 1]};
        }
    }

    public synchronized float[] getSavedFraction() {
        // Returns a copy, so callers cannot change the stored position through the array.
        return savedFraction.clone();
    }

    public void showAlert(String title, String message) {
        showMessage(title, message);
    }

    public void showMessage(String title, String message) {
        Context context = ApplicationContextProvider.getContext();
        if (context != null) {
            // The title and message are joined by a newline into one long toast. Nothing is shown
            // when no application context is available.
            Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
        }
    }
}
