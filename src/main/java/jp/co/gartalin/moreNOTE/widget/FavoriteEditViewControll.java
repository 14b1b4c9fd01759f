/*
 * Drives the my-list editing screen of a FileListView. It fills a shared item list either with all
 * my-lists (the folder view) or with the contents of one my-list (the download view). It hands
 * that list to a FavoriteListAdapter on both the main and the sub pane, and routes row taps by the
 * current view and selection state. A popup menu on the menu button switches to remove or rename
 * state, adds a list, or requests a bulk download through the registered callbacks. Dialog results
 * call refreshView, which reloads data, reinstalls adapters and re-shows an open popup; state is
 * kept in mode, selectionState and folderId, and folderId must be set by a tap before the download
 * view is built.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.ImageException;
import jp.co.gartalin.moreNOTE_4_0.data.IntValueBucket;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListAdapter;
import jp.co.gartalin.moreNOTE_4_0.data.ListItem;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * マイリストの編集メニューを制御する
 *
 */
public class FavoriteEditViewControll implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String EMPTY_TEXT = "";
	
	// イメージボタンに登録するタグ
	final public static int VIEW_FOLDER = 0;
	/**
	 * Used both as an onClick tag and as a value of the mode field; together with VIEW_FOLDER it
	 * tells the my-list list apart from the view of one my-list's contents.
	 */
	final public static int VIEW_DOWNLOAD = 1;
	/**
	 * Has the same value, 1, as VIEW_DOWNLOAD.
	 */
	final public static int VIEW_TYPE_FOLDER = 1;
	
	// 編集できるマイリスト数の上限
	final private static int MY_LIST_NUM = 20;
	
	// ポップアップメニューの項目ID
	final public static int MENU_ADD = 0;
	/**
	 * Value 3 keeps the bulk-download row distinct from the ACTION_ codes 0 to 2, which
	 * onItemClick checks in the same switch; MENU_ADD shares 0 with ACTION_ADD.
	 */
	final public static int MENU_DOWNLOAD_ALL = 3;
	
	// ポップアップメニューの番号
	final public static int ACTION_ADD = 0;
	final public static int ACTION_DELETE = 1;
	final public static int ACTION_EDIT = 2;
	
	// 選択状態の番号
	final public static int NORMAL_MODE = 0;
	/**
	 * Values held in selectionState; the two list listeners branch on them to decide what a row
	 * tap does.
	 */
	final public static int REMOVE_MODE = 1;
	final public static int RENAME_MODE = 2;
	/**
	 * Shares the value 2 with RENAME_MODE; callers pass DOWNLOAD_MODE + 1 (3) and DOWNLOAD_MODE +
	 * 2 (4) as adapter modes for the normal and remove states of the contents view.
	 */
	final public static int DOWNLOAD_MODE = 2;
	
	// コンテキスト
	private Context context;
	// リストを表示しているビュー
	private FileListView fileListView;
	// ポップアップウィンドウ
	private PopupWindow popupWindow;
	// ポップアップリスト
	private ListView popupListView;
	// マイリストの一覧
	private ArrayList<FavoriteListItem> items;
	// 項目選択や一括ダウンロードを通知するコールバック
	private FileListView.IfCallbacks callbacks;
	// 編集するマイリストのID
	private int folderId;
	// ポップアップの選択番号
	private int selectionState;
	// 表示している一覧の種類
	private int mode;
	// ダイアログ
	private AlertDialog dialog;
	// ポップアップの表示位置
	private int anchorIndex;

	/**
	 * コンストラクタ
	 */
	public FavoriteEditViewControll(Context context,FileListView view,int anchorIndex) {
		this.context = context;
		this.fileListView = view;
		this.anchorIndex = anchorIndex;
		items = new ArrayList<FavoriteListItem>();
		// The popup is built at once, so popupWindow is non-null when refreshView calls isShowing.
		createPopupWindow();
	}

	/**
	 * ポップアップメニュー用のウィンドウを生成する
	 */
	public void createPopupWindow() {
		// Called again by refreshView after each dismiss, so every re-shown popup gets a fresh
		// window and a fresh popupListView.
		try {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.filelist_popupmenu, null);
			popupWindow = new PopupWindow();
			popupWindow.setContentView(view);
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// The background is fully transparent, so only the inflated layout is drawn; focus and
			// outside touches are enabled so the popup takes input and reacts to taps outside it.
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupListView = (ListView) view.findViewById(R.id.PopupMenuListView);
		} catch (ImageException e) {
		}
	}

	/**
	 * 現在開いているフォルダや項目の選択状態を保持して画面を更新する
	 * @param anchorIndex ポップアップの表示位置
	 */
	public void refreshSelected(int anchorIndex) {
		try {
			// Reuses the stored mode and selectionState, so data is reloaded without leaving the
			// current state; the argument only picks where an open popup is re-shown and does not
			// update the anchorIndex field.
			refreshView(mode,selectionState, anchorIndex);
		} catch (ImageException e) {
		}
	}

	/**
	 * 項目選択や一括ダウンロードを通知するコールバックを設定する
	 * @param callbacks 登録するコールバック
	 */
	public void setCallbacks(FileListView.IfCallbacks callbacks) {
		try {
			// callbacks may stay null; onItemClick and removeClickListener check for null before
			// using it.
			this.callbacks = callbacks;
		} catch (ImageException e) {
		}
	}

	/**
	 * マイリストの編集画面を更新する
	 * @param viewType 表示している一覧の種類
	 * @param selectionState 編集画面の種類
	 * @param anchorIndex ポップアップの表示位置
	 */
	public void refreshView(int viewType,int selectionState, int anchorIndex) {
		// Only the NORMAL_MODE cases change the FileListView view type and the mode labels; the
		// remove and rename cases reload data and swap adapters but keep the labels and button
		// images set by onItemClick. A state outside the handled cases changes only the mode
		// field.
		if (viewType == VIEW_FOLDER) {
			switch (selectionState) {
			case NORMAL_MODE:
				// Passes view type 5 for the my-list list; the contents view passes 6.
				fileListView.setViewType(5);
				fileListView.mainPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				fileListView.subPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				// Items are rebuilt before the adapter is created, because every adapter made here
				// wraps the same items list.
				reloadItems();
				updateBrowseList(NORMAL_MODE,selectionState);
				break;
			case REMOVE_MODE:
				reloadItems();
				updateBrowseList(REMOVE_MODE,selectionState);
				break;
			case RENAME_MODE:
				reloadItems();
				updateBrowseList(RENAME_MODE,selectionState);
				break;
			}
		} else if (viewType == VIEW_DOWNLOAD) {
			switch (selectionState) {
			case NORMAL_MODE:
				fileListView.setViewType(6);
				fileListView.mainPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				fileListView.subPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				// Reads folderId, which browseClickListener sets before switching to this view.
				loadFolderItems();
				// Adapter mode 3 is used for browsing a list's contents; the remove case below
				// uses 4.
				updateRemoveList(DOWNLOAD_MODE + 1,selectionState);
				break;
			case REMOVE_MODE:
				loadFolderItems();
				updateRemoveList(DOWNLOAD_MODE + 2,selectionState);
				break;
			}
		}
		// Stored after the list is rebuilt; showPopupMenu, the dialogs and handleBack read mode to
		// choose entries, messages and behaviour.
		this.mode = viewType;

		// An open popup is rebuilt so its entries match the new mode. For example, anchorIndex 1
		// or 2 reopens it under the sub pane button and 0 under the main pane button. Any other
		// index leaves it closed, and it also stays closed unless selectionState is normal,
		// because showPopupMenu checks that first.
		if (popupWindow.isShowing()){
			popupWindow.dismiss();
			createPopupWindow();
			if(anchorIndex == 1 || anchorIndex == 2){
				showPopupMenu(fileListView.subPane.menuButton);
			}else if(anchorIndex == 0){
				showPopupMenu(fileListView.mainPane.menuButton);
			}
			
		}
	}
	
	/**
	 * 編集モードを通常モードに戻す
	 * @return 既に通常モードだった場合にtrue
	 */
	public boolean resetToNormalMode(){
		// Returns true only when nothing needs undoing. Otherwise it restores the menu image, the
		// normal label and white label color on both panes, and reinstalls the adapter in normal
		// state from the current items without reloading them. In that case it returns false.
		boolean result = false;
		try {
			if (selectionState == NORMAL_MODE) {
				result = true;
			} else {
				fileListView.mainPane.menuButton.setImageResource(R.drawable.sub_menu_button);
				fileListView.subPane.menuButton.setImageResource(R.drawable.sub_menu_button);
				fileListView.mainPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				fileListView.subPane.modeText.setText(context.getString(R.string.TEXTID_WORD_NORMAL_MODE));
				fileListView.mainPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.white));
				fileListView.subPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.white));
				// The my-list list gets the browse adapter in mode 0, and a list's contents get
				// the remove adapter in mode 3.
				if (mode == VIEW_FOLDER) {
					updateBrowseList(NORMAL_MODE,NORMAL_MODE);
				} else {
					updateRemoveList(DOWNLOAD_MODE + 1,NORMAL_MODE);
				}
			}
		} catch (ImageException e) {}
		return result;
	}
	/**
	 * Backが押された場合に呼ばれる
	 * @return Backの処理が処理された場合にtrue
	 * 		  Backの処理が処理されなかった場合にfalse
	 */
	public boolean handleBack() {
		try {
			// Only the contents view has somewhere to go back to: it returns to the my-list list
			// in normal state and reports Back as handled. In the my-list list it returns false so
			// the caller handles Back.
			if (mode == VIEW_DOWNLOAD) {
				refreshView(VIEW_FOLDER,NORMAL_MODE,anchorIndex);
				return true;
			} else {
				return false;
			}
		} catch (ImageException e) {
			return false;
		}
	}

	/**
	 * 名前/一覧の編集(マイリスト表示)/一括ダウンロードのポップアップメニューを表示する
	 * @param view アンカービュー
	 */
	private void showPopupMenu(View view) {
		// resetToNormalMode also works as a guard: in remove or rename state a menu-button tap
		// only leaves that state, and the popup opens on the next tap.
		if (resetToNormalMode()) {
			ArrayList<ListItem> popupItems = new ArrayList<ListItem>();
			// 表示可能なマイリスト数が超えていなかった場合
			if (mode == VIEW_FOLDER && MY_LIST_NUM > FavoriteManager.getInstance().countGroups()) {
				popupItems.add(new ListItem(context.getString(R.string.TEXTID_WORD_ADD), R.drawable.mylist_add, ACTION_ADD));
			}
			// 一覧から削除
			popupItems.add(new ListItem(context.getString(R.string.TEXTID_WORD_DELETE), R.drawable.mylist_delete, ACTION_DELETE));
			// マイリスト名変更
			if (mode == VIEW_FOLDER) {
				// The folder view thus offers add (if there is room), delete and rename, while the
				// contents view offers delete and download all.
				popupItems.add(new ListItem(context.getString(R.string.TEXTID_WORD_EDIT), R.drawable.mylist_rename, ACTION_EDIT));
			}
			// 一括ダウンロード
			if (mode == VIEW_DOWNLOAD) {
				popupItems.add(new ListItem(context.getString(R.string.TEXTID_WORD_DOWNLOADALL), R.drawable.alldata_download_button, MENU_DOWNLOAD_ALL));
			}

			// Each ListItem carries its action code; onItemClick switches on the row id and
			// expects these codes.
			ItemListAdapter itemlistadapter = new ItemListAdapter(context, R.id.PopupMenuListView, popupItems);
			popupListView.setAdapter(itemlistadapter);
			popupListView.setOnItemClickListener(this);
			popupWindow.showAsDropDown(view, 0, 0);
		}
	}

	/**
	 * メニューを表示し終わったときに呼ばれ、各メニューの処理を行う
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 4) + position + StringLookup.endsWith("", 2035) + id);
			// Switches on the row id rather than the position, since the entries shown depend on
			// mode and on the list count, so a position does not map to a fixed action.
			switch ((int) id) {
			case ACTION_ADD:
				// マイリスト追加
				Logger.logDebug(StringLookup.endsWith("", 63), StringLookup.endsWith("", -24));
				showAddFavoriteDialog();
				break;
			case ACTION_DELETE:
				// 一覧から削除
				Logger.logDebug(StringLookup.endsWith("", -39), StringLookup.endsWith("", 20));
				// Delete turns both menu buttons into a return icon and both labels blue; the next
				// menu tap goes through resetToNormalMode to undo this.
				fileListView.mainPane.menuButton.setImageResource(R.drawable.mylist_return);
				fileListView.subPane.menuButton.setImageResource(R.drawable.mylist_return);
				fileListView.mainPane.modeText.setText(context.getString(R.string.TEXTID_WORD_REMOVE_MODE));
				fileListView.subPane.modeText.setText(context.getString(R.string.TEXTID_WORD_REMOVE_MODE));
				fileListView.mainPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.detail_blue));
				fileListView.subPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.detail_blue));
				// The folder view uses browse adapter mode 1, and the contents view uses remove
				// adapter mode 4.
				if (mode == VIEW_FOLDER) {
					updateBrowseList(REMOVE_MODE,REMOVE_MODE);
				} else {
					updateRemoveList(DOWNLOAD_MODE + 2,REMOVE_MODE);
				}
				break;
			case ACTION_EDIT:
				// 名前変更
				Logger.logDebug(StringLookup.endsWith("", 2035), StringLookup.endsWith("", 2773));
				fileListView.mainPane.menuButton.setImageResource(R.drawable.mylist_return);
				fileListView.subPane.menuButton.setImageResource(R.drawable.mylist_return);
				fileListView.mainPane.modeText.setText(context.getString(R.string.TEXTID_WORD_RENAME_MODE));
				fileListView.subPane.modeText.setText(context.getString(R.string.TEXTID_WORD_RENAME_MODE));
				fileListView.mainPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.detail_blue));
				fileListView.subPane.modeText.setTextColor(fileListView.getResources().getColor(R.color.detail_blue));
				// マイリスト名を更新状態で表示
				updateBrowseList(RENAME_MODE,RENAME_MODE);
				break;
			case MENU_DOWNLOAD_ALL:
				Logger.logDebug(StringLookup.endsWith("", 75), StringLookup.endsWith("", -50));
				if (callbacks != null) {
					// Read from the main pane only, since both panes share one adapter. The
					// ListView may return a wrapping adapter, for example when header or footer
					// views are added, so the FavoriteListAdapter is unwrapped first.
					ListAdapter adapter = fileListView.mainPane.listView.getAdapter();
					FavoriteListAdapter browseListAdapter;
					if (adapter instanceof WrapperListAdapter) {
						browseListAdapter = (FavoriteListAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter();
					} else {
						browseListAdapter = (FavoriteListAdapter) adapter;
					}
					if (browseListAdapter != null) {
						// Every content id of the current list is passed on; downloadItems drops
						// those that need nothing.
						ArrayList<Integer> listItems = browseListAdapter.getItemIds();
						downloadItems(listItems);
					}
				}
				break;
			}
			// The popup closes after any row, including one whose id matches no case.
			popupWindow.dismiss();
		} catch (ImageException e) {}
	}

	/**
	 * 未ダウンロードのコンテンツがあれば一括ダウンロードを要求する
	 * @param selectedContentIds ダウンロード対象のコンテンツID一覧
	 */
	private final void downloadItems(ArrayList<Integer> selectedContentIds) {
		// An empty id list returns at once without calling callbacks.
		if(selectedContentIds.size()==0){
			return;
		}
		// ダウンロード対象のコンテンツ一覧
		ArrayList<Integer> downloadContentIds = new ArrayList<Integer>();

		for (Integer id : selectedContentIds) {
			Note2 r = BusyFlag.getInstance().getFile(id);
			// An id is kept only if its file record exists and is either not downloaded or has an
			// update. For example, with ids 5, 7 and 9, where 5 is downloaded and current, 7 is
			// not downloaded and 9 has no record, only 7 is kept.
			if (r != null && (!r.isDownloaded || r.hasUpdate)) {
				Logger.logDebug(StringLookup.endsWith("", 23), StringLookup.endsWith("", 40) + id);
				downloadContentIds.add(id);
			}
		}
		// The callback fires only when at least one id remains, with action code 3 and an
		// IntValueBucket holding -1 and the id list.
		if (downloadContentIds.size() != 0) {
			IntValueBucket args = new IntValueBucket(-1, downloadContentIds);
			callbacks.onAction(3, args);
		}
	}

	/**
	 * マイリスト削除/コンテンツの削除メッセージを表示する
	 * @param position リストの選択位置
	 */
	private final void showRemoveDialog(final int position) {
		// position is captured as final and turned into an id only when Yes is pressed, using the
		// manager's state at that moment.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (mode == VIEW_FOLDER) {
			builder.setMessage(context.getString(R.string.TEXTID_MESSAGE_REMOVE_MYLIST));
		} else {
			builder.setMessage(context.getString(R.string.TEXTID_MESSAGE_REMOVE_CONTENT_FROM_MYLIST));
		}

		builder.setPositiveButton(context.getString(R.string.TEXTID_WORD_YES), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FavoriteManager manager = FavoriteManager.getInstance();
				// mode is read when Yes is pressed, not when the dialog was opened.
				if (mode == VIEW_FOLDER) {
					// マイリスト自体の削除
					if (manager.deleteGroup(manager.getGroupId(position))) {
						Logger.logDebug(StringLookup.endsWith("", 1457), StringLookup.endsWith("", 4));
						// After a delete the view is rebuilt in remove state, so more rows can be
						// deleted without reopening the menu.
						refreshView(VIEW_FOLDER,REMOVE_MODE,anchorIndex);
					} else {
						Logger.logDebug(StringLookup.endsWith("", 221), StringLookup.endsWith("", 175));
					}
				} else if (REMOVE_MODE == mode) {
					// リスト内のコンテンツの削除
					int id = manager.getContentId(folderId, position);
					// The branch above compares mode with REMOVE_MODE, whose value 1 equals
					// VIEW_DOWNLOAD, so it runs in the contents view; the content at this position
					// in folderId is looked up and removed.
					if (manager.removeContent(folderId, id)) {
						Logger.logDebug(StringLookup.endsWith("", 13), StringLookup.endsWith("", 31));
						refreshView(VIEW_DOWNLOAD,REMOVE_MODE,anchorIndex);
					} else {
						Logger.logDebug(StringLookup.endsWith("", 52), StringLookup.endsWith("", 6));
					}
				}
			}
		});
		// The No button has an empty listener, so pressing it only closes the dialog.
		builder.setNegativeButton(context.getString(R.string.TEXTID_WORD_NO), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		CustomAlertDialog.styleButtons(dialog);
		dialog.show();
	}

	// マイリスト編集時のコンテンツ選択メニューのリスナー
	final private AdapterView.OnItemClickListener browseClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View listView, int position, long id) {
			try {
				Logger.logDebug(StringLookup.endsWith("", 34), StringLookup.endsWith("", 84));
				FavoriteManager manager = FavoriteManager.getInstance();
				// Installed by updateBrowseList, so position indexes the list of my-lists;
				// selectionState decides whether a tap opens, deletes or renames that list.
				switch (selectionState) {
				case NORMAL_MODE:
					Logger.logDebug(StringLookup.endsWith("", 14), StringLookup.endsWith("", 80));
					// マイリスト用のフォルダを更新して画面遷移
					folderId = manager.getGroupId(position);
					refreshView(VIEW_DOWNLOAD,NORMAL_MODE,anchorIndex);
					break;
				case REMOVE_MODE:
					Logger.logDebug(StringLookup.endsWith("", 4), StringLookup.endsWith("", -61));
					// マイリストの削除
					showRemoveDialog(position);
					break;
				case RENAME_MODE:
					Logger.logDebug(StringLookup.endsWith("", 2491), StringLookup.endsWith("", 2805));
					// マイリストの名前変更
					folderId = manager.getGroupId(position);
					String currentName = manager.getGroupName(folderId);
					showRenameDialog(currentName);
					break;
				}
			} catch (ImageException e) {
			}
		}
	};

	// マイリスト一覧編集時のコンテンツ選択メニューのリスナー
	private AdapterView.OnItemClickListener removeClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Logger.logDebug(StringLookup.endsWith("", 23), StringLookup.endsWith("", 4));
				// Installed by updateRemoveList, so position indexes the contents of folderId;
				// there is no rename case, so a tap in any other state does nothing.
				switch (selectionState) {
				case NORMAL_MODE:
					Logger.logDebug(StringLookup.endsWith("", 97), StringLookup.endsWith("", 34));
					FileEntry metadata = new FileEntry();
					// コンテンツの情報を設定
					int contentId = FavoriteManager.getInstance().getContentId(folderId, position);
					// If the lookup returns -1, the entry is passed on without a content id set.
					if (-1 != contentId) {
						metadata.setContentId(contentId);
					}
					if (callbacks != null) {
						// The listener is always given VIEW_FOLDER as the second argument here.
						callbacks.onItemSelected(metadata, VIEW_FOLDER);
					} else {
						Logger.logError(StringLookup.endsWith("", 194), StringLookup.endsWith("", -96) + contentId);
					}
					break;
				case REMOVE_MODE:
					Logger.logDebug(StringLookup.endsWith("", 3339), StringLookup.endsWith("", 45));
					// コンテンツの削除
					showRemoveDialog(position);
					break;
				}
			} catch (ImageException e) {
			}
		}
	};

	/**
	 *マイリストの追加
	 */
	final private void showAddFavoriteDialog() {
		try {
			// ダイアログ内のレイアウトを設定
			final EditText editText = new EditText(context);
			editText.setLines(1);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			editText.setHint(context.getString(R.string.TEXTID_WORD_LIST_TITLE));
			// With no extract UI and no fullscreen mode, the keyboard edits the field in place
			// inside the dialog.
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// EditTextに何か入力されていたらOKボタンをactiveにする
					try {
						// Text events that arrive while the dialog field is still null are
						// ignored.
						if (null != dialog) {
							// Empty text disables OK, so createGroup is not reached from this
							// dialog with an empty name.
							if (s.length() == 0) {
								dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
							} else {
								dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
							}
						}
					} catch (ImageException e) {
					}
				}
			});

			// ダイアログを設定
			dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.TEXTID_WORD_LIST_TITLE_EDIT)).setView(editText).setCancelable(false).setPositiveButton(R.string.TEXTID_WORD_DECISION, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					try {
						Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("", 13) + editText.getText().toString());
						// マイリストに追加する
						FavoriteManager.OperationResult result = FavoriteManager.getInstance().createGroup(editText.getText().toString());
						// On failure, -2 shows the list-full message with MY_LIST_NUM filled in
						// and -3 shows the duplicate-name message; any other code shows nothing,
						// and the dialog still closes.
						if (!result.succeeded) {
							switch (result.errorCode) {
							case -2:
								String message = String.format(context.getString(R.string.TEXTID_MESSAGE_MYLIST_FULL_ALERT_MESSAGE), MY_LIST_NUM);
								showMessageDialog(context.getString(R.string.TEXTID_WORD_MYLIST_FULL_ALERT_TITLE), message);
								break;
							case -3:
								showMessageDialog(context.getString(R.string.TEXTID_WORD_MYLIST_SAME_ALERT_TITLE), context.getString(R.string.TEXTID_MESSAGE_MYLIST_SAME_ALERT_MESSAGE));
								break;
							}
						} else {
							// 追加に成功したのでマイリスト一覧画面を更新する
							refreshView(VIEW_FOLDER,NORMAL_MODE,anchorIndex);
						}
					} catch (ImageException e) {
					}
				}
			}).setNegativeButton(context.getString(R.string.TEXTID_WORD_CANCEL), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					try {
						// Cancel only closes the dialog; nothing is created.
						di.cancel();
					} catch (ImageException e) {
					}
				}
			}).create();
			CustomAlertDialog.styleButtons(dialog);
			// OK is disabled right after show(), because a dialog's buttons exist only once it has
			// been shown; the watcher enables it on the first character typed.
			dialog.show();
			// OKは初期状態で非活性にする
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		} catch (ImageException e) {
		}
	}

	/**
	 *マイリスト一覧にアイテムを表示する
	 */
	final private void loadFolderItems() {
		FavoriteManager manager = FavoriteManager.getInstance();
		// 表示するタイトルを設定
		fileListView.mainPane.titleText.setText(manager.getGroupName(folderId));
		fileListView.subPane.titleText.setText(manager.getGroupName(folderId));
		// Clearing first means the shared items list afterwards holds only this folder's contents.
		items.clear();

		// ファイル情報のないコンテンツIDを集める
		ArrayList<Integer> orphanedIds = new ArrayList<Integer>();
		int count = manager.getContentCount(folderId);
		// Indices run up to a count taken before the loop, and ids of -1 are skipped.
		for (int i = 0; i < count; ++i) {
			int id = manager.getContentId(folderId, i);
			if (-1 != id) {
				String name = manager.getContentName(folderId, id);
				// Each row is built from the content name and folderId; the object returned by
				// applyFileStatus is what goes into items.
				FavoriteListItem item = new FavoriteListItem(name, folderId);
				Note2 r = BusyFlag.getInstance().getFile(id);
				// Entries whose file record is missing or unavailable are not shown, and their ids
				// are collected for removal.
				if (r != null && r.isAvailable()) {
					// ステータス追加
					FavoriteListItem listItem = (FavoriteListItem) fileListView.applyFileStatus(item, r);
					items.add(listItem);
				} else {
					orphanedIds.add(id);
				}
			}
		}

		// 孤立したEntryを削除
		for (Integer id : orphanedIds) {
			// Removal waits until the loop has ended, so every indexed read above sees the list as
			// it was counted.
			manager.removeContent(folderId, id);
		}
	}

	/**
	 * マイリスト一覧を表示する
	 * @param mode アダプタの表示モード
	 */
	final private void updateRemoveList(int mode,int selectionState) {
		// The mode parameter is the adapter mode (3 or 4 here), not the mode field. One adapter
		// over items goes to both panes so they show the same rows, removeClickListener is
		// installed, and selectionState is set last.
		try {
			FavoriteListAdapter adapter = new FavoriteListAdapter(context, R.id.MyFavoriteList, items, mode);
			fileListView.mainPane.listView.setAdapter(adapter);
			fileListView.subPane.listView.setAdapter(adapter);
			fileListView.mainPane.listView.setOnItemClickListener(removeClickListener);
			fileListView.subPane.listView.setOnItemClickListener(removeClickListener);
			this.selectionState = selectionState;
		} catch (ImageException e) {
		}
	}

	/**
	 *リスト表示のMyListアイテムを表示する
	 */
	final private void reloadItems() {
		try {
			FavoriteManager favoriteManager = FavoriteManager.getInstance();
			// リストを一度クリア
			items.clear();
			// マイリストを一つずつ追加していく
			for (int i = 0; i < favoriteManager.getGroupCount(); i++) {
				int id = favoriteManager.getGroupId(i);
				FavoriteListItem item = new FavoriteListItem(favoriteManager.getGroupName(id), id);
				items.add(item);
			}
		} catch (ImageException e) {
		}
	}

	/**
	 * マイリストのアイテムを表示するリストアダプタを更新する
	 */
	final private void updateBrowseList(int mode,int selectionState) {
		// Works like updateRemoveList but installs browseClickListener, and the adapter modes
		// passed in are 0 to 2.
		try {
			FavoriteListAdapter adapter = new FavoriteListAdapter(context, R.id.MyFavoriteList, items, mode);
			fileListView.mainPane.listView.setAdapter(adapter);
			fileListView.subPane.listView.setAdapter(adapter);
			fileListView.mainPane.listView.setOnItemClickListener(browseClickListener);
			fileListView.subPane.listView.setOnItemClickListener(browseClickListener);
			this.selectionState = selectionState;
		} catch (ImageException e) {
		}
	}

	/**
	 * Opens a one-line name editor filled with the current name; on OK it renames the group in
	 * folderId, which browseClickListener set just before.
	 */
	final private void showRenameDialog(String string) {
		try {
			// ダイアログのレイアウトを設定
			final EditText input = new EditText(context);
			input.setLines(1);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// EditTextに何か表示されていたらOKボタンをActiveにする
					if (null != dialog) {
						if (s.length() == 0) {
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						} else {
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
						}
					}
				}
			});

			// The cursor is placed at the end of the filled-in name; OK starts enabled, since it
			// is not disabled after show() as it is in the add dialog.
			input.setText(string);
			input.setSelection(string.length());
			dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.TEXTID_WORD_LIST_TITLE_EDIT)).setView(input).setCancelable(false).setPositiveButton(R.string.TEXTID_WORD_DECISION, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					try {
						Logger.logDebug(StringLookup.endsWith("", 51), StringLookup.endsWith("", 819) + input.getText().toString());
						// On success the list is rebuilt still in rename state; among failures
						// only -3 shows a message.
						FavoriteManager.OperationResult result = FavoriteManager.getInstance().renameGroup(folderId, input.getText().toString());
						if (result.succeeded) {
							refreshView(VIEW_FOLDER,RENAME_MODE,anchorIndex);
						} else {
							switch (result.errorCode) {
							case -3:
								showMessageDialog(context.getString(R.string.TEXTID_WORD_MYLIST_SAME_ALERT_TITLE), context.getString(R.string.TEXTID_MESSAGE_MYLIST_SAME_ALERT_MESSAGE));
								break;
							}
						}
					} catch (ImageException e) {
					}
				}
			}).setNegativeButton(context.getString(R.string.TEXTID_WORD_CANCEL), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface di, int i) {
					try {
						di.cancel();
					} catch (ImageException e) {
					}
				}
			}).create();
			CustomAlertDialog.styleButtons(dialog);
			dialog.show();
		} catch (ImageException e) {
		}
	}

	/*
	 * タイトルとメッセージを表示する確認ダイアログを表示する。
	 */
	private void showMessageDialog(String title, String message){
		try{
		// Builds a dialog with a title and a single button whose empty listener means pressing it
		// only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(StringLookup.endsWith("", 4), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		AlertDialog dialog = builder.create();
		CustomAlertDialog.styleButtons(dialog);
		dialog.show();
		} catch (ImageException e) {}
	}
	@Override
	public void onClick(View v) {
		try{
		Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("", 3) + v.getTag());
		// The view's tag must be an Integer: 0 opens the popup menu, 1 is forwarded to
		// FileListView.onDownloadClicked, and 2 acts as Back.
		int id = (Integer) v.getTag();
		switch (id) {
		case VIEW_FOLDER:
			// ポップアップウィンドウの表示
			showPopupMenu(v);
			break;
		case VIEW_DOWNLOAD:
			fileListView.onDownloadClicked();
			break;
		case 2:
			// 戻る
			BusyFlag.setBusy(true);
			handleBack();
			break;
		}
		}catch(ImageException e){
		}
	}

}
