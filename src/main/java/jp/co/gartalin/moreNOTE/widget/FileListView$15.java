package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileBrowserState;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.IntValueBucket;
import jp.co.gartalin.moreNOTE_4_0.data.PermissionFailure;

class FileListView$15 implements ThumbnailTopFileListAdapter.IfThumbailListActionListener {

	/**
	 * 多重クリック防止用．最後にボタンが押された時刻を保存する．
	 */
	private long lastActionTime;

	final FileListView fileListView;

	/**
	 * 多重クリック防止用．ボタンが押されて、この時間以上経っていたらボタンの実行を許可する．
	 */
	private final long actionInterval = 400L;

	FileListView$15(FileListView fileListView) {
		this.fileListView = fileListView;
	}

	@Override
	public void onFolderOpenRequested(int fileId) {
		BusyFlag.setBusy(true);
		fileListView
				.new FileListViewAsyncTask(fileId, FileListView.getAccessLevel(fileListView), FileListView.getOpenMode(fileListView),
						FileListView.getRootDirLabelCategory(fileListView), false, false)
				.execute();

		int bt_id = fileId;
		String bt_title = FileListView.getFolderTitle(fileListView, bt_id);
		int bt_label = FileListView.getFolderLabel(fileListView, bt_id);

		if (FileListView.getFileListListener(fileListView) != null) {
			FileListView.getFileListListener(fileListView).onPairingFolderOpened(bt_title,
					bt_label);
		}
	}

	public boolean isActionAllowed() {
		boolean isAllowed = false;

		try {
			long now = System.currentTimeMillis();

			// 現在時刻が最後にボタンが押された時刻からinterval以上経っている場合に処理を実行する．
			if (now - this.lastActionTime >= actionInterval) {
				// 現在時刻にボタンが押された時刻を更新する．現在時刻を更新しないとinterval以上経たなくなってしまう．
				this.lastActionTime = now;
				isAllowed = true;
			}
		} catch (PermissionFailure e) {
		}

		return isAllowed;
	}

	@Override
	public boolean onItemAction(FileItem entry, FileBrowserState manager, int action, int position) {
		boolean bFileOpen = false;
		try {
			if (this.isActionAllowed()) {
				int mPosition = manager.getPosition();
				if (!FileListView.getModeState(fileListView).isSelectionMode() && entry.isFolder()) {
					if (action != 1) {
						BusyFlag.setBusy(true);
						fileListView.new FileListViewAsyncTask(entry.getFolderId(), FileListView.getAccessLevel(fileListView),
								FileListView.getOpenMode(fileListView), FileListView.getRootDirLabelCategory(fileListView), false, false).execute();
						// タイトルと ID を取っておく ボタンのテキストは固定で良い
						int bt_id = entry.getFolderId();
						if (entry.isMultiPairing()) {
							String bt_title = FileListView.getFolderTitle(fileListView, bt_id);
							int bt_label = FileListView.getFolderLabel(fileListView, bt_id);

							if (FileListView.getFileListListener(fileListView) != null) {
								FileListView.getFileListListener(fileListView).onPairingFolderOpened(bt_title,
										bt_label);
							}
						} else {
							boolean isLocked = fileListView.isFolderLocked(bt_id);

							if (isLocked) {
								return false;
							}
							if (FileListView.getFileListListener(fileListView) != null) {
								FileListView.getFileListListener(fileListView).onFolderOpened();
							}
						}
					}
				} else if (FileListView.getFileListListener(fileListView) != null) {
					if (action == 0) { //開く処理
						boolean isLocked = fileListView.isFolderLocked(mPosition);

						if (isLocked == false && FileListView.getFileListListener(fileListView) != null) {
							FileListView.getFileListListener(fileListView).onFolderOpened();
						}

						if (entry.isGroup()) {
							// 子項目をリスト上に展開表示する
							FileListView.setLastOpenFolder(fileListView, false);
							manager.getEntries().remove(entry);
							for (FileItem item : entry.getChildren()) {
								manager.addEntry(item);
								position++;
							}
							bFileOpen = true;
						} else {
							FileListView.getFileListListener(fileListView).onFileSelected(entry, 0);
						}
					} else {
						FileListView.getFileListListener(fileListView).onFileSelected(entry, 1);
					}
				}
				if (FileListView.getEditText(fileListView) != null) {
					DateUtils.hideKeyboard(FileListView.getEditText(fileListView), FileListView.getHostContext(fileListView));
					FileListView.getEditText(fileListView).clearFocus();
				}
			}
		} catch (PermissionFailure e) {
			bFileOpen = false;
		}

		return bFileOpen;
	}

	@Override
	public void onValueBucketEvent(IntValueBucket array) {
		if (FileListView.getFileListListener(fileListView) != null) {
			FileListView.getFileListListener(fileListView).onListEvent(3, array);
		}
	}
}
