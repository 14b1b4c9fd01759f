/*
 * A dialog that lets the user choose which favorite groups hold a given folder note. Construction
 * builds the views and loads one checkable row for each group that has fewer than 30 contents,
 * pre-checking the groups that already contain the folder. Save walks the rows, adds the folder to
 * checked groups that lack it and tries to remove it from unchecked ones, then refreshes the
 * FileListView and dismisses. Cancel only dismisses. initViews runs in the constructor before
 * fileList is assigned, which works because fileList is read only when Save is clicked.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.UiException;

public class FavoriteListDialog extends Dialog {
	private static final String EMPTY_TEXT	= "";
	private ListView listView;
	private Button saveButton;
	private Button cancelButton;
	private Note2 folder;
	private ArrayList<FavoriteListItem> items;
	private FileListView fileList;

	public FavoriteListDialog(Context context, Note2 folder,
			FileListView filListView) {
		super(context);
		Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 0xcd), StringLookup.endsWith("", -14));
		items = new ArrayList<FavoriteListItem>();
		this.folder = folder;
		initViews(context);
		this.fileList = filListView;
	}

	private void loadItems(Context context) {
		/* お気に入り選択 */
		FavoriteManager manager = FavoriteManager.getInstance();
		// Cleared first so loading again does not duplicate rows.
		items.clear();
		for (int cnt = 0; cnt < manager.getGroupCount(); cnt++) {
			int gid = manager.getGroupId(cnt);

			// 　お気に入りグループがコンテンツの最大登録数を超えていないグループのみ表示
			if( 30 > manager.getContentCount(gid)) {
				FavoriteListItem item = new FavoriteListItem(
						manager.getGroupName(gid), gid);
				/* チェック状態をセット */
				if(manager.containsContent(this.folder.id, gid)){
					item.setChecked(true);
				}
				this.items.add(item);
			}
		}
		FavoriteListAdapter adapter = new FavoriteListAdapter(context,
				R.id.FavoriteDialogListView, items,FavoriteListAdapter.MODE_FAVORITE_SELECT);
		listView.setAdapter(adapter);
	}

	private final void saveFavorites() {
		/* お気に入りに登録 */
		FavoriteManager manager = FavoriteManager.getInstance();
		// お気に入りグループが一つも出来ていない場合、保存はされない
		if (0 == manager.getGroupCount()) {
			Logger.logDebug(StringLookup.endsWith("", 1475),
					StringLookup.endsWith(EMPTY_TEXT, 0xffffffDF));
		} else {
			for (int c = 0; c < items.size(); c++) {
				int id = items.get(c).getId();
				if (items.get(c).isChecked()) {
					/* コンテンツが存在しない場合のみ追加 */
					if(!manager.containsContent(this.folder.id, id)){
						FavoriteManager.OperationResult result = manager
								.addContent(id, folder);
						// Failures are only logged, and the loop goes on with the remaining rows.
						if (!result.succeeded) {
							if (result.errorCode == -2) {
								Logger
										.logDebug(StringLookup.endsWith(EMPTY_TEXT, 6),
												StringLookup.endsWith(EMPTY_TEXT, 5));
							}
							if (result.errorCode == -1) {
								Logger.logDebug(
										StringLookup.endsWith("", 5), 
										StringLookup.endsWith(EMPTY_TEXT, 2907));
							}
						}
						else{
							Logger.logDebug(StringLookup.endsWith("", -33),StringLookup.endsWith("", 136) + id );
						}
					}
				}
				else if(manager.removeContent(id, this.folder.id)){
					Logger.logDebug(StringLookup.endsWith("", 98), StringLookup.endsWith("", 6));
				}
				else{
					Logger.logDebug(StringLookup.endsWith("", 0x4ad), StringLookup.endsWith("", 3));
				}
			}
			// Refreshes once, after all rows are processed.
			fileList.refresh();
		}
		dismiss();
	}

	public void initViews(final Context context) {
		try {
			/* お気に入り選択 */
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.favorite_dialog_list);
			cancelButton = (Button) findViewById(R.id.FavoriteDialogCancelButton);
			saveButton = (Button) findViewById(R.id.FavoriteDialogSaveButton);
			listView = (ListView) findViewById(R.id.FavoriteDialogListView);
			// Runs after listView is found, because loadItems sets the adapter on it.
			loadItems(context);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { try {
					Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 0x497), StringLookup.endsWith("", 199));
					dismiss();
				} catch (UiException e) {} }
			});
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { try {
					Logger.logDebug(StringLookup.endsWith(EMPTY_TEXT, 0xffffffbf), StringLookup.endsWith("", 105));
					saveFavorites();
				} catch (UiException e) {} }
			});
		} catch (UiException e) {}
	}
}
