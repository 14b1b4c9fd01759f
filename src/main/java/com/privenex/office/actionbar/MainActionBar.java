package com.privenex.office.actionbar;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.panel.EditPanelMain;

/**
 * Implementing these interfaces brings all their constants into scope unqualified. If two of them
 * declare the same name, an unqualified use of it will not compile.
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT,
		E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE
{
	/**
	 * This is final with no initializer, so every constructor must assign it exactly once.
	 */
	private final String 		LOG_CAT;

	/**
	 * The ACTIONBAR_* ids are distinct values 0 to 7 but are not declared in numeric order. A new
	 * id must take an unused value, and 8 is the next free one.
	 */
	public static final int ACTIONBAR_INSERT = 1;
	public static final int ACTIONBAR_SAVE = 0;
	public static final int ACTIONBAR_MENU = 2;
	public static final int ACTIONBAR_PDF_ANNOT_TEXT = 3;
	public static final int ACTIONBAR_PDF_ANNOT_SHAPE = 4;
	public static final int ACTIONBAR_USER_MENU = 7;
	public static final int ACTIONBAR_PRINT_MENU = 5;

	public static final int ACTIONBAR_SETTING_HEADERFOOTER = 6;
	
	/**
	 * INSERT_SHAPE and INSERT_SYMBOL reuse the values 1 and 2, which are also ACTIONBAR_INSERT and
	 * ACTIONBAR_MENU. Comparing one set against the other would give false matches.
	 */
	public static final int INSERT_SHAPE = 1;

	public static final int INSERT_SYMBOL = 2;

	/**
	 * These are compile-time constants, so classes in this package that read them get the value
	 * inlined. Changing a value means recompiling those classes too.
	 */
	static final int				   VELOCITY				  = 50;
	static final int				   DISTANCE				  = 50;

	private EvBaseViewerActivity		mActivity;

	public	EditPanelMain		mPanelEditMain;	
	public	UiPropertyEditFragment	mPanelEditMainPad;
	
	private	boolean				mPenCustomColor;
	private String 			    mTitle;

	private Toast				mToast;
	
	private EV.BWP_OP_INFO			mBWPInfo;
	private int					mOnEdit;
	
	private LinearLayout		mActionBarView;
	
	private ViewSwitcher		mSwitcher;
	private LinearLayout		mEditRoot;
	private LinearLayout		mViewRoot;
	private LinearLayout		mEditActionBar;
	private LinearLayout		mViewActionBar;
	private LinearLayout		mViewActionBarDocType;
	private RadioGroup	        mToolbar;
	private LinearLayout		mPenDrawToolbar;
	private LinearLayout		mToolbarFreeDraw;
	
	private ImageButton			mViewSave;
	private TextView			mViewTitle;
	private LinearLayout		mViewUndoRedoLayout;
	private ImageButton			mViewUndo;
	private ImageButton			mViewRedo;
	private LinearLayout		mViewRightLayout;
	private ImageButton			mViewDraw;
	private ImageButton			mViewFind;
	private ImageButton			mViewZoom;
	private ImageButton			mViewInsert;
	private ImageButton			mViewProperty;
	private ImageButton			mViewMenu;
    private ImageButton         mViewUserMenu;
	
	/**
	 * These fields mirror the mView* buttons above one for one, with the same suffixes. A button
	 * added to one bar needs its counterpart in the other.
	 */
	private ImageButton			mEditSave;
	private TextView			mEditTitle;
	private LinearLayout		mEditUndoRedoLayout;
	private ImageButton			mEditUndo;
	private ImageButton			mEditRedo;
	private LinearLayout		mEditRightLayout;
	private ImageButton			mEditDraw;
	private ImageButton			mEditFind;
	private ImageButton			mEditZoom;
	private ImageButton			mEditInsert;
	private ImageButton			mEditProperty;
	private ImageButton			mEditMenu;
    private ImageButton         mEditUserMenu;
	
	private RadioButton			mToolbarDrawShape;
	private RadioButton			mToolbarDrawTable;
	private RadioButton			mToolbarDeleteTable;
	private RadioButton			mToolbarAlignment;
	private RadioButton			mToolbarDrawLasso;
	private RadioButton			mToolbarPanning;
	
	private ImageButton			mPenDrawToolbarPen;
	private ImageButton			mPenDrawToolbarLasso;
	private ImageButton			mPenDrawToolbarErase;
	private ImageButton			mPenDrawToolbarEraseAll;
	private ImageButton			mPenDrawToolbarPanning;
	
	private ImageButton			mToolbarFreeDrawStickyNote;
	private ImageButton			mToolbarFreeDrawTextAnnot;
	private ImageButton			mToolbarFreeDrawShapeAnnot;
	private ImageButton			mToolbarFreeDrawFreeLineAnnot;
	private ImageButton			mToolbarFreeDrawLasso;
	private ImageButton			mToolbarFreeDrawPanning;
	
	private int					mSaveMenuCount;
	
	private int					mDocType;
	private int					mDocExtType;
	private String				mDocOpenPath;
	
	/**
	 * This is package-private and has no initializer, so it reads 0.0f until assigned.
	 */
	float ActionListItemNumber;
	
	/**
	 * None of these state fields is initialized here. Booleans start false and ints start 0, so
	 * mTotalLoadComplete reads false until it is set.
	 */
	private long				m_nEditStatus;
	private int					m_TouchCmdID;
	private boolean				m_bNoMarginView;
	private boolean				mTotalLoadComplete;
	private boolean				mStopUndoRedoCheck;
    private  boolean            mFileNameShow;
	private boolean				mPassWordActivity;
    public boolean mbPolarisPrint;
    public boolean              mbUndoRedoStatus;
	
	private View.OnClickListener		mPopoverListener;
	private CompoundButton.OnCheckedChangeListener	mPopoverCheckListener;
	
	private ActionBarPopupMenu  mMenuPopup;
	
	private GestureDetector 	mDetector;
	private Handler				mShowPanelHandler; 
	private Runnable			mShowPanelRunnable;
	
	private	SheetAlignmentPopupWindow			mPopup;
	
	private boolean					       m_bBroadcastMode;

	private int                            mOldUndoDataForHeaderFooter;
	private int                            mOldRedoDataForHeaderFooter;
	private boolean                        mbShowHeaderFooterEditTitle;
	private Handler				           mActionbarFindHandler;
	private Runnable			           mActionbarFindRunnable;
	private boolean						   mbShrinkView;
	

	private Handler			delayButtonHandler;
	private Runnable		delayButtonRunnable;
	
	View.OnKeyListener		mKeyListener;
	private boolean			mRightFling;
	GestureDetector.SimpleOnGestureListener	mGestureListener;
	
	public int mFirstSet;
	private EvInterface mEvInterface;

	View.OnLongClickListener	mActionBarLongClickListener;
	View.OnClickListener		mActionBarListener;

	private int mTypePanelTemp;
	private int mHeadTypePanelTemp;

	View.OnTouchListener		mTouchListener;
	CompoundButton.OnCheckedChangeListener	mToolbarOcl;
	View.OnClickListener		mToolbarListener;
}
