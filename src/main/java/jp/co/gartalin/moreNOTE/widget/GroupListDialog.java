package jp.co.gartalin.moreNOTE.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.CipherException;
import jp.co.gartalin.moreNOTE_4_0.data.ContentListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.NoteItem;
import jp.co.gartalin.moreNOTE_4_0.data.NoteSyncer;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class GroupListDialog extends Dialog {

	/** クラス名 */
	private static final String TAG = "GroupListDialog";

	/** 読み込んだ全てのグループのリスト */
	private ArrayList<ItemListLoader> allGroups = null;

	private Button saveButton;
	private Button cancelButton;

	private Button searchCancelButton;

	private EditText searchField;

	private ImageButton searchTargetButton;

	private ListView listView;

	private ContentListLoader groupLoader;

	private GroupListAdapter adapter;

	/** グループの保存処理に渡すオブジェクト */
	private final NoteItem callback;

	public GroupListDialog(Context context, NoteItem callback) {
		super(context);

		initViews(context);

		this.callback = callback;
	}

	/**
	 * 全てのグループ一覧を取得する
	 * 
	 * @param context
	 */
	private final void loadGroups(Context context) {
		try {
			groupLoader.fetchList(new ContentListLoader.ListCallback() {

				public boolean onResult(ArrayList<ItemListLoader> groups) {
					try {
						allGroups = (ArrayList<ItemListLoader>) groups.clone();
						adapter.setGroups(groups);
						adapter.notifyDataSetChanged();
					} catch (CipherException ex) {
						Log.e(TAG, "failed to show group list", ex);
					}
					return false;
				}
			});

		} catch (CipherException ex) {
			Log.e(TAG, "failed to load group list", ex);
		}
	}

	/**
	 * ダイアログの表示内容を初期化する
	 */
	public void initViews(Context context) {
		try {

			// タイトルバー非表示
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.group_list_dialog);

			cancelButton = (Button) findViewById(R.id.GroupDialogCancelButton);
			saveButton = (Button) findViewById(R.id.GroupDialogSaveButton);
			listView = (ListView) findViewById(R.id.GroupDialogListView);

			groupLoader = new ContentListLoader();
			adapter = new GroupListAdapter(context);
			adapter.setSelectable(true);
			loadGroups(context);
			listView.setAdapter(adapter);

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {
						Logger.logDebug(
								StringLookup.endsWith("[oqj0\r+00\u0001/&$&-", 60),
								StringLookup.endsWith("Effjog,Nbfsz", 38));
						dismiss();
					} catch (CipherException e) {
					}

				}
			});

			saveButton.setOnClickListener(saveListener);

			searchField = (EditText) findViewById(R.id.SearchTextView);
			searchTargetButton = (ImageButton) findViewById(R.id.SearchTargetButton);
			searchTargetButton.setOnClickListener(searchListener);
			searchCancelButton = (Button) findViewById(R.id.SearchCancelButton);
			searchCancelButton.setOnClickListener(clearListener);

		} catch (CipherException ex) {
			Log.e(TAG, "failed to initialize views", ex);
		}
	}

	private final View.OnClickListener searchListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (allGroups != null) {
				String searchStr = searchField.getText().toString();

				ArrayList<ItemListLoader> searchedGroues = new ArrayList<ItemListLoader>();

				for (ItemListLoader loader : allGroups) {
					if (loader.getFilter().startsWith(searchStr)) {
						searchedGroues.add(loader);
					}
				}

				adapter.setGroups(searchedGroues);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private final View.OnClickListener clearListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {

				if (allGroups != null) {
					searchField.clearFocus();
					searchField.setText("");
					adapter.setGroups(allGroups);
					adapter.notifyDataSetChanged();
				}

			} catch (CipherException ex) {
			}
		}
	};

	private final View.OnClickListener saveListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				ArrayList<Long> ids = adapter.getCheckedIds();
				NoteSyncer synchronizer = new NoteSyncer();
				synchronizer.fetchBulk(ids,
						callback);
				dismiss();

			} catch (CipherException ex) {
				Log.e(TAG, "failed to save checked groups", ex);
			}
		}
	};

	/**
	 * グループ情報をダイアログに反映させる
	 * 当該項目にチェックを入れる、もしくは選択済み状態にする。
	 * 
	 * @param selectedGroups
	 *            選択済みのグループリスト
	 */
	public void checkGroups(ArrayList<ItemListLoader> selectedGroups) {
		try {
			adapter.checkAll(selectedGroups);

		} catch (CipherException ex) {
			Log.e(TAG, "failed to check selected groups", ex);
		}
	}
	

}
