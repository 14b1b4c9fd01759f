/*
 * FrameLayout base for file viewer views that holds two optional receivers, a callbacks object and
 * the MainActivity. Subclasses call the protected notify methods, which forward a page change, a
 * close, or a file-open failure to whichever receiver has been set, and do nothing while it is
 * still null.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.data.ViewException3;

/**
 * ファイルビューア系カスタムビューの共通処理を集めた基底クラス。
 */
public class FileViewerBaseView extends FrameLayout
{
    /** 状態変更を通知するコールバック */
    private IfFileViewerCallbacks callbacks = null;

    /**
     * Stays null until setMainActivity, and refreshMainActivity does nothing until then.
     */
    private MainActivity mainActivity = null;

    /**
     * @param context コンテキスト
     * @param attrs 拡張属性
     */
    public FileViewerBaseView( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    /**
     * コールバックを登録します。
     *
     * @param callbacks コールバック
     */
    public void setCallbacks( IfFileViewerCallbacks callbacks ) {
        try {
            this.callbacks = callbacks;
        } catch (ViewException3 ve) {}
    }

    /**
     * Passes the index on unchanged; calling it before setCallbacks is harmless.
     */
    protected void notifyIndexChanged( int index ) {
        if (callbacks != null) {
            callbacks.onViewerPageChanged(index);
        }
    }

    public void setMainActivity( MainActivity activity ) {
        try {
            mainActivity = activity;
        } catch (ViewException3 ve) {}
    }

    /**
     * Despite the name, this reports onFileOpenFailed to the activity.
     */
    protected void refreshMainActivity() {
        if (mainActivity != null) {
            mainActivity.onFileOpenFailed();
        }
    }

    /**
     * Signals onViewerClosed, not a refresh, to the registered callbacks.
     */
    protected void notifyCallbacksRefresh() {
        if ( this.callbacks != null ) {
            callbacks.onViewerClosed();
        }
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * ファイル状態コールバック
     */
    public interface IfFileViewerCallbacks {

        /**
         * ファイル表示が終了した。
         */
        void onViewerClosed();

        /**
         * 表示しているページが変更された。
         *
         * @param index 現在のページ番号
         */
        void onViewerPageChanged( int index );
    }
}
