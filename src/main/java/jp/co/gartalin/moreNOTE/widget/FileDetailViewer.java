/*
 * A FrameLayout panel that shows the details of one note file: a thumbnail, an encryption marker,
 * a six-row detail list, and buttons plus a popup menu to open, download, upload, hide, delete or
 * attach the file to a meeting. Callers set the file with setFile and the selected item with
 * setSelectedItem, then call show2 with the activity and file list; show2 slides the panel in when
 * needed and calls refreshContent, which rebuilds button visibility and the detail rows from the
 * file. The animating flag is set when a slide starts and cleared by the animation callbacks, and
 * the touch and button handlers do nothing while it is set. Uploads either start directly or,
 * through uploadInBackground, check the server on a worker thread and post back to the UI thread
 * to confirm or upload.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.Bookmark;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.FileDetailAdapter;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.FileUtils2;
import jp.co.gartalin.moreNOTE_4_0.data.Item;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListAdapter;
import jp.co.gartalin.moreNOTE_4_0.data.ListItem;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteConflictException;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStorageException;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.StringUtils;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailLoader;
import jp.co.gartalin.moreNOTE_4_0.data.ViewState;

public class FileDetailViewer extends FrameLayout implements Animation.AnimationListener, GestureDetector.OnGestureListener
{
	/**
	 * Used as the fallback text for missing values and as the comparison value for blank
	 * description and period fields.
	 */
	private static final String EMPTY_STRING = "";
	private static final int STATE_NONE = 0;
	/**
	 * String resources for the six detail rows, in row order. refreshContent builds one row per
	 * entry and then overwrites each row's label by index POS_ZERO to POS_FIVE, so this order must
	 * stay in step with those indexes.
	 */
	private static final int[] labelResIds;
	public static final int MODE_MULTI = 1;
	private RelativeLayout mainLayout;
	private View rootView;
	private Context context;
	private ImageView thumbnailImageView;
	/**
	 * Backing list for the detail ListView; it is cleared and refilled on every refreshContent.
	 */
	private ArrayList<Item> detailRows;
	private ListView fileDetailListView;
	private Button openFileButton, openExternalAppButton, updateFileButton, closeFileButton;
	private ImageView optionMenuButton;
	private Animation slideInAnimation, slideOutRightAnimation, slideOutLeftAnimation;
	/**
	 * Id of the item shown last. show2 compares it with the selected item's id to decide whether
	 * to replay the slide-in; initViews starts it at FLAG_OFF (0).
	 */
	private int lastItemIndex;
	private Note2 file;
	private MainActivity mainActivity;
	private FileListView fileListView;
	private GestureDetector gestureDetector;
	private static final int STATE_DOWNLOAD = 1;
	private static final int STATE_UPLOAD = 2;
	private static final int STATE_OPEN_EXTERNAL_APP = 3;
	private static final int STATE_OPEN = 4;
	public static final int FLAG_OFF = 0;
	/**
	 * Set to STATE_DOWNLOAD by onDownloadClick; it is public, so other code can read which action
	 * was taken last.
	 */
	public int actionMode = FLAG_OFF;
	/**
	 * The POS_ constants serve two roles: indexes into detailRows in refreshContent, and ids of
	 * the popup menu entries that the switch in showPopupMenu dispatches on.
	 */
	private static final int POS_ZERO = 0;
	private static final int POS_ONE = 1;
	private static final int POS_TWO = 2;
	private static final int POS_THREE = 3;
	private static final int POS_FOUR = 4;
	private static final int POS_FIVE = 5;
	/**
	 * Built once in initViews and shown by onOpenClick when the file is encrypted.
	 */
	private AlertDialog encryptedFileDialog = null;
	private PopupWindow popupMenu;
	private ListView popupListView;
	/**
	 * True from the start of any slide animation until onAnimationEnd; every click and touch
	 * handler installed in initViews checks it first.
	 */
	private boolean animating = false;
	/**
	 * Created lazily by openUploadDialog and then reused, so only one upload dialog exists per
	 * viewer.
	 */
	private FileUploadDialog uploadDialog = null;
	private FileItem selectedItem;
	/**
	 * Static, so it is shared by every viewer; uploadInBackground uses and increments it for each
	 * worker thread's name, and the worker decrements it when it finishes.
	 */
	private static int threadCounter = FLAG_OFF;

	static
	{
	    // The six entries map to indexes 0 to 5, which refreshContent fills with path, size,
	    // folder name, update date, period and description respectively.
	    labelResIds = (new int[] { R.string.TEXTID_WORD_TITLE, R.string.TEXTID_WORD_SIZE, R.string.TEXTID_WORD_FILE_TYPE, R.string.TEXTID_WORD_UPDATE_DATE, R.string.TEXTID_WORD_PUBLISHED_PERIOD, R.string.TEXTID_WORD_DESCRIPTION });
	}
	
	public FileDetailViewer(Context context, AttributeSet attrs)
	{
		// rootView is assigned before initViews runs because initViews hides rootView and attaches
		// its touch listener; swapping these steps would fail on a null rootView.
		super(context, attrs);
		Logger.logDebug(StringLookup.endsWith("", 160), StringLookup.endsWith("", 18));
		this.context = context;
		// inflate with a non-null parent attaches the layout to this view and returns the parent,
		// so rootView is this FrameLayout itself.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.file_detail_view, this);
		initViews();
		// The list is created after initViews; nothing in initViews touches it, and refreshContent
		// fills it later.
		detailRows = new ArrayList<Item>();
	}

	/**
	 * Reached from the popup entry with id POS_FIVE. It checks conditions in order: the device
	 * must have a usable network, then the app settings must be in online mode, and only then does
	 * a meeting list dialog open for the current file.
	 */
	public void checkNetworkAndShowMeetings()
	{
		ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(StringLookup.endsWith("", -51));
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean isNetworkAvailable = false;
		// No active network info means no network, for example in airplane mode; the flag stays
		// false.
		if (info == null)
		{
			isNetworkAvailable = false;
		}
		else if (info.isAvailable() == true && info.isConnectedOrConnecting() == true)
		{
			isNetworkAvailable = true;
		}

		Resources resources = null;
		String errorTitle = null;
		String solutionMessage = null;
		if (!isNetworkAvailable)
		{
			resources = this.context.getResources();
			errorTitle = resources.getString(R.string.TEXTID_MESSAGE_CANT_CONNECT_SERVER);
			solutionMessage = resources.getString(R.string.TEXTID_MESSAGE_NETWORK_ERROR_SOLUTION);
			AppSettings2.getInstance().showAlert(errorTitle, solutionMessage);
		}
		else
		{
			// A connected device can still be in offline mode in the settings; that case gets its
			// own alert instead of the meeting dialog.
			if (!SettingsStore.getInstance().getSettings().isOnlineMode())
			{
				resources = this.context.getResources();
				errorTitle = resources.getString(R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW);
				solutionMessage = resources.getString(R.string.TEXTID_MESSAGE_OFFLINE_MODE_NOW_REASON);
				AppSettings2.getInstance().showAlert(errorTitle, solutionMessage);
			}
			else
			{
				MeetingListDialog dialog = new MeetingListDialog(this.context, file);
				dialog.show();
			}
		}
	}

	/**
	 * Builds the options popup once from initViews, after optionMenuButton has been looked up;
	 * showPopupMenu fills its list on every open.
	 */
	public void initPopupMenu()
	{
	    try
	    {
	        View contentView = LayoutInflater.from(context).inflate(R.layout.file_detail_popupmenu, null);
	        popupMenu = new PopupWindow(optionMenuButton);
	        popupMenu.setContentView(contentView);
	        popupMenu.setWidth(LayoutParams.WRAP_CONTENT);
	        popupMenu.setHeight(LayoutParams.WRAP_CONTENT);
	        // Focusable plus outside-touchable with a non-null background lets a tap outside the
	        // popup close it.
	        popupMenu.setFocusable(true);
	        popupMenu.setTouchable(true);
	        popupMenu.setOutsideTouchable(true);
	        // A fully transparent ColorDrawable gives the popup a background without drawing
	        // anything behind the menu's own layout.
	        popupMenu.setBackgroundDrawable(new ColorDrawable(0));
	        popupListView = (ListView)contentView.findViewById(R.id.PopupMenuListView);
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Expects setSelectedItem and setFile to have been called, because both the item id and the
	 * file are used here and in refreshContent. Example: showing the same item again while the
	 * panel is visible skips the animation and only refreshes; a different id or a hidden panel
	 * slides it in.
	 */
	public void show2(MainActivity mainActivity, FileListView fileListView)
	{
		Logger.logDebug(StringLookup.endsWith("", -25),
				StringLookup.endsWith("", 105));
		this.mainActivity = mainActivity;
		this.fileListView = fileListView;
		if (lastItemIndex != this.selectedItem.getId() || View.INVISIBLE == this.rootView.getVisibility()) 
		{
			slideIn();
		}

		// Recorded after the comparison so the next call compares against this item.
		this.lastItemIndex = this.selectedItem.getId();

		refreshContent();

		// Made visible after slideIn, which checks visibility to choose whether to animate the
		// whole view or only the inner layout.
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reached from the popup entry with id POS_ZERO; the dialog receives the file list so it can
	 * act on that list.
	 */
	public void showFavoriteList()
	{
	    try
	    {
	        FavoriteListDialog dialog = new FavoriteListDialog(context, file, fileListView);
	        dialog.show();
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
	    try
	    {
	        // swiping right closes the view, swiping left slides it out
	        if(0.0F<velocityX) {
	        hideDetail();
	        } 
	        else if(0.0F>velocityX) { 
	        slideOut();
	        }
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    // Returning false from onFling does not stop the panel from hiding, because the hide has
	    // already started.
	    return false;
    }

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * True only for files saved in the app; showPopupMenu uses it to decide whether to add the
	 * delete entry (id POS_THREE).
	 */
	private final boolean isDeletable()
	{
	    try
	    {
	        boolean b;
		    b = file.savedInApp? true: false;
	        return b;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    return false;
	}

	/**
	 * Upload needs all of these: the new-file feature enabled in the activity, a session that is
	 * not offline, an enabled subscription, and either a name that supports overwrite upload or a
	 * local-only file.
	 */
	private final boolean isUploadable()
	{
	    try
	    {
	        boolean b = false;
	        // With the feature off the result stays false and no session or subscription checks
	        // run.
	        if (mainActivity.isNewPoFileEnabled())
	        {
	            ConnectionInfo connectionInfo = ConnectionInfo.getInstance();
		        boolean isOffline = ConnectionInfo.SessionMode.OFFLINE == connectionInfo.getSessionMode();
		        b = !isOffline && AppSettings.getInstance().getSubscription().isEnabled() && (supportsOverwriteUpload() || isLocalOnlyFile());
	        }
	        return b;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    return false;
	}
	
	/**
	 * Compares a suffix of the file name with a fixed set of looked-up strings; any match counts.
	 * The result chooses between overwrite/rename entries in the popup and the ViewState mode in
	 * openUploadDialog.
	 */
	private final boolean supportsOverwriteUpload()
	{
	    String suffix = file.name.substring(file.name.indexOf("") + 1);
		boolean matches = suffix.equals(StringLookup.endsWith("", -18)) || suffix.equals(StringLookup.endsWith("", 4)) || suffix.equals(StringLookup.endsWith("", 5)) || suffix.equals(StringLookup.endsWith("", 103)) || suffix.equals(StringLookup.endsWith("", 83)) || suffix.equals(StringLookup.endsWith("", 6)) || suffix.equals(StringLookup.endsWith("", 6));
		return matches;
	}

	/**
	 * A file counts as local-only when its id is negative and its folder name matches a looked-up
	 * pattern; both must hold.
	 */
	private final boolean isLocalOnlyFile()
	{
	    try
	    {
	        boolean b2 = false;
	        boolean b1 = file.fileId < 0;
		    if (b1)
		    {
		        StringLookup.endsWith("", 23);
		        String folderName = this.getFolderName();
		        boolean b = StringUtils.matchesPattern(folderName, StringLookup.endsWith("", 2013));
		        if(b){b2 = true;}
		    }
		    return b2;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    return false;
	}

	/**
	 * Looks up the bookmark for the file's bookmark id in the shared note store and falls back to
	 * an empty string when there is no bookmark or it has no name, so callers never get null.
	 */
	private final String getFolderName()
	{
		Bookmark bookmark = BusyFlag.getNoteStore().getBookmark(file.bookmarkId);
		boolean isNotFound = bookmark == null || bookmark.name == null;
		String folderName = isNotFound == true ? EMPTY_STRING : bookmark.name;
		return folderName;
	}

	/**
	 * Offers three choices for a file that already exists on the server: yes uploads under the
	 * same name, no does nothing, and the neutral button opens the rename upload dialog.
	 * uploadInBackground calls it on the UI thread.
	 */
	private final void showUploadConfirmDialog()
	{
	    try
	    {
	        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	        builder.setTitle(R.string.TEXTID_WORD_TITLE_NEW_PO_FILE_UPLOAD_MESSAGE);

  	        builder.setPositiveButton(R.string.TEXTID_WORD_YES, new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int which)
			    {
			        try
			        {
				        FileDetailViewer.this.uploadFile();
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

  	        builder.setNegativeButton(R.string.TEXTID_WORD_NO, new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int which)
			    {
			        // NOP
			    }
		    });

  	        builder.setNeutralButton(R.string.TEXTID_WORD_UPLOAD_RENAME, new DialogInterface.OnClickListener()
		    {
	            public void onClick(DialogInterface dialog, int which)
			    {
			        try
			        {
				        FileDetailViewer.this.openUploadDialog();
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

  	        AlertDialog dialog = builder.create();
		    
		    // The buttons are styled after create and before show.
		    CustomAlertDialog.styleButtons(dialog);
		    dialog.show();
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Encrypted files are first copied into the storage manager's work directory, and the path of
	 * the copy is returned; other paths come back unchanged.
	 */
	private final String resolveFilePath(String path)
	{
	    try
	    {
	        if (file.encrypted)
		    {
		        StorageManager storageManager = StorageManager.getInstance();
			    // The copy keeps the file's own name, so the upload sees the same name as the
			    // original.
			    String encryptedPath = storageManager.getWorkDirectory(path) + (file).name;
			    storageManager.copyFile(path, encryptedPath);
			    path = encryptedPath;
		    }
	        return path;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    return null;
	}
	
	/**
	 * Shows an uploading toast, then builds the path from the storage base path plus the file
	 * name, resolves it through resolveFilePath and hands it, with the file, to
	 * NoteStore.startUpload.
	 */
	private final void uploadFile()
	{
	    try
	    {
		    Toast.makeText(mainActivity, R.string.TEXTID_WORD_NEW_PO_FILE_UPLOADING_MESSAGE, Toast.LENGTH_SHORT).show();
	        String storagePath = StorageManager.getInstance().getBasePath();
		    String resolvedPath = resolveFilePath(storagePath + (file).name);
		    // The activity is passed twice to startUpload; a local copy of the field is used for
		    // both.
		    MainActivity mainActivity = this.mainActivity;
		    NoteStore.startUpload(mainActivity, mainActivity, resolvedPath, null, file);
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}
	
	/**
	 * Wired to openExternalAppButton. The button's tag, set by updateButtons, decides the branch:
	 * a tag equal to the looked-up string starts a download of the file id, and any other tag
	 * opens the file, unless it is encrypted, in which case the prepared dialog is shown.
	 */
	public void onOpenClick(View v)
	{
	    try
	    {
	        Object tag = v.getTag();
		    if (StringLookup.endsWith("", -81).equals(tag))
		    {
		        Logger.logDebug(StringLookup.endsWith("", 805), StringLookup.endsWith("", 35));
		        mainActivity.startDownloadDialog(file.fileId, false);
		    }
		    else
		    {
		        Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 371));
		        boolean isEncrypted = this.file.encrypted;
			    if (isEncrypted)
			    {
				    this.encryptedFileDialog.show();
			    }
			    else
			    {
				    mainActivity.openMemoFile(this.file);
			    }
		    }
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Wired to openFileButton. Checks come in order: minus content gets a toast when that check is
	 * enabled; an item the activity reports as unsupported closes the panel if it is showing;
	 * anything else opens the selected item through the activity.
	 */
	public void onActionClick(View v)
	{
		Logger.logDebug(StringLookup.endsWith("", 16), StringLookup.endsWith("", 74));
		if(AppSettings2.getInstance().isMinusCheckEnabled() && AppSettings2.getInstance().isMinusContent(selectedItem)){
			Toast.makeText(context, this.context.getString(R.string.TEXTID_MESSAGE_IS_MINUS_CONTENT), Toast.LENGTH_SHORT).show();
		}
		else if (this.mainActivity.isCurrentFileUnsupported(selectedItem))
		{
			if (this.mainActivity.isFileDetailVisible())
			{
			  this.hideDetail();
			}			
		}
		else
		{
			mainActivity.openContent(selectedItem, null, false);
		}
	}
	
	/**
	 * Looks up all child views, builds the popup, loads the three slide animations with this
	 * viewer as their listener, and installs the touch and click handlers. Each handler checks
	 * isAnimating so taps during a slide are dropped.
	 */
	private void initViews()
	{
	    try
	    {
	        gestureDetector = new GestureDetector(getContext(), this);
	        
  	        fileDetailListView = (ListView)findViewById(R.id.FileDetailListView);
		    optionMenuButton = (ImageView)findViewById(R.id.OptionMenuButton);
		    closeFileButton = (Button)findViewById(R.id.CloseFileButton);
		    mainLayout = (RelativeLayout)findViewById(R.id.DetailMainLayout);
		    updateFileButton = (Button)findViewById(R.id.upDateFileButton);
		    openFileButton = (Button)findViewById(R.id.OpenFileButton);
		    openExternalAppButton = (Button)findViewById(R.id.OpenExternalAppButton);
		    thumbnailImageView = (ImageView)findViewById(R.id.FileThumbnailImageView);

		    // Called after optionMenuButton is assigned, since the popup is built with that view.
		    initPopupMenu();
		    this.lastItemIndex = FLAG_OFF;

		    slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_page_right_in);
		    slideOutRightAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_page_right_out);
		    slideOutLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_page_left_out);
		    // One listener serves all three animations, so onAnimationStart and onAnimationEnd
		    // keep the animating flag right for slide-in and both slide-outs.
		    slideInAnimation.setAnimationListener(this);
		    slideOutRightAnimation.setAnimationListener(this);
		    slideOutLeftAnimation.setAnimationListener(this);
		
		    // Starting hidden makes the first show2 take the slide-in path that animates the whole
		    // rootView.
		    rootView.setVisibility(View.INVISIBLE);
		    rootView.setOnTouchListener(new OnTouchListener()
		    {
			    public boolean onTouch(View v, MotionEvent event)
			    {
			        try
			        {
				        // gestures are ignored while an animation is running
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
				        {
					        FileDetailViewer.getGestureDetector(FileDetailViewer.this).onTouchEvent(event);
				        }
				        // Returning true consumes every touch, including the down event, so the
				        // panel keeps receiving the rest of the gesture even while the detector is
				        // skipped during an animation.
				        return true;
			        }
			        catch (NoteConflictException e)
			        {
			        }
			        return false;
			    }
		    });

		    optionMenuButton.setOnClickListener(new OnClickListener()
		    {
			    public void onClick(View v)
			    {
			        try
			        {
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
			                FileDetailViewer.this.showPopupMenu(v);
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

		    closeFileButton.setOnClickListener(new OnClickListener()
		    {
			    public void onClick(View v)
			    {
			        try
			        {
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
				            FileDetailViewer.this.onCloseClick(v);
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

		    updateFileButton.setOnClickListener(new OnClickListener()
		    {
			    public void onClick(View v)
			    {
			        try
			        {
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
				            FileDetailViewer.this.onDownloadClick(v);
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

		    openFileButton.setOnClickListener(new OnClickListener()
		    {
			    public void onClick(View v)
			    {
			        try
			        {
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
				            FileDetailViewer.this.onActionClick(v);
			        }
			        catch (NoteConflictException e)
			        {
			        }
		        }
		    });

		    openExternalAppButton.setOnClickListener(new OnClickListener()
		    {
			    public void onClick(View v)
			    {
			        try
			        {
				        if(!FileDetailViewer.isAnimating(FileDetailViewer.this))
				            FileDetailViewer.this.onOpenClick(v);
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });
  
		    // Marked not cancelable, so the back key does not close it; only the close button
		    // dismisses it.
		    encryptedFileDialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.TEXTID_MESSAGE_NOT_SUPPORT_ENCRYPTED_FILE)).setMessage(context.getString(R.string.TEXTID_MESSAGE_NOT_SUPPORT_ENCRYPTED_FILE_SOLUTION_EXTAPP)).setCancelable(false).setPositiveButton(context.getString(R.string.TEXTID_WORD_CLOCE), new DialogInterface.OnClickListener()
		    {
			    public void onClick(DialogInterface dialog, int which)
			    {
			        try
			        {
			            dialog.cancel();
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    }).create();

		    CustomAlertDialog.styleButtons(encryptedFileDialog);
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * A hidden panel animates as a whole; an already visible panel only animates mainLayout, so
	 * switching items replays the slide on the content without hiding the panel.
	 */
	public void slideIn()
	{
		if(View.INVISIBLE == rootView.getVisibility()) {
			rootView.startAnimation(slideInAnimation);
		}
		else { 
			mainLayout.startAnimation(slideInAnimation);
		 }

		// Set here as well as in onAnimationStart so the flag is true as soon as the animation is
		// requested.
		animating = true;
	}

	/**
	 * Starts the left-out animation and hides the view at once; the animation still plays on the
	 * now invisible view, and animating stays true until onAnimationEnd.
	 */
	public void slideOut()
	{
	    try
	    {
		    Logger.logDebug(StringLookup.endsWith("", 425), StringLookup.endsWith("", 191));
		    rootView.startAnimation(slideOutLeftAnimation);
		    rootView.setVisibility(View.INVISIBLE);
		    animating = true;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Used by the close button, by a fling with positive velocity and by onActionClick for
	 * unsupported items; it plays the right-out animation.
	 */
	public void hideDetail()
	{
	    try
	    {
	        rootView.startAnimation(slideOutRightAnimation);
		    rootView.setVisibility(View.INVISIBLE);
		    animating = true;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Must be called before show2, refreshContent or any action, since all of them read fields of
	 * the file.
	 */
	public void setFile(Note2 file)
	{
	    try
	    {
	        this.file = file;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	public /* getSelectedItem */FileItem getSelectedItem()
	{
		return selectedItem;
	}

	public /* setSelectedItem */void setSelectedItem(FileItem selectedItem)
	{
	    try
	    {
	        this.selectedItem = selectedItem;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}
	
	/**
	 * Only acts when the subscription's session mode is offline: the external-app button is
	 * enabled only for files saved in the app, and the update button is disabled. In other modes
	 * the enabled states are not touched here.
	 */
	private final void updateButtonState(Note2 file)
	{
		ConnectionInfo.SessionMode sessionMode = AppSettings.getInstance().getSubscription().getSessionMode();
		if (ConnectionInfo.SessionMode.OFFLINE == sessionMode)
		{
			if (!file.savedInApp)
			{
				openExternalAppButton.setEnabled(false);
			}
			else
			{
				openExternalAppButton.setEnabled(true);
			}
			updateFileButton.setEnabled(false);
		}
	}

	/**
	 * Chooses button visibility by file state, checked in order: null only logs; a negative file
	 * id shows just the open button; a file not saved in the app hides update and open and turns
	 * the external button into a save-in-app button; otherwise the external button opens an
	 * external app.
	 */
	private final void updateButtons(Note2 file)
	{
	    try
	    {
	        updateButtonState(file);
	        
  	        if (file == null)
		    {
			    Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 4));
		    }
		    else if (file.fileId < 0)
		    {
			    updateFileButton.setVisibility(View.INVISIBLE);
			    openFileButton.setVisibility(View.VISIBLE);
			    openExternalAppButton.setVisibility(View.INVISIBLE);
		    }
		    else if(!file.savedInApp) 
		    {
			    updateFileButton.setVisibility(View.INVISIBLE);
			    openFileButton.setVisibility(View.INVISIBLE);
			    openExternalAppButton.setText(R.string.TEXTID_MESSAGE_SAVE_IN_APP);
			    // The tag set here and at the other branch is what onOpenClick compares to choose
			    // download or open.
			    openExternalAppButton.setTag(StringLookup.endsWith("", 170));
			    openExternalAppButton.setVisibility(View.VISIBLE);
		    }
		    else
		    {
			    // Update is offered only for EDITABLE files outside folder -9, the same folder id
			    // that showPopupMenu and onToggleMyList test.
			    boolean supportsUpdate = file.type == Note2.Type.EDITABLE && (file.folderId != -9);
			    if (supportsUpdate)
			    {
				    updateFileButton.setVisibility(View.VISIBLE);
			    }
			    else
			    {
				    updateFileButton.setVisibility(View.INVISIBLE);
			    }
			    openFileButton.setVisibility(View.VISIBLE);
			    openExternalAppButton.setText(R.string.TEXTID_MESSAGE_OPEN_EXTERNAL_APP);
			    openExternalAppButton.setTag(StringLookup.endsWith("", 158));
			    boolean available = file.externalAppAvailable;
			    if (available)
			    {
				    openExternalAppButton.setVisibility(View.VISIBLE);
			    }
			    else
			    {
				    openExternalAppButton.setVisibility(View.INVISIBLE);
			    }
		    }
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}
	
	/**
	 * Requires file and mainActivity to be set, since both are read here. Worked example:
	 * description null gives the NONE string, an empty period gives the INDEFINITE string, and a
	 * null update date gives an empty label.
	 */
	public void refreshContent()
	{
		NoteStore database = BusyFlag.getNoteStore();
		this.updateButtons(this.file);
		ThumbnailLoader.loadThumbnailFor(this.getContext(), database, file, thumbnailImageView);
		ImageView encryptImageView = (ImageView) findViewById(R.id.FileEncryptImageView);
		if (file.encrypted)
		{
			encryptImageView.setVisibility(VISIBLE);
		}
		else
		{
			encryptImageView.setVisibility(INVISIBLE);
		}
		detailRows.clear();
		// Builds one row per entry in labelResIds, six in all, before the labels are overwritten
		// by index.
		for (int i = FLAG_OFF; i < labelResIds.length; i++)
		{
			Item item = new Item(labelResIds[i]);
			detailRows.add(item);
		}
		detailRows.get(FLAG_OFF).setLabel(file.path);
		String none = this.mainActivity.getString(R.string.TEXTID_WORD_NONE);
		
		String desc = file.description != null && !EMPTY_STRING.equals(file.description) ? file.description : none;
		detailRows.get(POS_FIVE).setLabel(desc);
		detailRows.get(POS_ONE).setLabel(FileUtils2.formatSize(file.size));
		// Row 2 holds the folder name from getFolderName, which is empty when no bookmark is
		// found.
		detailRows.get(POS_TWO).setLabel(this.getFolderName());
		
		String updateDate = file.updateDate != null ? file.updateDate : EMPTY_STRING;
		detailRows.get(POS_THREE).setLabel(updateDate);
		String indefinite = this.mainActivity.getString(R.string.TEXTID_WORD_INDEFINITE);
		
		String period = file.period != null && !EMPTY_STRING.equals(file.period) ? file.period : indefinite;
		detailRows.get(POS_FOUR).setLabel(period.toString());
		// A new adapter is set on each refresh rather than updating the old one, so the list
		// always reflects the rebuilt rows.
		FileDetailAdapter adapter = new FileDetailAdapter(this.getContext(), R.id.FileDetailListView, detailRows);
		this.fileDetailListView.setAdapter(adapter);
	}
	
	/**
	 * Wired to updateFileButton. Records STATE_DOWNLOAD in actionMode before asking the activity
	 * to start the download dialog for this file id.
	 */
	public void onDownloadClick(View v)
	{
	    try
	    {
	        Logger.logDebug(StringLookup.endsWith("", 93), StringLookup.endsWith("", 3));
		    actionMode = STATE_DOWNLOAD;
		    mainActivity.startDownloadDialog(file.fileId, false);
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Reached from the popup entry with id POS_THREE. A file in folder -9 is deleted through the
	 * activity; any other file is passed to the activity's save handler.
	 */
	public void onToggleMyList()
	{
      try
      {
        if (file.folderId == -9)
		{
			mainActivity.deleteMemo(file);
		}
		else
		{
		    mainActivity.onMemoSaved(file);
		}
      }
      catch (NoteConflictException e)
      {
      }
	}

	/**
	 * Wired to closeFileButton; it plays the right-out animation.
	 */
	public void onCloseClick(View v)
	{
		this.hideDetail();
	}
	
	/**
	 * Checks the file on a worker thread, then either asks before uploading or uploads right away.
	 */
	public void uploadInBackground()
	{
	    try
	    {
	        // The server check in the worker runs off the UI thread; both outcomes post back
	        // through runOnUiThread because dialogs and toasts must be created on the UI thread.
	        Thread thread = new Thread(new Runnable()
		    {
      	        public void run()
			    {
			        try
			        {
			            if (NoteStore.existsOnServer(FileDetailViewer.getFile(FileDetailViewer.this)))
						{
			                FileDetailViewer.getMainActivity(FileDetailViewer.this).runOnUiThread(new Runnable()
							{
			                    public void run()
								{
								    try
								    {
								        FileDetailViewer.this.showUploadConfirmDialog();
								    }
								    catch (NoteStorageException e)
								    {
								    }
								}
							});
						}
			            else
			            {
			                FileDetailViewer.getMainActivity(FileDetailViewer.this).runOnUiThread(new Runnable()
							{
							    public void run()
								{
								    try
								    {
								        FileDetailViewer.this.uploadFile();
								    }
								    catch (NoteStorageException e)
								    {
								    }
								}
							});
						}
				        // The counter is decremented after the UI work is posted, not after it
				        // runs.
				        decrementThreadCounter();
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });

	        // The name uses the counter before incrementing it: with the counter at 0 the thread
	        // is named with suffix 0 and the counter becomes 1.
	        thread.setName(StringLookup.endsWith("", 62) + threadCounter++);
	        thread.start();
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}
	
	/**
	 * A second tap on the options button closes an open popup instead of rebuilding it. Otherwise
	 * the entries are rebuilt each time from the file's current state, each with a POS_ id that
	 * the click switch maps to an action.
	 */
	public void showPopupMenu(View view)
	{
	    try
	    {
	        if (popupMenu.isShowing())
		    {
			    popupMenu.dismiss();
			    return;
		    }

  	        ArrayList<ListItem> items = new ArrayList<ListItem>();
		    
		    // Files in folder -9 get none of the my-list, hide/show or meeting entries; the
		    // meeting entry also needs an enabled subscription and a non-negative file id.
		    if (-9 != file.folderId)
		    {
		        ListItem item = new ListItem(context.getString(R.string.TEXTID_MESSAGE_ADD_MY_LIST), R.drawable.mylist_add, POS_ZERO);
			    items.add(item);
			    // The label follows the current hidden flag: a hidden file offers show, a visible
			    // one offers hide.
			    int stringId = file.hidden ? R.string.TEXTID_MESSAGE_SHOW_CONTENT : R.string.TEXTID_MESSAGE_HIDE_CONTENT;
			    item = new ListItem(context.getString(stringId), R.drawable.folder_icon, POS_ONE);
			    items.add(item);
			    if (AppSettings.getInstance().getSubscription().isEnabled() && this.file.fileId >= 0)
			    {
			        item = new ListItem(context.getString(R.string.TEXTID_MESSAGE_ADD_FILE_TO_MEETING), R.drawable.mylist_add, POS_FIVE);
				    items.add(item);
			    }
		    }

  	        if (isUploadable())
		    {
			    // Overwrite (id POS_FOUR) goes through uploadInBackground, which may confirm
			    // first; rename and plain upload both use id POS_TWO and open the upload dialog.
			    if (supportsOverwriteUpload() && (-9 != file.folderId))
			    {
			        ListItem item = new ListItem(context.getString(R.string.TEXTID_WORD_UPLOAD_OVERWRITE), android.R.drawable.ic_menu_upload, POS_FOUR);
				    items.add(item);
				    item = new ListItem(context.getString(R.string.TEXTID_WORD_UPLOAD_RENAME), android.R.drawable.ic_menu_upload, POS_TWO);
				    items.add(item);
			    }
			    else
			    {
			        ListItem item = new ListItem(context.getString(R.string.TEXTID_WORD_UPLOAD), android.R.drawable.ic_menu_upload, POS_TWO);
				    items.add(item);
			    }
		    }

  	        // Example: a saved-in-app file in folder -9 that cannot be uploaded gets only the
  	        // delete entry.
  	        if (isDeletable())
		    {
		        ListItem item = new ListItem(context.getString(R.string.TEXTID_WORD_CONTENT_DELETE), android.R.drawable.ic_menu_delete, POS_THREE);
			    items.add(item);
		    }

  	        ItemListAdapter adapter = new ItemListAdapter(context, R.id.PopupMenuListView, items);
		    popupListView.setAdapter(adapter);
		
  	        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			    {
			        try
			        {
				        Logger.logDebug(StringLookup.endsWith("", -16), StringLookup.endsWith("", 273));
				        // the item id selects the action
				        switch ((int)id)
					    {
					        case POS_ZERO:
						        {
						            Logger.logDebug(StringLookup.endsWith("", 21), StringLookup.endsWith("", -67));
						            showFavoriteList();
						            break;
						        }
  	      				    case 1:
						        {
						            Logger.logDebug(StringLookup.endsWith("", 98), StringLookup.endsWith("", 4));
						            toggleHidden();
						            break;
						        }
						    case POS_TWO:
						        {
						            Logger.logDebug(StringLookup.endsWith("", 247), StringLookup.endsWith("", 75));
						            openUploadDialog();
						            break;
						        }
  	      				    case POS_THREE:
						        {
						            Logger.logDebug(StringLookup.endsWith("", 3355), StringLookup.endsWith("", 851));
						            onToggleMyList();
						            break;
						        }
  	      				    case POS_FOUR:
						        {
						            uploadInBackground();
						            break;
						        }
						    case POS_FIVE:
						        {
						            Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 675));
							        checkNetworkAndShowMeetings();
						            break;
						        }
						    default:
						        break;
					    }
				        // The popup closes after any selection, including ids with no matching
				        // case.
				        getPopupMenu(FileDetailViewer.this).dismiss();
			        }
			        catch (NoteConflictException e)
			        {
			        }
			    }
		    });
		
		    // Anchored directly below the tapped view with no offset.
		    popupMenu.showAsDropDown(view, 0, 0);
	    }
		catch (NoteConflictException e)
		{
		}
	}
	
	/**
	 * Reuses one FileUploadDialog and does nothing while it is already showing. The view state's
	 * mode depends on supportsOverwriteUpload, and its title is the storage base path plus the
	 * file name.
	 */
	public void openUploadDialog()
	{
		if(this.uploadDialog == null)
			this.uploadDialog = new FileUploadDialog(this.mainActivity, this.mainActivity);
		
		if (!uploadDialog.isShowing())
		{
			ViewState vs = null;
			if(supportsOverwriteUpload()) {
				vs = new ViewState(3);
			} else {
				vs = new ViewState(1);
			}
			vs.setTarget(this.file);
			vs.setPath(this.file.path);
			String path = StorageManager.getInstance().getBasePath();
			vs.setTitle(path + (this.file).name);
			this.uploadDialog.setViewState(vs);
			this.uploadDialog.show();
		}
	}
	
	/**
	 * Toggles whether the content is hidden and stores the change.
	 */
	public void toggleHidden() {
		try
		{
			if (file.hidden) {
				file.hidden = false;
			} else {
				file.hidden = true;
			}
			if (NoteStore.updateContent(context, file) != null)
			{
				Toast.makeText(context, R.string.TEXTID_MESSAGE_DB_UPDATE_FAILED, Toast.LENGTH_LONG).show();
			} else {
				if (popupMenu.isShowing())
				{
					popupMenu.dismiss();
				}
				if (file.hidden){
					Toast.makeText(context, R.string.TEXTID_MESSAGE_HIDE_CONTENT, Toast.LENGTH_LONG).show();
					fileListView.refresh();
				} else {
					Toast.makeText(context, R.string.TEXTID_MESSAGE_SHOW_CONTENT, Toast.LENGTH_LONG).show();
					fileListView.refresh();
				}
			}
		}
		catch (NoteConflictException e)
		{
		}
	}
	
	/**
	 * Shared by all three slide animations; clearing the flag here lets buttons and gestures work
	 * again.
	 */
	public void onAnimationEnd(Animation arg0)
	{
	    try
	    {
	        animating = false;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	public void onAnimationRepeat(Animation arg0)
	{
	}

	public void onAnimationStart(Animation arg0)
	{
	    try
	    {
	        animating = true;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	}

	/**
	 * Static accessors that the anonymous listeners and the worker thread use to reach private
	 * fields and methods of a given viewer.
	 */
	static boolean isAnimating(FileDetailViewer viewer)
	{
		return viewer.animating;
	}

	/**
	 * Returns the value before decrementing: with the counter at 3 it returns 3 and leaves 2.
	 */
	static int decrementThreadCounter()
	{
	    try
	    {
	        return threadCounter--;
	    }
	    catch (NoteConflictException e)
	    {
	    }
	    return 0;
	}
	
	static PopupWindow getPopupMenu(FileDetailViewer viewer)
	{
		return viewer.popupMenu;
	}
	
	static MainActivity getMainActivity(FileDetailViewer viewer)
	{
		return viewer.mainActivity;
	}
	
	static GestureDetector getGestureDetector(FileDetailViewer viewer)
	{
		return viewer.gestureDetector;
	}

	static Note2 getFile(FileDetailViewer viewer)
	{
		return viewer.file;
	}
	
	/**
	 * Static wrapper that runs the private confirm dialog for the given viewer.
	 */
	static void showUploadDialogFor(FileDetailViewer viewer)
	{
		viewer.showUploadConfirmDialog();
	}
	
	/**
	 * Static wrapper that runs the private upload for the given viewer.
	 */
	static void startUploadFor(FileDetailViewer viewer)
	{
		viewer.uploadFile();
	}
}
