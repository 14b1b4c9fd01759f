package com.privenex.office.actionbar;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.porting.B2BUtil;

public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE
{
	
    public EditPanelMain		mPanelEditMain	= null;
    public UiPropertyEditFragment mPanelEditMainPad = null;
	
	private EvInterface			mEvInterface;
	private Toast mToast;

	private EvBaseViewerActivity		mActivity;

	private int			mDocType;
	private long		m_nEditStatus;
	private EV.BWP_OP_INFO	mBWPInfo;
	private int			mOnEdit;
	private boolean 	mTotalLoadComplete;
	private boolean		mStopUndoRedoCheck;
	private boolean		mFileNameShow;
	private boolean		mPassWordActivity;

	private LinearLayout	mActionBarView;
	private ViewSwitcher	mSwitcher;
	private LinearLayout	mEditActionBar;
	private RadioGroup		mToolbar;

	private ImageButton	mViewSave;
	private ImageButton	mViewDraw;
	private ImageButton	mViewInsert;
	private ImageButton	mViewProperty;
	private ImageButton	mViewMenu;
	private ImageButton	mViewUserMenu;

	private ImageButton	mEditSave;
	private ImageButton	mEditDraw;
	private ImageButton	mEditInsert;
	private ImageButton	mEditProperty;
	private ImageButton	mEditMenu;
	private ImageButton	mEditUserMenu;

	private ImageButton	mPenDrawToolbarPen;
	private ImageButton	mPenDrawToolbarLasso;
	private ImageButton	mPenDrawToolbarErase;
	private ImageButton	mPenDrawToolbarEraseAll;
	private ImageButton	mPenDrawToolbarPanning;

    private View.OnClickListener mPopoverListener;
	private ActionBarPopupMenu	mMenuPopup;
	
	private SheetAlignmentPopupWindow mPopup;

	private int mOldUndoDataForHeaderFooter;
	private int mOldRedoDataForHeaderFooter;
	private boolean mbShowHeaderFooterEditTitle;

	private Handler		delayButtonHandler;
	private Runnable	delayButtonRunnable;
	
	public void updateMainActionBar()
	{
		// While mStopUndoRedoCheck is set (sheetProtect sets it through setUndoRedoCheck), no
		// refresh happens at all. setUndoRedoCheck(false) calls this method again so the bar
		// catches up on anything it skipped.
		if( mStopUndoRedoCheck )	return;	
		
		EvInterface evInterface = EvInterface.getInterface();
	    
	    // While mFileNameShow is true, only bit 0x10 of the engine status is checked. Once that
	    // bit is seen, the flag stays false, and the second block below runs in this same call.
	    if ( mFileNameShow )
		{
			if ( mDocType == 2 )
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();
				if( (m_nEditStatus & 0x10L) != 0 )
					mFileNameShow = false;
			}
			else if ( mDocType == 1 || mDocType == 3 )
			{
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				changeBodyHeaderFooter(mBWPInfo.nStatusOP);
				
				if( (mBWPInfo.nStatusOP & 0x10) != 0 )
					mFileNameShow = false;
			}
		}
		
		if ( !mFileNameShow )
		{
			if( mDocType != 5 )
			{			
				if( mActivity.getScreenView().GetObjCtrlType() == 14 )
					PropertyBtnEnabled(false);	 
				else
					PropertyBtnEnabled(true);
			}

			if( mDocType == 2 )
			{
				m_nEditStatus = evInterface.IGetEditStauts_Editor();

				// For doc type 2 the status is a long from IGetEditStauts_Editor. The layout is
				// refreshed only when bit 1 or bit 2 is set.
				if (((m_nEditStatus & 2L) == 2L) || ((m_nEditStatus & 1L) == 1L))
				{
					changeUndoRedoLayout();
				}	
			}
			else if( mDocType == 1 || mDocType == 3 )
			{			
				mBWPInfo = evInterface.IGetBWPOpInfo_Editor();
				changeBodyHeaderFooter(mBWPInfo.nStatusOP);
				
				// The header/footer edit title stays up only while mOnEdit holds one of these two
				// values and the top undo/redo info still equals the saved snapshot. Any other
				// mOnEdit, or any change to either value, clears the flag, and nothing here sets
				// it again.
				if ((( mOnEdit == 67108864 ) || ( mOnEdit == 134217728 ))
                        && mbShowHeaderFooterEditTitle)
				{
					int nTopUndoDataInfo = mEvInterface.IGetTopUndoDataInfo();
					int nTopRedoDataInfo = mEvInterface.IGetTopRedoDataInfo();
					
					if (nTopUndoDataInfo != mOldUndoDataForHeaderFooter ||
						nTopRedoDataInfo != mOldRedoDataForHeaderFooter)
					{
						mbShowHeaderFooterEditTitle = false;
					}
				}
				else
				{
					mbShowHeaderFooterEditTitle = false;
				}
				
				if (!mbShowHeaderFooterEditTitle)
				{
					if (((mBWPInfo.nStatusOP & 2) == 2) || ((mBWPInfo.nStatusOP & 1) == 1))
					{
						changeUndoRedoLayout();
					}
					
					// Bit 0x10 triggers a refresh on its own. If it is set together with bit 1 or
					// 2, changeUndoRedoLayout runs twice in one call.
					if( ( mBWPInfo.nStatusOP & 0x10 ) != 0 )
					{
						
						changeUndoRedoLayout();
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only when the menu popup was showing. The alignment popup is dismissed and
	 * dropped every time, but that does not change the result.
	 */
	public boolean dismissMenuPopup()
	{
		if( mPopup != null )
		{
			mPopup.dismiss();
			mPopup = null;
		}
			
		if (mMenuPopup != null && mMenuPopup.isShowing())
		{
			mMenuPopup.dismiss();
			return true;
		}
		return false;
	}

	public boolean actionBarPopupWindow( int parentCase, View caller )
	{
	    // A hidden action bar opens no popup and reports false.
	    if(mActionBarView.getVisibility() == View.GONE)
	            return false;

        if (mToast != null) {
            mToast.cancel();
        }

		hideAllToolbarDelay();
		
		if( getDocType() == 2)
        	setSheetKeypadHide();
		
		// Menu Popup
		if (mMenuPopup != null && mMenuPopup.isShowing())
			dismissMenuPopup();
		else if( caller != null )
		{
			int nResourceID = caller.getId();

            if( nResourceID == R.id.actionbar_save )
			{
				// Only one ActionBarPopupMenu is ever created. Later calls reuse it and only
				// switch its type and anchor.
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 0, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(0, caller);
			}
			else if( nResourceID == R.id.actionbar_insert )
			{
                if(mEditDraw != null)
                    mEditDraw.setSelected(false);
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 1, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(1, caller);
			}
			else if( nResourceID == R.id.actionbar_draw2 )
			{
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 6, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(6, caller);
                mEditDraw.setSelected(true);
			}
            else if( nResourceID == R.id.actionbar_user_menu )
            {
                if( mMenuPopup == null )
                    mMenuPopup = new ActionBarPopupMenu(mActivity, 7, caller, mPopoverListener);
                else
                    mMenuPopup.setMenuType(7, caller);

                if( isEditMode() )
                    mEditUserMenu.setSelected(true);
                else
                    mViewUserMenu.setSelected(true);
                // For doc type 5, opening this menu closes the annotation draw toolbar when
                // mViewInsert is selected.
                if( mDocType == 5 ) {
                    if(mViewInsert.isSelected()){
                        hideAnnotDrawToolbar();
                    }
                }
            }
			else
			{
				if( mMenuPopup == null )
					mMenuPopup = new ActionBarPopupMenu(mActivity, 2, caller, mPopoverListener);
				else
					mMenuPopup.setMenuType(2, caller);
				
				if( isEditMode() )
					mEditMenu.setSelected(true);
				else
					mViewMenu.setSelected(true);
				
				if( mDocType == 5 ){
                    if(mViewInsert.isSelected()){
                        hideAnnotDrawToolbar();
                    }
                }
			}
			mMenuPopup.setOutsideTouchable(true);

			setPopoverItem(parentCase);
			
			// A menu with no items unselects its button again. The popup is still posted below.
			if( nResourceID == R.id.actionbar_menu && mMenuPopup.getCountItems() == 0)
				if( isEditMode() )
					mEditMenu.setSelected(false);
				else
					mViewMenu.setSelected(false);				

			if( mMenuPopup != null )
			{
				// Show the popup once the action bar has been laid out
				mActionBarView.post( new Runnable() {
					
					@Override
					public void run() {
						if( mMenuPopup != null )
						{
							if( mEditActionBar.getVisibility() == View.VISIBLE && mDocType != 5 )
								mMenuPopup.show();
							else
								mMenuPopup.show();
						}
					}
				});
			}

			B2BUtil.notifyUserInteraction();
			
			return true;
		}

		return false;
	}

	/**
	 * Returns true only if a visible panel was hidden. Only the pad or the phone panel is
	 * considered, depending on MyApplication.getIsPad().
	 */
	public boolean hidePanel()
	{
	    if( MyApplication.getIsPad() ) {
            if( mPanelEditMainPad != null && mPanelEditMainPad.isShown() ) {
                mPanelEditMainPad.hidePanel();
                return true;
            }
	    }
	    else	{
            if( mPanelEditMain != null && mPanelEditMain.isShown() ) {
                mPanelEditMain.hidePanel();
                return true;
            }
	    }
	    return false;
	}
	
	public ImageButton getActionBarSave()
	{
		// Child 0 of the switcher holds the view-mode buttons; any other child means the edit-mode
		// set is shown.
		return mSwitcher.getDisplayedChild() == 0 ? mViewSave : mEditSave;
	}

	public ImageButton getActionBarInsert()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewInsert : mEditInsert;
	}
	
	public ImageButton getActionBarMenu()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewMenu : mEditMenu;
	}
	
	public ImageButton getActionBarProperty()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewProperty : mEditProperty;
	}
	
	public ImageButton getActionBarDraw()
	{
		return mSwitcher.getDisplayedChild() == 0 ? mViewDraw : mEditDraw;
	}	
	
	public boolean IsSheetProtect()
	{
		// This cast throws unless mActivity is a SheetEditorActivity.
		return ((SheetEditorActivity)mActivity).IsProtectSheet();
	}
	
	/**
	 * Both button sets are disabled, so switching between view and edit mode keeps them off.
	 * Undo/redo refreshing also stops, and the title is shown.
	 */
	public void sheetProtect()
	{
		mViewDraw.setEnabled(false);			mViewDraw.setFocusable(false);
		mViewInsert.setEnabled(false);			mViewInsert.setFocusable(false);
		mViewProperty.setEnabled(false);		mViewProperty.setFocusable(false);
		
		mEditDraw.setEnabled(false);			mEditDraw.setFocusable(false);
		mEditInsert.setEnabled(false);			mEditInsert.setFocusable(false);
		mEditProperty.setEnabled(false);		mEditProperty.setFocusable(false);
		((SheetEditorActivity)mActivity).menuDisable();
		setUndoRedoCheck(true);
	}
	
	/**
	 * Unlike sheetProtect, this also re-enables mEditMenu. Clearing the undo/redo stop refreshes
	 * the bar at once.
	 */
	public void sheetUnProtect()
	{
		mViewDraw.setEnabled(true);				mViewDraw.setFocusable(true);
		mViewInsert.setEnabled(true);			mViewInsert.setFocusable(true);
		mViewProperty.setEnabled(true);			mViewProperty.setFocusable(true);
		
		mEditDraw.setEnabled(true);				mEditDraw.setFocusable(true);
		mEditInsert.setEnabled(true);			mEditInsert.setFocusable(true);
		mEditProperty.setEnabled(true);			mEditProperty.setFocusable(true);
		
		mEditMenu.setFocusable(true);			mEditMenu.setEnabled(true);
		
		((SheetEditorActivity)mActivity).menuEnable();
		setUndoRedoCheck(false);
	}

	public void PropertyBtnEnabled( boolean bflag)
	{
		// The view-mode property button uses its selected state, while the edit-mode one uses its
		// enabled state.
		if( bflag )
		{
			mViewProperty.setSelected( true );
			mEditProperty.setEnabled( true );
		}
		else
		{
			mViewProperty.setSelected( false );
			mEditProperty.setEnabled( false );
		}
	}
	
	public void setOnTotalLoadComplete()
	{
		mTotalLoadComplete = true;
		
		// For doc type 5, insert is enabled only when the document has text and the engine reports
		// it can save.
		if(mDocType == 5) {
			if(((PDFViewerActivity)mActivity).hasText() && mEvInterface.IIsPDFSaveAble())
				mViewInsert.setEnabled(true);
			else 
				mViewInsert.setEnabled(false);
		}
	}
	
	private void setUndoRedoCheck(boolean check)
	{
		if(check == true){
			mStopUndoRedoCheck = true;
			showTitle(true);
		}

		if(check == false)
		{
			mStopUndoRedoCheck = false;
			updateMainActionBar();
		}
	}
	
	public void setPassWordStyle()
	{
		mPassWordActivity = true;
		
		// Doc type 2 goes through sheetProtect, which also stops undo/redo refreshing. Doc type 5
		// leaves the buttons as they are.
		if(mDocType == 2)
		{
			sheetProtect();
		}
		else if(mDocType != 5) {
			mViewDraw.setEnabled(false);			mViewDraw.setFocusable(false);
			mViewInsert.setEnabled(false);			mViewInsert.setFocusable(false);
			mViewProperty.setEnabled(false);		mViewProperty.setFocusable(false);			
			
			mEditDraw.setEnabled(false);			mEditDraw.setFocusable(false);
			mEditInsert.setEnabled(false);			mEditInsert.setFocusable(false);
			mEditProperty.setEnabled(false);		mEditProperty.setFocusable(false);
		}
	}
	
	@Override
	public void onLocaleChanged()
	{
	    if( MyApplication.getIsPad() ) {
            if( mPanelEditMainPad != null )
                mPanelEditMainPad.onLocaleChanged();
	    }
	    else    {
            if( mPanelEditMain != null )
                mPanelEditMain.onLocaleChanged();
	    }
        // The toast is rebuilt only if one already exists, so its layout picks up strings for the
        // new locale. This method never creates the first one.
        if( mToast != null )
        {
            mToast = new Toast(mActivity);
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_edit_mode, null, false);
            mToast.setView(layout);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
	}

	public void changeHeight()
	{
		
	}
	
	public ViewGroup getActionBarView()
	{
		return mActionBarView;
	}

	public int getHeight()
	{
		return mActionBarView.getHeight();
	}

	/**
	 * Returns the action bar height; no direction is computed.
	 */
	public int setPenTitleBarOfDirection()
	{
		return mActionBarView.getHeight();
	}
	
	public boolean getTotalLoadState()
	{
		return mTotalLoadComplete;
	}
	
	public boolean dismissInlinePopupMenu()
	{
        // The toast is cancelled even when no popup gets dismissed.
        if( mToast != null )
            mToast.cancel();	    
		if(mActivity.getScreenView().mGestureProc.mPopupMenu != null)
		{
			if( mActivity.getScreenView().mGestureProc.mPopupMenu.isShowing() ) 
			{
				mActivity.getScreenView().mGestureProc.mPopupMenu.dismissAll();
		    	return true;
			}
		}
		return false;
	}
	
	private void drawmode_runToolbar(View v)
	{
		CMLog.v("MainActionBar", "drawmode_runToolbar : " + v.getId());
		// A pending delayed button action is cancelled by any tool tap except erase-all.
		if(delayButtonHandler !=null && delayButtonRunnable != null)
	    {
	    	if(delayButtonHandler.hasMessages(0)==true && v.getId()!=R.id.draw_toolbar_eraseallmode)
	    		delayButtonHandler.removeCallbacks(delayButtonRunnable);
	    }
		int id = v.getId();

		if(id == R.id.draw_toolbar_penmode)
		{
			// A first tap on pen and a repeat tap while pen is already selected send different
			// events.
			if( v.isSelected() == false )	mActivity.OnActionBarEvent(263);
			else							mActivity.OnActionBarEvent(264);

			v.setSelected(true);
			mPenDrawToolbarLasso.setSelected(false);
			mPenDrawToolbarErase.setSelected(false);
			mPenDrawToolbarEraseAll.setSelected(false);
			mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_lassomode) {
		    mActivity.OnActionBarEvent(265);
            v.setSelected(true);
            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_erasemode) {
            mActivity.OnActionBarEvent(272);
            v.setSelected(true);
            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);
		}
		else if(id == R.id.draw_toolbar_eraseallmode)
		{
		    mActivity.OnActionBarEvent(273);

            // Erase-all does not stay selected. The tool selected before the tap is handed to
            // delayButton. If none was selected, v stays the erase-all button.
            if(mPenDrawToolbarPen.isSelected()){
                v = mPenDrawToolbarPen;
            } else if(mPenDrawToolbarLasso.isSelected()){
                v = mPenDrawToolbarLasso;
            } else if(mPenDrawToolbarErase.isSelected()){
                v = mPenDrawToolbarErase;
            } else if(mPenDrawToolbarEraseAll.isSelected()){
                v = mPenDrawToolbarEraseAll;
            } else if(mPenDrawToolbarPanning.isSelected()){
                v = mPenDrawToolbarPanning;
            }

            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mPenDrawToolbarPanning.setSelected(false);

            delayButton(v);
	    }
        else if(id == R.id.draw_toolbar_freedraw_Panning)
        {
            v.setSelected(true);
            // Pen mode is turned off in the engine before panning starts, so strokes are not drawn
            // while panning.
            mActivity.mEvInterface.ISetPenMode(0, false);
            mActivity.mEvInterface.ISetInfraPenDrawMode(0);
            mActivity.ActivityMsgProc(52, 0, 0, 0, 0, 0);

            mPenDrawToolbarPen.setSelected(false);
            mPenDrawToolbarLasso.setSelected(false);
            mPenDrawToolbarErase.setSelected(false);
            mPenDrawToolbarEraseAll.setSelected(false);
            mActivity.startPanningMode();
        }

	}
	
	private void runEditToolbar(View v)
	{
	    if( mToast != null )
	        mToast.cancel();
		if(getDocType() == 2)
		{
			setSheetKeypadHide();
			if(((SheetEditorActivity)mActivity).IsEditInTextboxMode() == true )
			{
				((SheetEditorActivity)mActivity).SheetInputTextboxText();
				((SheetEditorActivity)mActivity).SheetTextboxHide();
			}
		}
		mActivity.hideDictionaryPanel();

		int id;
		// With no view, the checked radio button is used. The toolbar must have a checked button,
		// because that id is looked up and used directly.
		if(v == null){
			id = mToolbar.getCheckedRadioButtonId();
			mToolbar.findViewById(id).setSelected(true);
			if (mMenuPopup != null)
				if(mMenuPopup.isShowing())
					mMenuPopup.dismiss();
		}
		else
			id = v.getId();

		// Each tool first ends the other drawing modes (shape, lasso, table), so only one is
		// active at a time.
		if(id == R.id.toolbar_draw_shape) {
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onEndTableDraw(true);
            mActivity.OnActionBarEvent(73);
        }
		else if(id == R.id.toolbar_draw_table) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onStartTableDraw(true);
            mActivity.OnActionBarEvent(105);
        }
		else if(id == R.id.actionbar_delete_table){
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onStartTableErease(true);
            mActivity.OnActionBarEvent(113);
        }
		else if(id == R.id.toolbar_alignment) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
			showAlignmentSelectPopup(mActivity, v);
		}				
		else if(id == R.id.actionbar_lasso) {
            ((EvBaseEditorActivity) mActivity).endShapeDrawing(false);
            ((EvBaseEditorActivity) mActivity).onStartLASSO(false);
            ((EvBaseEditorActivity) mActivity).onEndTableDraw(true);
            mActivity.OnActionBarEvent(121);
        }
		else if(id == R.id.edit_toolbar_freedraw_Panning)
		{
			((EvBaseEditorActivity)mActivity).endShapeDrawing(false);
			((EvBaseEditorActivity)mActivity).onStartLASSO(false);
			((EvBaseEditorActivity)mActivity).onEndTableDraw(true);
			mActivity.startPanningMode();			
		}
	}
}
