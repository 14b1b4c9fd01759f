/*
 * Builds a file browser view with two copies of its layout, one for portrait and one for
 * landscape, and keeps both showing the same content. Opening a folder runs FileListViewAsyncTask,
 * which reads that folder's subfolders and notes from the note store off the UI thread. Its
 * onPostExecute then updates currentFolderId, folderHistory and the shared items list, and
 * showFiles rebuilds the list, grid or thumbnail adapters on both panes. The mode field decides
 * what refresh and goBack do: browse files, show the my-list controller or show the meeting
 * controller. BusyFlag is set before every task starts and cleared when it finishes; setHost must
 * run before the my-list or meeting controllers are first created, because each controller
 * receives the callbacks only at that point.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileBrowserState;
import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.IntValueBucket;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.PermissionFailure;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * ファイル一覧ビュー（フォルダ、リスト／グリッド表示、マイリスト、会議一覧）
 */
public class FileListView extends LinearLayout implements View.OnClickListener {

	/** フォルダのルート */
	public static final int ROOT_FOLDER_ID = -1;
	/** マイリスト表示 */
	public static final int MODE_MYLIST = FileListAdapter.VIEW_MODE_10;
	/** 会議一覧表示 */
	public static final int MODE_MEETING = FileListAdapter.VIEW_MODE_12;

	// ボタンに登録するタグ
	private static final int TAG_BACK = 100;
	/**
	 * bindButton sets these tags, together with TAG_BACK, on the same button IDs in both panes, so
	 * onClick handles a press the same way in either pane. The values only have to differ from one
	 * another.
	 */
	private static final int TAG_VIEW_TYPE = 101;
	private static final int TAG_SELECT = 102;
	private static final int TAG_REFRESH = 103;
	private static final int TAG_MYLIST = 104;
	private static final int TAG_MEETING = 105;
	private static final int TAG_DOWNLOAD = 106;

	/**
	 * 一覧の枠（縦画面用と横画面用の二つ）
	 */
	public static class Pane {
		public TextView modeText;
		public TextView titleText;
		public ImageButton menuButton;
		public ListView listView;
		public HeaderFooterGridView gridView;
		public ListView meetingList;
		public LinearLayout detailLayout;
		public View listLayout;
		public View fileLayout;
		public View meetingLayout;
		View root;

		/**
		 * Each Pane looks up its views under its own root, and the meeting views under
		 * meetingLayout. The layout must contain all of them there; if meetingLayout is missing,
		 * the lookups below it throw at construction.
		 */
		Pane(View root) {
			this.root = root;
			modeText = (TextView) root.findViewById(R.id.FileListModeText);
			titleText = (TextView) root.findViewById(R.id.FileListTitleText);
			menuButton = (ImageButton) root.findViewById(R.id.FileListMenuButton);
			listView = (ListView) root.findViewById(R.id.FileListListView);
			gridView = (HeaderFooterGridView) root.findViewById(R.id.FileListGridView);
			fileLayout = root.findViewById(R.id.FileListFileLayout);
			meetingLayout = root.findViewById(R.id.FileListMeetingLayout);
			meetingList = (ListView) meetingLayout.findViewById(R.id.MeetingListView);
			detailLayout = (LinearLayout) meetingLayout.findViewById(R.id.MeetingDetailLayout);
			listLayout = meetingLayout.findViewById(R.id.MeetingListLayout);
		}
	}

	/**
	 * 選択モードの状態
	 */
	public static class ModeState {
		/**
		 * Item click handlers read this flag. While it is set, a click on a folder no longer opens
		 * the folder and falls through to the file branch instead.
		 */
		private boolean selectionMode = false;

		public boolean isSelectionMode() {
			return selectionMode;
		}

		public void setSelectionMode(boolean selectionMode) {
			this.selectionMode = selectionMode;
		}
	}

	/**
	 * 一覧の操作を通知するリスナー
	 */
	public interface IfFileListListener {
		void onPairingFolderOpened(String title, int label);

		void onFolderOpened();

		/**
		 * action is 0 for an open request. The thumbnail list passes 1 for its other actions.
		 */
		void onFileSelected(FileItem entry, int action);

		void onListEvent(int event, IntValueBucket bucket);
	}

	/**
	 * 項目選択や一括ダウンロード、会議同期を通知するコールバック
	 */
	public interface IfCallbacks {
		/**
		 * onDownloadClicked calls this with action 3 and a bucket that holds the file IDs to
		 * download.
		 */
		void onAction(int action, IntValueBucket bucket);

		void onItemSelected(FileEntry entry, int viewType);

		void startMeetingSync(String encodedId, int errorCode);

		void stopMeetingSync();
	}

	/**
	 * mainPane is visible in portrait and subPane in landscape. Every update writes to both, so
	 * rotating the device needs no reload.
	 */
	public Pane mainPane;
	public Pane subPane;
	/** 会議一覧での呼び名（mainPane/subPane と同じ枠） */
	public Pane primaryPane;
	public Pane secondaryPane;

	private Context hostContext;
	private EditText editText;
	private ModeState modeState = new ModeState();
	private IfFileListListener fileListListener;
	private IfCallbacks callbacks;
	/**
	 * Each FileListViewAsyncTask constructor overwrites this field and the next two, so they
	 * always hold the arguments of the most recently created task.
	 */
	private int accessLevel = 0;
	private int openMode = 0;
	private int rootDirLabelCategory = 0;
	/**
	 * Set to true after each folder load and to false when a group is expanded in place. While it
	 * is false, refresh re-renders the current items instead of reloading the folder, which would
	 * collapse the group again.
	 */
	private boolean lastOpenFolder = true;
	private int currentFolderId = ROOT_FOLDER_ID;
	/**
	 * A stack of previously shown folder IDs. onPostExecute pushes to it on forward navigation,
	 * and goBack pops from it.
	 */
	private ArrayList<Integer> folderHistory = new ArrayList<Integer>();
	private int fileViewType = FileListAdapter.VIEW_MODE_LIST;
	/**
	 * Equals fileViewType while files are shown. It holds MODE_MYLIST or MODE_MEETING while those
	 * screens are active.
	 */
	private int mode = FileListAdapter.VIEW_MODE_LIST;
	/**
	 * onPostExecute clears and refills this list in place rather than replacing it, so the list
	 * returned by getItems stays the same object.
	 */
	private ArrayList<FileItem> items = new ArrayList<FileItem>();
	private FavoriteEditViewControll favoriteControl;
	private MeetingListViewControll meetingControl;
	private FileBrowserState browserState;

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		/**
		 * 多重クリック防止用．最後にボタンが押された時刻を保存する．
		 */
		private long lastClickTime;

		final FileListView fileListView = FileListView.this;

		/**
		 * 多重クリック防止用．ボタンが押されて、この時間以上経っていたらボタンの実行を許可する．
		 */
		private final long clickInterval = 400L;

		// Debounces clicks. For example, with clicks at 1000 ms and 1300 ms the second is rejected
		// because 300 < 400, and lastClickTime stays 1000. A click at 1450 ms is then allowed and
		// becomes the new reference time.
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
			// Resolves the clicked entry from the list or grid, then either opens a folder,
			// expands a group in place or reports a file to the listener. Clicks inside the 400 ms
			// window only log.
			try {
				FileListAdapter theAdapter = null;
				if (!this.isClickAllowed()) {
					Logger.logDebug(StringLookup.endsWith("", 2385), StringLookup.endsWith("", 6));
				} else {
					Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 1247));
					FileItem entry = null;

					if(FileListView.getEditText(fileListView) != null) {
						DateUtils.hideKeyboard(FileListView.getEditText(fileListView), FileListView.getHostContext(fileListView));
						FileListView.getEditText(fileListView).clearFocus();
					}

					// Any other kind of adapter view leaves entry null, so the click does nothing.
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
							if (!entry.isMultiPairing() && fileListView.isFolderLocked(entry.getFolderId())) {
								return;
							}
							// BusyFlag stays set until the task's onPostExecute clears it.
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
								// Only folders that exist in the note store notify onFolderOpened.
								boolean isLocked = fileListView.isFolderLocked(bt_id);

								if (isLocked == false && FileListView.getFileListListener(fileListView) != null) {
									FileListView.getFileListListener(fileListView).onFolderOpened();
								}
							}
						} else if (FileListView.getOpenMode(fileListView) != 2 || !entry.isFolder()) {
							if (entry.isGroup()) {
								// 子項目をリスト上に展開表示する
								FileListView.setLastOpenFolder(fileListView, false);
								// The group is replaced by its children starting at the group's
								// position. For example, a group at position 3 with two children
								// puts them at 3 and 4, and every later item moves down one place.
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
	};

	private final ThumbnailTopFileListAdapter.IfThumbailListActionListener thumbnailListener = new ThumbnailTopFileListAdapter.IfThumbailListActionListener() {

		/**
		 * 多重クリック防止用．最後にボタンが押された時刻を保存する．
		 */
		private long lastActionTime;

		final FileListView fileListView = FileListView.this;

		/**
		 * 多重クリック防止用．ボタンが押されて、この時間以上経っていたらボタンの実行を許可する．
		 */
		private final long actionInterval = 400L;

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

		// Uses its own timestamp, so the thumbnail list is debounced separately from the list and
		// grid clicks.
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
						// A non-open action (1) on a folder outside selection mode does nothing.
						if (action != 1) {
							if (!entry.isMultiPairing() && fileListView.isFolderLocked(entry.getFolderId())) {
								return false;
							}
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
								// The load task has already been started at this point. A locked
								// folder only returns false and skips the listener.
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
							boolean isLocked = fileListView.isFolderLocked(entry.getFolderId());

							if (isLocked == false && FileListView.getFileListListener(fileListView) != null) {
								FileListView.getFileListListener(fileListView).onFolderOpened();
							}

							if (entry.isGroup()) {
								// 子項目をリスト上に展開表示する
								FileListView.setLastOpenFolder(fileListView, false);
								manager.getEntries().remove(entry);
								for (FileItem item : entry.getChildren()) {
									// position++ keeps the children in their original order at the
									// group's old place. For example, a group at 2 with children a
									// and b gives a at 2 and b at 3.
									manager.getEntries().add(position++, item);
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
				// Thumbnail bucket events reach the listener as event 3.
				FileListView.getFileListListener(fileListView).onListEvent(3, array);
			}
		}
	};

	/**
	 * Inflates the layout, wraps both pane roots, wires the same tagged buttons in each pane and
	 * applies the current orientation's visibility. primaryPane and secondaryPane are aliases of
	 * the same two objects.
	 */
	public FileListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.hostContext = context;
		setOrientation(VERTICAL);
		inflate(context, R.layout.file_list_view, this);
		mainPane = new Pane(findViewById(R.id.FileListMainPane));
		subPane = new Pane(findViewById(R.id.FileListSubPane));
		primaryPane = mainPane;
		secondaryPane = subPane;
		for (Pane pane : new Pane[] { mainPane, subPane }) {
			bindButton(pane, R.id.FileListBackButton, TAG_BACK);
			bindButton(pane, R.id.FileListViewTypeButton, TAG_VIEW_TYPE);
			bindButton(pane, R.id.FileListSelectButton, TAG_SELECT);
			bindButton(pane, R.id.FileListRefreshButton, TAG_REFRESH);
			bindButton(pane, R.id.FileListMyListButton, TAG_MYLIST);
			bindButton(pane, R.id.FileListMeetingButton, TAG_MEETING);
			bindButton(pane, R.id.FileListDownloadButton, TAG_DOWNLOAD);
		}
		updateOrientation(context.getResources().getConfiguration().orientation);
	}

	private final void bindButton(Pane pane, int id, int tag) {
		// The tag is autoboxed to an Integer, which onClick unboxes in its switch.
		View button = pane.root.findViewById(id);
		button.setTag(tag);
		button.setOnClickListener(this);
	}

	/**
	 * 一覧を表示するための準備をする
	 */
	public void setHost(IfFileListListener listener, IfCallbacks callbacks) {
		// The callbacks are handed to the my-list and meeting controllers only when they are first
		// created, so later calls do not reach controllers that already exist.
		this.fileListListener = listener;
		this.callbacks = callbacks;
	}

	/**
	 * 縦画面では mainPane を、横画面では subPane を表示する
	 */
	public void updateOrientation(int orientation) {
		// Only the visibility changes. Both panes keep their adapters and state.
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		mainPane.root.setVisibility(landscape ? View.GONE : View.VISIBLE);
		subPane.root.setVisibility(landscape ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateOrientation(newConfig.orientation);
	}

	@Override
	public void onClick(View v) {
		// Only buttons bound through bindButton send clicks here. The menu and meeting buttons
		// carry other tags and send their clicks to their own controllers.
		switch ((Integer) v.getTag()) {
		case TAG_BACK:
			goBack();
			break;
		case TAG_VIEW_TYPE:
			// リスト → グリッド → サムネイルリスト の順に切り替える
			if (fileViewType == FileListAdapter.VIEW_MODE_LIST) {
				fileViewType = FileListAdapter.VIEW_MODE_GRID;
			} else if (fileViewType == FileListAdapter.VIEW_MODE_GRID) {
				fileViewType = FileListAdapter.VIEW_MODE_THUMBNAIL_LIST;
			} else {
				fileViewType = FileListAdapter.VIEW_MODE_LIST;
			}
			// A new view type needs new adapters, so showFiles rebuilds them from the current
			// items.
			showFiles();
			break;
		case TAG_SELECT:
			// Pressing the select button again leaves selection mode and clears every item's
			// selection.
			if (modeState.isSelectionMode()) {
				switchToNormalMode();
			} else {
				modeState.setSelectionMode(true);
				setModeText(R.string.TEXTID_WORD_SELECT_MODE);
			}
			break;
		case TAG_REFRESH:
			refresh();
			break;
		case TAG_MYLIST:
			showMyList();
			break;
		case TAG_MEETING:
			showMeetings();
			break;
		case TAG_DOWNLOAD:
			onDownloadClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Both panes are written so that rotating the device shows the same mode text.
	 */
	private final void setModeText(int resId) {
		mainPane.modeText.setText(resId);
		subPane.modeText.setText(resId);
	}

	/**
	 * フォルダを開く
	 */
	public void openFolder(int folderId) {
		// Creating the task also resets accessLevel, openMode and rootDirLabelCategory to their
		// current values. The current folder is pushed to the history only if folderId differs
		// from it.
		BusyFlag.setBusy(true);
		new FileListViewAsyncTask(folderId, accessLevel, openMode, rootDirLabelCategory, false, false).execute();
	}

	/**
	 * 一覧を開き直す
	 */
	public void refresh() {
		// Each mode has its own way to refresh. A folder reload passes isRefresh so the history is
		// left unchanged; after a group expansion, showFiles re-renders the current items so the
		// expansion is kept.
		if (mode == MODE_MYLIST) {
			favoriteControl.refreshSelected(0);
		} else if (mode == MODE_MEETING) {
			meetingControl.refreshCurrentDay();
		} else if (lastOpenFolder) {
			BusyFlag.setBusy(true);
			new FileListViewAsyncTask(currentFolderId, accessLevel, openMode, rootDirLabelCategory, false, true).execute();
		} else {
			showFiles();
		}
	}

	/**
	 * 一つ前の表示に戻る
	 *
	 * @return 戻る先があった場合にtrue
	 */
	public boolean goBack() {
		// Checks in order: my-list, meeting, selection mode, then folder history. For example,
		// with history [-1, 5] while showing 9, back pops 5 and loads it with isBack set, so 9 is
		// not pushed. The method returns false only when none of these cases applies.
		if (mode == MODE_MYLIST) {
			if (!favoriteControl.handleBack()) {
				showFileList();
			}
			return true;
		} else if (mode == MODE_MEETING) {
			// If the meeting controller is in any state other than MODE_NONE, back cancels its
			// loading and stays on the meeting screen. Otherwise it returns to the file list.
			if (meetingControl.getViewState() != MeetingListViewControll.MODE_NONE) {
				meetingControl.cancelLoading();
			} else {
				showFileList();
			}
			return true;
		} else if (modeState.isSelectionMode()) {
			switchToNormalMode();
			return true;
		} else if (!folderHistory.isEmpty()) {
			BusyFlag.setBusy(true);
			int parent = folderHistory.remove(folderHistory.size() - 1);
			new FileListViewAsyncTask(parent, accessLevel, openMode, rootDirLabelCategory, true, false).execute();
			return true;
		}
		return false;
	}

	/**
	 * フォルダ一覧に戻る
	 */
	public void showFileList() {
		// Restores mode to the remembered view type before redrawing, which ends any my-list or
		// meeting mode.
		mode = fileViewType;
		setModeText(R.string.TEXTID_WORD_NORMAL_MODE);
		refreshTitle();
		showFiles();
	}

	/**
	 * マイリストを表示する
	 */
	public void showMyList() {
		// The controller is created once. It wires both menu buttons and captures the callbacks
		// current at that time.
		if (favoriteControl == null) {
			favoriteControl = new FavoriteEditViewControll(hostContext, this, 0);
			favoriteControl.setCallbacks(callbacks);
			mainPane.menuButton.setOnClickListener(favoriteControl);
			subPane.menuButton.setOnClickListener(favoriteControl);
			mainPane.menuButton.setTag(FavoriteEditViewControll.VIEW_FOLDER);
			subPane.menuButton.setTag(FavoriteEditViewControll.VIEW_FOLDER);
		}
		switchToNormalMode();
		mode = MODE_MYLIST;
		mainPane.titleText.setText(R.string.TEXTID_WORD_MYLIST);
		subPane.titleText.setText(R.string.TEXTID_WORD_MYLIST);
		favoriteControl.refreshView(FavoriteEditViewControll.VIEW_FOLDER, FavoriteEditViewControll.NORMAL_MODE, 0);
	}

	/**
	 * 会議一覧を表示する
	 */
	public void showMeetings() {
		if (meetingControl == null) {
			meetingControl = new MeetingListViewControll(hostContext, this, 0);
			meetingControl.setCallbacks(callbacks);
			for (Pane pane : new Pane[] { mainPane, subPane }) {
				pane.meetingList.setAdapter(meetingControl.getMeetingListAdapter());
				// 会議一覧のボタン（0: メニュー, 1: 詳細メニュー, 2: 前日, 3: 翌日, 4: 戻る, 5: 日付選択）
				int[] buttonIds = { R.id.MeetingListMenuButton, R.id.MeetingListDetailMenuButton, R.id.MeetingListDateButtonPrev,
						R.id.MeetingListDateButtonNext, R.id.MeetingListDateButtonBack, R.id.MeetingList_date };
				// Each button's tag is its index in buttonIds, so the order of that array decides
				// which action each button triggers.
				for (int tag = 0; tag < buttonIds.length; tag++) {
					View button = pane.meetingLayout.findViewById(buttonIds[tag]);
					button.setTag(tag);
					button.setOnClickListener(meetingControl);
				}
			}
		}
		switchToNormalMode();
		mode = MODE_MEETING;
		for (Pane pane : new Pane[] { mainPane, subPane }) {
			pane.fileLayout.setVisibility(View.GONE);
			pane.meetingLayout.setVisibility(View.VISIBLE);
			pane.menuButton.setVisibility(View.GONE);
		}
		// The layouts are switched to the meeting view before the controller binds its listeners.
		meetingControl.bindListeners();
	}

	/**
	 * 表示の種類を切り替える（5: マイリスト一覧, 6: マイリストの内容）
	 */
	public void setViewType(int viewType) {
		// The my-list screen reuses the file layout, but only with the list view and the menu
		// button.
		for (Pane pane : new Pane[] { mainPane, subPane }) {
			pane.fileLayout.setVisibility(View.VISIBLE);
			pane.meetingLayout.setVisibility(View.GONE);
			pane.listView.setVisibility(View.VISIBLE);
			pane.gridView.setVisibility(View.GONE);
			pane.menuButton.setVisibility(View.VISIBLE);
			pane.menuButton.setTag(FavoriteEditViewControll.VIEW_FOLDER);
		}
	}

	/**
	 * 現在の一覧を表示する
	 */
	private final void showFiles() {
		// Builds new adapters on every call. Grid and list views use itemClickListener. The
		// thumbnail list gets a FileBrowserState rebuilt from items and its own listener, and its
		// item click listener is cleared so a click is not handled twice.
		mode = fileViewType;
		for (Pane pane : new Pane[] { mainPane, subPane }) {
			pane.fileLayout.setVisibility(View.VISIBLE);
			pane.meetingLayout.setVisibility(View.GONE);
			pane.menuButton.setVisibility(View.GONE);
			if (fileViewType == FileListAdapter.VIEW_MODE_GRID) {
				pane.listView.setVisibility(View.GONE);
				pane.gridView.setVisibility(View.VISIBLE);
				pane.gridView.setAdapter(new FileListAdapter(hostContext, R.id.FileListGridView, items, fileViewType, null));
				pane.gridView.setOnItemClickListener(itemClickListener);
			} else if (fileViewType == FileListAdapter.VIEW_MODE_THUMBNAIL_LIST) {
				browserState = new FileBrowserState();
				for (FileItem item : items) {
					browserState.addEntry(item);
				}
				pane.gridView.setVisibility(View.GONE);
				pane.listView.setVisibility(View.VISIBLE);
				pane.listView.setAdapter(new ThumbnailTopFileListAdapter(hostContext, browserState, thumbnailListener));
				pane.listView.setOnItemClickListener(null);
			} else {
				pane.gridView.setVisibility(View.GONE);
				pane.listView.setVisibility(View.VISIBLE);
				pane.listView.setAdapter(new FileListAdapter(hostContext, R.id.FileListListView, items, fileViewType, null));
				pane.listView.setOnItemClickListener(itemClickListener);
			}
		}
	}

	private final void refreshTitle() {
		// A folder ID that is missing from the store, including the root, shows the top-folder
		// text.
		String title = getFolderTitle(this, currentFolderId);
		mainPane.titleText.setText(title);
		subPane.titleText.setText(title);
	}

	/**
	 * 指定位置の項目を選択状態にする（-1 で解除）
	 */
	public void setSelectedPosition(int position) {
		// Passing -1, or any index outside the list, matches no item and so clears every
		// selection.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(i == position);
		}
		notifyAdapters();
	}

	private final void notifyAdapters() {
		// Notifies whichever adapter is visible in each pane, after unwrapping a header/footer
		// wrapper. Adapters that are not BaseAdapter are skipped.
		for (Pane pane : new Pane[] { mainPane, subPane }) {
			ListAdapter adapter = unwrapAdapter(this, pane.gridView.getVisibility() == View.VISIBLE
					? pane.gridView.getAdapter() : pane.listView.getAdapter());
			if (adapter instanceof android.widget.BaseAdapter) {
				((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
	}

	/**
	 * 選択モードを終えて通常モードに戻す
	 */
	public void switchToNormalMode() {
		modeState.setSelectionMode(false);
		setModeText(R.string.TEXTID_WORD_NORMAL_MODE);
		setSelectedPosition(-1);
		// The favorite controller is reset only while it is the active screen.
		if (favoriteControl != null && mode == MODE_MYLIST) {
			favoriteControl.resetToNormalMode();
		}
	}

	/**
	 * 選択モードでファイルの選択を切り替える
	 */
	public void toggleSelection(FileItem entry) {
		// Changes only the item's flag; the adapters redraw it when notified.
		entry.setSelected(!entry.isSelected());
		notifyAdapters();
	}

	/**
	 * 選択中のファイル（選択がなければ表示中のすべてのファイル）のダウンロードを要求する
	 */
	public void onDownloadClicked() {
		// Folders are never included. For example, with a folder and files 7 (selected) and 8, the
		// IDs are [7]; with nothing selected they are [7, 8]. The thumbnail list starts its own
		// download-all and returns, and nothing is sent when the list of IDs is empty.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ListAdapter shown = mainPane.listView.getAdapter();
		if (mode == FileListAdapter.VIEW_MODE_THUMBNAIL_LIST && shown instanceof ThumbnailTopFileListAdapter) {
			((ThumbnailTopFileListAdapter) shown).requestDownloadAll();
			return;
		} else if (mode == MODE_MYLIST) {
			ListAdapter adapter = unwrapAdapter(this, mainPane.listView.getAdapter());
			if (adapter instanceof FavoriteListAdapter) {
				ids = ((FavoriteListAdapter) adapter).getItemIds();
			}
		} else {
			for (FileItem item : items) {
				if (!item.isFolder() && item.isSelected()) {
					ids.add(item.getId());
				}
			}
			if (ids.isEmpty()) {
				for (FileItem item : items) {
					if (!item.isFolder()) {
						ids.add(item.getId());
					}
				}
			}
		}
		if (callbacks != null && !ids.isEmpty()) {
			callbacks.onAction(3, new IntValueBucket(-1, ids));
		}
	}

	/**
	 * マイリストの項目にファイルの状態（強調表示、ダウンロードの進捗）を加える
	 */
	public FileEntry applyFileStatus(FavoriteListItem item, Note2 file) {
		item.setEntryId(file.id);
		// An item is highlighted when its file is not downloaded yet or has an update.
		item.setHighlighted(!file.isDownloaded || file.hasUpdate);
		return item;
	}

	/**
	 * フォルダを開けないかどうか（一覧に無いフォルダは開けない）
	 */
	public boolean isFolderLocked(int folderId) {
		// The root ID is never locked. Any other ID is locked when the note store has no folder
		// for it.
		return folderId != ROOT_FOLDER_ID && BusyFlag.getNoteStore().getFolder(folderId) == null;
	}

	public boolean isSelectionMode() {
		return modeState.isSelectionMode();
	}

	public Activity getHostActivity() {
		// The host context must be an Activity; otherwise this cast throws.
		return (Activity) hostContext;
	}

	public int getMode() {
		return mode;
	}

	public int getCurrentFolderId() {
		return currentFolderId;
	}

	public List<FileItem> getItems() {
		// Returns the live list that onPostExecute refills.
		return items;
	}

	/**
	 * These static accessors give the anonymous listeners access to the view's private state.
	 */
	static EditText getEditText(FileListView view) {
		return view.editText;
	}

	static Context getHostContext(FileListView view) {
		return view.hostContext;
	}

	static ListAdapter unwrapAdapter(FileListView view, ListAdapter adapter) {
		// Unwraps only one level of wrapper.
		if (adapter instanceof WrapperListAdapter) {
			return ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	static ModeState getModeState(FileListView view) {
		return view.modeState;
	}

	static int getAccessLevel(FileListView view) {
		return view.accessLevel;
	}

	static int getOpenMode(FileListView view) {
		return view.openMode;
	}

	static int getRootDirLabelCategory(FileListView view) {
		return view.rootDirLabelCategory;
	}

	static String getFolderTitle(FileListView view, int folderId) {
		Folder folder = BusyFlag.getNoteStore().getFolder(folderId);
		return folder == null ? view.getResources().getString(R.string.TEXTID_WORD_TOP_FOLDER) : folder.name;
	}

	/**
	 * フォルダの表示アイコン
	 */
	static int getFolderLabel(FileListView view, int folderId) {
		// The checks run in order: a missing folder gets the plain icon, a folder with an entry in
		// tags gets the multi-pairing icon before its scope is checked, then private, then public
		// or shared, and anything else gets the fallback icon.
		Folder folder = BusyFlag.getNoteStore().getFolder(folderId);
		if (folder == null) {
			return R.drawable.folder_icon;
		} else if (BusyFlag.getNoteStore().tags.get(folder.id) != null) {
			return R.drawable.folder_multipairing;
		} else if (Folder.Scope.PRIVATE == folder.scope) {
			return R.drawable.folder_private;
		} else if (Folder.Scope.PUBLIC == folder.scope || Folder.Scope.SHARED == folder.scope) {
			return R.drawable.folder_public;
		}
		return R.drawable.folder_other;
	}

	static IfFileListListener getFileListListener(FileListView view) {
		return view.fileListListener;
	}

	static void setLastOpenFolder(FileListView view, boolean lastOpenFolder) {
		view.lastOpenFolder = lastOpenFolder;
	}

	/**
	 * フォルダの中身を読み込んで一覧に表示するタスク
	 */
	class FileListViewAsyncTask extends AsyncTask<Void, Void, ArrayList<FileItem>> {
		private final int folderId;
		private final boolean isBack;
		private final boolean isRefresh;

		/**
		 * These assignments run when the task is created on the calling thread, not when it
		 * finishes, so a task whose load later fails still changes them.
		 */
		FileListViewAsyncTask(int folderId, int accessLevel, int openMode, int rootDirLabelCategory, boolean isBack,
				boolean isRefresh) {
			this.folderId = folderId;
			this.isBack = isBack;
			this.isRefresh = isRefresh;
			FileListView.this.accessLevel = accessLevel;
			FileListView.this.openMode = openMode;
			FileListView.this.rootDirLabelCategory = rootDirLabelCategory;
		}

		@Override
		protected ArrayList<FileItem> doInBackground(Void... params) {
			ArrayList<FileItem> result = new ArrayList<FileItem>();
			try {
				NoteStore store = BusyFlag.getNoteStore();
				ArrayList<Folder> folders = new ArrayList<Folder>();
				SparseArray<Folder> children = store.getChildFolders(false, folderId);
				for (int i = 0; i < children.size(); i++) {
					folders.add(children.valueAt(i));
				}
				Collections.sort(folders, new Comparator<Folder>() {
					@Override
					public int compare(Folder lhs, Folder rhs) {
						return lhs.name.compareTo(rhs.name);
					}
				});
				for (Folder folder : folders) {
					result.add(new FileItem(folder, store));
				}
				ArrayList<FileItem> files = new ArrayList<FileItem>();
				for (int i = 0; i < store.notes.size(); i++) {
					Note2 note = store.notes.valueAt(i);
					if (note.folderId == folderId && note.isValid()) {
						files.add(new FileItem(note));
					}
				}
				Collections.sort(files, new Comparator<FileItem>() {
					@Override
					public int compare(FileItem lhs, FileItem rhs) {
						return lhs.getTitle().compareTo(rhs.getTitle());
					}
				});
				result.addAll(files);
			} catch (PermissionFailure e) {
				Logger.logError(StringLookup.endsWith("", 6), e.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<FileItem> result) {
			// The history grows only on forward navigation to a different folder. For example,
			// opening 9 from 5 pushes 5, while refreshing 5 or going back pushes nothing.
			if (!isBack && !isRefresh && folderId != currentFolderId) {
				folderHistory.add(currentFolderId);
			}
			currentFolderId = folderId;
			lastOpenFolder = true;
			items.clear();
			items.addAll(result);
			// Loading a folder while the my-list or meeting screen is active switches back to the
			// file list.
			if (mode == MODE_MYLIST || mode == MODE_MEETING) {
				showFileList();
			} else {
				refreshTitle();
				showFiles();
			}
			// Cleared on every completion, including after a failed load that returned a partial
			// list.
			BusyFlag.setBusy(false);
		}
	}
}
