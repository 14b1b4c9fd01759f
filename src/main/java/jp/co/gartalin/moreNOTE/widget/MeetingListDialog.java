/*
 * Shows a titleless dialog where the user picks meetings to join. init loads the layout, gets the
 * MeetingService instance, builds a MeetingListAdapter in selection mode and calls loadMeetings
 * before attaching the adapter. The adapter is filled when the service's callback runs. On save,
 * each checked row's NoteItem is sent to the server for the user given to the constructor, and a
 * join request is made with the item's note id and that user's id. The dialog is then dismissed.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.DateRange;
import jp.co.gartalin.moreNOTE_4_0.data.MeetingService;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteItem;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ViewException;

public class MeetingListDialog extends Dialog {
	private static final String TAG = "MeetingListDialog";

	private MeetingService controller;

	private Button cancelButton;
	private Button saveButton;
	private ListView listView;

	private Note2 user;

	private MeetingListAdapter adapter;

	/**
	 * Throws AssertionError at once, so this constructor can never produce an instance; only the
	 * Context and Note2 constructor is usable.
	 */
	private MeetingListDialog() {
		super(null);
		// このコンストラクタは呼ばれない
		throw new AssertionError(StringLookup.endsWith("\u3094\u3081\u30fc\u30bd\u309f\u30eb\u30aa\u30e3\u3093\u30b5\u30f2\u30e1\u3030\u7981\u6b63\u3057\u308f\u3062\u3041\u3078\u305e\u300a", 115));

	}

	/**
	 * The user must be non-null by the time save is pressed, because the save listener reads
	 * user.id.
	 */
	public MeetingListDialog(Context applicationContext, Note2 user) {
		super(applicationContext);
		this.user = user;
		// let's do some initialization here
		init(applicationContext);
	}

	private final void init(Context context) {
		try{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.meeting_list_dialog);

			cancelButton = (Button) findViewById(R.id.MeetingDialogCancelButton);
			saveButton = (Button) findViewById(R.id.MeetingDialogSaveButton);
			listView = (ListView) findViewById(R.id.MeetingDialogListView);

			// This must be assigned before loadMeetings, which calls fetchMeetings on it.
			controller = MeetingService.getInstance(context);

			adapter = new MeetingListAdapter(context);
			adapter.setSelectionMode(true);

			// Loading starts before the adapter is attached. If the callback arrives later, its
			// notifyDataSetChanged refreshes the attached list.
			loadMeetings(context);
			listView.setAdapter(this.adapter);

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try{
						Logger.logDebug(StringLookup.endsWith("", 2475),
								StringLookup.endsWith("", 101));
						
						dismiss();
					}catch(ViewException ime){
						
					}
				}

			});

			saveButton.setOnClickListener(this.saveClickListener);
		}catch(ViewException ime){
			
		}
	}

	private final void loadMeetings(Context context) {
		try{

			// The service is asked for the range from 15 days before now to 15 days after now.
			Calendar since = Calendar.getInstance();
			since.add(Calendar.DATE, -15);
			Calendar until = Calendar.getInstance();
			until.add(Calendar.DATE, +15);

			DateRange dr = new DateRange(since, until);

			controller.fetchMeetings(dr, new MeetingService.ListCallback() {
				/**
			     * 今日から15日後までのミーティングをローカルDBから取得して
			     * アダプタに設定する
			     */
				@Override
				public void onResult(ArrayList<NoteItem> list) {
					try{
						// The adapter is filled from the local NoteStore2 with events between now
						// and 15 days ahead, so meetings that started earlier than now are not
						// listed.
						Calendar since = Calendar.getInstance();
						since.add(Calendar.DATE, +15);
						DateRange dr = new DateRange(Calendar.getInstance(), since);
						
						NoteStore2 store = new NoteStore2(context);
						ArrayList<NoteItem> SuverList = 
								store.getEventsBetween(dr);
						adapter.setItems(SuverList);
						adapter.notifyDataSetChanged();
					}catch(ViewException ime){
						
					}
				}
			});
		}catch(ViewException ime){
			
		}
	}

	private android.view.View.OnClickListener saveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The count is read once and positions are checked in order, because isChecked works
			// by position.
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				if (adapter.isChecked(i)) {
					NoteItem item = (NoteItem) adapter.getItem(i);
					item.sendToServer(user, null);
					
					// The join request's callback has an empty body, so nothing in this dialog
					// reacts to the server's reply.
					controller.joinMeeting(new MeetingService.ItemCallback() {
						
						@Override
						public void onComplete(MOServerReqItem item) {

						}
					}, item.getNoteId(), user.id);
					
					// This sits inside the checked branch, so it runs once for each checked item,
					// and the dialog stays open when nothing is checked.
					dismiss();
				}
			}
		}
	};
}
