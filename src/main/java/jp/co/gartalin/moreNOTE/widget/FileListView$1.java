package jp.co.gartalin.moreNOTE.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import jp.co.gartalin.moreNOTE_4_0.data.AppLogger;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.PermissionFailure;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

class FileListView$1 implements AdapterView.OnItemClickListener {

	/**
	 * 多重クリック防止用．最後にボタンが押された時刻を保存する．
	 */
	private long lastClickTime;

	final FileListView fileListView;

	/**
	 * 多重クリック防止用．ボタンが押されて、この時間以上経っていたらボタンの実行を許可する．
	 */
	private final long clickInterval = 400L;

	FileListView$1(FileListView fileListView) {
		this.fileListView = fileListView;
	}

	public boolean isClickAllowed() {
		boolean isAllowed = false;

		try {
			long now = System.currentTimeMillis();

			// 現在時刻が最後にボタンが押された時刻からinterval以上経っている場合に処理を実行する．
			if (now - this.lastClickTime >= clickInterval) {
				// 現在時刻にボタンが押された時刻を更新する．現在時刻を更新しないとinterval以上経たなくなってしまう．
				this.lastClickTime = now;
				isAllowed = true;
			}
		} catch (PermissionFailure e) {
		}

		return isAllowed;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
		try {
			FileListAdapter theAdapter = null;
			if (!this.isClickAllowed()) {
				AppLogger.logDebug(StringLookup.endsWith("", 2385), StringLookup.endsWith("", 6));
			} else {
				AppLogger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 1247));
				FileItem entry = null;

				if(FileListView.getEditText(fileListView) != null) {
					DateUtils.hideKeyboard(FileListView.getEditText(fileListView), FileListView.getHostContext(fileListView));
					FileListView.getEditText(fileListView).clearFocus();
				}

				if (adapterView instanceof ListView) {
					ListView listView = (ListView) adapterView;
					entry = (FileItem) listView.getItemAtPosition(position);
					theAdapter = (FileListAdapter) FileListView.unwrapAdapter(fileListView, listView.getAdapter());
				} else if (adapterView instanceof GridView) {
					GridView gridView = (GridView) adapterView;
					entry = (FileItem) gridView.getItemAtPosition(position);
					theAdapter = (FileListAdapter) FileListView.unwrapAdapter(fileListView, gridView.getAdapter());
				}

				if (entry != null) {
					if (!FileListView.getModeState(fileListView).isSelectionMode() && entry.isFolder()) {
						// フォルダを開く
						BusyFlag.setBusy(true);
						fileListView.new FileListViewAsyncTask(entry.getFolderId(), FileListView.getAccessLevel(fileListView),
								FileListView.getOpenMode(fileListView), FileListView.getRootDirLabelCategory(fileListView), false, false).execute();

						// タイトルと ID を取っておく ボタンのテキストは固定で良い
						int bt_id = entry.getFolderId();
						String bt_title = FileListView.getFolderTitle(fileListView, bt_id);
						int bt_label = FileListView.getFolderLabel(fileListView, bt_id);

						if (entry.isMultiPairing()) {
							if (FileListView.getFileListListener(fileListView) != null) {
								FileListView.getFileListListener(fileListView).onPairingFolderOpened(bt_title, bt_label);
							}
						} else {
							boolean isLocked = fileListView.isFolderLocked(bt_id);

							if (isLocked == false && FileListView.getFileListListener(fileListView) != null) {
								FileListView.getFileListListener(fileListView).onFolderOpened();
							}
						}
					} else if (FileListView.getOpenMode(fileListView) != 2 || !entry.isFolder()) {
						if (entry.isGroup()) {
							// 子項目をリスト上に展開表示する
							FileListView.setLastOpenFolder(fileListView, false);
							theAdapter.remove(entry);
							int i = 0;
							for(FileItem item:entry.getChildren()) {
								theAdapter.insert(item, position+i);
								i++;
							}
						} else if (FileListView.getFileListListener(fileListView) != null) {
							FileListView.getFileListListener(fileListView).onFileSelected(entry, 0);
						}
					}
				}
			}
		} catch (PermissionFailure e) {
		}
	}
}
