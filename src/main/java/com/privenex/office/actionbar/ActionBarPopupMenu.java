/*
 * Shows a scrollable vertical menu in a popup window anchored below a caller view. Callers queue
 * entries with addMenu, up to 20 of them, in parallel arrays holding the id, resource id, check
 * flag, enable flag and an optional label string. show then rebuilds the item views from those
 * arrays, puts thin dividers between them, measures them to size the window and places it at the
 * caller's bottom-left corner, kept inside the decor view and the screen height. The overridden
 * dismiss empties the queued entries, so they must be added again before the next show. Labels for
 * most items come from getResString, which maps menu ids to string resources or to names supplied
 * through the SDK interface.
 */
package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.porting.PLProject;

import java.util.ArrayList;

public class ActionBarPopupMenu extends PopupWindow implements LocaleChangeListener, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT
{
	/**
	 * Selects how show builds items: type 5 uses the resource id and the mAccountStrs label, type
	 * 6 builds checkbox items with mCheckListener and a wider minimum width, and types 3 and 4
	 * leave the caller view unselected after showing.
	 */
	private int mMenuType = 0;
	private ScrollView mScrollView = null;
	private LinearLayout mLinearLayout;
	private Activity mActivity = null;
	private FrameLayout mRootFrame = null;
	
	/**
	 * Only slots 0 to mCount-1 of the five parallel arrays below are valid, and all five share the
	 * same index for one entry.
	 */
	private int mCount = 0;//menu item count
	private int mMenuIDs[] = new int[20];
	private boolean mChecks[] = new boolean[20];
	private boolean mEnables[] = new boolean[20];
	private int[] mResIDs = new int[20];
	/**
	 * Set only by the five-argument addMenu and read only for menu type 5.
	 */
	private String[] mAccountStrs =  new String[20];
	
	private View mCallerView = null;
	View.OnClickListener  mClickListener;
	CompoundButton.OnCheckedChangeListener mCheckListener;
		
	public ActionBarPopupMenu(Activity act, int menutype, View caller_v, View.OnClickListener ocl)
	{
		super(act);
		this.mActivity = act;

		this.mMenuType = menutype;
		this.mCallerView = caller_v;
		
		mScrollView = new ScrollView(this.mActivity);
		mScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		mLinearLayout = new LinearLayout(this.mActivity);	
		// Must run after mScrollView is created, because setMenuType sets the scroll view's
		// background.
		setMenuType(menutype, caller_v);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.mClickListener = ocl;
		this.mCheckListener = null;
				
		mScrollView.addView(mLinearLayout);
				
		mRootFrame = new FrameLayout(this.mActivity);
		mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mRootFrame.addView(mScrollView);
		setContentView(mRootFrame);

		//popup 만 보여지고 screenView touch 에 대한 이벤트 처리를 하지 않게 되어 팝업메뉴 바깥 영역 터치에 대한 대비 용도
		mRootFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					final int x = (int) event.getX();
					final int y = (int) event.getY();
					
					if((x < 0) || (y < 0) || (x > getWidth()) || (y > getHeight()))
						dismiss();
				}
				else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					dismiss();
				
				return false;
			}
		});
		
		setOutsideTouchable(true);
		// Focusable lets the popup window receive key events, so Back and D-pad reach
		// mOnKeyListener.
		setFocusable(true);
		
		mLinearLayout.setOnKeyListener(mOnKeyListener);
		
		mRootFrame.setContentDescription(" ");
		mScrollView.setContentDescription(" ");
		mLinearLayout.setContentDescription(" ");
		mLinearLayout.setFocusable(true);
		mLinearLayout.setFocusableInTouchMode(true);
	}
		
	/**
	 * Releases the views, activity and listeners. After this call, show, refresh and isChecked
	 * dereference the cleared fields, so call it only once the popup will not be used again.
	 */
	public void finalizeActionBarPopupMenu()
	{
		mScrollView.removeAllViews();
		mRootFrame.removeAllViews();
		mLinearLayout = null;
		mScrollView = null;
		mRootFrame = null;
		mActivity = null;
		
		mCallerView = null;
		mClickListener = null;
		mOnKeyListener = null;
	}
	
	public void setCheckListener(CompoundButton.OnCheckedChangeListener ocl)
	{
		mCheckListener = ocl;
	}

	/**
	 * Clears the PopupWindow's own background so only the scroll view's popover_bg drawable is
	 * drawn.
	 */
	public void setMenuType(int menutype, View caller_v)
	{
		this.mMenuType = menutype;
		this.mCallerView = caller_v;
		
		mScrollView.setBackgroundResource(R.drawable.popover_bg);
		setBackgroundDrawable(null);
	}

	/**
	 * Scans only the first mCount ids and stops at the first match.
	 */
	public boolean isExistMenu(int menuID)
	{
		boolean bRet = false;
		for(int i = 0; i < mCount; i++)
		{
			if(mMenuIDs[i] == menuID)
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * Once 20 entries are stored, further calls are silently ignored. This version does not write
	 * mAccountStrs, so that slot keeps whatever string it held before.
	 */
	public void addMenu(int menuID, int resID, boolean bCheck, boolean bEnable)
	{
		if(mCount < 20)
		{
			mMenuIDs[mCount]		=	menuID;
			mChecks[mCount]			=	bCheck;
			mEnables[mCount]		=	bEnable;
			mResIDs[mCount]			=	resID;
			mCount++;
		}
	}
	public void addMenu(int menuID, int resID, boolean bCheck, boolean bEnable, String resStr)
	{
		if(mCount < 20)
		{
			mMenuIDs[mCount]		=	menuID;
			mResIDs[mCount]			=	resID;
			mChecks[mCount]			=	bCheck;
			mEnables[mCount]		=	bEnable;
			mAccountStrs[mCount] 	= 	resStr;
			mCount++;
		}
	}

	/**
	 * Removes only the first entry with this id and shifts the later entries left. For example,
	 * ids [10,20,30] with 20 deleted become [10,30] and mCount becomes 2. An unknown id changes
	 * nothing.
	 */
	public void deleteMenu(int menuID)
	{
		int nIndex = -1;
		for(int i = 0; i< mCount; i++)
		{
			if(mMenuIDs[i] == menuID)
			{
				nIndex = i;
				break;
			}
		}
		if(nIndex > -1)
		{
			for(int i = nIndex; i< mCount -1; i++)
			{
				mMenuIDs[i]		=	mMenuIDs[i+1];
				mChecks[i]		=	mChecks[i+1];
				mEnables[i]		=	mEnables[i+1];
				mResIDs[i]		=	mResIDs[i+1];
				mAccountStrs[i]	=	mAccountStrs[i+1];
			}
			mCount--;
		}
	}
	
	/**
	 * Zeroes the used slots and resets the count. The arrays keep their capacity of 20.
	 */
	public void removeAllItems()
	{
		for(int i = 0; i< mCount; i++)
		{
			mMenuIDs[i] = 0;
			mChecks[i] = false;
			mEnables[i] = false;
			mResIDs[i] = 0;
		}
		mCount = 0;
	}	
	
	public int getCountItems()
	{
		return mCount;
	}
	
	/**
	 * Attached to the list layout and to every item. Back and Escape dismiss on any key action.
	 * D-pad up or down pressed while the layout itself has focus moves focus to its first child.
	 * Every other key returns false, so default focus navigation still runs.
	 */
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean bRet = true;
			
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
				dismiss();
			else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN && v == mLinearLayout)
			{
				View focusv = mLinearLayout.getChildAt(0);
				if(focusv != null) 
					focusv.requestFocus();
			}
			else
				bRet = false;
			
			return bRet;
		}
	};
	
	public void show()
	{
			
		// super.dismiss is used instead of this class's dismiss so the queued entries survive and
		// the re-show rebuilds from them.
		if(isShowing()) {
			if(mCallerView != null)
				mCallerView.setSelected(false);
			super.dismiss();
		}

		// Closes the gesture processor's popup menu first so two popups are not open at once. The
		// cast requires mActivity to be an EvBaseViewerActivity.
		if(((EvBaseViewerActivity)mActivity).getScreenView().mGestureProc.mPopupMenu != null && ((EvBaseViewerActivity)mActivity).getScreenView().mGestureProc.mPopupMenu.isShowing())
			((EvBaseViewerActivity)mActivity).getScreenView().mGestureProc.mPopupMenu.dismissAll();
		
		// With no entries the method returns early, so the popup stays closed.
		if(mCount == 0)
			return;
		
		float px_per_dip=Utils.dipToPixel(mActivity, 1);
		
		mLinearLayout.removeAllViews();
		
		for(int i=0; i<mCount; i++)
		{
			// A divider precedes every item except the first, so entry i sits at child index 2*i
			// and the divider before it at 2*i-1. isChecked relies on this layout.
			if(i>0)
			{
				//add splitter to layout
				ImageView iv = new ImageView(mActivity);
				if(CMModelDefine.S.CURRENT_VENDOR().equals("FT03"))
					iv.setBackgroundColor(0xFF61666A);
				else
					iv.setBackgroundColor(0xFFCCCCCC);
				// The divider is half a dip tall after truncation: density 3.0 gives 1.5, cast to
				// 1 px, while density 1.0 gives 0.5, cast to 0 px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1 * 0.5 * px_per_dip));
				
				iv.setLayoutParams(params);
				mLinearLayout.addView(iv);
			}
			
			PopoverMenuItem popoverItem = null;

			// Type 5 items take their text from mAccountStrs, not from getResString.
			if(5 == mMenuType)
			{
				popoverItem = new PopoverMenuItem(mActivity, mMenuIDs[i], mResIDs[i], mAccountStrs[i]);
				popoverItem.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
				popoverItem.setId(mMenuIDs[i]);
				popoverItem.setOnClickListener(mClickListener);
			}
			else if(6 == mMenuType)
			{
				// Disabled checkbox items get popover_btn_bg instead of the pressed-state
				// selector.
				popoverItem = new PopoverMenuItem(mActivity, mMenuIDs[i], getResString(mMenuIDs[i]), mChecks[i], mEnables[i], mCheckListener);
				if(!mEnables[i])
					popoverItem.setBackgroundResource(R.drawable.popover_btn_bg);
				else
					popoverItem.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
				popoverItem.setId(mMenuIDs[i]);
				popoverItem.setOnClickListener(mClickListener);
			}
			else
			{
				if(mEnables[i])
				{
					popoverItem = new PopoverMenuItem(mActivity, mMenuIDs[i], mResIDs[i], getResString(mMenuIDs[i]), mChecks[i], mEnables[i]);
					popoverItem.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
					popoverItem.setId(mMenuIDs[i]);
					popoverItem.setOnClickListener(mClickListener);
				}
				else
				{
					popoverItem = new PopoverMenuItem(mActivity, mMenuIDs[i], mResIDs[i], getResString(mMenuIDs[i]), mChecks[i], mEnables[i]);
					popoverItem.setBackgroundResource(R.drawable.cm_bg_pressed_selector);
					popoverItem.setId(mMenuIDs[i]);
					popoverItem.setOnClickListener(mClickListener);
				}
			}
				
			// Each item shares the key listener so Back still dismisses while an item has focus.
			popoverItem.setOnKeyListener(mOnKeyListener);
			mLinearLayout.addView(popoverItem);
		}

		//adjust width, height 
		int minWdith = (int)(141.33f * px_per_dip + 0.5);
		
		if(6 == mMenuType)
		{
			minWdith = Utils.dipToPixel(mActivity, 210);
			mLinearLayout.setMinimumWidth(minWdith);
			// An UNSPECIFIED measure yields the layout's natural size, at least the minimum width
			// set just above.
			mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		}
		else
		{
			mLinearLayout.setMinimumWidth(minWdith);
			mLinearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		}
		
		
		int popup_w = mLinearLayout.getMeasuredWidth();
		int popup_h = mLinearLayout.getMeasuredHeight();
		
		popup_h += mScrollView.getPaddingTop();
		popup_h += mScrollView.getPaddingBottom();
		popup_w += mScrollView.getPaddingLeft();
		popup_w += mScrollView.getPaddingRight();
		
		int screen_w = Utils.getScreenWidthPixels(mActivity);
		// When the content is not narrower than the screen, the width becomes the screen width
		// minus 10 px.
		if(screen_w > popup_w)
			setWidth(popup_w);
		else
			setWidth(screen_w-10);
		
		setHeight(popup_h);
		
		Rect rect = new Rect();
		// The anchor is the caller's bottom-left corner in global coordinates.
		mCallerView.getGlobalVisibleRect(rect);
		
		final int y = rect.bottom;
		int x = rect.left;
		
		View decorView = mActivity.getWindow().getDecorView();
		// Shifts the popup left so its right edge stays inside the decor view. For example, with a
		// right edge of 1080, a width of 400 and x at 900, x becomes 680.
		if(getWidth() + x > decorView.getRight())
			x = decorView.getRight() - getWidth();
		
		// When the space below the anchor is no more than the content height, the popup shrinks to
		// fit that space.
		if((decorView.getBottom() - y) <= popup_h)
		{
			setHeight(decorView.getBottom() - y);
		}
		
		// From API 13, the height is also capped at the screen height in pixels minus y, less 1
		// px. For example, screenHeightDp 640 at density 2 gives 1280 px; with y at 1000 that
		// leaves 280, so a popup_h of 400 becomes 279. The check uses the measured popup_h, not a
		// height already reduced above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config = mActivity.getResources().getConfiguration();
			int height = config.screenHeightDp;
			height = Utils.dipToPixel(mActivity, height);
			height -= y;
			if(popup_h > height)
				setHeight(height - 1);
		}
		
		// With LEFT|TOP gravity, x and y are window offsets. mCallerView only supplies the window
		// token.
		showAtLocation(mCallerView, Gravity.LEFT | Gravity.TOP , x, y);
		
		if(mCallerView != null)
		{
			if(4 != mMenuType && 3 != mMenuType)
			{
				mCallerView.setSelected(true);
				mCallerView.requestFocus();
			}
		}
		// Focuses the list layout so the key listener receives D-pad and Back right away.
		mLinearLayout.requestFocus();
	}
	
	@Override
	public void onLocaleChanged() {
		if(isShowing()){
			super.dismiss();
		}
		this.show();
	}
	
	/**
	 * Maps a menu id to its label and returns null for unmapped ids. Some labels depend on live
	 * state: id 34 depends on sheet protection, 35 on freeze, 280 on viewer mode, 88 on the
	 * file-share config and 81 on the vendor.
	 */
	private String getResString(int nIndex)
	{
		String strRet = null;

		Resources r = mActivity.getResources();
		int resID = 0;
		switch(nIndex)
		{
			case 1:
			{
				resID = R.string.cm_btn_save;
				break;
			}
			case 2:
			{
				resID = R.string.dm_pdf_export;
				break;
			}
			case 3:
			{
				resID = R.string.fm_saveas_title;
				break;
			}
			case 4:
			{
				resID = R.string.dm_find_replace;
				break;
			}
			case 5:
			{
				resID = R.string.dm_zoom;
				break;
			}
			case 6:
			{
				resID = R.string.dm_full_width_view_off;
				break;
			}
			case 7:
			{
				resID = R.string.dm_tts;
				break;
			}
			case 8:
			{
				resID = R.string.dm_memo_display;
				break;
			}
			case 9:
			{
				resID = R.string.dm_page_layout;
				break;
			}
			case 16:
			{
				resID = R.string.dm_hyperlink;
				break;
			}
			case 17:
			{
				resID = R.string.dm_shape;
				break;
			}
			// Ids 18 and 105 share the same table label.
			case 18:
			case 105:
			{
				resID = R.string.dm_table;
				break;
			}
			case 19:
			{
				resID = R.string.dm_chart;
				break;
			}
			case 20:
			{
				resID = R.string.dm_insert_col;
				break;
			}
			case 21:
			{
				resID = R.string.dm_insert_row;
				break;
			}
			case 22:
			{
				resID = R.string.dm_insert_cell;
				break;
			}
			case 23:
			{
				resID = R.string.dm_insert_gallery;
				break;
			}
			case 24:
			{
				resID = R.string.dm_camera;
				break;
			}
			case 25:
			{
				resID = R.string.dm_insert_textbox;
				break;
			}
			case 33:
			{
				resID = R.string.dm_manage_sheet;
				break;
			}
			case 34:
			{
				// Ids 34 and 35 cast mActivity to SheetEditorActivity, so they resolve only inside
				// that activity.
				if(((SheetEditorActivity) mActivity).IsProtectSheet())
					resID = R.string.dm_unprotect_sheet;
				else
					resID = R.string.dm_protect_sheet;
				break;
			}
			case 35:
			{	
				if(((SheetEditorActivity) mActivity).IsFreezeSheet())	
					resID = R.string.dm_unfreeze;
				else		
					resID = R.string.dm_freeze;	
				break;
			}
			case 36:
			{
				resID = R.string.dm_recalculate;
				break;
			}
			case 37:
			{
				resID = R.string.dm_sort;
				break;
			}
			case 38:
			{
				resID = R.string.dm_filter;
				break;
			}
			case 39:
			{
				resID = R.string.dm_slide_show;
				break;
			}
			case 40:
			{
				resID = R.string.dm_manage_slide;
				break;
			}
			case 41:
			{
				resID = R.string.dm_single_slide_view_on;
				break;
			}
			case 48:
			{
				resID = R.string.dm_view_slide_note;
				break;
			}
			case 49:
			{
				resID = R.string.dm_free_draw;
				break;
			}
			case 52:
			{
				resID = R.string.dm_bookmark;
				break;
			}
			case 53:
			{
				resID = R.string.dm_annotation_on;
				break;
			}
			case 56:
			{
				resID = R.string.dm_reflow_text;
				break;
			}
			case 73:
			{
				resID = R.string.dm_shape;
				break;
			}
			case 81:
			{
				if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
				{
					resID = R.string.dm_print_acer;
				}
				else
				{
					resID = R.string.dm_print;
				}
				break;				
			}
			case 87:
			{
				resID = R.string.dm_about;
				break;
			}
			case 88:
			{
				resID = R.string.dm_send_email;
				if(PLProject.CONFIG.useFileShare())
					resID = R.string.dm_send_file;
				break;
			}
			case 89:
			{
				resID = R.string.dm_symbol;
				break;
			}
			case 96:
			{
				resID = R.string.dm_footnote;
				break;
			}
			case 97:
			{
				resID = R.string.dm_ruler_on;
				break;
			}
			case 98:
			{
				resID = R.string.te_menuHelp;
				break;
			}
			case 99:
			{
				resID = R.string.dm_PDFBookmark_title;
				break;
			}
			case 101:
			{
				resID = R.string.dm_video;
				break;
			}
			case 103:
			{
				resID = R.string.dm_PDFAnnotList_title;
				break;
			}
			case 112:
			{
				resID = R.string.dm_table_cancle;
				break;
			}
			case 113:
			{
				resID = R.string.dm_table_erease;
				break;
			}
			case 114:
			{
				resID = R.string.dm_page_animation;
				break;
			}
			case 115:
			{
				resID = R.string.dm_recording_video;
				break;
			}
			case 116:
			{
				resID = R.string.dm_insert_textbox_hori;
				break;
			}
			case 117:
			{
				resID = R.string.dm_insert_textbox_verti;
				break;
			}
			case 119:
			{
				resID = R.string.dm_view_setting;
				break;
			}
			case 121:
			{
				resID = R.string.dm_lasso;
				break;
			}
			case 128:
			{
				resID = R.string.dm_broadcast;
				break;
			}
			case 129:
			{
				resID = R.string.dm_PDFDoublePageLayout;
				break;
			}
			case 131:
			{
				resID = R.string.dm_etc;
				break;
			}
			case 132:
			{
				resID = R.string.dm_PDFHighlight;
				break;
			}
			case 133:
			{
				resID = R.string.dm_PDFUnderLine;
				break;
			}
			case 134:
			{
				resID = R.string.dm_PDFStrikeOut;
				break;
			}
			case 135:
			{
				resID = R.string.dm_PDFRectangle;
				break;
			}
			case 136:
			{
				resID = R.string.dm_PDFOval;
				break;
			}
			case 137:
			{
				resID = R.string.dm_PDFArrow;
				break;
			}
			case 144:
			{
				resID = R.string.dm_PDFLine;
				break;
			}
			case 150:
			{
				resID = R.string.dm_PDFSinglePageLayout;
				break;
			}
			case 151:
			{
				resID = R.string.dm_PDFContinuousPageLayout;
				break;
			}
			case 258:
			{
				resID = R.string.dm_spell_check;
				break;
			}
			case 280:
			{
				if(((EvBaseViewerActivity)mActivity).IsViewerMode())
					resID = R.string.dm_change_editmode;
				else
					resID = R.string.dm_change_viewmode;
				
				break;
			}
			case 281:
			{
				resID = R.string.dm_headerfooter_diff_first_page;
				break;
			}
			case 288:
			{
				resID = R.string.dm_headerfooter_diff_odd__even_page;
				break;
			}
			case 289:
			{
				resID = R.string.dm_headerfooter_link_to_prev_header;
				break;
			}
			case 290:
			{
				resID = R.string.dm_headerfooter_link_to_prev_footer;
				break;
			}
			
			default:
				break;			
		}

		if ( resID != 0 ){
			strRet = r.getString(resID);
		}
		else {
		
			// Ids 1280 to 1296 map to indices 0 to 16 of the SDK custom menu list; for example,
			// 1283 reads index 3.
			if(PLProject.CONFIG.useUserCustomMenu() && nIndex >= 1280 && nIndex <= 1296)
			{
				int nUserMenuID = nIndex - 1280;
				ArrayList<IUserCustomMenu.CustomMenuInfo> arrUserMenu = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
				strRet = arrUserMenu.get(nUserMenuID).getMenuName();
			}
			//UserOptionMenu
			else if(PLProject.CONFIG.useUserOptionMenu() && nIndex >= 4096 && nIndex <= 4128)
			{
				ArrayList<String> arrUserMenu = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
				strRet = arrUserMenu.get(nIndex-4096);
			}
		}
		return strRet;	
	}

	/**
	 * position is an entry index, and the item is read at child position*2 because dividers sit
	 * between items: entry 2 is child 4. This requires the views built by the last show and an
	 * item that has a checkbox.
	 */
	public boolean isChecked( int position )
	{
		boolean isChecked = false;	
		if( position <  mCount )
		{ 
			PopoverMenuItem popoverItem = ((PopoverMenuItem)mLinearLayout.getChildAt(position * 2));
			isChecked = popoverItem.mCheckBox.isChecked();
		}
		
		return isChecked;
	}

	public int length()
	{ 
		return mCount;
	}

	/**
	 * The listener is attached when show builds the items, so a new one takes effect only at the
	 * next show.
	 */
	public void setClickListener(View.OnClickListener ocl)
	{
		mClickListener = ocl;
	}
	
	public View getCallerView()
	{
		return mCallerView;
	}

	/**
	 * Unselects the caller, empties the queued entries, closes the window and returns focus to the
	 * screen view when the activity is an EvBaseViewerActivity.
	 */
	@Override
	public void dismiss()
	{
		if(mCallerView != null)
			mCallerView.setSelected(false);

		removeAllItems();
		
		super.dismiss();
		
		if( mActivity != null && mActivity instanceof EvBaseViewerActivity )
			((EvBaseViewerActivity)mActivity).getScreenView().requestFocus();
	}
	
	/**
	 * Does nothing unless the popup is open. It keeps the current width, caps the height at the
	 * screen space below the caller's bottom edge minus 1 px on API 13 and above, then re-anchors
	 * the window to mCallerView with zero offsets.
	 */
	public void refresh()
	{
		if(isShowing())
		{
						
			int popup_h = getHeight();
			
			Rect rect = new Rect();
			mCallerView.getGlobalVisibleRect(rect);
			
			final int y = rect.bottom;
			final int x = rect.left;
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Configuration config = mActivity.getResources().getConfiguration();
				int height = config.screenHeightDp;
				height = Utils.dipToPixel(mActivity, height);
				height -= y;
				if(popup_h > height)
					setHeight(height - 1);
			}
			
			//PopupWindow의 x,y좌표,width와 height입변경값을 적응변환
			update(mCallerView, 0, 0, getWidth(), getHeight());
		}
	}
}
