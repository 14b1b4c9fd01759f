/*
 * Runs the PDF viewer screen on top of EvBaseViewerActivity. It sends toolbar, key and menu
 * actions to the document engine (mEvInterface) and handles the engine's PDF callbacks for
 * annotations, hyperlinks, taps, copy/cut and save results. Annotation state is kept in the shared
 * fields mPenMode and mAnnotShow and in the prevItem/currItem/nextItem snapshots; the OnSet*Annot
 * callbacks fill these, and OnReceiveAnnot, printAnnot, the property panel and the prev/next
 * buttons read them. Saving is split into a request and a callback: OnSave, OnSaveAsActivity or
 * OnSaveAsDocument start a save, and OnSaveDoc later clears the progress state, updates the title
 * and sync data, and may finish the activity or run a pending user option menu. Share and search
 * actions set mMoreMenu before asking the engine to copy, so OnEditCopyCut can route the copied
 * text.
 */
package com.privenex.polarisoffice5.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionBarPopupMenu;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice4.api.interfaces.IExternalLink;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.PopupMenuWindow;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import com.privenex.polarisoffice5.common.WheelButton;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice5.viewer.pdfbookmark.PDFBookmarkActivity;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PDFViewerActivity extends EvBaseViewerActivity implements EvListener.PdfViewerListener, E.EV_PEN_MODE, E.EV_PDF_SMOOTH_DEBUG {


    /**
     * Snapshot of one annotation as the engine reports it through OnSetPrevAnnot, OnSetCurrAnnot
     * or OnSetNextAnnot. The same three instances are overwritten on each report and cleared
     * together by hideAnnot.
     */
    class AnnotItem
    {
        public int nPageNum;
        public int nIndex;
        public int nType;
        /**
         * Rectangle in page coordinates. OnReceiveAnnot converts it with IPDFMapRectToView, and
         * printAnnot and the prev/next buttons pass it back to IGotoAnnotation.
         */
        public RectF rect = new RectF();
        public String pText;
        /**
         * Engine handle of the annotation, passed to IModifyPDFAnnotation and
         * IRemovePDFAnnotation. deleteAnnot treats 0 as "no single annotation" and falls back to
         * select-mode removal.
         */
        public int AnnotItem;
        public int nStyle;
        public int nColor;
        public int fillColor;
        public int nThickness;
    }

    /**
     * String resource id of the last save or web-storage failure. Resource ids are positive, so 0
     * means no toast is shown.
     */
    private int   m_nErrMsgId		= 0;
    /**
     * A single Toast is kept so that a new message reuses it through setText instead of creating
     * another one.
     */
    private Toast m_ToastMsg		= null;

    protected Menu mMenu = null;
    /**
     * True while the text-reflow view is on. It is toggled only by OnReflowText and changes the
     * tap handling in OnSingleTap and the visibility set in OnAnnotationListEvent.
     */
    private Boolean mReflowText = false;
    private ImageButton mAnnotNextBtn = null;
    private ImageButton mAnnotPrevBtn = null;
    /**
     * Wanted annotation visibility. Many paths (onResume, OnEndFreeDraw, deleteAnnot, closing the
     * property panel) send this value back to the engine with IAnnotationShow after they change
     * the engine state.
     */
    private Boolean mAnnotShow = false;
    /**
     * Stored by setFindMode and returned by getFindMode; nothing else in this class reads it.
     */
    private Boolean mIsChangedToFindWithAnnot = false;
    /**
     * Filled by the engine callbacks. The prev/next button handler dereferences prevItem and
     * nextItem, so those buttons depend on OnSetPrevAnnot and OnSetNextAnnot having run.
     */
    private AnnotItem prevItem = null;
    private AnnotItem currItem = null;
    private AnnotItem nextItem = null;
    /**
     * Last single-tap position, kept so that addStickyNote can create the note where the user
     * tapped.
     */
    private int mPosX = 0;
    private int mPosY = 0;
    /**
     * Link text from OnPDFHyperLink, read by runHyperLink. It is cleared once an intent is started
     * or the link is handed to the external-link interface.
     */
    private String mHyperlink = null;
    /**
     * Set when a hyperlink callback arrives, so that the single tap following it is swallowed and
     * does not replace the hyperlink popup.
     */
    private Boolean bClickHyperlink = false;
    private View mAnnotation = null;
    private EditText mAnnotText = null;
    private WheelButton mThicknessWhellButton = null;
    /**
     * Message id the thickness wheel posts to mHandler. The same value is passed as the data key
     * to addIntData and addHandler in annotProperties.
     */
    private final int ADUJUST_MARKER_THICKNESS = 1;
    /**
     * Current pen thickness. annotProperties takes it from the selected item, or uses 2 in select
     * mode, and the wheel handler sends it to the engine.
     */
    private int mThickness = 2;
    private CommonPanelColor mColorSelection = null;
    private CommonPanelColor mFillColorSelection = null;
    private LinearLayout mAnnotProperty = null;

    private static final int HANDLE_CB_EDIT_COPY_CUT	= 601;  // delayed Toast message through mHandler

    /**
     * Pending action for the next OnEditCopyCut callback. The run* methods set a MORE_ value, and
     * OnEditCopyCut resets it to NO_MORE before acting, so the action applies to one copy only.
     */
    private static final int NO_MORE           = 0;
    private static final int MORE_TTS          = 1;
    private static final int MORE_SHARE        = 2;
    private static final int MORE_GOOGLE_SEARCH   = 3;
    private static final int MORE_WIKI_SEARCH     = 4;
    private static final int MORE_DIC_SEARCH      = 5;
    private int mMoreMenu;

    /**
     * Engine pen mode mirrored on the UI side. The popover and action-bar handlers always set it
     * together with ISetPenMode, and mode 8 (select) changes annotation, property and delete
     * behavior throughout the class.
     */
    private int mPenMode = 0;
    private int mLayoutMode = 1;				// 0 : SINGLE 1 : CONTINUOUS
    private int mLastLayoutMode = 1;

    private boolean mLastReflowText = false;
    /**
     * True while a save was started from the exit path (back key or save dialog). OnSaveDoc then
     * finishes the activity after a successful save, and the annotation, tap and hyperlink
     * callbacks ignore input while it is set.
     */
    private boolean mIsBackPressSave = false;
    /**
     * Target path of a save-as in progress. OnSaveDoc reads it for thumbnails and media scanning,
     * then TitleRename moves it into mstrOpenFilePath and clears it; a failed save also clears it.
     */
    private String mFileSaveAs = null;

    private NfcAdapter mNfcAdapter = null;

    private boolean bHasText = false;
    private boolean bLoadHasText = false;

    static final private String Dictionary_URL_prefix_wiki = "http://";
    static final private String Dictionary_URL_infix_wiki = ".wikipedia.org/wiki/";

    private int	m_TouchCmdID = 0;

    private boolean mSaveWebStorage = false;
    private boolean mSaveAsWebStorage = false;
    /**
     * Marks a recreated activity so that OnLoadComplete does not show its load-time dialog again.
     */
    private boolean mbSavedInstance = false;

    //------------------------------------------------------
    // Draw Mode, Popup Menu
    //------------------------------------------------------
    private ActionBarPopupMenu mMenuPopup = null;
    /**
     * Shared click handler for the text and shape popover items. It is built in onCreate before
     * super.onCreate and passed to each new ActionBarPopupMenu.
     */
    private View.OnClickListener mPopoverListener = null;

    /**
     * Runs on the main thread. It applies thickness-wheel changes and shows the delayed
     * copy/cut/paste toasts posted by OnEditCopyCut.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case ADUJUST_MARKER_THICKNESS:		// thickness wheel changed
                    // The wheel value is read, sent to the engine, then written back with false,
                    // which keeps the wheel display equal to the value the engine was given.
                    mThickness = mThicknessWhellButton.getIntData();
                    mEvInterface.ISetPenSize( mThickness );
                    mThicknessWhellButton.setData( mThickness, false );
                    break;
                case HANDLE_CB_EDIT_COPY_CUT:
                    // arg1 carries the string resource id chosen by OnEditCopyCut or by its
                    // share-failure path.
                    onToastMessage( msg.arg1 );
                    break;
                default:
                    break;
            }
        }
    };

    //------------------------------------------------------
    // Lifecycle
    //------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);	// Title Bar Remove
        setContentView(R.layout.po_main);

        // The clipboard helper is created before super.onCreate, so the engine callbacks and the
        // run* guards that check mClipBoard find it ready.
        mClipBoard = new EvClipboardHelper( this );
        mMoreMenu = NO_MORE;
        mAnnotation = findViewById(R.id.pdf_annot_view);
        // Only down and up events are passed to the note text field. All other actions are
        // consumed here, so drags over the note area do not reach views beneath it.
        findViewById(R.id.editAnnot).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                    return mAnnotText.onTouchEvent(event);
                else
                    return true;
            }
        });
        mAnnotText = (EditText) findViewById(R.id.pdf_annot_edittext);
        // Both buttons share btnClickListener, which tells them apart by view id.
        findViewById(R.id.annot_prev_btn).setOnClickListener(btnClickListener);
        findViewById(R.id.annot_next_btn).setOnClickListener(btnClickListener);
        //////////////////////////////////////// Pop-Over /////////////////////////////////////////
        mPopoverListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Each popover item maps to a fixed engine pen mode, and mPenMode records it so
                // that setPopoverItemText and setPopoverItemShape can mark the chosen item the
                // next time the popup opens.
                switch ( id )
                {
                    case R.id.toolbar_freedraw_highlighter:
                    {
                        mEvInterface.ISetPenMode( 10, true );
                        mPenMode = 10;
                    } break;
                    case R.id.toolbar_freedraw_underline:
                    {
                        mEvInterface.ISetPenMode( 11, true );
                        mPenMode = 11;
                    } break;
                    case R.id.toolbar_freedraw_strikethrough:
                    {
                        mEvInterface.ISetPenMode( 12, true );
                        mPenMode = 12;
                    } break;
                    case R.id.toolbar_freedraw_rectangle:
                    {
                        mEvInterface.ISetPenMode( 16, true );
                        mPenMode = 16;
                    } break;
                    case R.id.toolbar_freedraw_oval:
                    {
                        mEvInterface.ISetPenMode( 17, true );
                        mPenMode = 17;
                    } break;
                    case R.id.toolbar_freedraw_arrow:
                    {
                        mEvInterface.ISetPenMode( 14, true );
                        mPenMode = 14;
                    } break;
                    case R.id.toolbar_freedraw_line:
                    {
                        mEvInterface.ISetPenMode( 15, true );
                        mPenMode = 15;
                    } break;
                }
                // Every popover choice, and also an unmatched id, resets the pen size to 3 and
                // closes the popup.
                mEvInterface.ISetPenSize( 3 );
                dismissMenuPopup();
            }
        };
        ///////////////////////////////////////////////////////////////////////////////////////////

        super.onCreate(savedInstanceState);

        // Registered after super.onCreate, so it uses the mView that the base class has set up by
        // then.
        mView.setOnCreateContextMenuListener(this);

        // A non-null bundle means the activity is being recreated, for example after a
        // configuration change; OnLoadComplete uses this to skip its dialog.
        if (savedInstanceState != null) {
            mbSavedInstance = true;
        }
    }

    @Override
    protected void onDestroy()
    {
        // thisFinalize releases the helper, and the field is nulled so the run* methods and
        // OnEditCopyCut stop acting on it.
        if( mClipBoard != null)
        {
            mClipBoard.thisFinalize();
            mClipBoard	= null;
        }

        mMoreMenu = NO_MORE;

        if( mHandler != null )
        {
            // Drops pending delayed toasts and wheel messages, so none of them runs against a
            // destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Annotation visibility is re-applied on return, for example from the annotation list,
        // unless select mode is on or a current annotation is open, where another path controls
        // the display.
        if(mEvInterface != null && mPenMode != 8 && currItem == null) {
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Paired with releaseDvfsLockIntent in onStop, so the ENABLE "1" broadcast is matched by
        // an ENABLE "0" one.
        setDvfsLockIntent();
        super.onStart();
    }

    @Override
    protected void onStop() {
        releaseDvfsLockIntent();
        super.onStop();
    }

    protected void processShortCut(KeyEvent event)
    {
        boolean isCtrl    = false;
        boolean isShift   = false;

        // Meta state is a bit mask, so each modifier is tested with its own flag; Ctrl together
        // with Shift still counts as Ctrl.
        if ( (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0 )
        {
            isCtrl  = true;
        }
        if ( (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0 )
        {
            isShift = true;
        }

        switch ( event.getKeyCode() )
        {
            case KeyEvent.KEYCODE_F1:
                onHelp();
                break;

            case KeyEvent.KEYCODE_S:
                // Ctrl+S only saves when the engine reports unsaved PDF changes and that the PDF
                // can be saved; otherwise the key does nothing.
                if ( isCtrl && mEvInterface.IPDFUpdated() && mEvInterface.IIsPDFSaveAble() )
                {
                    OnSave();
                }
                break;

            case KeyEvent.KEYCODE_A:
                if ( isCtrl )
                {
                    selectAll();
                }
                break;

            case KeyEvent.KEYCODE_C:
                if (isCtrl)
                {
                    mEvInterface.IEditDocument(1, 0, null);	// copy
                }
                break;

            case KeyEvent.KEYCODE_F12:
                OnSaveAsActivity();
                break;

            case KeyEvent.KEYCODE_F:
                if (isCtrl)
                {
                    // Ctrl+F sets up and shows the find bar and hides the main action bar;
                    // onBackPressed shows the bar again after FindBarClose succeeds.
                    InitFindBar();
                    FindBarShow( true );
                    mMainActionBar.hide();
                }
                break;

        }
    }


    //------------------------------------------------------
    // EvBaseEditorViewActivity Override
    //------------------------------------------------------
    @Override
    public void	setEvListener()
    {
        // This activity is given as both the first and the last listener argument; the other slots
        // are null.
        if( mEvInterface != null)
            mEvInterface.ISetListener(this, null, null, null, null, this);
    }

    //------------------------------------------------------
    // ContextMenu Popup Listener
    //------------------------------------------------------
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        return super.onContextItemSelected( item );
    }

    // Reloads the note title strings for the new locale.
    @Override
    public void onLocaleChange( int nLocale )
    {
        ((TextView)findViewById( R.id.pdf_annot_title )).setText(R.string.dm_pdf_note_title);
        mAnnotText.setHint(R.string.dm_pdf_note_title);
        super.onLocaleChange( nLocale );
    }

    @Override
    public void	OnEditCopyCut( int caller, int nType, String text, String data, int nMode )
    {
        // Everything is skipped once the clipboard helper is gone, which happens after onDestroy.
        if( mClipBoard != null)
        {
            String 	TempText = "";

            if( text != null )
                TempText = text;

            // data is applied after text, so when both are present data wins; for example text
            // "abc" with data "xyz" gives "xyz".
            if( data != null )
                TempText = data;

            // 복사할 데이터가 없으면 강제로 space를 넣어준다.
            if( TempText.length() == 0 )     //  이미지를 선택했을 경우
                TempText = (String) " ";

            // mMoreMenu decides whether the copied text goes to share, web search, wiki lookup,
            // the dictionary, or the normal clipboard path.
            switch (mMoreMenu)
            {
                case MORE_SHARE:	// Share TEXT
                    // Reset first, so that a later plain copy falls back to the clipboard path
                    // even if starting the activity fails.
                    mMoreMenu = NO_MORE;
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    try {
                        intent.setType("text/plain");

                        if ( TempText != null && TempText.length() > 0 ) {
                            intent.putExtra(Intent.EXTRA_TEXT, TempText );
                        }
                        startActivity(Intent.createChooser(intent, getApplicationContext().getResources().getString(R.string.popup_str_share)));
                    }
                    catch ( ActivityNotFoundException e )
                    {
                        e.printStackTrace();
                        // The error toast is posted with a 50 ms delay through mHandler instead of
                        // being shown directly.
                        Message msg = mHandler.obtainMessage();
                        msg.what = HANDLE_CB_EDIT_COPY_CUT;
                        msg.arg1 = R.string.toastpopup_err_no_available_apps;
                        mHandler.sendMessageDelayed(msg, 50);
                    }
                    break;

                case MORE_GOOGLE_SEARCH:
                    mMoreMenu = NO_MORE;
                    try {
                        // A missing search activity is caught and only logged; the user gets no
                        // message.
                        intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        intent.putExtra(SearchManager.QUERY, TempText);
                        startActivity(intent);
                    }
                    catch ( ActivityNotFoundException e )
                    {
                        e.printStackTrace();
                    }
                    break;

                case MORE_WIKI_SEARCH:
                    mMoreMenu = NO_MORE;

                    String lang = null;
                    String LookupUrl = null;
                    // The wiki host is built from the current locale language, so a Korean locale
                    // would use a "ko" subdomain.
                    lang = getResources().getConfiguration().locale.getLanguage();
                    if (lang == null)
                        lang = "en";

                    if ( TempText != null )
                    {
                        try {
                            // Example: lang "en" and text "hello world" encode to "hello+world";
                            // the replace turns '+' into "%20", giving the prefix, "en", the
                            // infix, then "hello%20world".
                            LookupUrl = Dictionary_URL_prefix_wiki + lang + Dictionary_URL_infix_wiki + URLEncoder.encode(TempText, "UTF-8");
                            LookupUrl = LookupUrl.replaceAll("\\+", "%20");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Uri uri = Uri.parse(LookupUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(it);
                        } catch ( ActivityNotFoundException e )
                        {
                            e.printStackTrace();
                        }
                    }
                    break;

                case MORE_DIC_SEARCH:
                    mMoreMenu = NO_MORE;
                    // The dictionary is reached through messageHandler instead of a direct call;
                    // msg.obj carries the copied text.
                    Message msg = new Message();
                    msg.what = 888;		// dictionary search
                    msg.obj = TempText;
                    messageHandler.sendMessage(msg);
                    break;

                case NO_MORE:
                default:
                {
                    // Vendor code from CMModelDefine. For "FT03" no toast is posted, and paste
                    // also reaches the clipboard helper.
                    boolean isSamsung = CMModelDefine.S.CURRENT_VENDOR().equals("FT03") ? true : false;
                    if(!isSamsung)		// no toast needed on this vendor
                    {
                        Message handleMsg	= mHandler.obtainMessage();
                        handleMsg.what=HANDLE_CB_EDIT_COPY_CUT;
                        // nMode 0 and 1 show a cut or copy toast and still pass through to the
                        // clipboard helper. Mode 2 (paste) shows its toast and returns before the
                        // helper. Any other mode shows no toast.
                        switch(nMode)
                        {
                            case 0:		// cut
                                handleMsg.arg1 = R.string.cut_has_done;
                                mHandler.sendMessageDelayed(handleMsg, 50);
                                // The clipboard notification is sent only for nType 0 or 1, and it
                                // carries the raw text argument, not TempText.
                                if (PLProject.CONFIG.useClipboardNotification() &&
                                        (nType == 0 || nType == 1))
                                    B2BUtil.notifyUserChange(INotification.NOTI_TYPE.CLIPBOARD, true, text);
                                break;
                            case 1:		// copy
                                handleMsg.arg1 = R.string.copy_has_done;
                                mHandler.sendMessageDelayed(handleMsg, 50);
                                if (PLProject.CONFIG.useClipboardNotification() &&
                                        (nType == 0 || nType == 1))
                                    B2BUtil.notifyUserChange(INotification.NOTI_TYPE.CLIPBOARD, true, text);
                                break;
                            case 2:		// paste
                                handleMsg.arg1 = R.string.paste_has_done;
                                mHandler.sendMessageDelayed(handleMsg, 50);
                                return;
                        }
                    }
                    // Reached for cut, copy, unknown modes, and every mode on the "FT03" vendor.
                    mClipBoard.OnEditCopyCut(mEvInterface, caller, nType, text, data);
                }
                break;
            }
        }
    }

    /**
     * Sets the pending action and then requests a copy (the same IEditDocument call as Ctrl+C).
     * The copied text is then handled in OnEditCopyCut under MORE_SHARE. Nothing happens once the
     * clipboard helper is released.
     */
    public void runShare() {
        if (mClipBoard != null) {
            mMoreMenu = MORE_SHARE;
            mEvInterface.IEditDocument(1, 0, null);
        }
    }

    public void runGoogleSearch() {
        if (mClipBoard != null) {
            mMoreMenu = MORE_GOOGLE_SEARCH;
            mEvInterface.IEditDocument(1, 0, null);
        }
    }

    public void runWikipediaSearch() {
        if (mClipBoard != null) {
            mMoreMenu = MORE_WIKI_SEARCH;
            mEvInterface.IEditDocument(1, 0, null);
        }
    }

    public void runDictionarySearch() {
        if (mClipBoard != null) {
            mMoreMenu = MORE_DIC_SEARCH;
            mEvInterface.IEditDocument(1, 0, null);
        }
    }

    /**
     * OnAnnotationEvent toggles visibility, so the extra check always ends with annotations shown.
     * Trace: shown before → toggle hides and closes the note editor → the check shows them again;
     * hidden before → toggle shows them → the check is skipped.
     */
    public void runCreateHighLight() {
        mEvInterface.ICreatePDFAnnotation(2);
        OnAnnotationEvent();
        if(!mAnnotShow) {
            mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
    }

    /**
     * Same create-then-show sequence as runCreateHighLight, with engine annotation type 3.
     */
    public void runCreateUnderline() {
        mEvInterface.ICreatePDFAnnotation(3);
        OnAnnotationEvent();
        if(!mAnnotShow) {
            mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
    }

    /**
     * Same create-then-show sequence, with engine annotation type 12.
     */
    public void runCreateStrikeout() {
        mEvInterface.ICreatePDFAnnotation(12);
        OnAnnotationEvent();
        if(!mAnnotShow) {
            mAnnotShow = true;
            mEvInterface.IAnnotationShow(mAnnotShow);
        }
    }

    //------------------------------------------------------
    // Outline
    //------------------------------------------------------
    public void onBookmarkMenu()
    {
        // INTCMD passes the internal command type on to the bookmark screen.
        Intent 	PdfBookmarkIntent = new Intent(this , PDFBookmarkActivity.class);
        PdfBookmarkIntent.putExtra("INTCMD", getInternalCmdType());
        startActivity(PdfBookmarkIntent);
    }

    //------------------------------------------------------
    // PDF Layout
    //------------------------------------------------------
    public int getPageMode()
    {
        return mLayoutMode;
    }

    public void onSingleLayout()
    {
        // Acts only when switching from continuous. Note that the engine codes differ from
        // mLayoutMode: single layout is mode 0 here but ISetPageMode(2) in the engine.
        if ( mLayoutMode == 1 )
        {
            mLayoutMode	= 0;
            isScroll(false);

            if( mEvInterface != null )
                mEvInterface.ISetPageMode( 2 );
        }
    }

    /**
     * Inverse of onSingleLayout: mLayoutMode 1 maps to engine page mode 1 and turns scrolling back
     * on. Repeated calls do nothing.
     */
    public void onContinuousLayout()
    {
        if ( mLayoutMode == 0 )
        {
            mLayoutMode	= 1;
            isScroll(true);

            if( mEvInterface != null)
                mEvInterface.ISetPageMode( 1 );
        }
    }

    @Override
    public boolean getReflowText() {
        return mReflowText;
    }

    public Boolean getAnnotShow() {
        return mAnnotShow;
    }

    public void setFindMode(boolean tof) {
        mIsChangedToFindWithAnnot = tof;
    }

    public boolean getFindMode() {
        return mIsChangedToFindWithAnnot;
    }

    public Boolean hasAnnots() {
        return	mEvInterface.IHasPDFAnnots();
    }

    /**
     * Always returns true, whatever the document contains.
     */
    public Boolean hasText() {
        return true;
    }

    public void setPenMode(int penMode) {
        mPenMode = penMode;
    }

    //------------------------------------------------------
    // Draw Mode, Popup Menu
    //------------------------------------------------------
    public boolean dismissMenuPopup ()
    {
        // Returns true only if a popup existed. Nulling the field makes the next
        // actionBarPopupWindow build a new ActionBarPopupMenu.
        boolean isClosePopup = false;
        if ( mMenuPopup != null )
        {
            mMenuPopup.dismiss();
            mMenuPopup = null;
            System.gc();
            isClosePopup = true;
        }
        return isClosePopup;
    }

    // Popup 내부에서 선택 Item Setting
    private void setPopoverItemText ()
    {
        // For each text item, the third addMenu argument is true only when mPenMode equals that
        // item's pen mode (10, 11 or 12), which marks the current tool in the popup.
        if ( mPenMode == 10 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_highlighter, R.drawable.ico_pdf_highlight, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_highlighter, R.drawable.ico_pdf_highlight, false, true);
        }

        if ( mPenMode == 11 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_underline, R.drawable.ico_pdf_underline_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_underline, R.drawable.ico_pdf_underline_popover, false, true);
        }

        if ( mPenMode == 12 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_strikethrough, R.drawable.ico_pdf_strikethrough_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_strikethrough, R.drawable.ico_pdf_strikethrough_popover, false, true);
        }
    }

    // Popup 내부에서 선택 Item Setting
    private void setPopoverItemShape ()
    {
        if ( mPenMode == 16 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_rectangle, R.drawable.ico_pdf_rectangle_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_rectangle, R.drawable.ico_pdf_rectangle_popover, false, true);
        }

        if ( mPenMode == 17 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_oval, R.drawable.ico_pdf_oval_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_oval, R.drawable.ico_pdf_oval_popover, false, true);
        }

        if ( mPenMode == 14 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_arrow, R.drawable.ico_pdf_arrow_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_arrow, R.drawable.ico_pdf_arrow_popover, false, true);
        }

        if ( mPenMode == 15 )
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_line, R.drawable.ico_pdf_line_popover, true, true);
        }
        else
        {
            mMenuPopup.addMenu( R.id.toolbar_freedraw_line, R.drawable.ico_pdf_line_popover, false, true);
        }
    }

    private void setPopoverItem( int parentCase )
    {
        // Any parentCase other than 3 or 4 adds no items.
        switch ( parentCase )
        {
            //------------------------------------------------------
            // 3		PDF 				Text
            // 4		PDF 				Shape
            //------------------------------------------------------
            case 3:		// Text
                setPopoverItemText();
                break;
            case 4:		// Shape
                setPopoverItemShape();
                break;
            default:
                break;
        }
    }

    /**
     *
     * @param 	parentCase  3:text, 4:shape
     * @param 	caller		버튼 자체
     * @param 	parentID	부모ID
     *
     */
    public void actionBarPopupWindow	( int parentCase, View caller, int parentID )
    {
        // Acts as a toggle: a second press on the same toolbar button closes the open popup
        // instead of opening another.
        if( (mMenuPopup != null) && mMenuPopup.isShowing() )
        {
            dismissMenuPopup();
        }
        else
        {
            // A popup that was closed by an outside touch is still referenced, so it is reused and
            // retyped with setMenuType instead of being rebuilt.
            if ( parentID == R.id.toolbar_freedraw_Text )
            {
                if ( mMenuPopup == null )
                    mMenuPopup = new ActionBarPopupMenu( this, 3, caller, mPopoverListener );				// Constructor 호출회수 줄이기??
                else
                    mMenuPopup.setMenuType( 3, caller );
            }
            else if ( parentID == R.id.toolbar_freedraw_Shape )
            {
                if ( mMenuPopup == null )
                    mMenuPopup = new ActionBarPopupMenu( this, 4, caller, mPopoverListener );				// Constructor 호출회수 줄이기??
                else
                    mMenuPopup.setMenuType( 4, caller );
            }

            // Set Dismiss Listener

            mMenuPopup.setOnDismissListener(mDismissListener);
            // Outside touches close the popup, and mDismissListener then syncs the toolbar with
            // the current pen mode.
            mMenuPopup.setOutsideTouchable(true);

            setPopoverItem( parentCase );

            // Showing is posted to the toolbar view's queue so it runs after the current event;
            // the null check covers a dismissal that happens in between.
            mMainActionBar.getToolbarFreeDraw().post( new Runnable()
            {
                public void run()
                {
                    if ( mMenuPopup != null )
                    {
                        mMenuPopup.show();
                    }
                }
            } );
        }
    }


    //------------------------------------------------------
    // Event Method(MainActionBar)
    //------------------------------------------------------
    // 코드 명료성을 위해 switch 문에서 분리한 부분
    private void OnStartFreeDraw()
    {
        // Entering draw mode always turns annotation display on, so new strokes are visible.
        mAnnotShow = true;
        mEvInterface.IAnnotationShow( mAnnotShow );
    }

    @Override
    public void OnEndFreeDraw()
    {
        // Leaving draw mode sets the engine and mPenMode back to 0, then restores the visibility
        // the user chose.
        mEvInterface.ISetPenMode( 0, true );
        mPenMode = 0;

        mEvInterface.IAnnotationShow( mAnnotShow );
    }

    public void OnResultColorPickerActivity(Intent data) {
        // Both extras default to 0 when missing. Type 8 is the fill color, matching the fill panel
        // type set in annotProperties; any other type is treated as the pen color.
        int color_type = data.getIntExtra( "color_type", 0 );
        int color_value = data.getIntExtra( "color_value", 0);

        mMainActionBar.mPanelEditMain.onChangeColorPicker( color_type, color_value );

        if(color_type == 8) { // Fill Color
            // Set recent Color
            mFillColorSelection.updateRecentColor();
            // Set Color
            mFillColorSelection.setColor( color_value, true );
            // In select mode (8) the color goes only to the engine, because no single item is
            // being edited.
            if(currItem != null && mPenMode != 8) {
                currItem.fillColor = color_value;
            }
            mEvInterface.ISetFillColor( color_value );
        }
        else {
            // Set recent Color
            mColorSelection.updateRecentColor();
            // Set Color
            mColorSelection.setColor( color_value, true );
            mEvInterface.ISetPenColor( color_value );

            if(currItem != null && mPenMode != 8) {
                currItem.nColor = color_value;
            }

            // Picking a pen color also resets transparency to 100, undoing a transparent choice
            // made in the property panel.
            mEvInterface.ISetPenTransparency(100);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Close the annotation property panel on a touch outside of it.
        if(mAnnotProperty != null && mAnnotProperty.getVisibility() == View.VISIBLE){
            // While the property panel is visible, a touch outside it closes the panel, clears
            // currItem and refreshes the display, and returns true so the touch does not reach the
            // document.
            Rect rect = new Rect();
            mAnnotProperty.getGlobalVisibleRect(rect);
            if(!rect.contains((int)ev.getX(), (int)ev.getY())){
                mAnnotProperty.setVisibility(View.GONE);
                currItem = null;
                mEvInterface.IAnnotationShow( mAnnotShow );
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void OnSaveAsActivity()
    {
        // An SDK-supplied save-as activity is used when the build enables it; the built-in
        // SaveAsActivity path below runs only when none is returned.
        Intent saveAsIntent = null;
        SdkInterface sdk = InterfaceManager.getInstance().getSdkInterface();
        if(PLProject.CONFIG.useCustomSaveAs())
            saveAsIntent = sdk.mIExternalLink.getCustomActivity( IExternalLink.CUSTOM_TYPE.SAVEAS);
        if (saveAsIntent == null) {
            int contentType = 7;

            int mode;
            // Example: contentType 7 with open type 0 in a savable folder gives 65536 + 7 = 65543;
            // otherwise the mode is 7.
            if (mView.GetOpenType() == 0 && FileUtils.isSavableDirectory(this, mstrOpenFilePath)) {
                mode = 65536 + contentType;
            } else {
                mode = 0 + contentType;
            }

            saveAsIntent = new Intent(this, SaveAsActivity.class);
            // Path priority: start from the open file's path; if its folder is not savable and
            // checkSaveAsPath is on, use the stored folder preference (defaulting to external
            // storage) plus the file name; a savable user save folder then overrides both.
            String savePath = new String(mstrOpenFilePath);
            // fall back to the last user-defined save folder when the file's folder is not savable
            if(!FileUtils.isSavableDirectory(this, mstrOpenFilePath) && PLProject.CONFIG.checkSaveAsPath()){
                savePath = Environment.getExternalStorageDirectory().toString();

                // Preference key 15 holds the last folder; the external storage path is the
                // fallback when it is unset.
                savePath = RuntimeConfig.getInstance().getStringPreference(this, 15, savePath );
                savePath += "/" + FileUtils.getFileName(mstrOpenFilePath);
            }
            // 사용자 저장경로 설정
            String saveFolderPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
            // The user save folder from IUserConfig takes precedence when it passes the savable
            // check.
            if(FileUtils.isSavableDirectory(this, saveFolderPath)) {
                savePath = makeUserSaveFolderPath(saveFolderPath);
            }

            saveAsIntent.putExtra("key_filename", mDocExtensionType);
            saveAsIntent.putExtra("key_current_file", savePath);
            saveAsIntent.putExtra("key_content_mode", mode);
            saveAsIntent.putExtra("key_save_menu", 0);

            // Sync extras are forwarded only for a document linked to a sync service, where the
            // type is not -1.
            if (mSyncFileServiceType != -1){
                saveAsIntent.putExtra("key_sync_file_path", mSyncFilePath);
                saveAsIntent.putExtra("key_sync_target_id", mSyncFileTargetId);
                saveAsIntent.putExtra("key_sync_storage_id", mSyncFileStorageId);
                saveAsIntent.putExtra("key_sync_service_type", mSyncFileServiceType);
            }
            saveAsIntent.putExtra("INTCMD", getInternalCmdType());
        }

        // Request code 12 is handled as the save-as result in onActivityResult.
        startActivityForResult(saveAsIntent, 12);
    }

    private String makeUserSaveFolderPath(String path) {
        // Adds the open file's name with exactly one separator. Example: if getFileName returns
        // "a.pdf", then "/x/" gives "/x/a.pdf" and "/x" gives "/x/a.pdf".
        String newPath = path;
        if(path.endsWith("/"))
            newPath += FileUtils.getFileName(mstrOpenFilePath);
        else
            newPath += "/" + FileUtils.getFileName(mstrOpenFilePath);
        return newPath;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;
        switch(id)
        {
            // The save-progress dialog is built by DlgFactory; every other id goes to the base
            // class.
            case 11:		// save progress
                dialog = DlgFactory.getInstance().createSaveProgressDlg(this);
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

    public void OnSaveAsDocument( String newPath, boolean bSavePendraw )
    {
        // Shows progress and locks the orientation; OnSaveDoc clears mbSaveing, takes down the
        // dialog and unlocks the orientation when the engine reports the result.
        showDialog( 11 );
        lockScreenOrientation();

        mbSaveing	= true;
        mbIsSavedAs = true;
        mFileSaveAs = newPath;

        // Engine save option 2 is used when pen drawings are to be saved, and 0 otherwise.
        if (bSavePendraw) {
            mEvInterface.ISaveDocument(newPath, 2);
        }
        else {
            mEvInterface.ISaveDocument(newPath, 0);
        }
        // The opened-file list is moved from the old path to the new one right away, before the
        // engine has reported whether the save succeeded.
        mEvInterface.DeleteOpenedFileList(mstrOpenFilePath);
        mEvInterface.AddOpendFileList(newPath, mTempPath);
    }

    public void onMediaDBBroadCast(String fileName) {
        Context context = this.getApplicationContext();
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName));
        context.sendBroadcast(mediaScanIntent);
    }

    private void TitleRename() {

        // After a save-as, the title, open path and extension type switch to the new file and
        // mFileSaveAs is cleared. Otherwise, with the standard UI, the title is shown again once
        // no unsaved changes remain.
        if (mFileSaveAs != null) {
            mMainActionBar.setTitle(FileUtils.getFileName(mFileSaveAs));
            mstrOpenFilePath = mFileSaveAs;
            mDocExtensionType = mEvInterface.getDocFileExtentionType(mstrOpenFilePath);
            mMainActionBar.showTitle(true);
            mFileSaveAs = null;
        } else if (CMModelDefine.B.USE_STANDARD_UI() && !mEvInterface.IPDFUpdated()) {
            mMainActionBar.showTitle(true);
        }
    }

    @Override
    public void OnSaveDoc( int bOk )
    {
        boolean mbIsSave = false;
        String mSaveAsString = null;
        // During e-mail sending, this callback takes down the progress dialog and continues or
        // ends the send; none of the save bookkeeping below runs.
        if (mbSendingEMail) {
            messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));

            switch ( bOk )
            {
                case 1:								// 에러 아님
                case -19:
                    onSendEMail( false, 0 );
                    break;
                default:
                    onSendEMailEnd();
                    break;
            }
        } else {
            //////////////////////////////////////////////////////
            // 1. Save 진행중 flag 수정.
            mbSaveing = false;
            //////////////////////////////////////////////////////
            // 2. Save 진행 대화상자 지우기.
            messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));

            //////////////////////////////////////////////////////
            // 1. Unloacked Screen Orientation.
            //////////////////////////////////////////////////////
            unlockScreenOrientation();

            // 저장완료.
            onAfterSaved();

            // Result 1 and -19 count as success. Negative storage, write and memory codes and 32
            // choose an error message, 48 gives no message, and anything else gives the
            // unknown-error message.
            switch ( bOk )
            {
                case 1:								// 에러 아님
                case -19:								// Save할 데이터가 없음
                    mCheckOriginalKeep		= false;

                    // The thumbnail is requested for whichever file was just written: the save-as
                    // target, or the open file.
                    mstrRequestThumbnailPath = mstrOpenFilePath;
                    if( mbIsSavedAs )
                        mstrRequestThumbnailPath = mFileSaveAs;

                    // A document opened from memory also writes back through ISaveMFile, with the
                    // save-as flag.
                    if (InterfaceManager.getInstance().isMemoryOpen()) {
                        mEvInterface.ISaveMFile( mstrRequestThumbnailPath, mbIsSavedAs, false);
                    }
                    // No thumbnail is requested when the save is followed by finishing the
                    // activity.
                    if( mbSaveAndFinish == false )
                        mRequestThumbnailOnSave = true;
                    if( Build.VERSION.SDK_INT >= 11 ) {
                        // broadcast 호출
                        if( mbIsSavedAs == true )
                            onMediaDBBroadCast( mFileSaveAs );
                        else
                            onMediaDBBroadCast( mstrOpenFilePath );
                    }

                    // 1. 상태 변경
                    mSaveAsString = mFileSaveAs;
                    // The save-as state is captured before it is reset and before TitleRename
                    // clears mFileSaveAs, so the save callback at the end still gets the new path.
                    mbIsSave = mbIsSavedAs;
                    mbIsSavedAs = false;

                    // titlebar를 save as 에서 save 로 상태 변경
                    mMainActionBar.showFileName(true);
                    // Must run after showFileName and before the callback, because it moves
                    // mFileSaveAs into mstrOpenFilePath.
                    TitleRename();

                    // 2. Save 후처리Result값으로 메시지값 결정.
                    mView.SetOpenType( 0 );
                    m_nErrMsgId = 0;

                    // A save started from the exit path finishes the activity. finish is posted so
                    // it runs after this callback returns.
                    if( mIsBackPressSave )
                    {
                        mIsBackPressSave = false;
                        new Handler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                finish();
                            }
                        } );
                    }

                    // A user option menu that was waiting for the save runs only here, on success;
                    // when the save fails it is not run.
                    if(PLProject.CONFIG.useUserOptionMenu() && mSelectedUserOptionMenu != null) {
                        runUserOptionMenu(mSelectedUserOptionMenu);
                        mSelectedUserOptionMenu = null;
                    }

                    break;
                case -18:							// 용량부족
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.dm_storage_not_enough;
                    break;
                case -17:						// 파일 쓰기에러
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.cm_err_file_write;
                    break;
                case 32:						// truncated
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.dm_open_document_truncated;
                    break;
                case -1:						// 메모리부족 (not enough memory 에러발생)
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    if( CMModelDefine.S.CURRENT_VENDOR().equals("FV05") == true )
                    {
                        m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.cm_not_enough_memory_htc;
                    }
                    else
                    {
                        m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.cm_not_enough_memory;
                    }
                    break;
                case -16:							// 용량부족
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.dm_storage_not_enough;
                    break;
                // Code 48 ends with no message, so the save-as state below is kept.
                case 48:
                    m_nErrMsgId = 0;
                    break;
                default:
                    // 2. Save 후처리Result값으로 메시지값 결정.
                    m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.fm_err_unknown;
                    break;
            }

            // On any failure with a message, the save-as state is dropped, so the title and path
            // stay on the original file. Example: -18 shows the storage message, and the callback
            // then gets mstrOpenFilePath.
            if( m_nErrMsgId > 0 )
            {
                mbIsSavedAs = false;
                mFileSaveAs = null;
                onToastMessage( m_nErrMsgId );
            }

            /**
             * Save, SaveAs CallBack
             */
            if(PLProject.CONFIG.useSaveCallback() &&
                    InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null) {
                // Fires for every result outside e-mail mode, failures included. It gets the
                // save-as path only when a save-as succeeded.
                InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(mbIsSave ? mSaveAsString : mstrOpenFilePath);
            }
        }
    }

    private void onToastMessage( int id ) {
        // Reusing one Toast means a new message replaces the text of the previous one instead of
        // stacking another toast.
        if( m_ToastMsg == null )
            m_ToastMsg = Toast.makeText( getBaseContext(), id, Toast.LENGTH_SHORT );
        else
            m_ToastMsg.setText( id );
        m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
        m_ToastMsg.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is -1, so any custom code such as the web-storage values 4098 to 4100 reaches
        // the else branch below.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 12:		// save as
                    // A returned service type other than -1 links the new file to a sync target
                    // and flags a web-storage save; otherwise all sync fields are cleared so the
                    // copy becomes a local file.
                    mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
                	if (mSyncFileServiceType != -1){
                        mSyncFilePath = data.getStringExtra("key_sync_file_path");
                        mSyncFileTargetId = data.getStringExtra("key_sync_target_id");
                        mSyncFileStorageId = data.getStringExtra("key_sync_storage_id");
                        mSyncFileServiceType = data.getIntExtra("key_sync_service_type", -1);
                		mSaveWebStorage = true;
                		mSaveAsWebStorage = true;
                	}
                	else{
                		mSyncAbsolutePath = null;
                        mSyncFilePath = null;
                        mSyncFileId = null;
                        mSyncFileTargetId = null;
                        mSyncFileStorageId = null;
                        mSyncFileServiceType = -1;
                	}
                    // The save-as screen's chosen path is saved without pen drawings (option 0).
                    OnSaveAsDocument(data.getStringExtra("key_new_file"), false);
                    break;
                case 21:		// color picker
                    OnResultColorPickerActivity(data);
                    break;
                default:
                    break;
            }
        }
        else
        {
            // Cancelling save-as clears the exit-save flag, so a later successful save does not
            // close the screen.
            switch (requestCode)
            {
                case 12:		// save as
                    mIsBackPressSave = false;
                    if ( isBroadcastSlave() && ( m_bBroadcastChange || m_bBroadcastMasterEnd ) )
                    {
                        finish();
                    }
                    break;

                // Web-storage results come only through this branch; resultWebStorage reads the
                // custom result code.
                case 50:		// web storage
                    resultWebStorage( resultCode , data);
                    break;
            }
        }
    }
    ////------ E-Mail Send ---
    //
    public void onEmailSendDialog()
    {
        // Shows progress first. If onSendEMail returns true, the dialog is taken down at once;
        // otherwise OnSaveDoc does it in its e-mail branch.
        showDialog( 11 );

        if( onSendEMail( false, 7 ) == true )
            messageHandler.sendMessage(fillMsg(3, dialogId, 11, null, 0));
    }

    //------ Save ---
    //
    public void OnSave()
    {
        // Unsaved engine changes mark the document edited before any save path is chosen.
        if(mEvInterface != null && mEvInterface.IPDFUpdated())
            mbEdited = true;
        // For that company setting with a memory-opened file, saving goes through the
        // overwrite-confirming path below.
        if( PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint && InterfaceManager.getInstance().isMemoryOpen() )
            OnCheckPointSave();
        else if(mSyncFilePath != null && mSyncFileStorageId != null) {
            mSaveWebStorage = true;
            showDialog( 11 );
            mEvInterface.ISaveDocument( mstrOpenFilePath );
        }
        else
        {
            // Hides the soft keyboard before the save starts.
            getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );

            // In-place save happens when the file is memory-opened (except for one company
            // setting) or was opened as type 0 with mCheckOriginalKeep off; all other cases go to
            // save-as.
            if( (PLProject.COMPANY != PLProject.COMPANY_LIST.dell && InterfaceManager.getInstance().isMemoryOpen()) ||
                    (mView.GetOpenType() == 0 && mCheckOriginalKeep == false ) )
            {
                // encrypted documents are saved under a new name
                if( bEncryptDoc == false )
                {
                    showDialog( 11 );
                    mEvInterface.ISaveDocument( mstrOpenFilePath );
                }
                else
                {
                    OnSaveAsActivity();
                }
            }
            else
            {
                OnSaveAsActivity();
            }
        }
    }

    private void OnCheckPointSave() {
        // The overwrite check uses the SDK's save-file interface; without one, the file is treated
        // as new and no confirmation is shown.
        boolean overwrite = false;
        if(InterfaceManager.getInstance().getSdkInterface().mISaveFile != null)
            overwrite = InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(mstrOpenFilePath);

        // When nothing changed, OnSaveDoc(1) runs the full success path (title, thumbnail,
        // callbacks, finish-after-save) without writing to the file.
        if(overwrite) {
            B2BUtil.showOverwriteDlg(this, mstrOpenFilePath, new Runnable() {
                @Override
                public void run() {
                    if(mEvInterface.IPDFUpdated()) {
                        showDialog( 11 );
                        mEvInterface.ISaveDocument( mstrOpenFilePath );
                    } else {
                        showDialog( 11 );
                        OnSaveDoc(1); // 실제저장을하지않고 저장한것으로 결과를 처리하기 위해 호출
                    }
                }
            });
        } else if(mEvInterface.IPDFUpdated()) {
            showDialog( 11 );
            mEvInterface.ISaveDocument( mstrOpenFilePath );
        } else {
            showDialog( 11 );
            OnSaveDoc(1); // 실제저장을하지않고 저장한것으로 결과를 처리하기 위해 호출
        }
    }

    //------ Action Bar Listener ---
    //
    @Override
    public void OnActionBarEvent( int wParam )
    {
        // Action-bar ids are handled here. Unhandled ids go to the user option menu range or to
        // the base class.
        switch ( wParam )
        {
            case R.id.action_save:
                OnSave();
                break;
            case R.id.action_save_as:
                OnSaveAsActivity();
                break;
            case R.id.toolbar_actionbar_draw:
                OnStartFreeDraw();
                break;
            case R.id.toolbar_actionbar_text_edit: {
                mAnnotShow = false;
                mEvInterface.IAnnotationShow(mAnnotShow);
                OnReflowText();
                mMainActionBar.updateActionBarIcon();
                break;
            }
            case R.id.toolbar_actionbar_auto_hide:
                super.OnActionBarEvent( wParam );
                break;
            case R.id.actionmain_main_actionbar_done:
                OnEndFreeDraw();
                break;
            case R.id.toolbar_actionbar_email:
                onEmailSendDialog();
                break;
            //------------------------------------------------------
            // Pen Mode
            case 274:
                // Pen mode 13 is the mode OnReceiveAnnot checks before opening a newly received
                // note in the editor.
                mEvInterface.ISetPenMode(13, true);
                mPenMode = 13;
                mEvInterface.ISetPenSize( 3 );
                break;
            case R.id.toolbar_freedraw_Pen:			//PM_FREEDRAW(1)
                mEvInterface.ISetPenMode(1, true);
                mPenMode = 1;
                mEvInterface.ISetPenSize( 2 );
                break;
            case R.id.toolbar_freedraw_select:		//
                // The mode is set to 0 before 8, so select mode is entered from a cleared pen
                // state.
                mEvInterface.ISetPenMode(0, true);
                mEvInterface.ISetPenMode(8, true);
                mPenMode = 8;
                mEvInterface.ISetPenSize( 3 );
                break;
            case 279:
                // Returns to pen mode 0 with size 3, without changing annotation visibility.
                mEvInterface.ISetPenMode(0, true);
                mPenMode = 0;
                mEvInterface.ISetPenSize( 3 );
                break;

            //------------------------------------------------------
            // Text
            case R.id.toolbar_freedraw_Text:		//
            {
                // The toolbar button view is looked up so the popup can be anchored to it.
                View caller = getMainActionBar().getActionBarView().findViewById( R.id.toolbar_freedraw_Text );
                actionBarPopupWindow(3, caller, R.id.toolbar_freedraw_Text);
                break;
            }
            //------------------------------------------------------
            // Shape
            case R.id.toolbar_freedraw_Shape:		//
            {
                View caller = getMainActionBar().getActionBarView().findViewById( R.id.toolbar_freedraw_Shape );
                actionBarPopupWindow(4, caller, R.id.toolbar_freedraw_Shape);
                break;
            }

            default:
                // [PD] UesrOption Menu-Start
                if (PLProject.CONFIG.useUserOptionMenu() &&
                        wParam >= R.id.USER_MENU_BASE &&
                        wParam < (R.id.USER_MENU_BASE + 32)) {
                    // Up to 32 ids from USER_MENU_BASE map to list indexes. Example:
                    // USER_MENU_BASE + 3 selects entry 3 of the option menu list.
                    int userMenuIndex = wParam - R.id.USER_MENU_BASE;
                    processUserOptionMenu((String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(userMenuIndex));
                } else {
                    super.OnActionBarEvent(wParam);
                }
                // [PD]UesrOption Menu-End
                break;
        }

    }
    // [PD] UesrOption Menu-Start
    private String mSelectedUserOptionMenu = null;

    private void processUserOptionMenu(final String menu) {
        // A save is offered first only when the PDF has savable, unsaved changes; otherwise the
        // menu runs at once.
        if (mEvInterface != null &&
                mEvInterface.IPDFUpdated() == true &&
                mEvInterface.IIsPDFSaveAble() == true) {
            // With auto-save on, the menu is stored and run by OnSaveDoc after a successful save.
            if (InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag()) {
                mSelectedUserOptionMenu = menu;
                OnSave();
            } else {
                // Without auto-save the user chooses: OK saves first and runs the menu after
                // success, while No runs it without saving.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(menu));
                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedUserOptionMenu = menu;
                        dialog.dismiss();
                        OnSave();
                    }
                });
                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runUserOptionMenu(menu);
                    }
                });
                builder.create().show();
            }
        } else {
            runUserOptionMenu(menu);
        }
    }
    // [PD]UesrOption Menu-End

    private void OnReflowText() {

        // Both branches call onReflow after flipping the flag, so onReflow always sees the new
        // state.
        if (mReflowText) {
            mReflowText = false;
            onReflow();
        }
        else {
            mReflowText = true;
            onReflow();
        }
    }

    public void OnAnnotationEvent() {
        // Turning annotations off also closes an open note editor, saving its text and restoring
        // the full screen.
        mAnnotShow = !mAnnotShow;
        mEvInterface.IAnnotationShow(mAnnotShow);
        if(!mAnnotShow)
            hideAnnot(true);
    }

    public void OnAnnotationListEvent() {
        // Only the field is set here. The engine gets it in onResume when the user returns from
        // the list, because select mode is off and no annotation is current.
        if (!mReflowText)
            mAnnotShow = true;
        else {
            mAnnotShow = false;
        }
        Intent 	PdfAnnotListIntent = new Intent(this , PDFAnnotListActivity.class);
        PdfAnnotListIntent.putExtra("INTCMD", getInternalCmdType());
        startActivity(PdfAnnotListIntent);
    }

    @Override
    public void OnSetPrevAnnot(int nPageNum, int nIndex, int nType,
                               int nStyle, float left, float top, float right, float bottom,
                               String strString, int annotItemId, int color, int Thickness, int fillColor) {
        // A single instance is reused for each report, so earlier values are overwritten.
        if (prevItem == null) {
            prevItem = new AnnotItem();
        }

        prevItem.nPageNum = nPageNum;
        prevItem.nIndex = nIndex;
        prevItem.nType = nType;
        prevItem.rect.left = left;
        prevItem.rect.right = right;
        prevItem.rect.top = top;
        prevItem.rect.bottom = bottom;
        prevItem.pText = strString;
        prevItem.AnnotItem = annotItemId;
        prevItem.nStyle = nStyle;
        prevItem.nColor = color;
        prevItem.nThickness = Thickness;
        prevItem.fillColor = fillColor;

        if (mAnnotPrevBtn == null) {
            mAnnotPrevBtn = (ImageButton)findViewById(R.id.annot_prev_btn);
        }

        // A reported page number of 0 disables the previous button.
        if (nPageNum == 0)
            mAnnotPrevBtn.setEnabled(false);
        else
            mAnnotPrevBtn.setEnabled(true);
    }

    @Override
    public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType,
                               int nStyle, float left, float top, float right, float bottom,
                               String strString, int annotItemId, int color, int Thickness, int fillColor) {
        // Reused the same way as prevItem; hideAnnot and closing the property panel set it back to
        // null.
        if (currItem == null) {
            currItem = new AnnotItem();
        }

        currItem.nPageNum = nPageNum;
        currItem.nIndex = nIndex;
        currItem.nType = nType;
        currItem.rect.left = left;
        currItem.rect.right = right;
        currItem.rect.top = top;
        currItem.rect.bottom = bottom;
        currItem.pText = strString;
        currItem.AnnotItem = annotItemId;
        currItem.nStyle = nStyle;
        currItem.nColor = color;
        currItem.nThickness = Thickness;
        currItem.fillColor = fillColor;
    }

    @Override
    public void OnSetNextAnnot(int nPageNum, int nIndex, int nType,
                               int nStyle, float left, float top, float right, float bottom,
                               String strString, int annotItemId, int color, int Thickness, int fillColor) {
        if (nextItem == null) {
            nextItem = new AnnotItem();
        }

        nextItem.nPageNum = nPageNum;
        nextItem.nIndex = nIndex;
        nextItem.nType = nType;
        nextItem.rect.left = left;
        nextItem.rect.right = right;
        nextItem.rect.top = top;
        nextItem.rect.bottom = bottom;
        nextItem.pText = strString;
        nextItem.AnnotItem = annotItemId;
        nextItem.nStyle = nStyle;
        nextItem.nColor = color;
        nextItem.nThickness = Thickness;
        nextItem.fillColor = fillColor;

        if (mAnnotNextBtn == null) {
            mAnnotNextBtn = (ImageButton)findViewById(R.id.annot_next_btn);
        }

        // A reported page number of 0 disables the next button, as for the previous button.
        if (nPageNum == 0)
            mAnnotNextBtn.setEnabled(false);
        else
            mAnnotNextBtn.setEnabled(true);
    }

    @Override
    public void OnReceiveAnnot() {

        // Annotation popups are blocked in broadcast mode, during an exit save, and while the find
        // bar is visible.
        if( m_bBroadcastMode == false && mIsBackPressSave == false && (mFindBar == null || mFindBar.getVisibility() == View.GONE) )
        {
            boolean bUsePropertiesMenu;
            // Styles 15, 26, 27, 28 and 29 enable the properties entry in the popup menu; other
            // styles do not.
            if(currItem.nStyle == 15 ||
                    currItem.nStyle == 27 ||
                    currItem.nStyle == 28 ||
                    currItem.nStyle == 29 ||
                    currItem.nStyle == 26) {
                bUsePropertiesMenu = true;
            }
            else {
                bUsePropertiesMenu = false;
            }
            EvBaseView evBaseView = (EvBaseView) findViewById(R.id.EvBaseView);
            PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;

            // IPDFMapRectToView writes the view-space rectangle into tempobj as left, top, right,
            // bottom, which the popup uses to position itself.
            int[] tempobj = new int[4];
            mEvInterface.IPDFMapRectToView(currItem.nPageNum, (int) currItem.rect.left, (int) currItem.rect.top, (int) currItem.rect.right, (int) currItem.rect.bottom, currItem.nType, tempobj);
            // In pen mode 13 a note of style 26 opens straight into the editor; the pen mode then
            // returns to 0 and the toolbar is synced.
            if(mPenMode == 13 && currItem.nStyle == 26) {		// sticky note
                printAnnot();
                mPenMode = 0;
                mMainActionBar.checkFreeDrawMode( mPenMode );
            }
            else {
                popupMenu.recievePdfAnnot(tempobj[0], tempobj[1], tempobj[2], tempobj[3], bUsePropertiesMenu);
            }
        }
    }

    @Override
    public void OnSingleTap(int posX, int posY) {

        if( m_bBroadcastMode == false && mIsBackPressSave == false && (mFindBar == null || mFindBar.getVisibility() == View.GONE) )
        {
            // A hyperlink callback sets this flag, so the tap that produced it is swallowed once
            // and the hyperlink popup stays.
            if (bClickHyperlink) {
                bClickHyperlink = false;
            }
            else {
                if (mHyperlink != null)
                    mHyperlink = null;

                EvBaseView evBaseView = (EvBaseView) findViewById(R.id.EvBaseView);
                PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
                // The position is kept for addStickyNote.
                mPosX = posX;
                mPosY = posY;
                // In reflow mode the third argument is false.
                if (getReflowText())
                    popupMenu.recievePdfSingleTap(posX, posY, false);
                else
                    popupMenu.recievePdfSingleTap(posX, posY, true);
            }
        }
    }

    /** Shows the popup menu for annotations selected within the given rectangle. */
    @Override
    public void OnSelectAnnots(int left, int top, int right, int bottom) {
        // Ignore while the find bar is shown
        if( m_bBroadcastMode == true || mIsBackPressSave == true || (mFindBar != null && mFindBar.getVisibility() != View.GONE) )
        {
            return;
        }

        // Area selection is handled only in select mode. currItem is cleared so that delete and
        // properties act on the selection instead of a single item.
        if (mPenMode == 8) {
            // 현재 RectItem 설정
            currItem = null;

            // PopMenuWindow 생성
            EvBaseView evBaseView = (EvBaseView) findViewById(R.id.EvBaseView);
            PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
            popupMenu.recievePdfSelectAnnots(left, top, right, bottom);
        }
    }

    public void modifyAnnot() {
        // The engine is updated only when the edited text differs from the stored text; currItem
        // must be set.
        if (mAnnotText.getText().toString().compareTo(currItem.pText) != 0) {
            mEvInterface.IModifyPDFAnnotation(currItem.AnnotItem, mAnnotText.getText().toString(), currItem.nColor);
            currItem.pText = mAnnotText.getText().toString();
        }
    }

    public void deleteAnnot() {
        // A current item with a non-zero handle is removed by handle; in select mode handle 0 is
        // sent instead. The display is refreshed in every case.
        if (currItem != null && currItem.AnnotItem != 0 ) {
            mEvInterface.IRemovePDFAnnotation(currItem.AnnotItem);
            currItem = null;
        }
        else if (mPenMode == 8 ) {
            // Select Mode
            mEvInterface.IRemovePDFAnnotation(0);
        }
        mEvInterface.IAnnotationShow(mAnnotShow);

    }

    public void annotProperties() {
        // The panel reference is kept, so dispatchTouchEvent and onBackPressed can close it.
        mAnnotProperty = (LinearLayout)findViewById(R.id.pdf_annot_property);
        mAnnotProperty.setVisibility(View.VISIBLE);

        // The wheel is set up and tied to mHandler only once; later calls reuse it.
        if (mThicknessWhellButton == null) {
            mThicknessWhellButton = (WheelButton)findViewById(R.id.ThicknessButton);
            mThicknessWhellButton.initLayout( getApplicationContext(), 4, 22 );
            mThicknessWhellButton.addHandler( mHandler, ADUJUST_MARKER_THICKNESS );
        }

        mColorSelection = (CommonPanelColor)findViewById(R.id.ColorSelection);
        mFillColorSelection = (CommonPanelColor)findViewById(R.id.FillColorSelection);

        // Three layouts by style. Notes (26) have no thickness wheel, and their color sets the
        // text color. Styles 28, 29 and 7 show pen, fill and thickness. Other styles show pen and
        // thickness only.
        if ( currItem != null && currItem.nStyle == 26) {		// sticky note
            mThicknessWhellButton.setVisibility(View.GONE);
            findViewById(R.id.anchor_pdf_pen).setVisibility(View.GONE);
            findViewById(R.id.anchor_pdf_fill).setVisibility(View.VISIBLE);
            findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.GONE);
            // Color선택시 Note Text Color로 처리
            mColorSelection.setType( 18 );
            mFillColorSelection.setVisibility(View.GONE);
        } else if ( currItem != null && (currItem.nStyle == 28 || currItem.nStyle == 29 || currItem.nStyle == 7) ) {
            // Shape styles start the wheel at the item's own thickness.
            mThickness = currItem.nThickness;
            // Fill Color
            findViewById(R.id.anchor_pdf_fill).setVisibility(View.VISIBLE);
            mFillColorSelection.setVisibility(View.VISIBLE);
            mFillColorSelection.setType( 8 );
            // Pen Color
            findViewById(R.id.anchor_pdf_pen).setVisibility(View.VISIBLE);
            mThicknessWhellButton.setVisibility(View.VISIBLE);
            findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
            mThicknessWhellButton.addIntData(ADUJUST_MARKER_THICKNESS, 12, 12, 1, mThickness, -1 , true);
            mColorSelection.setType( 18 );
        } else {
            // Select mode has no single item, so the wheel starts at 2; otherwise it starts at
            // currItem's thickness.
            if(mPenMode == 8)
                mThickness = 2;
            else
                mThickness = currItem.nThickness;
            mThicknessWhellButton.setVisibility(View.VISIBLE);
            // Pen Color
            findViewById(R.id.anchor_pdf_pen).setVisibility(View.VISIBLE);
            findViewById(R.id.anchor_pdf_fill).setVisibility(View.GONE);
            mFillColorSelection.setVisibility(View.GONE);
            findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
            mThicknessWhellButton.addIntData(ADUJUST_MARKER_THICKNESS, 12, 12, 1, mThickness, -1 , true);
            mColorSelection.setType( 18 );
        }

        // The panels start with the item's colors only outside select mode.
        if(mPenMode != 8) {
            mColorSelection.setColor(currItem.nColor, false);
            mFillColorSelection.setColor(currItem.fillColor, false);
        }
        // For a note, a color change rewrites the annotation with its text and the new color. For
        // others, TRANSPARENT sets pen transparency 0 and any other color sets 100, then the pen
        // color is applied.
        mColorSelection.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int color = mColorSelection.getColor();
                // Color선택시 Note Text Color로 처리
                if( (currItem != null) && (currItem.nStyle == 26)) {
                    currItem.nColor = color;
                    mEvInterface.IModifyPDFAnnotation(currItem.AnnotItem, currItem.pText, currItem.nColor);
                } else {
                    if( color == android.graphics.Color.TRANSPARENT ) {
                        mEvInterface.ISetPenTransparency (0);
                    } else {
                        mEvInterface.ISetPenTransparency (100);
                    }
                    if (currItem != null)
                        currItem.nColor = color;
                    mEvInterface.ISetPenColor( color );
                }
                return true;
            }
        });
        // Fill changes are written to currItem and sent to the engine.
        mFillColorSelection.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int color = mFillColorSelection.getColor();
                currItem.fillColor = color;
                mEvInterface.ISetFillColor( color);
                return true;
            }
        });
    }

    public void addStickyNote() {
        // Uses the position of the last single tap and turns annotation display on, so the new
        // note is visible.
        mEvInterface.ICreatePDFStickyNote(mPosX, mPosY);
        mAnnotShow = true;
        mEvInterface.IAnnotationShow(mAnnotShow);
    }

    public void selectAll() {
        mEvInterface.ISelectAll();
    }

    @Override
    public void printAnnot() {
        // An open popup menu is closed before the note editor appears.
        EvBaseView evBaseView = (EvBaseView) findViewById(R.id.EvBaseView);
        PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
        if (popupMenu.isShowing())
            popupMenu.dismissAll();
        // The editor starts with the current item's text; hideAnnot or back later compares it in
        // modifyAnnot.
        mAnnotText.setText(currItem.pText);
        mAnnotation.setVisibility(View.VISIBLE);
        // The engine screen shrinks by the editor's size. Example: a 1080×1920 view with a 400×600
        // editor leaves 680×1320.
        mEvInterface.IChangeScreen(0, evBaseView.getWidth( ) - mAnnotation.getWidth(), evBaseView.getHeight() - mAnnotation.getHeight());
        // Mode 0 moves the engine to the current annotation, so it shows in the reduced area.
        mEvInterface.IGotoAnnotation(0,			// current annotation
                currItem.nType,
                currItem.nPageNum,
                currItem.nIndex,
                currItem.rect.left,
                currItem.rect.top,
                currItem.rect.right,
                currItem.rect.bottom, false);
    }

    public void hideAnnot(boolean bChangeScreen) {
        // Does nothing unless the note editor is visible.
        if (mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE){
            // Edits are stored before the snapshots are cleared, because modifyAnnot reads
            // currItem.
            modifyAnnot();
            mAnnotation.setVisibility(View.GONE);
            prevItem = null;
            currItem = null;
            nextItem = null;
            // Mode 3 clears the engine's annotation focus. Callers in pen mode 13 pass false so
            // the screen size stays as it is.
            mEvInterface.IGotoAnnotation(3, 0, 0, 0, 0, 0, 0, 0, false);		// no annotation
            if (bChangeScreen)
                mEvInterface.IChangeScreen(0, findViewById(R.id.EvBaseView).getWidth( ), findViewById(R.id.EvBaseView).getHeight());
        }
    }

    /**
     * Prev and next use engine goto modes 1 and 2 with the snapshots from OnSetPrevAnnot and
     * OnSetNextAnnot.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener(){
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.annot_prev_btn:
                    mEvInterface.IGotoAnnotation(1,			// previous annotation
                            prevItem.nType,
                            prevItem.nPageNum,
                            prevItem.nIndex,
                            prevItem.rect.left,
                            prevItem.rect.top,
                            prevItem.rect.right,
                            prevItem.rect.bottom,
                            false);
                    break;
                case R.id.annot_next_btn:
                    mEvInterface.IGotoAnnotation(2,			// next annotation
                            nextItem.nType,
                            nextItem.nPageNum,
                            nextItem.nIndex,
                            nextItem.rect.left,
                            nextItem.rect.top,
                            nextItem.rect.right,
                            nextItem.rect.bottom,
                            false);
                    break;
            }
        }
    };

    @Override
    public void OnReceivePrevAnnot(int nPageNum, int nIndex, int nType,
                                   int nStyle, String strString, float left, float top, float right, float bottom, int AnnotItem, int color, int Thickness) {

    }

    @Override
    public void OnReceiveNextAnnot(int nPageNum, int nIndex, int nType,
                                   int nStyle, String strString, float left, float top, float right, float bottom, int AnnotItem, int color, int Thickness) {

    }

    public boolean runHyperLink() {

        // When the feature is off, this returns true without doing anything. It returns false only
        // when the feature is on and no link is stored.
        if( PLProject.CONFIG.useRunHyperlink() && CMModelDefine.B.USE_HYPERLINK() )
        {
            if ( mHyperlink == null )
            {
                return false;
            }
            else if ( mHyperlink.startsWith("http://"))
            {
                // If the build routes links externally and an external-link interface exists, that
                // interface handles the link instead of an ACTION_VIEW intent.
                if(PLProject.CONFIG.useExternalBrowser() &&
                        InterfaceManager.getInstance().getSdkInterface().mIExternalLink != null) {
                    InterfaceManager.getInstance().getSdkInterface().mIExternalLink.setHyperlinkInfo(this, mHyperlink);
                    mHyperlink = null;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    try {
                        intent.setData(Uri.parse(mHyperlink));
                        mHyperlink = null;
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if ( mHyperlink.startsWith("mailto:"))
            {
                // mailto links open a send intent with the link as its data URI.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                try {
                    intent.setData(Uri.parse(mHyperlink));
                    mHyperlink = null;
                    startActivity(intent);
                } catch ( android.content.ActivityNotFoundException e )
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void OnPDFHyperLink(String strString, int left, int top, int right, int bottom) {

        // Link taps are ignored during an exit save or while the find bar is visible, and when
        // hyperlinks are disabled.
        if( PLProject.CONFIG.useRunHyperlink() && CMModelDefine.B.USE_HYPERLINK() && mIsBackPressSave == false && (mFindBar == null || mFindBar.getVisibility() == View.GONE) )
        {
            mHyperlink = strString;
            // Makes OnSingleTap swallow the tap that belongs to this link.
            bClickHyperlink = true;

            EvBaseView evBaseView = (EvBaseView) findViewById(R.id.EvBaseView);
            PopupMenuWindow popupMenu = evBaseView.mGestureProc.mPopupMenu;
            popupMenu.recievePdfHyperLink(left, top, right, bottom);
        }
    }
    //------------------------------------------------------
    // method
    //------------------------------------------------------

    @Override
    public int ActivityMsgProc( int msg, int p1, int p2, int p3, int p4, Object obj )
    {
        // Message 3 hides the keyboard, prepares the dictionary panel and closes the note editor.
        // Message 9 closes panels and popups before the base class runs. Message 48 is a key-down
        // event. All other messages go to the base class.
        switch ( msg )
        {
            // The dictionary panel is created lazily and sized below the action bar.
            case 3 :
            {
                if (mAnnotText != null)
                    EvUtil.hideIme(this , mAnnotText.getWindowToken());

                if ( CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) )
                {
                    if ( m_DictionaryPanel == null )
                        m_DictionaryPanel = new DictionaryPanelMain( this );			// 상위 Activity 에서의 객체생성

                    if( mMainActionBar != null )
                    {
                        m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
                    }
                }

                // In pen mode 13 the note is closed without restoring the screen size.
                if (mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE){
                    if (mPenMode != 13) {
                        hideAnnot(true);
                    } else {
                        hideAnnot(false);
                    }
                }

            } break;

            // When hidePanel closes a panel, the screen view is told the keyboard replaced a
            // panel.
            case 9 :
            {
                if ( mMainActionBar != null )
                {
                    if ( mMainActionBar.hidePanel( ) )
                        getScreenView().setChangekeyboradtoPanel(true) ;

                    if ( getScreenView().mGestureProc.mPopupMenu.isShowing() )
                        getScreenView().mGestureProc.mPopupMenu.dismissAll();
                }

                // hide dictionary panel
                if ( m_DictionaryPanel != null )
                {
                    m_DictionaryPanel.hidePanel();
                }
                super.ActivityMsgProc( msg, p1, p2, p3, p4, obj );
            } break;

            // obj carries the KeyEvent for the shortcut handler.
            case 48 : 						// key down
                processShortCut( (KeyEvent)obj );
                break;

            default:
                super.ActivityMsgProc( msg, p1, p2, p3, p4, obj );
                break;
        }
        // Always returns 1, including for messages passed to the base class.
        return 1;
    }

    @Override
    public void finish()
    {
        // Cleared so a finished activity does not keep the exit-save state.
        mIsBackPressSave = false;
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        // Each back press closes only the first open item in this order: popover, note editor,
        // dictionary, draw toolbar, property panel, popup menu, main panel, find bar. After that
        // it either notifies the SDK, asks to save, or leaves.
        if (mAnnotText != null)
            EvUtil.hideIme(this, mAnnotText.getWindowToken());
        // Only the popover is closed on this press.
        if (mMenuPopup != null) {
            dismissMenuPopup();
        } else
        if (mAnnotation != null && mAnnotation.getVisibility() == View.VISIBLE){
            modifyAnnot();
            hideAnnot(true);
        } else
        if( m_DictionaryPanel != null && m_DictionaryPanel.isShown() )
        {
            m_DictionaryPanel.hidePanel();
        } else
	    // back key in PDF drawing mode
        if (mMainActionBar != null && mMainActionBar.getToolbarFreeDraw() != null &&
                mMainActionBar.getToolbarFreeDraw().getVisibility() == View.VISIBLE ) {
            OnEndFreeDraw();
            mMainActionBar.hideAnnotDrawToolbar();

            mEvInterface.ISetPenMode(0, true);
            mEvInterface.IAnnotationShow(mAnnotShow);
        } else if (mAnnotProperty != null && mAnnotProperty.getVisibility() == View.VISIBLE){
            mAnnotProperty.setVisibility(View.GONE);
            currItem = null;
            mEvInterface.IAnnotationShow( mAnnotShow );
        } else if ( getScreenView().mGestureProc.mPopupMenu.isShowing() ) // 첫번째 Popupmenu 처리
        {
            getScreenView().mGestureProc.mPopupMenu.dismissAll();
        } else if ( mMainActionBar != null && mMainActionBar.getPanelMain() != null && mMainActionBar.getPanelMain().isShown() ) {
            mMainActionBar.getPanelMain().hidePanel() ;
        } else if ( FindBarClose() )	// Find Bar가 켜져있다면 끄고 종료
        {
            mMainActionBar.show();
        } else if (PLProject.CONFIG.useBackKeyNotification() && B2BUtil.notifyUserChange(INotification.NOTI_TYPE.BACKKEY, true, null)) {
            // When the SDK's back-key notification returns true, the activity waits for a save:
            // both finish flags are set and the progress dialog is shown.
            mbSaveAndFinish = true;
            mIsBackPressSave = true;
            showDialog( 11 );
        } else {
            // The save prompt appears only if the configuration allows saving and the PDF has
            // savable, unsaved changes.
            IUserConfig config = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
            if( config.bReadOnly == false && config.bSave == true && mEvInterface != null &&
                    mEvInterface.IPDFUpdated() == true &&
                    mEvInterface.IIsPDFSaveAble() == true ) {
                showSaveDialog();
            } else {
                // In broadcast mode, the save prompt appears only when a broadcast save is
                // requested; otherwise the screen simply closes.
                if ( m_bBroadcastMode )
                {
                    if( m_bBroadcastSave )
                    {
                        showSaveDialog();
                        return;
                    }
                    else
                    {
                        super.onBackPressed();
                        return;
                    }
                }
                super.onBackPressed();
            }
        }
    }

    //------------------------------------------------------
    // SubMethod
    //------------------------------------------------------
    public void showSaveDialog()
    {
        // Set before showing, so a successful save from this dialog finishes the activity; both
        // cancel paths clear it again.
        mIsBackPressSave = true;

        AlertDialog.Builder 	dlgBuilder;
        // On SDK 11 and later the dialog uses the configured theme.
        if ( Build.VERSION.SDK_INT >= 11 )
        {
            dlgBuilder 	= new AlertDialog.Builder( this, CMModelDefine.I.DIALOG_THEME() );
        }
        else
            dlgBuilder 	= new AlertDialog.Builder( this );

        dlgBuilder.setMessage( R.string.dm_save_changes_conform )
                .setPositiveButton( R.string.cm_btn_save, new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                        // Save does nothing once finish has been called. Otherwise mbSaveAndFinish
                        // is set and the save runs through OnSaveAsActivity or OnSave, depending
                        // on the build.
                        if( mbFinishCalled == false )
                        {
                            mbSaveAndFinish = true;
                            if( PLProject.CONFIG.useCustomSaveAs() &&
                                    PLProject.COMPANY == PLProject.COMPANY_LIST.fiberlink)
                            {
                                OnSaveAsActivity();
                            }
                            else
                            {
                                OnSave();
                            }

                        }
                    }
                })
                .setNeutralButton( R.string.dm_discard, new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int whichButton )
                    {
                        PDFViewerActivity.this.finish();
                    }
                } );

        AlertDialog dlg = dlgBuilder.create();

        // A broadcast slave whose master changed or ended must choose save or discard: the dialog
        // cannot be cancelled and gets no cancel button.
        if ( isBroadcastSlave() && ( m_bBroadcastChange || m_bBroadcastMasterEnd ) )
        {
            dlg.setCancelable( false );
        }
        else
        {
            // Cancel clears the exit-save flag. A broadcast slave in the changed or ended state
            // finishes anyway.
            dlg.setButton( AlertDialog.BUTTON_NEGATIVE, getString( R.string.cm_btn_cancel ), new DialogInterface.OnClickListener()
            {
                public void onClick( DialogInterface dialog, int whichButton )
                {
                    mIsBackPressSave = false;

                    if ( isBroadcastSlave() && ( m_bBroadcastChange || m_bBroadcastMasterEnd ) )
                    {
                        finish();
                    }
                }
            } );

            // Back-key cancel follows the same rules as the cancel button.
            dlg.setOnCancelListener( new DialogInterface.OnCancelListener()
            {
                public void onCancel( DialogInterface dialog )
                {
                    mIsBackPressSave = false;

                    if ( isBroadcastSlave() && ( m_bBroadcastChange || m_bBroadcastMasterEnd ) )
                    {
                        finish();
                    }
                }
            } );
        }

        // Outside taps never dismiss the dialog.
        dlg.setCanceledOnTouchOutside( false );

        // Broadcast slaves get a message about the broadcast state instead of the plain save
        // question.
        if ( isBroadcastSlave() )
        {
            String message = "";

            if ( m_bBroadcastChange )
            {
                message = getString( R.string.bc_msg_change_document ) + "\n" + getString( R.string.bc_msg_change_document_save );
            }
            else
            {
                message = getString( R.string.bc_msg_save_confirm );
            }

            dlg.setMessage( message );
        }

        // Each button that getButton returns is kept to one line with an ellipsis at the end.
        Button btn = dlg.getButton( AlertDialog.BUTTON_NEGATIVE );				// cancel button
        if( btn != null )
        {
            btn.setSingleLine();
            btn.setEllipsize(TextUtils.TruncateAt.END);
        }
        btn = dlg.getButton( AlertDialog.BUTTON_NEUTRAL );				// discard button
        if( btn != null )
        {
            btn.setSingleLine();
            btn.setEllipsize(TextUtils.TruncateAt.END);
        }
        btn = dlg.getButton( AlertDialog.BUTTON_POSITIVE );				// Save
        if( btn != null )
        {
            btn.setSingleLine();
            btn.setEllipsize(TextUtils.TruncateAt.END);
        }
        dlg.show();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged( newConfig );

        // Popups are closed because their anchors and sizes belong to the old configuration.
        dismissPopupWindow( );

        if ( mMenuPopup != null )
            dismissMenuPopup();

        // notify dictionary panel
        if ( m_DictionaryPanel != null )			// 혹시 없을경우.
        {
            m_DictionaryPanel.onConfigurationChanged( newConfig );
        }

        // Resize the annotation property panel for the orientation
        mAnnotProperty = (LinearLayout)findViewById(R.id.pdf_annot_property);
        // The property panel height follows the orientation: 203 dp in landscape, 300 dp in
        // portrait, converted to pixels.
        if (mAnnotProperty != null) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mAnnotProperty.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnnotProperty.getLayoutParams();
                layoutParam.height = (int) Utils.dipToPx(this, 203);
                mAnnotProperty.setLayoutParams(layoutParam);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAnnotProperty.getLayoutParams();
                layoutParam.height = (int) Utils.dipToPx(this, 300);
                mAnnotProperty.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * Permission and system-setting names read by the vendor-specific branches of the two DVFS
     * methods.
     */
    private static final String BOOST_PERMISSION = "com.sec.android.app.twdvfs.DVFS_BOOSTER_PERMISSION";
    private static final String KEY_MAXIMUM_POWER_SAVING_MODE = "maximum_power_saving";

    /**
     * For vendor "FT03" the broadcasts are sent only if the permission is granted or the
     * power-saving setting reads 0 (also 0 when it is missing); for that vendor a second property
     * broadcast is sent. Other vendors always get the single broadcast.
     */
    private void setDvfsLockIntent(){
        if( CMModelDefine.S.CURRENT_VENDOR().equals("FT03") )
        {
        // setProperty : Samsung Only(TW)
            int power_mode = Settings.System.getInt(getContentResolver(), KEY_MAXIMUM_POWER_SAVING_MODE, 0);
            if( getApplicationContext().checkCallingOrSelfPermission( BOOST_PERMISSION ) == PackageManager.PERMISSION_GRANTED ||
                    power_mode == 0 )
            {
                Intent dvfsLockIntent = new Intent();
                dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
                dvfsLockIntent.putExtra("PACKAGE", getPackageName());
                dvfsLockIntent.putExtra("ENABLE", "1");
                sendBroadcast(dvfsLockIntent);

                // setProperty : Samsung Only(PKG)
                Intent surfIntent = new Intent( "com.sec.android.intent.action.SURFSETPROP" );
                surfIntent.putExtra( "enable", true );
                sendBroadcast( surfIntent );
            }
        }
        else
        {
            // Non-"FT03" vendors send only the DVFS action with ENABLE "1".
            Intent dvfsLockIntent = new Intent();
            dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
            dvfsLockIntent.putExtra("PACKAGE", getPackageName());
            dvfsLockIntent.putExtra("ENABLE", "1");
            sendBroadcast(dvfsLockIntent);
        }
    }

    /**
     * Mirrors setDvfsLockIntent with the same conditions, sending ENABLE "0" and enable false.
     */
    private void releaseDvfsLockIntent(){
        if( CMModelDefine.S.CURRENT_VENDOR().equals("FT03") )
        {
        // setProperty : Samsung Only(TW)
            int power_mode = Settings.System.getInt(getContentResolver(), KEY_MAXIMUM_POWER_SAVING_MODE, 0);
            if( getApplicationContext().checkCallingOrSelfPermission( BOOST_PERMISSION ) == PackageManager.PERMISSION_GRANTED ||
                    power_mode == 0 )
            {
                Intent dvfsLockIntent = new Intent();
                dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
                dvfsLockIntent.putExtra("PACKAGE", getPackageName());
                dvfsLockIntent.putExtra("ENABLE", "0");
                sendBroadcast(dvfsLockIntent);

                // setProperty : Samsung Only(PKG)
                Intent surfIntent = new Intent("com.sec.android.intent.action.SURFSETPROP");
                surfIntent.putExtra("enable", false);
                sendBroadcast(surfIntent);
            }
        }
        else
        {
            Intent dvfsLockIntent = new Intent();
            dvfsLockIntent.setAction("com.sec.android.intent.action.DVFS_POLARIS_PDF_VIEW");
            dvfsLockIntent.putExtra("PACKAGE", getPackageName());
            dvfsLockIntent.putExtra("ENABLE", "0");
            sendBroadcast(dvfsLockIntent);
        }
    }

    public int getPenMode() {
        return mPenMode;
    }

    /**
     * Handles the custom web-storage result codes. Success copies the sync metadata and refreshes
     * the page thumbnail; cancel or error shows a toast; any other code is silent.
     */
    private void resultWebStorage( int resultCode , Intent intent)
    {
        switch ( resultCode )
        {
            case 4098: // file upload 완료
                // Every sync field is replaced from the result, so later saves and OnSave's
                // web-storage branch target the uploaded file.
                mSyncAbsolutePath = intent.getStringExtra("key_sync_current_file");
                mSyncFilePath = intent.getStringExtra("key_sync_file_path");
                mSyncFileTargetId = intent.getStringExtra("key_sync_target_id");
                mSyncFileId = intent.getStringExtra("key_sync_file_id");
                mSyncFileStorageId = intent.getStringExtra("key_sync_storage_id");
                mSyncFileContentSrc = intent.getStringExtra("key_contentsrc");

                mSyncFileServiceType = intent.getIntExtra("key_sync_service_type", -1);
                mSyncFileUpdatTime = intent.getLongExtra("key_sync_updatetime", 0);
                mSyncFileSize = intent.getLongExtra("key_sync_size", 0);

                getPageThumbnail();
                m_nErrMsgId = 0;
                break;

            case 4099 : // 선택 취소
                m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.fm_err_canceled_by_user;
                break;

            case 4100 : // 기타 에러
                m_nErrMsgId = com.privenex.polarisoffice5.entbiz.R.string.fm_err_unknown;
                break;

            default:
                m_nErrMsgId = 0;
                break;
        }

        // Only the cancel and error codes set a message id, so only they show a toast.
        if( m_nErrMsgId > 0)
            onToastMessage( m_nErrMsgId );
    }



    @Override
    public void		OnPDFIdleStatus()
    {}

    @Override
    public void OnPDFPageRendered(int nPageNum) {
    }

    @Override
    public void OnLoadComplete(int bBookmarkExsit)
    {
        // The check runs only on a fresh start; when the PDF cannot be saved, dialog 58 is shown
        // once instead of after each recreation.
        if( mbSavedInstance == false )
        {
            if(mEvInterface != null && mEvInterface.IIsPDFSaveAble() == false ) {
                showDialog(58);
            }
        }
    }


    /**
     * Called however the popover closes, including outside touches, so the toolbar always matches
     * mPenMode.
     */
    PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss() {
            mMainActionBar.checkFreeDrawMode( mPenMode );
        }
    };


}
