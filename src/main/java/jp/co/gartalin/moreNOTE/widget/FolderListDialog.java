/*
 * Dialog that lists the child folders of a NoteStore and lets the user pick one. setFolderData
 * must be called before showFolder, because child and ancestor lookups read folderData.folders. A
 * parent id of -1 stands for the top level. In navigable mode a tap descends into a folder and
 * pushes its id on pathStack, and the back button pops it. Otherwise a tap passes the folder's id
 * and name to the upload dialog and closes the dialog.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.FolderException;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * アップロード先フォルダの選択ダイアログ
 *
 *
 */
public class FolderListDialog extends Dialog {

	/** クラス名 */
	private static final String TAG = "FolderListDialog";

	/** フォルダ一覧 */
	private ListView listView;

	private Button backButton;

	/** ナビゲーションができるかどうか */
	private Boolean navigable = false;

	/**
	 * Ids of the folders descended into, with the last one being the folder shown; an empty stack
	 * means the top level (-1).
	 */
	private List<Integer> pathStack = new ArrayList<Integer>();

	/** ファイルのアップロード処理を行うダイアログ */
	private FileUploadDialog uploadDialog;

	private Context context;

	/** フォルダ設定情報のオブジェクト */
	private NoteStore folderData;

	/**
	 * コンストラクタ。
	 *
	 * @param context
	 */
	public FolderListDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.folder_list_dialog);
		// The back key and outside touches do not close it.
		setCancelable(false);
		listView = (ListView) findViewById(R.id.FolderList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				try {
					Folder folder = (Folder) adapter.getItemAtPosition(position);
					if (folder == null) {
						Logger
								.logError(
										StringLookup.endsWith("YomffvIot|Mcj`bi", 2079),
										StringLookup.endsWith("\u30f3\u30af\u30b9\u3091\u6082\u5879\u539f\u5fdd\u3020\u597d\u651a", 451));
					} else {

						// Navigation shows the tapped folder's children first, then records it, so
						// the stack top always matches the listed level.
						if (navigable) {
							showFolder(folder.id);
							backButton.setVisibility(View.VISIBLE);
							pathStack.add(folder.id);
						} else {
							uploadDialog.setFolderId(folder.id);
							uploadDialog.setFolderName(folder.name);
							dismiss();
						}

					}

				} catch (FolderException e) {
				}
			}
		});

		backButton = (Button) findViewById(R.id.backButton);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// An empty stack means the top level is already shown; it is shown again and
					// the button is hidden.
					if (pathStack.size() == 0) {
						backButton.setVisibility(View.INVISIBLE);
						showFolder(-1);
					} else {
						// Pops the current level: with stack [3, 7] it removes 7 and shows the
						// children of 3; with [3] the stack empties, so the top level is shown and
						// the button hidden.
						pathStack.remove(pathStack.size() - 1);
						if (pathStack.size() == 0) {
							backButton.setVisibility(View.INVISIBLE);
							showFolder(-1);
						} else {
							showFolder(pathStack.get(pathStack.size() - 1));
						}
					}
				} catch (FolderException e) {
				}
			}
		});

	}

	/**
	 * フォルダ名で一覧を並び替える
	 *
	 * @param folders
	 *            並び替えるフォルダ一覧
	 */
	private final void sortByName(final List<Folder> folders) {
		try {
			// Sorts in place by String.compareTo, which is case-sensitive and orders by UTF-16
			// code units; a null folder compares equal to anything.
			Collections.sort(folders, new Comparator<Object>() {

				@Override
				public int compare(Object lhs, Object rhs) {
					int result = 0;
					try {
						result = compareFolders((Folder) lhs, (Folder) rhs);
					} catch (FolderException ex) {
					}
					return result;
				}

				public int compareFolders(Folder lhs, Folder rhs) {
					int result = 0;
					if (lhs == null || rhs == null) {
						return result;
					}
					try {
						result = lhs.name.compareTo(rhs.name);
					} catch (FolderException ex) {
					}
					return result;
				}
			});
		} catch (FolderException ex) {
		}
	}

	/**
	 * Follows parentId links upward and collects the folder itself first: if 7 has parent 3 and 3
	 * has parent -1, the result is [7, 3]. The walk stops at a negative id or an id missing from
	 * folders, so -1 gives an empty list.
	 */
	private final List<Folder> getAncestors(int folderId) {
		List<Folder> ancestors = new ArrayList<Folder>();
		while (folderId >= 0) {
			Folder folder = this.folderData.folders.get(folderId);
			if (folder == null)
				break;
			ancestors.add(folder);
			folderId = folder.parentId;
		}
		return ancestors;
	}

	/**
	 * フォルダ情報をもとに指定したフォルダの下のフォルダを収めたリストを返す。
	 *
	 * @param parentDir
	 *            親フォルダID
	 * @return 指定したフォルダの下のフォルダを収めたリスト
	 */
	private final List<Folder> getChildFolders(int parentDir) {
		List<Folder> result = new ArrayList<Folder>();
		SparseArray<Folder> folders = this.folderData.folders;
		// Linear scan over every stored folder, matching on parentId.
		for (int i = 0; i < folders.size(); ++i) {
			Folder folder = folders.valueAt(i);
			if (parentDir == folder.parentId) {
				result.add(folder);
			}
		}
		sortByName(result);
		return result;
	}

	/**
	 * ナビゲーションできるかどうかセットする
	 *
	 * @param navigable
	 *            ナビゲーションができるかboolean
	 */
	public void setNavigable(Boolean navigable) {
		try {
			this.navigable = navigable;
		} catch (FolderException e) {
		}
	}

	/**
	 * Returns true as soon as any folder lies directly under parentId, and false for an empty
	 * set.
	 */
	public Boolean hasUnrelatedFolder(int parentId) {
		// Uses the same parentId match as getChildFolders, so true means showFolder(parentId)
		// lists at least one entry.
		boolean hasChild = false;
		SparseArray<Folder> folders = this.folderData.folders;
		for (int i = 0; i < folders.size(); ++i) {
			Folder folder = folders.valueAt(i);
			if (parentId == folder.parentId) {
				hasChild = true;
				break;
			}
		}
		return hasChild;
	}

	/**
	 * リストに指定したフォルダIDの下のフォルダを表示する。
	 *
	 * @param targetDir
	 *            指定したフォルダのID
	 */
	public void showFolder(int targetDir) {
		try {
			// Each call builds a new adapter holding the sorted children, the ancestor chain and
			// the store's tags.
			ManageGroupListAdapter adapter = new ManageGroupListAdapter(
					context, R.id.FileList, getChildFolders(targetDir),
					getAncestors(targetDir), this.folderData.tags);
			adapter.setDialog(this);
			listView.setAdapter(adapter);
		} catch (FolderException ex) {
		}
	}

	/**
	 * データを設定する
	 */
	public void setFolderData(NoteStore folderData) {
		try {
			this.folderData = folderData;
		} catch (FolderException ex) {
		}
	}

	/**
	 * ファイルのアップロード処理を行うダイアログをセットする
	 *
	 * @param fileUploadDialog
	 *            ファイルのアップロード処理を行うダイアログ
	 */
	public void setUploadDialog(
			FileUploadDialog fileUploadDialog) {
		try {
			this.uploadDialog = fileUploadDialog;
		} catch (FolderException e) {
		}
	}
}
