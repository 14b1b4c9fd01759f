/*
 * Array adapter that lists Folder rows for a FolderListDialog. Each row shows an icon chosen from
 * the pairing map and the folder's scope, the folder name, and an arrow that is visible when the
 * dialog's hasUnrelatedFolder returns true for the folder id. Each row is inflated once and then
 * reused through a ViewHolder stored in its tag. A touch listener on each row uses the touch's x
 * position to tell the dialog, through setNavigable, whether the arrow area was hit. setDialog
 * must be called before any row is bound, because binding and touch handling both use the dialog.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.PageBookmark;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ViewException;

/**
 * グループ一覧のリストアダプター
 *
 */
public class ManageGroupListAdapter extends ArrayAdapter<Folder> {

  /**
   * タッチ判定に使う余白
   */
  private static final int DEFAULT_PADDING = R.dimen.morenote_default_40dp;

  /**
   * ダイアログ
   */
  private FolderListDialog dialog;

  /**
   * 表示するグループ
   */
  private List<Folder> folders;
  /**
   * 兄弟のグループ
   */
  private List<Folder> siblingFolders;

  /**
   * 対設定の情報
   */
  private SparseArray<PageBookmark> pairings;

  /**
   * コンテキスト
   */
  private Context context;

  /**
   * Caches the three child views looked up once for each inflated row.
   */
  private static class ViewHolder {
    ImageView nextDirIcon;
    TextView titleView;
    ImageView folderIcon;
  }

  /**
   * アダプター
   * 
   * @param context
   *            画面
   * @param textViewResourceId
   *            ArrayAdapterが使用するテキストビューのリソースID
   * @param folders
   *            コンテンツ
   * @param siblingFolders
   *            兄弟
   * @param pairings
   *            対
   */
  public ManageGroupListAdapter(final Context context, final int textViewResourceId, final List<Folder> folders,
    final List<Folder> siblingFolders, final SparseArray<PageBookmark> pairings) {
    // The superclass gets the same list, so its item count matches the folders bound here.
    super(context, textViewResourceId, folders);
    this.context = context;
    this.folders = folders;
    this.siblingFolders = siblingFolders;
    this.pairings = pairings;
  }

  /**
   * @return (フレンドリに参照出来るように)コンテキスト
   */
  static Context getContext(ManageGroupListAdapter adapter) {
    // Static accessors that let the anonymous touch listener reach the adapter's context and
    // dialog.
    return adapter.context;
  }

  /**
   * @return ダイアログ
   */
  static FolderListDialog getDialog(ManageGroupListAdapter adapter) {
    return adapter.dialog;
  }

  /* リストアイテムビューにデータを反映する */
  /**
   * @param index
   *            インデックス
   * @param viewHolder
   *            ホルダー
   */
  private final void bindHolder(final int index, final ViewHolder viewHolder) {
    try {
      final Folder folder = folders.get(index);

      // 対設定されているかを取得する
      boolean pairing = false;
      Folder siblingFolder;
      // The pairing map is keyed by folder id; any non-null entry means the folder is paired.
      if (pairings.get(folder.id) != null) {
        // 自分のフォルダが対設定されていればtrue
        pairing = true;
      }

      // 兄弟のいずれかが対設定されていればtrue、そうでなければ自分の対設定に従う
      boolean isMultiPairing = pairing;
      // If any sibling is paired, every row shows the multipairing icon whatever its own state;
      // for example, an unpaired private folder still gets folder_multipairing.
      for (int i = 0; i < siblingFolders.size(); i++) {
        siblingFolder = siblingFolders.get(i);
        if (pairings.get(siblingFolder.id) != null) {

          isMultiPairing = true;
          break;
        }
      }

      // アイコンイメージ設定
      int folderIconID = 0;
      // Checked in order: pairing beats scope; PRIVATE gives the private icon; PUBLIC or SHARED
      // gives the public icon; any other scope, including null, gives the other icon.
      if (isMultiPairing) {
        // 自分または兄弟に対設定されたアイテムが存在する場合
        folderIconID = R.drawable.folder_multipairing;
      } else if (Folder.Scope.PRIVATE == folder.scope) {
        folderIconID = R.drawable.folder_private;
      } else if ((Folder.Scope.PUBLIC != folder.scope) && (Folder.Scope.SHARED != folder.scope)) {
        folderIconID = R.drawable.folder_other;
      } else {
        folderIconID = R.drawable.folder_public;
      }

      viewHolder.folderIcon.setImageResource(folderIconID);

      // テキスト設定
      viewHolder.titleView.setText(folder.name);

      // 次のディレクトリに遷移できるかのアイコン表示有無設定
      int nextDirIconVisibility = View.INVISIBLE;
      // The arrow is shown only when the dialog reports that the folder has more to navigate into;
      // the touch listener reads this visibility.
      if (dialog.hasUnrelatedFolder(folder.id)) nextDirIconVisibility = View.VISIBLE;
      viewHolder.nextDirIcon.setVisibility(nextDirIconVisibility);

    } catch (ViewException e) {
      // nop
    }
  }

  /**
   * @param dialog
   *            ダイアログを設定する
   */
  public void setDialog(FolderListDialog dialog) {
    try {
      this.dialog = dialog;
    } catch (ViewException e) {
      // nop
    }

  }

  /* getViewメソッドはListViewに表示する一つ一つのアイテム画面を作る */
  @Override
  public View getView(final int index, final View convertView, final ViewGroup parent) {

    ViewHolder viewHolder;
    View view = convertView;
    // ------ビューホルダー関連処理 ここから------
    if (null == convertView) {
      // Gets the LayoutInflater system service by a looked-up name; the cast assumes that name
      // gives a LayoutInflater.
      LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", 10));

      // Inflated without a parent; the holder set up below lets later calls skip both this
      // inflation and the findViewById lookups.
      view = layoutInflater.inflate(R.layout.upload_grouplist_cell, null);

      viewHolder = new ViewHolder();
      viewHolder.titleView = (TextView) view.findViewById(R.id.title);
      viewHolder.folderIcon = (ImageView) view.findViewById(R.id.image);
      viewHolder.nextDirIcon = (ImageView) view.findViewById(R.id.nextDir);
      view.setTag(viewHolder);

    } else {
      // Recycled rows get their cached child views back from the tag set above.
      viewHolder = (ViewHolder) view.getTag();
    }
    // ------ビューホルダー関連処理 ここまで------

    // リストアイテムビューにデータをバインドする
    this.bindHolder(index, viewHolder);

    // A new listener is set on every bind and replaces the previous one, so it always works with
    // the row as it is now.
    view.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View view, MotionEvent event) {
        boolean res = false;

        try {
          // セル内のビューを取得する
          ImageView folderIcon = (ImageView) view.findViewById(R.id.image);
          TextView titleTextView = (TextView) view.findViewById(R.id.title);

          ImageView toParentDirIconView = (ImageView) view.findViewById(R.id.nextDir);

          // 次のディレクトリに遷移できるアイコンが表示されていればtrue
          boolean canNavigate = toParentDirIconView.getVisibility() == View.VISIBLE;

          // The arrow area is the row's right-hand strip, as wide as the arrow plus 40dp. Example:
          // a 1080px row, 40dp as 120px and a 60px arrow means x > 900 counts. Returning false
          // lets the list still handle the touch as a click.
          if (canNavigate && event.getX() > view.getWidth()
            - getContext(ManageGroupListAdapter.this).getResources().getDimension(R.dimen.morenote_default_40dp)
            - toParentDirIconView.getWidth()) {

            /******** アイコンのタッチ判定 *****/
            getDialog(ManageGroupListAdapter.this).setNavigable(true);
            res = false;
          }

          else {

            /***** フォルダとテキストのタッチ判定 *****/
            getDialog(ManageGroupListAdapter.this).setNavigable(false);
            // Touches on the icon or title return false and reach the list. Touches in empty space
            // to their right, or in the last 40dp, are consumed. Example: icon 100 and title 300
            // wide: x = 350 is passed on, x = 450 is consumed.
            res = event.getX() > folderIcon.getWidth() + titleTextView.getWidth()
              || event.getX() > view.getWidth()
                - getContext(ManageGroupListAdapter.this).getResources().getDimension(R.dimen.morenote_default_40dp);
          }

        } catch (ViewException e) {
          // nop
        }
        return res;
      }
    });

    return view;
  }
}
