/*
 * Drives a meeting screen that is mirrored in the primaryPane and secondaryPane of a FileListView.
 * It lists one day's meetings from MeetingService, opens a meeting's detail with its contents and
 * member list, and starts or stops meeting sync through the FileListView.IfCallbacks when the
 * detail toggle is switched. The controller keeps the shown day in calendar, the opened meeting in
 * currentMeeting and selectedMeeting, and flags such as membersLoaded, refreshing, requestPending
 * and dataLoaded that the async loader listeners read and write. Call setCallbacks before the
 * toggle is used, and open a detail through the meeting click listener before calling
 * setOnlineMode or cancelLoading.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.DeviceInfo;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.MeetingService;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.MergeException;
import jp.co.gartalin.moreNOTE_4_0.data.NoteSummary;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteSyncer;
import jp.co.gartalin.moreNOTE_4_0.data.Note;
import jp.co.gartalin.moreNOTE_4_0.data.ListItem;
import jp.co.gartalin.moreNOTE_4_0.data.NoteItem;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListAdapter;
import jp.co.gartalin.moreNOTE_4_0.data.FormatException2;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.MediaLoader;
import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.ListenerException;

/**
 * Registered as the click listener for the bar buttons (dispatched by Integer tag), as the item
 * listener for the popup menu (dispatched by item id) and as a TextWatcher whose methods do
 * nothing.
 */
public class MeetingListViewControll implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private MainActivity activity;
	private Context context;
	private FileListView fileListView;

	private static final int MAX_RETRY_COUNT = 3;
	private PopupWindow popupWindow;
	private ListView popupMenuList;
	/**
	 * The day whose meetings are listed, kept at midnight; navigation moves it by whole days, and
	 * MeetingService mostly receives clones so this instance is only changed here.
	 */
	private Calendar calendar;
	
	static final int  DAYS_RANGE = 5;
	/**
	 * Loaders returned by the last NoteSyncer fetch; both toggleMemberPanel and showList cancel
	 * each of them before starting over or leaving the detail.
	 */
	private volatile ArrayList<ItemListLoader> groups = null;
	/**
	 * The NoteSyncer of the latest member fetch, cancelled before the next fetch and when the list
	 * is shown again.
	 */
	private NoteSyncer groupLoader = null;
	/**
	 * Switches toggleMemberPanel: while false and no refresh is running, the next call empties the
	 * members and sets it true; while true, the next call starts a fetch and sets it back to
	 * false.
	 */
	private boolean membersLoaded = false;
	/**
	 * False while a detail's contents are loading or the list is shown; set true once MediaLoader
	 * reports, even when its result is null.
	 */
	private boolean dataLoaded;
	/**
	 * True from the menu refresh (item 3) until the member listener has handled the fetched
	 * results.
	 */
	private boolean refreshing = false;
	/**
	 * Id of the meeting last clicked; reset to 0 when the back button (tag 4) is pressed.
	 */
	private long selectedMeetingId = 0;
	private String lastKey;
	private Switch primaryToggle;
	private Switch secondaryToggle;
	/**
	 * Set when startMeetingSync has been called and cleared by finishRequest, so turning the
	 * toggle on twice issues only one start.
	 */
	private boolean requestPending = false;
	private FileListView.IfCallbacks callbacks;
	private ArrayAdapter<NoteItem> adapter;
	private MeetingListAdapter meetingListAdapter;
	private MeetingContentsListAdapter contentsAdapter;
	private MeetingService meetingLoader;
	/**
	 * The clicked meeting; onMeetingsFetched replaces it with the newly fetched item that has the
	 * same note id.
	 */
	private NoteItem currentMeeting = null;
	private ProgressDialog progressDialog;
	private MeetingMemberListAdapter memberAdapter = null;
	private ProgressDialog receivingDialog = null;
	static final int MODE_NONE = 0;
	private static final int MODE_SECOND = 2;
	static final int MODE_THIRD = 3;
	/**
	 * MODE_DETAIL while a meeting detail is shown, MODE_NONE after showList.
	 */
	private int viewState;
	private CustomDatePickerDialog datePickerDialog;
	/**
	 * Task created with a false last argument when a detail opens; cancelLoading cancels it while
	 * the toggle is off.
	 */
	private MeetingTimeAsyncTask timeTask;
	/**
	 * Task created with a true last argument by setOnlineMode(true); cancelLoading cancels it
	 * while the toggle is on.
	 */
	private MeetingTimeAsyncTask remoteTimeTask;
	/**
	 * Start and end of the opened meeting, stored so setOnlineMode can start its task without the
	 * meeting object.
	 */
	private Date startTime;
	private Date endTime;

	private static final String BASE62_ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String EMPTY_TEXT = "";
	static final int FLAG_CONNECTED = 2;
	static final int MAX_ITEMS = 4;
	static final int RESULT_OK = 0;
	private Note2 syncStatus;
	/**
	 * Meeting whose detail is open, passed to NoteSyncer fetches and to the sync toggle; showList
	 * sets it to null.
	 */
	private NoteItem selectedMeeting;
	static final int VIEW_TYPE_ONE = 1;
	private static final int MODE_DETAIL = 1;
	private static final int VIEW_TYPE_DEFAULT = 1;

	/**
	 * The host activity must be a MainActivity because of the cast below. The calendar is cut to
	 * midnight of the current day so that it names a day and not an instant.
	 */
	public MeetingListViewControll(Context context_,
			FileListView fileListView_,int errorCode) {
		context = context_;
		fileListView = fileListView_;
		activity = (MainActivity) fileListView.getHostActivity();
		meetingListAdapter = new MeetingListAdapter(context);
		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		initPopupWindow();
		dataLoaded = false;
	}

	private void initPopupWindow() {
		try{
		// The popup's content is a list; onClick fills it with menu items each time a bar button
		// opens it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.memolist_popupmenu, null);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 0x00000000 is a fully transparent color, so the popup draws no frame of its own.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupMenuList = (ListView) view.findViewById(R.id.PopupMenuListView);
		}catch(FormatException2 e){}
	}

	/**
	 * Loads the meetings of the current day into meetingListAdapter and gives both panes' meeting
	 * lists the same click listener.
	 */
	public void bindListeners() {
		try{
		ArrayList<NoteItem> meetings = MeetingService
				.getMeetings((Calendar) calendar.clone());
		meetingListAdapter.setItems(meetings);
		fileListView.primaryPane.meetingList
				.setOnItemClickListener(meetingClickListener);
		fileListView.secondaryPane.meetingList
				.setOnItemClickListener(meetingClickListener);
		meetingListAdapter.notifyDataSetChanged();
		}catch(FormatException2 e){}
	}
	
	/**
	 * Shared by both panes: records the clicked meeting's id, then its item, then opens its
	 * detail.
	 */
	private final AdapterView.OnItemClickListener meetingClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			try{
			Logger.logDebug(
					StringLookup.endsWith("", 6),
					StringLookup.endsWith("", 1887) + position);
			NoteItem meetingItem = (NoteItem) parent
					.getItemAtPosition(position);
			Logger.logDebug(
					StringLookup.endsWith("", 57),
							"" + meetingItem.getNoteId());
			setMeetingId(meetingItem.getNoteId());
			// Has to come before showDetailFor, because showDetailFor loads contents for
			// currentMeeting rather than for its parameter.
			setCurrentMeeting(meetingItem);
			showDetailFor(meetingItem);
			}catch(FormatException2 e){}
		}
	};



	/**
	 * Fills both panes' detail layouts with labels, the meeting's title and times, a new member
	 * adapter and a new contents adapter, wires the toggles and list clicks, and then swaps the
	 * list layout for the detail layout in both panes.
	 */
	private final void showDetailFor(NoteItem meeting) {
		try{
		LinearLayout dummyMultiPairing = fileListView.primaryPane.detailLayout;
		LinearLayout dummyMultiPairingAnother = fileListView.secondaryPane.detailLayout;
		((TextView) dummyMultiPairing
				.findViewById(R.id.multiPairingTitle)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_MULTIPAIRING));
		((TextView) dummyMultiPairingAnother
				.findViewById(R.id.multiPairingTitle)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_MULTIPAIRING));
		((TextView) dummyMultiPairing
				.findViewById(R.id.meetingName)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_NAME));
		((TextView) dummyMultiPairingAnother
				.findViewById(R.id.meetingName)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_NAME));
		((TextView) dummyMultiPairing
				.findViewById(R.id.meetingTime)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_TIME));
		((TextView) dummyMultiPairingAnother
				.findViewById(R.id.meetingTime)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_TIME));
		final String start_msg = activity
				.getString(R.string.TEXTID_WORD_MEETING_BEGIN);
		final String end_msg = activity
				.getString(R.string.TEXTID_WORD_MEETING_END);
		((TextView) dummyMultiPairing
				.findViewById(R.id.meeting_contents_list)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_CONTENTS));
		((TextView) dummyMultiPairingAnother
				.findViewById(R.id.meeting_contents_list)).setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_CONTENTS));
		((Button) dummyMultiPairing
				.findViewById(R.id.MeetingListDateButtonBack))
				.setText(activity.getString(R.string.TEXTID_WORD_BACK));
		((Button) dummyMultiPairingAnother
				.findViewById(R.id.MeetingListDateButtonBack))
				.setText(activity.getString(R.string.TEXTID_WORD_BACK));
		// Counts as online only when an active network is available and connected or connecting
		// and the session mode is not OFFLINE; only the primary pane's top bar is recolored.
		boolean isOnline = false;
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(StringLookup.endsWith("", 57));
		NetworkInfo activeNetworkInfo = connectionManager
				.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			if (ConnectionInfo.SessionMode.OFFLINE != ConnectionInfo
					.getInstance().getSessionMode())
				isOnline = true;
		}

		if(isOnline){
			fileListView.primaryPane.detailLayout.findViewById(
				R.id.MeetingListContentTopBarLayoutDetail).setBackgroundResource(
				R.color.darkgray);
		}else{
			fileListView.primaryPane.detailLayout.findViewById(
				R.id.MeetingListContentTopBarLayoutDetail).setBackgroundResource(
				R.color.offlineGray);
		}

		selectedMeeting = meeting;
		dataLoaded = false;
		// A new member adapter per opened meeting, shared by both panes' lists so they show the
		// same rows.
		memberAdapter = new MeetingMemberListAdapter(context);
		ListView memberList = (ListView) dummyMultiPairing
				.findViewById(R.id.sankasyalist);
		ListView memberListAnother = (ListView) dummyMultiPairingAnother
				.findViewById(R.id.sankasyalist);
		memberList.setAdapter(memberAdapter);
		memberListAnother.setAdapter(memberAdapter);
		TextView title = (TextView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.MeetingListContentTitleDetail);
		TextView titleAnother = (TextView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.MeetingListContentTitleDetail);
		title.setText(meeting.getTitle());
		titleAnother.setText(meeting.getTitle());

		// When the subscription disables the member list, its wrapper is hidden in both panes.
		if (!AppSettings.getInstance().getSubscription()
				.isMemberListEnabled()) {
			fileListView.primaryPane.detailLayout.findViewById(
					R.id.member_list_wrapper).setVisibility(View.GONE);
			fileListView.secondaryPane.detailLayout.findViewById(
					R.id.member_list_wrapper).setVisibility(View.GONE);
		}

		primaryToggle = (Switch) fileListView.primaryPane.detailLayout
				.findViewById(R.id.ToggleButton01);
		secondaryToggle = (Switch) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.ToggleButton01);
		// The thumb and track resource setters on Switch exist from API level 16 on, which is what
		// the check SDK_INT > 15 selects.
		if (Build.VERSION.SDK_INT > 15) {
			primaryToggle
					.setThumbResource(R.drawable.switch_inner_holo_dark);
			primaryToggle
					.setTrackResource(R.drawable.switch_track_holo_dark);
			secondaryToggle
					.setThumbResource(R.drawable.switch_inner_holo_dark);
			secondaryToggle
					.setTrackResource(R.drawable.switch_track_holo_dark);
		}
		// Both toggles can be used only when the session mode is not OFFLINE.
		primaryToggle
				.setEnabled(ConnectionInfo.SessionMode.OFFLINE != ConnectionInfo
						.getInstance().getSessionMode());
		secondaryToggle
		.setEnabled(ConnectionInfo.SessionMode.OFFLINE != ConnectionInfo
				.getInstance().getSessionMode());

		startTime = meeting.getStart().getTime();
		endTime = meeting.getEnd().getTime();

		// Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
		// serial executor.
		timeTask = new MeetingTimeAsyncTask(startTime.getTime(),
				endTime.getTime(), this, false);
		timeTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		remoteTimeTask = null;
		// Mirrors into the secondary toggle, lets applyToggle uncheck the button when offline, and
		// then reads the final state. Example: switched on while offline, the button is unchecked
		// again, isChecked() is false, and finishRequest runs instead of a sync start.
		primaryToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked fires the other listener only when the state changes, so the two
				// toggles stop mirroring each other after one round.
				secondaryToggle.setChecked(isChecked);
				applyToggle(buttonView, isChecked);
				if (primaryToggle.isChecked()) {
					Logger.logDebug(
							StringLookup.endsWith("", 146),
							StringLookup.endsWith("", -13));
					// -1 is passed as the error code for a start from the toggle.
					notifyMeetingSelected(getSelectedMeeting(), -1);
				} else {
					finishRequest();
				}
			}
		});
		// The secondary toggle only forwards its state; all sync logic stays in the primary
		// listener.
		secondaryToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try{
				primaryToggle.setChecked(isChecked);
				}catch(FormatException2 e){}
			}
		});
		// Starting with membersLoaded false means the first tap on the list title empties the
		// member list and sets the flag, and the second tap fetches members.
		membersLoaded = false;
		resetMemberList();
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				try{
				toggleMemberPanel();
				}catch(FormatException2 e){}
			}
		};
		TextView listTitleText = (TextView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.meeting_list_title_text);
		listTitleText.setOnClickListener(listener);
		listTitleText.setText(activity
				.getString(R.string.TEXTID_WORD_MEETING_AUDIENCE));

		TextView listTitleTextAnother = (TextView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.meeting_list_title_text);
		listTitleTextAnother.setOnClickListener(listener);
		listTitleTextAnother.setText(activity.getString(R.string.TEXTID_WORD_MEETING_AUDIENCE));

		TextView kaigimei = (TextView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.kaigimei);
		TextView kaigimeiAnother = (TextView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.kaigimei);
		kaigimei.setText(meeting.getTitle());
		kaigimeiAnother.setText(meeting.getTitle());

		// The pattern comes from StringLookup; the text below puts the start and end labels on two
		// lines.
		SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.endsWith("", -93));

		String meetingTime = start_msg + "" + sdf.format(startTime) + "\n"
				+ end_msg + "" + sdf.format(endTime);

		TextView kaiginitiji = (TextView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.kaiginitiji);
		TextView kaiginitijiAnother = (TextView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.kaiginitiji);
		kaiginitiji.setText(meetingTime);
		kaiginitijiAnother.setText(meetingTime);
		ListView listView = (ListView) dummyMultiPairing
				.findViewById(R.id.MeetingDocumentListView);
		ListView listViewAnother = (ListView) dummyMultiPairingAnother
				.findViewById(R.id.MeetingDocumentListView);
		// Like the member adapter, one contents adapter is shared by both panes' document lists.
		contentsAdapter = new MeetingContentsListAdapter(context);
		listView.setAdapter(contentsAdapter);
		listViewAnother.setAdapter(contentsAdapter);

		// Opens a tapped meeting document read-only: its note id, cast to int, and its name are
		// placed in a FileEntry marked as a meeting document, and the activity binds it with 0.
		AdapterView.OnItemClickListener itemCont = new AdapterView.OnItemClickListener() {

			public void onItemClick(final AdapterView<?> parent, View view,
					int position, final long e) {
				Logger.logDebug(
						StringLookup.endsWith("", -39),
						StringLookup.endsWith("", 4) + position
								+ StringLookup.endsWith("", 5));
				Logger.logDebug(
						StringLookup.endsWith("", -7),
						StringLookup.endsWith("", 87) + Integer.toString((int) e));
				FileEntry entry = new FileEntry();
				Note note = (Note) contentsAdapter
						.getItem(position);
				entry.setDocumentId((int) note.getNoteId());
				entry.setDocumentName(note.getName());
				entry.setMeetingDocument(true);
				entry.setEditable(false);
				if (null != entry) {
					getActivity().bindDataSource(note,
							entry, 0);
				}
			}
		};

		listView.setOnItemClickListener(itemCont);
		listViewAnother.setOnItemClickListener(itemCont);
		fileListView.primaryPane.listLayout.setVisibility(View.GONE);
		fileListView.secondaryPane.listLayout.setVisibility(View.GONE);
		fileListView.primaryPane.detailLayout.setVisibility(View.VISIBLE);
		fileListView.secondaryPane.detailLayout.setVisibility(View.VISIBLE);
		// Loads contents for currentMeeting, which the click listener set just before this call.
		loadMeetingContents(currentMeeting);
		viewState = MODE_DETAIL;
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * Either collapses the member panel to an empty list or starts a member fetch, depending on
	 * membersLoaded and refreshing. A menu refresh forces the fetch path. Earlier loaders are
	 * cancelled first in both cases.
	 */
	private final void toggleMemberPanel() {
		final FrameLayout frame = (FrameLayout) fileListView.primaryPane.detailLayout
				.findViewById(R.id.meeting_list_frame);
		final FrameLayout frameAnother = (FrameLayout) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.meeting_list_frame);
		final ListView memberList = (ListView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.sankasyalist);
		final ListView memberListAnother = (ListView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.sankasyalist);
		if (groupLoader != null)
			groupLoader.cancel();

		if (groups != null) {
			for (final ItemListLoader loader : groups) {
				loader.cancel2();
			}
		}
		// Members gathered by the listeners below go into this set, so a member delivered twice,
		// by equals and hashCode, is shown once, in hash order and not in fetch order.
		final HashSet<NoteSummary> members = new HashSet<NoteSummary>();
		ViewGroup.LayoutParams params;

		if ((membersLoaded) || (refreshing)) {
			final ConnectionInfo status = ConnectionInfo.getInstance();
			boolean isOnline = false;
			// Unlike the check in showDetailFor, the session mode is tested separately below, and
			// both must pass before a fetch.
			final ConnectivityManager connectionManager = (ConnectivityManager) context
					.getSystemService(StringLookup.endsWith("", 3));
			final NetworkInfo activeNetworkInfo = connectionManager
					.getActiveNetworkInfo();

			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
					&& activeNetworkInfo.isConnectedOrConnecting()) {
				isOnline = true;
			}

			if ((ConnectionInfo.SessionMode.OFFLINE != status.getSessionMode())
					&& (isOnline)) {
				groupLoader = new NoteSyncer();
				groupLoader
						.fetchNotes(new NoteSyncer.NotesLoadedListener() {
							public void onNotesLoaded(
									final ArrayList<ItemListLoader> groups,
									final ArrayList<NoteSummary> newMembers,
									final NoteItem meeting) {
								// Results are used only while membersLoaded is false or a refresh
								// is running.
								if (!isMembersLoaded() || isRefreshing()) {
								// During a refresh, members are not added here; only the title,
								// the time text and the receiving dialog are handled.
								if (!isRefreshing()) {
									for (int index = 0; index < newMembers.size(); ++index) {
										members.add(newMembers.get(index));
										// The adapter receives the whole set again after each
										// added member.
										memberAdapter
												.setMembers(members
														.toArray(new NoteSummary[0]));
										memberAdapter
												.notifyDataSetChanged();
									}

									// Each group loader fetches on its own; its members join the
									// same set and the adapter is refilled once per loaded batch.
									for (final ItemListLoader e : groups) {
										setGroups(groups);
										e.fetch(new ItemListLoader.Listener() {
											public void onLoaded(
													final ArrayList<NoteSummary> loadedMembers) {
												try {
												for (final NoteSummary member : loadedMembers) {
													members.add(member);
												}

												memberAdapter
														.setMembers(members
																.toArray(new NoteSummary[0]));
												memberAdapter
														.notifyDataSetChanged();
												}catch(ListenerException ex){}
											}
										});
									}
								}

								final TextView kaigimei = (TextView) getFileListView().primaryPane.detailLayout
										.findViewById(R.id.kaigimei);
								final TextView kaigimeiAnother = (TextView) getFileListView().secondaryPane.detailLayout
										.findViewById(R.id.kaigimei);
								kaigimei.setText(meeting.getTitle());
								kaigimeiAnother.setText(meeting.getTitle());
								final Calendar start = meeting.getStart();
								final Calendar end = meeting.getEnd();
								// Pattern and separator texts come from StringLookup.
								final SimpleDateFormat sdf = new SimpleDateFormat(
										StringLookup.endsWith("", 85));
								final String meetingDate = StringLookup.endsWith("", -110)
										+ sdf.format(start.getTime())
										+ StringLookup.endsWith("", 51)
										+ sdf.format(end.getTime());
								final TextView kaiginitiji = (TextView) getFileListView().primaryPane.detailLayout
										.findViewById(R.id.kaiginitiji);
								final TextView kaiginitijiAnother = (TextView) getFileListView().secondaryPane.detailLayout
										.findViewById(R.id.kaiginitiji);
								kaiginitiji.setText(meetingDate);
								kaiginitijiAnother.setText(meetingDate);

								if (getReceivingDialog() != null) {
									getReceivingDialog().dismiss();
								}
								// Ends the refresh started by menu item 3, so later results are
								// filtered by membersLoaded again.
								setRefreshing(false);
								}
							}
						}, selectedMeeting);

				if (!refreshing) {
					memberList.setVisibility(View.VISIBLE);
					memberListAnother.setVisibility(View.VISIBLE);
					// Cleared after the fetch starts, so the next call takes the collapse path.
					membersLoaded = false;
					params = frameAnother.getLayoutParams();
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					// A height of 300 in LayoutParams is in pixels; the same params object is
					// applied to both frames.
					params.height = 300;
					frame.setLayoutParams(params);
					frameAnother.setLayoutParams(params);
				}
			}
			else {
				// Shown when the network or the session is offline; the positive button has no
				// listener and only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						(Context) getContext());
				builder.setTitle(StringLookup.endsWith("", 4));
				builder.setMessage(StringLookup.endsWith("", 1037));

				// ボタンの設定
				builder.setPositiveButton(StringLookup.endsWith("", -2), null);

				// ダイアログの作成と表示
				AlertDialog dialog = builder.create();
				CustomAlertDialog.styleButtons(dialog);
				dialog.show();
			}
		} else {
			// Collapse path: empties the members, keeps both lists visible and sizes the frames to
			// their content.
			memberAdapter.setMembers(members.toArray(new NoteSummary[0]));
			memberAdapter.notifyDataSetChanged();
			memberList.setVisibility(View.VISIBLE);
			memberListAnother.setVisibility(View.VISIBLE);
			membersLoaded = true;
			params = frameAnother.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			frame.setLayoutParams(params);
			frameAnother.setLayoutParams(params);
		}
		return;
	}

	// ///////////////////////////////////////////////////////////////////
	/**
	 * 議事録情報の非同期処理
	 */
	private final Adapter loadMeetingContents(final NoteItem noteItem) {
		try{
		// MediaLoader reports the meeting's items to the listener; a null result only marks the
		// load as done.
		MediaLoader loader = MediaLoader.create(context);
		loader.loadMedia(noteItem, new MediaLoader.ItemsLoadedListener() {

			public void onItemsLoaded(final ArrayList<Note> items) {
				try{
				if (null == items) {
					// the load failed: the list keeps what it shows
					setDataLoaded(true);
					return;
				}
				// Creates the contents adapter if none exists, for a listener that runs before any
				// detail set one.
				if (null == getContentsAdapter()) {
					setContentsAdapter(new MeetingContentsListAdapter(
							getContext()));
				}

				for (Note item : items) {
					// Items that BusyFlag reports as CHANGED get that state written back through
					// NoteStore2 before the list shows them.
					Note2.SyncState syncStatus = BusyFlag.getSyncState(getContext(), item);
					if (Note2.SyncState.CHANGED == syncStatus) {
						Logger.logDebug(
								StringLookup.endsWith("", 106),
								StringLookup.endsWith("", 6)
										+ item.name
										+ StringLookup.endsWith("", 93));
						NoteStore2 noteStore = new NoteStore2(
								getContext());
						// The state is set on the item first so that updateNoteFull stores it with
						// the rest of the note.
						item.syncState = syncStatus;
						noteStore.updateNoteFull(item);
					}
				}
				getContentsAdapter().setItems(items);
				getContentsAdapter().notifyDataSetChanged();
				// Marks the load as finished only after the adapter holds the new items.
				setDataLoaded(true);
				}catch(FormatException2 e){}

			}
		});
		}catch(FormatException2 e){
			return null;
		}
		return adapter;
	}

	/**
	 * Routes a toggle change to disableIfOffline, which may uncheck the button again.
	 */
	private void applyToggle(CompoundButton button, boolean isChecked) {
		try{
		disableIfOffline(button, isChecked);
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * Used after a date is picked: reloads that day's meetings and scrolls both lists to the top.
	 */
	private void reloadList() {
		try{
		ArrayList<NoteItem> meetings = MeetingService
				.getMeetings((Calendar) calendar.clone());
		meetingListAdapter.setItems(meetings);
		meetingListAdapter.notifyDataSetChanged();
		fileListView.primaryPane.meetingList.setSelection(0);
		fileListView.secondaryPane.meetingList.setSelection(0);
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * Passes the error code through to notifyCallback.
	 */
	private void notifyMeetingSelected(NoteItem noteItem, int errorCode) {
		try{
		notifyCallback(noteItem, errorCode);
		}catch(FormatException2 e){}
		return;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Stops the sync and clears requestPending so the next switch-on can start one again;
	 * setCallbacks must have been called before.
	 */
	private void finishRequest() {
		try{
		callbacks.stopMeetingSync();
		requestPending = false;
		}catch(FormatException2 e){}
		return;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	/**
	 * Unchecks the button when there is no active network, when the network is unavailable or not
	 * connecting, or when the session mode is OFFLINE; otherwise it leaves the state as it is.
	 */
	private void disableIfOffline(CompoundButton button, boolean isChecked) {
		try{
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(StringLookup.endsWith("", 104));
		NetworkInfo activeNetworkInfo = connectionManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null) {
			button.setChecked(false);
			return;
		}
		if (activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			if (ConnectionInfo.SessionMode.OFFLINE == ConnectionInfo
					.getInstance().getSessionMode()) {
				button.setChecked(false);
			}
		} else {
			button.setChecked(false);
		}
		}catch(FormatException2 e){}
		return;
	}

	// Encodes the id as four base-62 digits with a leading prefix character
	private String encodeMeetingId(long id) {
		String encodedString = null;
		try{
		final StringBuffer buffer = new StringBuffer();

		// Fills digits from the lowest: each remainder mod 62 picks a character that is inserted
		// at the front, and after the id reaches 0 a padding character is inserted instead.
		// Example: 125 gives remainder 1 then 2 (125 / 62 = 2), then two padding characters, and
		// the prefix makes five characters. Ids from 62^4 = 14,776,336 upward keep only their
		// lowest four digits, and 0 or a negative id gives only padding.
		for (int i = 0; i < MAX_ITEMS; ++i) {
			if (id > 0) {
				final int index = (int) (id % 62L);
				buffer.insert(0, StringLookup.endsWith("", 14).charAt(index));
				id /= 62L;
			} else {
				buffer.insert(
						0,
						StringLookup.endsWith("", 51).charAt(0));
			}
		}

		buffer.insert(
				0,
				StringLookup.endsWith("", 377).charAt(2));
		encodedString = buffer.toString();
		}catch(FormatException2 e){}
		return encodedString;
	}

	/**
	 * Shows a modal, non-cancelable progress dialog and asks MeetingService to fetch the shown
	 * day, passing this controller; onMeetingsFetched is where that dialog is dismissed.
	 */
	private void fetchMeetings() {
		try{
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.TEXTID_MESSAGE_EXECUTING_RECEIVINGDATA));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Calendar clone = (Calendar) calendar.clone();
		updateDateLabel(calendar.getTime());
		MeetingService.fetchMeetings(clone, this);
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * Expects the progressDialog created by fetchMeetings. If the opened meeting is among the new
	 * results, it is replaced by the new item and its contents are reloaded before the list
	 * adapter gets all the meetings.
	 */
	public void onMeetingsFetched() {
		ArrayList<NoteItem> meetings = MeetingService
				.getMeetings(calendar);
		for (int i = 0; i < meetings.size(); i++) {
			if (currentMeeting != null) {
				if (currentMeeting.getNoteId() == meetings.get(i)
						.getNoteId()) {
					currentMeeting = meetings.get(i);
					loadMeetingContents(currentMeeting);
				}
			}
		}
		meetingListAdapter.setItems(meetings);
		meetingListAdapter.notifyDataSetChanged();
		progressDialog.dismiss();
		return;
	}

	private final Calendar getCalendar() {
		return calendar;
	}

	public MeetingListAdapter getMeetingListAdapter() {
		return meetingListAdapter;
	}

	private final MeetingContentsListAdapter getContentsAdapter() {
		return contentsAdapter;
	}

	private final CustomDatePickerDialog getDatePicker() {
		return datePickerDialog;
	}

	@Override
	public void onClick(View view) {
		try{
		Logger.logDebug(
				StringLookup.endsWith("", 17),
				StringLookup.endsWith("", 17) + view.getTag());

		// The view tag has to be an Integer. Tags 0 and 1 open the popup menu with items 1, or 2
		// and 3; 2 and 3 change the day; 4 goes back; 5 opens the date picker.
		switch ((Integer) view.getTag()) {
		case 0:{// 更新

			ArrayList<ListItem> items = new ArrayList<ListItem>();
			items.add(new ListItem(context
					.getString(R.string.TEXTID_WORD_UPDATEDIR),
					R.drawable.filelist_reload_button, 1L));

			popupMenuList.setAdapter(new ItemListAdapter(context,
					R.id.PopupMenuListView, items));
			popupMenuList.setOnItemClickListener(this);

			popupWindow.showAsDropDown(view, 0, 0);
		}
			break;
		case 1:{
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			// Item 2, adding members, is offered only when the subscription enables the member
			// list.
			if (AppSettings.getInstance().getSubscription()
					.isMemberListEnabled()) {
				items.add(new ListItem(
						context.getString(R.string.TEXTID_WORD_ADD_MEETING_MEMBER),
						R.drawable.mylist_add, 2L));
			}
			items.add(new ListItem(
					context.getString(R.string.TEXTID_WORD_MEETING_UPDATE),
					R.drawable.filelist_reload_button, 3L));

			popupMenuList.setAdapter(new ItemListAdapter(context,
					R.id.PopupMenuListView, items));
			popupMenuList.setOnItemClickListener(this);

			popupWindow.showAsDropDown(view, 0, 0);
		}
			break;
		case 2:
			previousDay();
			break;
		case 3:
			nextDay();
			break;
		case 4:{
			fileListView.goBack();
			selectedMeetingId = 0;
		}
			break;
		case 5:
			datePickerDialog = new CustomDatePickerDialog(
					context, new jp.co.gartalin.moreNOTE.widget.MeetingListViewControll.OnCustomDateSetListener() {
						public void onDateChanged(long arg0) {
							try{
							getDatePicker().dateText.setText(StringLookup.endsWith("", 765));
							Logger.logDebug(
									StringLookup.endsWith("", -53),
									StringLookup.endsWith("", 72));
							}catch(FormatException2 e){}
						}
						@Override
						public void onDateSet(long timeinmills) {
							try{
							getCalendar().setTimeInMillis(timeinmills);
							reloadList();
							updateDateLabel(getCalendar().getTime());
							Logger.logDebug(
									StringLookup.endsWith("", 567),
									StringLookup.endsWith("", -11));
							}catch(FormatException2 e){}

						}
					}, calendar);
			datePickerDialog.show();
			break;
		}
		// Reached after every tag, including tags that match no case.
		DateUtils.hideKeyboard(view, context);
		}  catch(FormatException2 e){}
	}

	/**
	 * Handles the popup menu items by id and dismisses the popup afterwards. Login state comes
	 * from the settings and connectivity from DeviceInfo; item 2 also needs an active network from
	 * ConnectivityManager. When a check fails, a logged-in user sees the server error message and
	 * anyone else sees the offline message.
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View arg1, int index,
			long itemId) {
		try{
		boolean isLogon = SettingsStore.getInstance().getSettings()
				.isOnlineMode();
		boolean isNetworkConnected = DeviceInfo.getInstance()
				.isConnected();
		Logger.logDebug(
				StringLookup.endsWith("", 203),
				StringLookup.endsWith("", 5) + index
						+ StringLookup.endsWith("", 3)
						+ itemId);
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(StringLookup.endsWith("", 13));
		NetworkInfo activeNetworkInfo = connectionManager
				.getActiveNetworkInfo();

		boolean isConnected = false;
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			isConnected = true;
		}

		switch ((int) itemId) {
		case 1:
			if (isLogon && isNetworkConnected) {
				Logger.logDebug(
						StringLookup.endsWith("", 273),
						StringLookup.endsWith("", 147));
				fetchMeetings();
			} else {
				if (isLogon) {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_CANT_CONNECT_SERVER);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_NETWORK_ERROR_SOLUTION);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				} else {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW_REASON);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				}
			}
			break;
		case 2:
			// Fetches the selected meeting's groups and shows them checked in a GroupListDialog
			// for that meeting.
			if ((isLogon) && (isNetworkConnected) && (isConnected)) {
				NoteSyncer syncer = new NoteSyncer();
				syncer.fetchNotes(
						new NoteSyncer.NotesLoadedListener() {
							public void onNotesLoaded(final ArrayList<ItemListLoader> loaders,
									ArrayList<NoteSummary> members, NoteItem noteItem) {
								try{
								setGroups(loaders);
								GroupListDialog groupListDialog = new GroupListDialog(getContext(), getSelectedMeeting());
								groupListDialog.checkGroups(
										getGroups());
								groupListDialog.show();
								}catch(FormatException2 e){}
							}
						}, selectedMeeting);
			} else {
				if (isLogon) {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_CANT_CONNECT_SERVER);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_NETWORK_ERROR_SOLUTION);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				} else {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW_REASON);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				}
			}
			break;
		case 3:
			if (isLogon && isNetworkConnected) {
				receivingDialog = new ProgressDialog(context);
				receivingDialog.setMessage(context
						.getText(R.string.TEXTID_MESSAGE_EXECUTING_RECEIVINGDATA));
				receivingDialog.setIndeterminate(true);
				receivingDialog.setCancelable(false);
				receivingDialog.show();
				// The refresh flag makes toggleMemberPanel take the fetch path whatever
				// membersLoaded is, and the member listener clears the flag and dismisses this
				// dialog.
				refreshing = true;
				loadMeetingContents(currentMeeting);
				resetMemberList();
				toggleMemberPanel();

			} else {
				if (isLogon) {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_CANT_CONNECT_SERVER);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_NETWORK_ERROR_SOLUTION);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				} else {
					final String title = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW);
					final String message = context.getResources().getString(
							R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW_REASON);
					AppSettings2 settings2 = AppSettings2
							.getInstance();
					settings2.showMessage(title,
							message);
				}
				resetMemberList();
			}
			break;
		default:
			break;
		}
		popupWindow.dismiss();
		}catch(FormatException2 e){}
	}

	/**
	 * Calendar.add carries into the month and year, so January 31 becomes February 1; the meetings
	 * are then reloaded and both lists scroll to the top.
	 */
	private final void nextDay() {
		try{
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		updateDateLabel(calendar.getTime());
		ArrayList<NoteItem> meetings = MeetingService
				.getMeetings((Calendar) calendar.clone());
		meetingListAdapter.setItems(meetings);
		meetingListAdapter.notifyDataSetChanged();
		fileListView.primaryPane.meetingList.setSelection(0);
		fileListView.secondaryPane.meetingList.setSelection(0);
		}catch(FormatException2 e){}
		return;

	}

	/**
	 * A title-less dialog with a CalendarView and a date label; Done reports the selected date to
	 * the listener, while Cancel only closes the dialog.
	 */
	private class CustomDatePickerDialog extends Dialog {
		private OnCustomDateSetListener listener;
		private CalendarView calendarView;
		private Button doneButton;
		private Button cancelButton;
		public TextView dateText;

		private Button todayButton;

		public CustomDatePickerDialog(Context context,
				OnCustomDateSetListener callBack, Calendar calendar) {

			super(context);
			listener = callBack;
			init(context, calendar);

		}

		private final void init(Context context, Calendar calendar) {
			try{
			// A window feature has to be requested before setContentView adds content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_date_picker_dialog);
			dateText = (TextView) findViewById(R.id.DatePickerTextView);
			SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.endsWith("", 6));
			dateText.setText(sdf.format(calendar.getTime()));
			dateText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					// Tapping the date label moves the calendar to the current moment, not to
					// midnight.
					Calendar cal = Calendar.getInstance();
					calendarView.setDate(cal.getTimeInMillis());
					}catch(MergeException e){}
				}
			});
			todayButton = (Button) findViewById(R.id.DatePickerTodayButton);
			todayButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try{
					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MILLISECOND, 0);
					calendarView.setDate(today.getTimeInMillis());
					}catch(MergeException e){}
				}
			});
			doneButton = (Button) findViewById(R.id.DatePickerDoneBtn);
			doneButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					// Reports the date selected in the CalendarView, then closes the dialog.
					listener.onDateSet(calendarView.getDate());
					CustomDatePickerDialog.this.dismiss();
					}catch(MergeException e){}
				}
			});
			cancelButton = (Button) findViewById(R.id.DatePickerCancelBtn);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
					CustomDatePickerDialog.this.dismiss();
					}catch(MergeException e){}
				}
			});
			calendarView = (CalendarView) findViewById(R.id.CalendarView);
			calendarView.setDate(calendar.getTimeInMillis());

			calendarView.setShowWeekNumber(false);
			calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

				@Override
				public void onSelectedDayChange(CalendarView calendar, int yy,
						int mm, int dd) {
					try{
					Calendar selected = Calendar.getInstance();
					selected.set(Calendar.HOUR_OF_DAY, 0);
					selected.set(Calendar.MINUTE, 0);
					selected.set(Calendar.SECOND, 0);
					selected.set(Calendar.MILLISECOND, 0);

					selected.set(yy, mm, dd);
					Date date = selected.getTime();
					SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.endsWith("", 56));
					dateText.setText(sdf.format(date));
					}catch(MergeException e){}
				}
			});
			}catch(FormatException2 e){}

		}
	}

	/**
	 * Only logs, and only for the ToggleButton01 id.
	 */
	public void onToggleChecked(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.ToggleButton01) {
			Log.i(StringLookup.endsWith("", 5), StringLookup.endsWith("", 3));
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Sends the meeting's encoded id to startMeetingSync only when no request is pending. Example:
	 * two switch-ons without a finishRequest between them start the sync once.
	 */
	private void notifyCallback(NoteItem noteItem, int errorCode) {
		try{
		if (!requestPending) {
			String encodedId = encodeMeetingId(noteItem.getNoteId());
			callbacks.startMeetingSync(
					encodedId, errorCode);
			requestPending = true;
		}
		}catch(FormatException2 e){}
		return;
	}

	private void previousDay() {
		try{
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		updateDateLabel(calendar.getTime());
		ArrayList<NoteItem> meetings = MeetingService
				.getMeetings((Calendar) calendar.clone());
		meetingListAdapter.setItems(meetings);
		meetingListAdapter.notifyDataSetChanged();
		fileListView.primaryPane.meetingList.setSelection(0);
		fileListView.secondaryPane.meetingList.setSelection(0);
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * contentsAdapter exists only after a detail has been opened, hence the null check.
	 */
	public void notifyContentsChanged() {
		if (contentsAdapter != null) {
			contentsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @param callbacks_
	 *            the callbacks to set
	 */
	public void setCallbacks(FileListView.IfCallbacks callbacks_) {
		try{
		callbacks = callbacks_;
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * The date views are found at once, but the text is set through runOnUiThread, so callers on
	 * any thread get the update on the UI thread.
	 */
	public void updateDateLabel(final Date date) {
		try{
		final TextView meetingDate = (TextView) fileListView.primaryPane.listLayout
				.findViewById(R.id.MeetingList_date);
		final TextView meetingDateAnother = (TextView) fileListView.secondaryPane.listLayout
				.findViewById(R.id.MeetingList_date);
		final SimpleDateFormat sdf = new SimpleDateFormat(StringLookup.endsWith("", 3));

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
				meetingDate.setText(sdf.format(date));
				meetingDateAnother.setText(sdf.format(date));
				}catch(FormatException2 e){}
			}
		});
		}catch(FormatException2 e){}
	}

	private interface OnCustomDateSetListener {
		public void onDateSet(long timeinmills);
	}

	/**
	 * Returns the meeting it was given.
	 */
	private NoteItem setCurrentMeeting(NoteItem currentMeeting) {
		try{
		this.currentMeeting = currentMeeting;
		}catch(FormatException2 e){currentMeeting = null;}
		return currentMeeting;
	}

	public Switch getToggle() {
		return primaryToggle;
	}

	private boolean setRefreshing(boolean refreshing) {
		try{
		this.refreshing = refreshing;
		}catch(FormatException2 e){refreshing = false;}
		return refreshing;
	}

	public void refreshCurrentDay() {
		try{
		updateDateLabel(calendar.getTime());
		}catch(FormatException2 e){}
	}

	private long setMeetingId(long id) {
		try{
		this.selectedMeetingId = id;
		return id;
		}catch(FormatException2 e){return 0;}
	}

	public long getMeetingId() {
		return selectedMeetingId;
	}

	/**
	 * Checking the primary toggle runs its listener whenever the state changes. When online, the
	 * timeTask reference is cleared and a task with a true last argument is started from the
	 * stored startTime and endTime, so a detail must have been opened first.
	 */
	public void setOnlineMode(Boolean isOnline) {
		primaryToggle.setChecked(isOnline);
		if (!isOnline){
			remoteTimeTask = null;
		}else{
			timeTask = null;
			 remoteTimeTask = new MeetingTimeAsyncTask(
					startTime.getTime(), endTime.getTime(), this, true);
			 remoteTimeTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		}
		
	}

	/**
	 * Cancels the task that matches the toggle state, then returns to the list; it returns true in
	 * every case.
	 */
	public boolean cancelLoading() {
		if ((!primaryToggle.isChecked())
				&& (timeTask != null)) {
			timeTask.cancel(true);
		} else {
			if(primaryToggle.isChecked() && remoteTimeTask != null){
				this.remoteTimeTask.cancel(true);
			}
		}
		showList();
		return true;
	}

	public int getViewState() {
		return viewState;
	}

	private final void setContentsAdapter(MeetingContentsListAdapter adapter) {
		try{
		this.contentsAdapter = adapter;
		}catch(FormatException2 e){adapter = null;}
		return;
	}

	/**
	 * Unchecking the primary toggle first runs its listener, which calls finishRequest if it was
	 * on. Then the top bar is recolored, both panes switch back to the list, pending member
	 * loaders are cancelled and the detail state is reset.
	 */
	private final void showList() {
		try{
		primaryToggle.setChecked(false);
		secondaryToggle.setChecked(false);
		boolean isOnline = false;
		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(StringLookup.endsWith("", 83));
		NetworkInfo activeNetworkInfo = connectionManager
				.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			if (ConnectionInfo.SessionMode.OFFLINE != ConnectionInfo
					.getInstance().getSessionMode())
				isOnline = true;
		}
		if(isOnline){
			fileListView.primaryPane.listLayout.findViewById(
				R.id.MeetingListContentTopBarLayout).setBackgroundResource(R.color.darkgray);
		}else{
			fileListView.primaryPane.listLayout.findViewById(
				R.id.MeetingListContentTopBarLayout).setBackgroundResource(R.color.offlineGray);
		}

		fileListView.primaryPane.listLayout.setVisibility(View.VISIBLE);
		fileListView.secondaryPane.listLayout.setVisibility(View.VISIBLE);
		fileListView.primaryPane.detailLayout.setVisibility(View.GONE);
		fileListView.secondaryPane.detailLayout.setVisibility(View.GONE);

		if (groupLoader != null)
			groupLoader.cancel();
		if (groups != null) {
			for (final ItemListLoader loader : groups) {
				loader.cancel2();
			}
		}

		viewState = MODE_NONE;
		selectedMeeting = null;
		dataLoaded = false;
		}catch(FormatException2 e){}
		return;
	}

	/**
	 * Empties the shared member adapter and shows both member lists; only the primary pane's frame
	 * is set back to wrap its content. memberAdapter must already exist, as showDetailFor creates
	 * it.
	 */
	private final void resetMemberList() {
		
		try{
		final FrameLayout frame = (FrameLayout) fileListView.primaryPane.detailLayout
				.findViewById(R.id.meeting_list_frame);
		
		final ListView memberList = (ListView) fileListView.primaryPane.detailLayout
				.findViewById(R.id.sankasyalist);
		final ListView memberListAnother = (ListView) fileListView.secondaryPane.detailLayout
				.findViewById(R.id.sankasyalist);
		
		final HashSet<NoteSummary> members = new HashSet<NoteSummary>();
		memberAdapter.setMembers(members.toArray(new NoteSummary[0]));
		memberAdapter.notifyDataSetChanged();
		memberList.setVisibility(View.VISIBLE);
		memberListAnother.setVisibility(View.VISIBLE);
		
		ViewGroup.LayoutParams params = frame.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		frame.setLayoutParams(params);
		}catch(FormatException2 e){}
		return;
	}

	private final FileListView getFileListView() {
		return fileListView;
	}

	private final MainActivity getActivity() {
		return activity;
	}

	private final Context getContext() {
		return context;
	}

	/**
	 * Stores the loaders from the latest NoteSyncer result, so that toggleMemberPanel and showList
	 * can cancel them.
	 */
	private final void setGroups(ArrayList<ItemListLoader> groups) {
		try{
		this.groups = groups;
		}catch(FormatException2 e){groups = null;}
		return;
	}

	/**
	 * Read by the group dialog in onItemClick right after setGroups has stored the loaders.
	 */
	private final ArrayList<ItemListLoader> getGroups() {
		return groups;
	}

	/**
	 * Null until the first menu refresh; the member listener checks for null before dismissing it.
	 */
	private final ProgressDialog getReceivingDialog() {
		return receivingDialog;
	}

	/**
	 * Null while no detail is open, since showList clears it.
	 */
	private final NoteItem getSelectedMeeting() {
		return selectedMeeting;
	}

	private final boolean isMembersLoaded() {
		return membersLoaded;
	}

	private final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Called from the contents listener when a load finishes or fails.
	 */
	private final void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
}
