/*
 * Shows a titleless group picker on the group_list_dialog layout. A GroupListAdapter in selectable
 * mode is filled from ContentListLoader.fetchList, and a full copy of the fetched list is kept in
 * allGroups. Search narrows that copy to groups whose filter text starts with the typed text, and
 * clear restores it. Save passes the adapter's checked ids, with the owner NoteItem, to
 * NoteSyncer.fetchBulk and then restores the full list. allGroups stays null until the fetch
 * callback runs, so search and clear do nothing before then.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.ContentListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.NoteItem;
import jp.co.gartalin.moreNOTE_4_0.data.NoteSyncer;
import jp.co.gartalin.moreNOTE_4_0.data.PasswordFailure;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class MeetingMemberListDialog extends Dialog {
	private static final String TAG = "GroupListDialog";

	private ContentListLoader groupStore;

	private Button cancelButton;
	private Button saveButton;
	private ListView listView;

	/**
	 * Read only by saveListener when save is clicked, which happens after the constructor has
	 * finished.
	 */
	private final NoteItem owner;

	private GroupListAdapter adapter;
	private EditText searchText;
	private ImageButton searchTargetButton;
	private Button searchCancelButton;

	private ArrayList<ItemListLoader> allGroups = null;
	
	public MeetingMemberListDialog(Context applicationContext, NoteItem owner) {
		super(applicationContext);

		// let's do some initialization here
		init(applicationContext);

		// Assigned after init, which is acceptable because init only registers listeners, and they
		// read owner later, on click.
		this.owner = owner;
	}

	private final void loadGroups(Context context) {
		try{
			this.groupStore.fetchList(new ContentListLoader.ListCallback() {

				@Override
		        public boolean onResult(ArrayList<ItemListLoader> list) {
					try{
						// A separate master copy is kept so that search can narrow the adapter's
						// list while allGroups still holds every fetched group.
						MeetingMemberListDialog.this.allGroups = (ArrayList<ItemListLoader>)list.clone();
						adapter.setGroups(list);
						adapter.notifyDataSetChanged();
					}catch(PasswordFailure ime){
						
					}
					return false;
				}

			});
		}catch(PasswordFailure ime){
			
		}
	}

	public void init(Context context) {
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.group_list_dialog);

			cancelButton = (Button) findViewById(R.id.GroupDialogCancelButton);
			saveButton = (Button) findViewById(R.id.GroupDialogSaveButton);
			listView = (ListView) findViewById(R.id.GroupDialogListView);

			// The loader must exist before loadGroups calls fetchList on it.
			this.groupStore = new ContentListLoader();

			adapter = new GroupListAdapter(context);
			adapter.setSelectable(true);
			// Loading starts before the adapter is attached; the callback's notifyDataSetChanged
			// updates the list once the data arrives.
			loadGroups(context);
			listView.setAdapter(adapter);

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try{
						Logger.logDebug(StringLookup.endsWith("", 25),
								StringLookup.endsWith("", 6));
	
						dismiss();
					}catch(PasswordFailure ime){
						
					}
				}

			});

			// saveListener, searchListener and clearListener are field initializers. They run
			// before the constructor body calls init, so they are already non-null when set here.
			saveButton.setOnClickListener(this.saveListener);
			this.searchText = (EditText) findViewById(R.id.SearchTextView);
			this.searchTargetButton = (ImageButton) findViewById(R.id.SearchTargetButton);
			this.searchTargetButton.setOnClickListener(searchListener);
			this.searchCancelButton = (Button) findViewById(R.id.SearchCancelButton);
			this.searchCancelButton.setOnClickListener(clearListener);
		}catch(PasswordFailure ime){
			
		}
	}

	private final View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(allGroups != null) {
				String filter = searchText.getText().toString();
				ArrayList<ItemListLoader> searchResult = new ArrayList<ItemListLoader>();
				for(ItemListLoader group : allGroups) {
					// Case-sensitive prefix match: the filter "Sa" matches "Sales" but not "sales"
					// or "Team Sa", and an empty filter matches every group.
					if(group.getFilter().startsWith(filter)) {
						searchResult.add(group);
					}
				}
				adapter.setGroups(searchResult);
				adapter.notifyDataSetChanged();
			}
		}

	};

	private final View.OnClickListener clearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try{
				if (MeetingMemberListDialog.this.allGroups != null) {
					searchText.clearFocus();
					// The search box is emptied so that the restored full list and the empty
					// filter agree.
					searchText.setText("");
					adapter.setGroups(MeetingMemberListDialog.this.allGroups);
					adapter.notifyDataSetChanged();
				}
			}catch(PasswordFailure ime){
				
			}
		}
	};

	private final View.OnClickListener saveListener = new View.OnClickListener() {

		public void onClick(View v) {
			try{
				ArrayList<Long> ownerIds = adapter.getCheckedIds();
				new NoteSyncer().fetchBulk(ownerIds, owner);

				// After saving, a filtered view returns to the full group list.
				adapter.setGroups(allGroups);
				adapter.notifyDataSetChanged();
			}catch(PasswordFailure ime){
				
			}
		}

	};
}
