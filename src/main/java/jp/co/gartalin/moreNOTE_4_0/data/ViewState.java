/*
 * Holds the state of one view entry: an integer mode, a title, a related Note2 object, a path, and
 * active and visible flags, each with a plain getter and setter. Defaults are MODE_ZERO, null
 * strings and target, active true and visible false, and the constructor sets only the mode.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class ViewState {

    /** モード */
    private int mode = MODE_ZERO;
    /**
     * The MODE_ constants name the values 0 to 4; neither the constructor nor setMode checks that
     * a value is one of them.
     */
    public static final int MODE_ZERO = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public static final int MODE_FOUR = 4;
    /**
     * タイトル
     */
    private String title = null;
    /**
     * 関連オブジェクト
     */
    private Note2 target = null;
    /**
     * パス
     */
    private String path = null;
    /**
     * アクティブ
     */
    private boolean active = true;
    /**
     * ビジビリティ
     */
    private boolean visible = false;
    /**
     * コンストラクタ
     */
    public ViewState(int mode) {
        // Runs after the field initializers, so the passed mode replaces MODE_ZERO while the other
        // fields keep their defaults.
        this.mode = mode;
    }

    /**
     * タイトルを設定します。
     *
     * @param _title
     *            タイトル
     */
    public void setTitle(String _title) {
        try {
            title = _title;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * タイトルを取得します。
     *
     * @return タイトル
     */
    public String getTitle() {
        return title;
    }

    /**
     * 関連オブジェクトを設定します。
     *
     * @param _target
     *            関連オブジェクト
     */
    public void setTarget(Note2 _target) {
        try {
            // Only the reference is stored, so getTarget returns the same object and later changes
            // to it are seen through this state.
            target = _target;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * 関連オブジェクトを取得します。
     *
     * @return 関連オブジェクト
     */
    public Note2 getTarget() {
        return target;
    }

    /**
     * ビジビリティを設定します。
     *
     * @param _visible
     *            ビジビリティ
     */
    public void setVisible(boolean _visible) {
        try {
            visible = _visible;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * ビジビリティを取得します。
     *
     * @return ビジビリティ
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * アクティブを設定します。
     *
     * @param _active
     *            アクティブ
     */
    public void setActive(boolean _active) {
        try {
            active = _active;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * アクティブを取得します。
     *
     * @return アクティブ
     */
    public boolean isActive() {
        return active;
    }

    /**
     * モードを設定します。
     *
     * @param _mode
     *            モード
     */
    public void setMode(int _mode) {
        try {
            mode = _mode;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * モードを取得します。
     *
     * @return モード
     */
    public int getMode() {
        return mode;
    }

    /**
     * パスを設定します。
     *
     * @param _path
     *            パス
     */
    public void setPath(String _path) {
        try {
            // The path is stored as given; null is accepted and is also the initial value.
            path = _path;
        } catch (StateFailure ignored) {
        }

    }

    /**
     * パスを取得します。
     *
     * @return パス
     */
    public String getPath() {
        return path;
    }

}
