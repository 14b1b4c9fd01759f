/*
 * Base for controllers of a FileListView. It holds the context and the list view, and declares an
 * adapter factory plus start, stop and refresh hooks for subclasses. It also handles clicks on
 * mode buttons, whose Integer tag chooses the mode.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import jp.co.gartalin.moreNOTE_4_0.data.DownloadException;

/**
 * ファイル一覧ビューを制御する基底クラス
 *
 */
public abstract class ListViewControlBase implements View.OnClickListener {

  /**
   * ログタグ
   */
  private static final String TAG = "ListViewControlBase";

  /**
   * 標準モード
   */
  public static final int MODE_NORMAL = 0;

  /**
   * 選択モード
   */
  public static final int MODE_SELECT = 1;

  /**
   * 拡張モード
   */
  public static final int MODE_EXTRA = 2;

  /**
   * コンテキスト
   */
  protected Context context;

  /**
   * ファイル一覧ビュー
   */
  private FileListView fileListView;

  public ListViewControlBase(final Context context, final FileListView listView) {
    this.context = context;
    this.fileListView = listView;
  }

  /**
   * ファイル一覧ビューの選択位置を-1に設定する
   * 
   * @see FileListView#setSelectedPosition(int)
   */
  public void resetListView() {
    try {
      // -1 means no row is selected.
      fileListView.setSelectedPosition(-1);
    } catch (DownloadException e) {
      // nop
    }
  }

  /**
   * リストアダプター
   *
   * @see ListAdapter
   * 
   * @return リストアダプター
   */
  public abstract ListAdapter createAdapter();

  @Override
  public final void onClick(final View v) {
    try {
      // The tag must be an Integer: a missing tag fails when unboxed and any other type fails the
      // cast. Only MODE_NORMAL does anything; other values are ignored.
      final int tag = (Integer) v.getTag();
      switch (tag) {
      case MODE_NORMAL:
        fileListView.switchToNormalMode();
        break;

      default:
        break;
      }
    } catch (DownloadException e) {
      // nop
    }
  }

  protected abstract void onStart();

  protected abstract void onStop();

  protected abstract void onRefresh();
}
