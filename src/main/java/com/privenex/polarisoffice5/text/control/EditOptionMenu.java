/*
 * Builds and shows a dropdown option menu for the text editor activity. Its items depend on the
 * menu kind fixed at construction (m_flag) and on the activity's view mode at show time.
 * optionPopupwindow rebuilds the item list through addItem, which filters candidates by user
 * configuration, build flags and file state. It then sizes the popup from measured text widths and
 * anchors it to the action bar button that matches m_flag. Clicks are forwarded to the activity by
 * numeric item id, and dismissal clears the activity's button highlights. setCheckMatchCase,
 * setCheckWholeWord and update work on the list from the last optionPopupwindow call, so that call
 * must come first.
 */
package com.privenex.polarisoffice5.text.control;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.MultiAdapter;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

import java.io.File;
import java.util.ArrayList;

public class EditOptionMenu implements TEConstant.Flag, TEConstant.StringReference
{
	private PopupWindow			mPopup				= null;
	private TextEditorActivity 	mParent				= null;
	/**
	 * Set to true when a forwarded item is clicked, so the dismiss listener skips reopening the
	 * soft keyboard. Reset to false after every show.
	 */
	private boolean				isClicked			= false;
	
	private ArrayList<MultiListItem>	popupitem = null;
	private ListView			m_listView			= null;
	private MultiAdapter 		m_adapter           = null;
	/**
	 * Arms wraparound for D-pad navigation. It is set when the selection reaches an end, so the
	 * next press in the same direction jumps to the opposite end, and it is cleared after that
	 * jump.
	 */
	private boolean				m_bNeedMove			= false;
	
	/**
	 * Menu kind: 0 main menu under btnMenu, 1 format icon, 2 find option, 3 replace option, 4 user
	 * option menu. It picks the items in addItem, the highlighted icon and the anchor view.
	 */
	private int					m_flag 				= 0;
	private boolean				m_bCheckMatchCase 	= false;
	private boolean				m_bCheckWholeWord 	= false;
	
	/**
	 * Bound to the constructing thread's looper. Used to defer installing the content view key
	 * listener until after the popup is shown.
	 */
	private Handler 			mHandler			= null;
	
	public EditOptionMenu( TextEditorActivity p, int type )
	{
		mParent	= p;
		m_flag	= type;
		mHandler = new Handler();
	}
	
	public boolean isShowing()
	{
		if ( mPopup != null && mPopup.isShowing() == true )
			return true;
		
		return false;
	}
	
	/**
	 * Also dismisses the edit control's alert dialog, if any. Returns true only when a popup
	 * existed; mPopup is nulled, so a second call returns false and isShowing reports false.
	 */
	public boolean dismissPopupWindow()
	{
		AlertDialog ad = mParent.getEditCtrl().getAlertDialog();
		if ( ad != null )
			ad.dismiss();
		
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
			System.gc();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Any touch on the popup's root view dismisses it. The event counts as consumed only when a
	 * popup was actually closed.
	 */
	View.OnTouchListener mTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean result = EditOptionMenu.this.dismissPopupWindow();
			
			return result;
		}
	};
	
	@SuppressWarnings("deprecation")
	public void optionPopupwindow() {
		
		// Closes any previous popup first, so only one instance is ever held in mPopup.
		dismissPopupWindow();
		
		int x_wid = 0;
		int width = 0;
		int height = 0;
		int itemTotalNumber = 0;
		
		LayoutInflater inflater = (LayoutInflater)mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must run before the adapter is built, because addItem replaces popupitem with a new list
		// that the adapter then wraps.
		addItem(mParent.getViewMode());
		
		m_adapter = new MultiAdapter( mParent, popupitem );
        
        View view = inflater.inflate(R.layout.te_actionbar_popup, null);
        view.setOnTouchListener(mTouchListener);
        
        m_listView  = (ListView)view.findViewById(R.id.actionList);
        m_listView.setAdapter( m_adapter );

        Drawable sDrawable = mParent.getResources().getDrawable(R.drawable.cm_bg_pressed_selector);
    	m_listView.setSelector(sDrawable);
        
    	m_listView.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on key-down only, and always returns false, so the ListView still applies
				// its normal selection movement as well.
				if( event.getAction() != KeyEvent.ACTION_DOWN )
					return false;
				switch( keyCode ) {
				// The first UP press on the top enabled row only arms m_bNeedMove. The next UP
				// press then jumps to the bottom enabled row.
				case KeyEvent.KEYCODE_DPAD_UP :
					
					if( m_bNeedMove == true ) {
						m_listView.setSelection( getEnabledBottomPosition() );
						m_bNeedMove = false;
					}
					else {
						if( getEnabledTopPosition() != -1 && m_listView.getSelectedItemPosition() == getEnabledTopPosition() )
							m_bNeedMove = true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN :
					
					if( m_bNeedMove == true ) {
						m_listView.setSelection( getEnabledTopPosition() );
						m_bNeedMove = false;
					}
					else {
						// DOWN arms on the last row index (count minus one), whether or not that
						// row is enabled. UP instead checks the top enabled row.
						if( m_listView.getSelectedItemPosition() == m_listView.getCount()-1 )
							m_bNeedMove = true;
					}
					break;
				}

				return false;
			}
		});
    	
    	// The measured width is treated as a full row's width. Subtracting the first item's text
    	// width below leaves the icon and padding overhead.
    	m_listView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        int exceptTextSize = m_listView.getMeasuredWidth();
        itemTotalNumber = popupitem.size();
       
        TextView tempText = new TextView( mParent );
        // Text widths are measured at 14dip, so the estimate only fits rows drawn at that size.
        tempText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14 );
        
        for (int start = 0; start< itemTotalNumber; start++)
        {
        	x_wid = (int) tempText.getPaint().measureText( popupitem.get(start).getText1() );
        	if( start == 0 )
        		exceptTextSize -= x_wid;
        	
        	if (x_wid > width)
        		width = x_wid;
       	}
        
        // Example: measured width 300, first text 180 gives an overhead of 120. With a widest text
        // of 200, the width is 200 + 120 + 10dp in pixels.
        width = (int)(width + ( exceptTextSize + Utils.dipToPx(mParent, 10) ) );
        
        // 화면 가로 pixel을 구하고, 10을 뺀 뒤, 팝업의 길이와 비교해서 크면 변경시 10뺀 값으로 한다.
        int screen_width = Utils.getScreenWidthPixels( mParent );
        if( ( screen_width - 10 ) < width )
        	width = screen_width - 10;

        if (popupitem.size()!=0)
        {
        	// Each row is counted as 44dp, plus 2 px on pads. With 3 items at 1x density this
        	// gives 132. An empty list leaves the height at 0.
        	int pixel = Utils.dipToPixel( mParent, 44 );
        	height = pixel * popupitem.size() + ( MyApplication.getIsPad() ? 2 : 0 );
        }
        
        View _v = mParent.findViewById(R.id.btnMenu);
        Rect rect = new Rect();
        _v.getGlobalVisibleRect(rect);
        // The bottom edge of btnMenu is the reference for the height limit for every menu kind,
        // not just the main menu.
        int y = rect.bottom;
        
        View v = mParent.getWindow().getDecorView();
        
        // Caps the height at the space between btnMenu's bottom and the decor view's bottom.
        // Example: bottom 800, y 100 leaves at most 700.
        if( ( v.getBottom() - y ) <= height )
        	height = v.getBottom() - y;
        
        // Action Bar에 버튼 포커스
        switch ( m_flag ) {
        case 0 :
    		mParent.setMenuButtonSelected(true);
    		break;
    	case 1 :
    		// 설정된 아이템이 있을 때만 표시한다.
    		mParent.setFormatIconSelected(popupitem.size() > 0);
    		break;
    	case 2 :
    		mParent.setFindOptionIconSelected(true);
    		break;
    	case 3 :
    		mParent.setReplaceOptionIconSelected(true);
    		break;
        }

    	if (m_flag == 0)
            mPopup = new PopupWindow(view,width,height);
        else if(m_flag == 1)
        	mPopup = new PopupWindow(view,width,height);
        else
        	mPopup = new PopupWindow(view,width,height);
        
    	// On close, reopens the keyboard only in view mode 0 when no item was clicked. It clears
    	// every icon highlight whichever one was set.
    	mPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				// 팝업이 사라졌을 때 처리를 해준다.
				if( isClicked == false && mParent.getViewMode() == 0 ) {
					ImmManager manager = new ImmManager( mParent );
					manager.showDelayedIme();
				}
				
				mParent.setMenuButtonSelected(false);
				mParent.setFormatIconSelected(false);
				mParent.setFindOptionIconSelected(false);
				mParent.setReplaceOptionIconSelected(false);
				
				if( PLProject.CONFIG.useUserOptionMenu() ) {
					mParent.setUserMenuButtonSelected( false );
				}
			}
		});

        m_listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
				
				// Ids 0-5 and 7-16 are built-in actions. addItem gives custom menu entries i+1280
				// and user option entries i+4096, so the range checks below match those indexes.
				// For example, index 0 maps to 1280 and index 16 to 1296.
				int nItemId = popupitem.get( position ).getItemId();
				
				switch( nItemId ) {
				case 0 :
				case 1 :
				case 2 :
				case 3 :
				case 4 :
				case 5 :
				case 7 :
				case 8 :
				case 9 :
				case 10 :
				case 11 :
				case 12 :
				case 13 :
				case 14 :
				case 15 :
				case 16 :
					isClicked = true;
					
					mParent.optionPopupItemEvent( nItemId, view );
					break;
				}
				
				if(PLProject.CONFIG.useUserCustomMenu()&&(1280 <= nItemId && 1296 >= nItemId)){
					isClicked = true;
					mParent.optionPopupItemEvent( nItemId, view );
				}
				
				if( PLProject.CONFIG.useUserOptionMenu() && ( 4096 <= nItemId && 4128 >= nItemId ) ) {
					isClicked = true;
					mParent.optionPopupItemEvent( nItemId, view );
				}
			}
		});
        
        final Drawable oDrawable = mParent.getResources().getDrawable( R.drawable.popover_bg );
        
        mPopup.setBackgroundDrawable(oDrawable);
        

        // Focusable lets key events reach the popup. Outside touches are passed to the popup,
        // which dismisses on them.
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);

        mPopup.getContentView().setFocusableInTouchMode( true );
        
		// Posted so the listener is attached on a later loop pass, after the popup is shown. Left
		// or right closes the popup and consumes the key. Down moves focus into the list at the
		// top enabled row. Menu closes the popup and clears action bar focus.
		mHandler.post( new Runnable( ) {

			@Override
			public void run() {
				mPopup.getContentView().setOnKeyListener( new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						switch ( keyCode ) {
						case KeyEvent.KEYCODE_DPAD_RIGHT :
						case KeyEvent.KEYCODE_DPAD_LEFT :
							dismissPopupWindow();
							return true;
						case KeyEvent.KEYCODE_DPAD_DOWN : {
							m_listView.requestFocus();
							m_listView.setSelection( getEnabledTopPosition() );
							break;
						}
						case KeyEvent.KEYCODE_MENU :
							dismissPopupWindow();
							mParent.setActionbarFocus( false );
							break;
		                }
						return false;
					}
				});
			}
		});
        
    	// For the main menu the popup is pinned top-right, at the button's window y plus 48dp.
    	// Find and replace anchor to btnFindOption in whichever action bar root is shown. Kind 4
    	// is shown only when the user option menu is enabled.
    	switch ( m_flag ) {
	        case 0:
	        {
	        	ImageButton ibMenu = (ImageButton) mParent.findViewById( R.id.btnMenu );
	        	int[] nPos = new int[2];
	        	ibMenu.getLocationInWindow( nPos );
	        	
	        	final int nActionBarHeight = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 48,mParent.getResources().getDisplayMetrics() );
	        	
	        	mPopup.showAtLocation(ibMenu, Gravity.TOP | Gravity.RIGHT, 0, nPos[1] + nActionBarHeight );
	        	
	        	break;
	        }
	        case 1 :
	            mPopup.showAsDropDown( mParent.getFormatIconBtn(), 0, 0 );
	        	break;
	        case 2 :
	        case 3 :
	        {
	        	View view_root = (View)mParent.findViewById( R.id.te_actionbar_view_root);
	        	if( view_root.isShown() == false )
	        		view_root = (View)mParent.findViewById( R.id.te_actionbar_edit_root );
	        	
	        	ImageButton ibFindOption = (ImageButton)view_root.findViewById( R.id.btnFindOption );
	        	
	        	mPopup.showAsDropDown( ibFindOption, 0, 0 );
	        	break;
	        }
	        case 4 :
	        {
	        	if( PLProject.CONFIG.useUserOptionMenu() )
	        		mPopup.showAsDropDown( mParent.findViewById( R.id.btnUserMenu ), 0, 0 );
	        	break;
	        }
    	}
    	
        mPopup.update();
        
        // Cleared after showing, so a click on this instance is tracked from scratch.
        isClicked = false;
        
        B2BUtil.notifyUserInteraction();
	}
	
	/**
	 * Index of the first enabled adapter row, or -1 when the list is empty or none is enabled.
	 */
	private int getEnabledTopPosition() {
		
		for( int i=0; i<m_adapter.getCount(); i++ ) {
			if( m_adapter.isEnabled( i ) )
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Scans every row and keeps the last enabled index. Returns -1 when none is enabled.
	 */
	private int getEnabledBottomPosition() {
		
		int nSelectPos = -1;
		
		for( int i=0; i<m_adapter.getCount(); i++ ) {
			if( m_adapter.isEnabled( i ) )
				nSelectPos = i;
		}
		
		return nSelectPos;
	}
	
	/**
	 * True only when the activity reports a non-null path and that file exists on disk. It gates
	 * the Info item.
	 */
	private boolean checkExistFile()
	{
		String filePath = mParent.getOpenFilePath();
		
		if(filePath!=null)
		{
			File originFile = new File(filePath);
			if(originFile.exists())
				return true;
		}
		
		return false;
	}
	
	/**
	 * type is the activity's view mode. Mode 0 offers the switch to view mode and the find/replace
	 * mode toggles, and filters custom entries by EDIT. Mode 1 offers the switch to edit mode.
	 * Mode 2 has no mode switch and no Save item. Custom entries in modes 1 and 2 are filtered by
	 * VIEW.
	 */
	private void addItem(int type) {
		
		if (popupitem!=null)
			popupitem = null;
		popupitem = new ArrayList<>();
		
		MultiListItem saveItem = new MultiListItem( 2, R.drawable.popover_ico_save,
				mParent.getResources().getString( R.string.cm_btn_save ), 0, checkEnable( 0 ) );
		MultiListItem saveasItem = new MultiListItem( 2, R.drawable.popover_ico_saveas,
				mParent.getResources().getString( R.string.fm_saveas_title ), 1 );
		MultiListItem ttsItem = new MultiListItem( 2, R.drawable.menu_icon_tts,
				mParent.getResources().getString( R.string.dm_tts ), 2, checkEnable( 2 ) );
		MultiListItem sendfileItem = new MultiListItem( 2, R.drawable.popover_ico_email,
				mParent.getResources().getString( R.string.te_sendEmail ), 4 );
		
		if (PLProject.CONFIG.useFileShare())
		{
			sendfileItem = new MultiListItem( 2, R.drawable.popover_ico_email,
					mParent.getResources().getString( R.string.dm_send_file ), 4 );
		}
		
		MultiListItem printItem = new MultiListItem( 2, R.drawable.popover_ico_print,
				mParent.getResources().getString( R.string.dm_print ), 3 );
	    
		MultiListItem infoItem = new MultiListItem( 2, R.drawable.menu_icon_info,
				mParent.getResources().getString( R.string.te_menuInfo ), 8, checkEnable( 8 ) );
		@SuppressWarnings("unused")
		MultiListItem helpItem = new MultiListItem( 2, R.drawable.menu_icon_help,
				mParent.getResources().getString( R.string.te_menuHelp ), 7 );
		MultiListItem changetoeditmodeItem = new MultiListItem( 2, R.drawable.menu_icon_editmode,
				mParent.getResources().getString( R.string.dm_change_editmode ), 15 );
		MultiListItem changetoviewmodeItem = new MultiListItem( 2, R.drawable.menu_icon_viewmode,
				mParent.getResources().getString( R.string.dm_change_viewmode ), 16 );
		
		ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = null;
		ArrayList<MultiListItem> userList = null;

	    // menuList and userList are filled only when custom menus are enabled. Later loops check
	    // the same flag, so they see non-null lists. userList index i mirrors menuList index i.
	    if(PLProject.CONFIG.useUserCustomMenu()) {
	    	
	    	menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
	    	userList = new ArrayList<>();
	    			
	    	for(int i = 0;i<menuList.size();i++) {
	    		MultiListItem item = new MultiListItem(
	    				2,
	    				menuList.get(i).getResId(), 
	    				menuList.get(i).getMenuName(),
	    				i+1280);
	    		userList.add(item);
	    	}
	    }
		
		// Match case and whole word are always added first and second. setCheckMatchCase and
		// setCheckWholeWord rely on positions 0 and 1.
		MultiListItem findmatchcaseItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_matchcase ),
				9 );
		MultiListItem findwholewordItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_matchwholeword ),
				11 );
		MultiListItem findchangemodeItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_replacemode ),
				13 );
		MultiListItem replacematchcaseItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_matchcase ),
				10 );
		MultiListItem replacewholewordItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_matchwholeword ),
				12 );
		MultiListItem replacechangemodeItem = new MultiListItem( 8, mParent.getResources().getString( R.string.te_findop_findmode ),
				14 );
		
		IUserConfig iUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		
		switch ( type ) {
		case 0 :
			switch ( m_flag ) {
			case 0 :
				
				// The switch to view mode is left out for read-only configurations.
				if(!iUserConfig.bReadOnly){
					popupitem.add(changetoviewmodeItem);
				}	
			
				if (!Utils.isKnoxMode(mParent.getApplicationContext()))
				{
					if (PLProject.CONFIG.useTTSMenu())
						popupitem.add( ttsItem );
				}
				
				if(checkExistFile())
				{
					if(PLProject.CONFIG.useInfoMenu())
						popupitem.add( infoItem );
				}
				
				if( PLProject.CONFIG.useUserCustomMenu() ) {
					for( int i=0; i<menuList.size(); i++ ) {
						if( menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.ALL ||
							menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.EDIT ) {
							popupitem.add( userList.get(i) );
						}
					}
				}
				break;
			case 1 :
				if( iUserConfig.bSave )
					popupitem.add( saveItem );

				if( iUserConfig.bSaveAs )
					popupitem.add( saveasItem );

				if (PLProject.CONFIG.useFileShare())
					popupitem.add( sendfileItem );

				if(CMModelDefine.B.USE_PRINT()){
					if( iUserConfig.bPrint )
					    popupitem.add( printItem );
				}
				break;
			case 2 :
				popupitem.add( findmatchcaseItem );
				popupitem.add( findwholewordItem );
				popupitem.add( findchangemodeItem );
				break;
			case 3 :
				popupitem.add( replacematchcaseItem );
				popupitem.add( replacewholewordItem );
				popupitem.add( replacechangemodeItem );
				break;
			}
			break;
		case 1 :
			switch ( m_flag ) {
			case 0 :
				if(!iUserConfig.bReadOnly){
					popupitem.add( changetoeditmodeItem );
				}	
				
				if (!Utils.isKnoxMode(mParent.getApplicationContext()))
				{
					if (PLProject.CONFIG.useTTSMenu())
						popupitem.add( ttsItem );
				}
				
				if(checkExistFile())
				{
					if(PLProject.CONFIG.useInfoMenu())
						popupitem.add( infoItem );
				}
				
				if( PLProject.CONFIG.useUserCustomMenu() ) {
					for( int i=0; i<menuList.size(); i++ ) {
						if( menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.ALL ||
							menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.VIEW ) {
							popupitem.add( userList.get(i) );
						}
					}
				}
				
				break;
			case 1 :
				if( iUserConfig.bSave )
					popupitem.add( saveItem );

				if( iUserConfig.bSaveAs )
					popupitem.add( saveasItem );
				
				if (PLProject.CONFIG.useFileShare())
					popupitem.add( sendfileItem );

				if(CMModelDefine.B.USE_PRINT()){
					if( iUserConfig.bPrint )
					    popupitem.add( printItem );
				}
				break;
			case 2 :
				popupitem.add( findmatchcaseItem );
				popupitem.add( findwholewordItem );
				break;
			case 3 :
				popupitem.add( replacematchcaseItem );
				popupitem.add( replacewholewordItem );
				break;
			}
			break;
		case 2 :
			switch ( m_flag ) {
			case 0 :
				if (!Utils.isKnoxMode(mParent.getApplicationContext()))
				{
					if (PLProject.CONFIG.useTTSMenu())
						popupitem.add( ttsItem );
				}
				
				if(checkExistFile()) {
					if(PLProject.CONFIG.useInfoMenu())
						popupitem.add( infoItem );
				}
				
				if( PLProject.CONFIG.useUserCustomMenu() ) {
					for( int i=0; i<menuList.size(); i++ ) {
						if( menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.ALL ||
							menuList.get(i).getAddMode() == IUserCustomMenu.ADD_TYPE.VIEW ) {
							popupitem.add( userList.get(i) );
						}
					}
				}

				break;
			case 1 :
				if (iUserConfig.bSaveAs)
					popupitem.add( saveasItem );

				if (PLProject.CONFIG.useFileShare())
					popupitem.add( sendfileItem );

				if (CMModelDefine.B.USE_PRINT()) {
					if (iUserConfig.bPrint)
						popupitem.add( printItem );
				}
				break;
			case 2 :
				popupitem.add( findmatchcaseItem );
				popupitem.add( findwholewordItem );
				break;
			case 3 :
				popupitem.add( replacematchcaseItem );
				popupitem.add( replacewholewordItem );
				break;
			}
			break;
		}
		
		// User option entries are appended only for menu kind 4, after any items chosen above.
		// Their ids start at 4096.
		if ( PLProject.CONFIG.useUserOptionMenu() && m_flag == 4 ) {
			ArrayList<String> userMenu = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
			
			for( int i=0; i<userMenu.size(); i++ ) {
				MultiListItem item = new MultiListItem( 2, userMenu.get(i), i+4096 );
				popupitem.add( item );
			}
		}
	}
	
	/**
	 * Returns true unless a rule below disables the item. Save is enabled only when the edit
	 * control reports changes, except for one company build, where it is always enabled. TTS is
	 * disabled when the text is blank after trimming. Info is disabled for a new file.
	 */
	private boolean checkEnable( int menuID ) {
		
		boolean bResult = true;
		
		switch ( menuID ) {
		case 0 : // save
			if( PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint ) {
				bResult = true;
			}
			else {
				bResult = mParent.getEditCtrl().isChanged();
			}
			
			break;
		case 2 : // tts
			if( mParent.getEditCtrl().getText().toString().trim().equals("") ) {
				bResult = false;
			}
			break;
		case 8 : // info
			if( mParent.getEditCtrl().isNewFile() )
				bResult = false;
			break;
		}
		
		return bResult;
	}
	
	public boolean isCheckMatchCase()
	{
		return m_bCheckMatchCase;
	}

	/**
	 * Sets row 0's right button state to 1 or 0, then posts the adapter refresh through
	 * runOnUiThread. It needs a built item list with at least one row.
	 */
	public void setCheckMatchCase(boolean check)
	{
		m_bCheckMatchCase = check;
		
		if ( check == true )
			popupitem.get( 0 ).setRightBtnState( 1 );
		else
			popupitem.get( 0 ).setRightBtnState( 0 );
		
		mParent.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();
			}
		} );
	}

	public boolean isCheckWholeWord()
	{
		return m_bCheckWholeWord;
	}

	/**
	 * Same as setCheckMatchCase but for row 1, so the list needs at least two rows.
	 */
	public void setCheckWholeWord(boolean check)
	{
		m_bCheckWholeWord = check;
		
		if ( check == true )
			popupitem.get( 1 ).setRightBtnState( 1 );
		else
			popupitem.get( 1 ).setRightBtnState( 0 );
		
		mParent.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				m_adapter.notifyDataSetChanged();
			}
		} );
	}
	
	/**
	 * Recomputes width as optionPopupwindow does, but derives height from the list's measured row
	 * height. It resizes only a popup that is currently showing.
	 */
	@SuppressWarnings("deprecation")
	public void update() {
		
		int x_wid = 0;
		int width = 0;
		int height = 0;
		int itemTotalNumber = 0;
		
		m_listView.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
        int exceptTextSize = m_listView.getMeasuredWidth();
        itemTotalNumber = popupitem.size();
        
        TextView tempText = new TextView( mParent );
        tempText.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 14 );
        
        for (int start = 0; start< itemTotalNumber; start++)
        {
        	x_wid = (int) tempText.getPaint().measureText( popupitem.get(start).getText1() );
        	if( start == 0 )
        		exceptTextSize -= x_wid;
        	
        	if (x_wid > width)
        		width = x_wid;
       	}
        
        width = (int)(width + ( exceptTextSize + Utils.dipToPx(mParent, 10) ) );
        
        // 화면 가로 pixel을 구하고, 10을 뺀 뒤, 팝업의 길이와 비교해서 크면 변경시 10뺀 값으로 한다.
        int screen_width = Utils.getScreenWidthPixels( mParent );
        if( ( screen_width - 10 ) < width )
        	width = screen_width - 10;
        
        if (popupitem.size()!=0)
        	height = ( (m_listView.getMeasuredHeight() + m_listView.getDividerHeight()) * popupitem.size() ) + Utils.dipToPixel( mParent, 2 );
        
        View _v = mParent.findViewById(R.id.btnMenu);
        Rect rect = new Rect();
        _v.getGlobalVisibleRect(rect);
        int y = rect.bottom;
        
        View v = mParent.getWindow().getDecorView();
        
        if( ( v.getBottom() - y ) <= height )
        	height = v.getBottom() - y;
        
        // A dismissed or never-shown popup is left untouched, and the computed size is discarded.
        if( mPopup != null && isShowing() )
        	mPopup.update( width, height );
	}
	
}
