package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.ChartDataActivity;
import com.privenex.polarisoffice5.common.ChartListActivity;
import com.privenex.polarisoffice5.common.ColorPickerActivity;
import com.privenex.polarisoffice5.common.CommonInputFieldActivity;
import com.privenex.polarisoffice5.common.ShapeDrawingView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelInsertShape;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.porting.PLProject;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements
    	EvListener.EditorListener,
    	E.EV_BORDER_STYLE,
    	E.EV_BORDER_TYPE,
        E.EV_MASK_ATT,
        E.EV_EDIT_OBJECT_TYPE,
        E.EV_WORD_CELL_MERGE_SEP,
        E.EV_CELL_INSERT_DELETE,
        E.EV_CELL_INSERT_MODE,
        E.EV_CELL_DELETE_MODE,
        E.EV_CARET_MARK,
        E.EV_BULLETNUMBER_TYPE,
        E.EV_BULLET_NUMBERING,
        E.EV_PARAGRAPH_ALIGN,
        E.EV_INDENTATION,
        E.EV_REPLACE_TYPE,
        E.EV_ERROR_CODE,
        E.EV_STATUS,
        E.EV_EDIT_CURSOR_MODE,
        E.EV_CLIPBOARD_MODE,
        E.EV_REDO_UNDO,
        E.EV_PARAGRAPH_MASK,
        E.EV_CHART_BAR_TYPE,
        E.EV_SHEET_CHART_SERIES,
        E.EV_SHEET_CHART_LEGEND,
        E.EV_SHEET_CHART_AXIS,
        E.EV_SHEET_CHART_TYPE,
        E.EV_SHEET_CHART_STYLE,
    	E.EV_IMAGE_MASK,
        E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT,
        E.EV_ROTATE_TYPE,
        E.EV_PEN_MODE,
        E.EV_SELECT_CELL_MODE,
        E.EV_DOC_TYPE,
        E.EV_FLICK_MODE,
        E.EV_SAVE_OPTION
{
	//##=================================================================================
    //##	Member declare.
	//##=================================================================================

    private int m_nPopupType;

    private AlertDialog mProgressDialog;
    private AlertDialog mMsgPopup;

    RelativeLayout docView;
    private Toast m_ToastMsg;
    boolean mIsDifType;

    private FrameLayout mShapeDrawingLayout;
    private ShapeDrawingView mShapeDrawingView;

    private int	mSaveMenu;

    private int mShapeNumber;
    private int mStyle_num;
    private int mLineStyleNumber;
    private String mSelectedUserOptionMenu;
    protected void onToastMessage(int stringID, int gravity) {
    	// A single Toast is reused, so repeated calls replace the text instead of creating new
    	// toasts.
    	if (m_ToastMsg == null) {
    			m_ToastMsg = Toast.makeText(this, stringID, Toast.LENGTH_SHORT);
    	}else{
    		m_ToastMsg.setText(stringID);
    	}
    	m_ToastMsg.setGravity(gravity, 0, 0);
    	m_ToastMsg.show();
    }
	public AlertDialog GetMsgPopup(){return mMsgPopup;}
    //##===========================================================
    //##	Define
    //##===========================================================
    public boolean IsDifType() {
        return mIsDifType;
    }

        public void OnDataChart() {
            Intent chartIntent = new Intent(this , ChartDataActivity.class);
            // Only extension types 19 and 1 open chart data in edit mode. Result code 24
            // identifies this request.
            if (mDocExtensionType == 19 || mDocExtensionType == 1) {
                chartIntent.putExtra("edit_chart", true);
                chartIntent.putExtra("PPT_CHART" , true);
            }
            startActivityForResult(chartIntent, 24);
        }

        public void OnInsertChart() {
            Intent chartIntent = new Intent(this , ChartListActivity.class);
            // These five extension types add the PPT_CHART flag. Result code 23 identifies this
            // request.
            if (mDocExtensionType == 19 || mDocExtensionType == 1
                    || mDocExtensionType == 18 || mDocExtensionType == 2
                    || mDocExtensionType == 3) {
                chartIntent.putExtra("PPT_CHART" , true);
            }
            startActivityForResult(chartIntent, 23);
        }

	@Override public void onLocaleChange(int nLocale){
		super.onLocaleChange(nLocale);
		if (mMainActionBar.isVisible()) {
			mMainActionBar.onLocaleChanged();
		}
		// Dialog Close
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			showDialog(46);
		}
	}

    /**
     *
     * @param updateMode - true:re-draw , false : not update
     */
	public void onStartTableDraw(boolean updateMode) {
		// Table drawing uses action mode 9 with nTableEditMode 1. Erasing uses mode 9 with
		// nTableEditMode 2, and ending resets both to 0.
		mView.setActionMode(9);
		nTableEditMode = 1;
		mEvInterface.ISetTableDrawMode();
		setTableDrawMode(true);

		if(updateMode)
			mView.drawAllContents();
	}
    public void onStartLASSO(boolean b)
    {
        // Lasso pairs pen mode 8 with action mode 11. Passing false returns both to 0.
        if(b){
            mView.setActionMode(11);
            mEvInterface.ISetPenMode(8, true);
        } else {
            mEvInterface.ISetPenMode(0, true);
            mView.setActionMode(0);
        }
    }
	public void onStartTableErease(boolean updateMode) {
		mView.setActionMode(9);
		nTableEditMode = 2;
		mEvInterface.ISetTableEreaseMode();
		setTableDrawMode(true);
		if(updateMode)
			mView.drawAllContents();
	}
	/**
	 * The action mode is reset only when updateMode is true. The engine cancel and re-enabling
	 * text input always happen.
	 */
	public void onEndTableDraw(boolean updateMode) {
		nTableEditMode = 0;
        if(updateMode)
		    mView.setActionMode(0);

		mEvInterface.ISetTableCancleMode();

		setTableDrawMode(false);
	}

	public boolean isInsertFreeformShapeReadyState()
	{
		return mbInsertFreeformShapeReady;
	}

	/**
	 * On a pad the stored mShapeNumber and mLineStyleNumber are used; otherwise both come from the
	 * insert-shape panel. Only shapes 110, 111 and 112 switch to action mode 15; any other number
	 * leaves the mode unchanged.
	 */
	public void onStartInsertFreeformShape() {
		EditPanelInsertShape mPanel = (EditPanelInsertShape)mMainActionBar.mPanelEditMain.getPanel(17);

		int shapeNum;
		if(MyApplication.getIsPad()) {
			shapeNum = mShapeNumber;
		} else {
			shapeNum = mPanel.getCurrentSelectedShapeID();
		}

		int lineStyleNum;
		if(MyApplication.getIsPad()) {
			lineStyleNum = mLineStyleNumber;
		} else {
			lineStyleNum = mPanel.getCurrentSelectedLineStyleID();
		}

		if(	shapeNum == 110	||
			shapeNum == 111 ||
			shapeNum == 112
		)
		{
			mEvInterface.IInsertShapeStyle(shapeNum, lineStyleNum);
			mView.mGestureProc.setActionMode(15);
		}
	}

	public void onEndInsertFreeformShape() {

		// This does nothing unless action mode 15 is active, so a second call is harmless.
		if (mView.getActionMode() == 15)
		{
			// The mode is reset before the final HID action is sent.
			mView.mGestureProc.setActionMode(0);

			EditPanelInsertShape mPanel = (EditPanelInsertShape)mMainActionBar.mPanelEditMain.getPanel(17);

			int shapeNum;
			if(MyApplication.getIsPad()) {
				shapeNum = mShapeNumber;
			} else {
				shapeNum = mPanel.getCurrentSelectedShapeID();
			}

			// The last motion point closes the shape. Shapes 110 and 111 send action 3 and shape
			// 112 sends action 2. Other shape numbers only leave the mode.
			PointF lastPoint = mView.mGestureProc.getLastMotionPoint();
			if(	shapeNum == 110	||
				shapeNum == 111
				)
			{
				mEvInterface.IHIDAction(3, (int)lastPoint.x, (int)lastPoint.y, 0, 1, 1);

			} else if (shapeNum == 112) {
				mEvInterface.IHIDAction(2, (int)lastPoint.x, (int)lastPoint.y, 0, 1, 1);
			}
		}
	}

	public void onClickColorPicker(View v) {
		int default_color;

        Intent intent = new Intent(this, ColorPickerActivity.class);
        // The picker opens with the colour of whichever drawing mode is active. Result code 21
        // identifies this request.
        if(mbPenDraw) {
        	//PenDraw Mode.
        	default_color = mPenDrawOption.getColor();
        } else {
        	//FreeDraw Mode.
        	default_color = mFreeDrawOption.getColor();
        }
        intent.putExtra("color_value", default_color);
        startActivityForResult(intent, 21);
    }

	/**
	 * Every touch resets the temporary-save timer first, even touches that never reach the
	 * document view. The event is always passed on to super afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		resetTempSaveTimer(); //Temporary saving 시간 초기화.
		if(mbInsertFreeformShapeReady) {
			Rect documentRect = new Rect();
			mView.getGlobalVisibleRect(documentRect);

			// The ready flag is cleared before insertion starts, so only the first touch inside
			// the document starts a freeform shape.
			if(documentRect.contains((int)ev.getX(), (int)ev.getY())) {
				mbInsertFreeformShapeReady = false;
				onStartInsertFreeformShape();
			}
		}

		if (mView.getActionMode() == 15) {
			Rect documentRect = new Rect();
			mView.getGlobalVisibleRect(documentRect);

			// While action mode 15 is active, a touch outside the document's visible rectangle
			// finishes the shape.
			if(!documentRect.contains((int)ev.getX(), (int)ev.getY())) {
				onEndInsertFreeformShape();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/** Callback ActionTitleBar **/
	@Override
	public void OnActionBarEvent(int eEventType) {
		if (eEventType == 1) {
			// mSaveMenu records which command started the save: 1 for save, 0 for save-as.
			mSaveMenu = 1;
			OnSave(null);
		}
		else if (eEventType == 3) {
			mSaveMenu = 0;
			OnSaveAs();
			return;
		}
		else if(eEventType == 2) {
			OnExportToPdf();
			return;
	    }
		else if (eEventType == 81) {
			super.OnActionBarEvent(eEventType);
		}
		else if(eEventType == 16 ) {
			if(CMModelDefine.B.USE_HYPERLINK())	{
				OnInsertHyperlinkActivity("insert");
			}
			return;
		}
		else if(eEventType == 25 || eEventType == 116) {
			mEvInterface.IInsertTextBox(false); // true = Insert Vertical Text box
	    	// The keyboard and caret update run 300 ms later on the main thread, after the insert
	    	// call has returned.
	    	new Handler().postDelayed(new Runnable() {
                @Override
				public void run() {
                	mView.onShowIme(true);
                	mView.updateCaretPos();
                }
                }, 300);

           if(getDocType() == 2)
            {
                // This cast holds only because document type 2 is handled by SheetEditorActivity.
                // Any other subclass reporting type 2 would throw ClassCastException here.
                SheetEditorActivity sSheetEditorActivity = (SheetEditorActivity) this;
                LinearLayout sheetInsertTextboxLayout = (LinearLayout)findViewById(R.id.sheetTextboxEdit);
                sheetInsertTextboxLayout.setVisibility(View.VISIBLE);
                sSheetEditorActivity.makeTextboxEdit(true);
            }
		}
		else if(eEventType == 117) {
			mEvInterface.IInsertTextBox(true); // true = Insert Vertical Text box
	    	new Handler().postDelayed(new Runnable(){
                @Override
				public void run() {
                    mView.onShowIme(true);
                    mView.updateCaretPos();
                }
                }, 300);

		} else if(eEventType == 69) {
			// Leaving cropping mode clears the gesture flag and engine state, then swaps the title
			// bar back for the main action bar.
			ActivityMsgProc(41, 69, 0, 0, 0, 0);
			mView.mGestureProc.mIsCroppingMode = false;
			mEvInterface.ISetCroppingMode(0, 1);
			mActionTitleBar.hide();
			if(mMainActionBar != null)	mMainActionBar.show();
		} else if(eEventType == 73) {
			if(mEvInterface.IsLassoViewMode_Editor()) { //Lasso 모드시, 도형 그리기 모드로 전환하기 위해 Lasso 모드 해제.
				mEvInterface.ISetPenMode(0, true);
			}
			InsertShapeDrawing();
			onToastMessage(R.string.toastpopup_shapedrawing_info);

		} else if(eEventType == 80) {
			if(mShapeDrawingLayout != null) {
				mShapeDrawingLayout.removeView(mShapeDrawingView);
				mShapeDrawingLayout.setVisibility(View.GONE);
			}
			mView.setActionMode(0);
			mView.drawAllContents();
		} else if(eEventType == 105) {
        		onStartTableDraw(true);
		} else if(eEventType == 112) {
        		onEndTableDraw(true);
		} else if(eEventType == 113) {
        		onStartTableErease(true);
		} else if(eEventType == 121) {
			onStartLASSO(true);
		} else if(eEventType == 83) {
			mActionTitleBar.hide();
	        if(getResources().getConfiguration().orientation == 1) {
	        	if(mMainActionBar != null)	mMainActionBar.show();
	        }
	        else if (mDocType == 2) {
				if(mMainActionBar != null)	mMainActionBar.show();
			}
	        else {
	        	if(mMainActionBar != null)	mMainActionBar.show();
	        }
			mEvInterface.ISetMultiSelect(0); // Multi Selection 해제
  			((EvBaseGestureProc)(mView.mGestureProc)).mIsMultiSelectionMode = false;
		} else if(eEventType == 145) {
        	// Only object control types 31 and 10 send a message; any other type is ignored.
        	int type = getScreenView().mGestureProc.GetObjCtrlType();
        	if(type == 31) {
               	ActivityMsgProc(38, 0, 0, 0, 0, 0);
            } else if(type == 10) {
               	ActivityMsgProc(39, 0, 0, 0, 0, 0);
            }
		}
		else if(eEventType == 258) {
				onSpellCheck();
		}
		else if(eEventType == 88) {

			// Document types 1, 2 and 3 offer a choice dialog. Other types send directly and show
			// dialog 11 on failure.
			if(mDocType == 1 || mDocType == 3 || mDocType == 2)
				onEmailSendDialog();
            else {
               	if(!onSendEMail(false,getDocType())) {
               		showDialog(11);
               	}
            }

		}
		//** User Option Menu Start **//
		else if(PLProject.CONFIG.useUserOptionMenu() && eEventType >= 4096 && eEventType < 4128) {

			int nUserOptionMenuIdx = eEventType - 4096;
			String mSelectedMenu = (String)InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(nUserOptionMenuIdx);

			processUserOptionMenu(mSelectedMenu);
		}
		//** User Option Menu END **//
		else
			super.OnActionBarEvent(eEventType);
	}

	/** Proceed User Option Menu **/
	private void processUserOptionMenu(String optionMenu) {
		// Document Modified.		
    	if(mEvInterface.IDocumentModified_Editor()) {
			// Support Auto save
    		if(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag()) {
    			// The choice is only stored before saving; it is not run here.
    			mSelectedUserOptionMenu = optionMenu;
    			OnSave(null);

    		} else {
    			// confirm message
    			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    			String message = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(optionMenu);
    			alertbox.setMessage(message);
    			alertbox.setPositiveButton(R.string.cm_btn_ok,new DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                	mSelectedUserOptionMenu = optionMenu;
    					dialog.dismiss();
	                	OnSave(null);
	                }
    			});
    			// Choosing "no" runs the menu item without saving the modified document.
    			alertbox.setNegativeButton(R.string.cm_btn_no,new DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					runUserOptionMenu(optionMenu);
	                }
    			});

    			AlertDialog dlg = alertbox.create();
    			dlg.show();
    		}

    	} else {
    		// An unmodified document runs the item at once, with no prompt.
    		runUserOptionMenu(optionMenu);
    	}
    }

	/**
	 * The layout is looked up only when the view is first created. Later calls reuse it and reset
	 * the view with mStyle_num.
	 */
	private void InsertShapeDrawing() {

		if(mShapeDrawingView == null || !mShapeDrawingView.isShown()) { //최초 생성일때 또는 숨겨져있을때만 다시 생성.
			docView = (RelativeLayout) findViewById(R.id.docViewLayout);
			if(mShapeDrawingView == null) {

				mShapeDrawingLayout = (FrameLayout)findViewById(R.id.shape_drawing_layout);
				mShapeDrawingView = new ShapeDrawingView(this);
			} else {
				mShapeDrawingView.initShapeDrawing(mStyle_num);
			}
			// This relies on the view having been removed from its parent, as endShapeDrawing and
			// event 80 do. Android throws when adding a view that still has a parent.
			mShapeDrawingLayout.addView(mShapeDrawingView);
			mShapeDrawingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void endShapeDrawing(boolean updateMode) {

		// The action mode is reset and the optional redraw is done even when no drawing view is
		// shown.
		if ( mShapeDrawingView != null && mShapeDrawingView.isShown() && mShapeDrawingLayout != null ) {
			mShapeDrawingLayout.removeView(mShapeDrawingView);
			mShapeDrawingLayout.setVisibility(View.GONE);
		}

		mView.setActionMode(0);

		if(updateMode) mView.drawAllContents();
	}

	public void OpenColorPicker(int type , int fontColor) {
        OnColorPickerActivity(type , fontColor);
    }
    public void OpenCommonTextInput(int type , int aTitle , String aContent)
    {
        Intent InputField = new Intent(this , CommonInputFieldActivity.class);
        // These extra keys are read by CommonInputFieldActivity and must match there exactly,
        // spelling included. Result code 22 identifies this request.
        InputField.putExtra("key_filed_type", type);
        InputField.putExtra("key_title_text", aTitle);
        InputField.putExtra("key_filed_get_value", aContent);
        InputField.putExtra("docType" , mDocType);
        startActivityForResult(InputField, 22);
    }

	@Override
	protected void OnPassWordActivity( boolean bReFail ){

		super.OnPassWordActivity(bReFail);
	}

	@Override
	public void setEvListener() {
	}

	private void onResultWheelButtonActivity(Intent data) {
		// Missing extras default to 0.
		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);

		CMLog.d("#####", "onResultWheelButtonActivity: wheel_type: " + wheel_type + "wheel_value: " + wheel_value);

		mMainActionBar.mPanelEditMain.onChangeWheelButton(wheel_type, wheel_value);
	}

	/*============================================
	 * Method.
	 *============================================*/
	@Override
	protected void onResume(){
		super.onResume();
		// Redraws on resume only while the shape drawing view is visible.
		if(mShapeDrawingView != null && mShapeDrawingView.isShown()) mView.drawAllContents();
	}

    public void onMediaDBBroadCast(String filename)
    {
        Context context = getApplicationContext();
    	String token1=filename;
        Intent i2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",Uri.parse("file://"+token1));
        context.sendBroadcast(i2);

    }

	public boolean isFreeDrawMode()	{
		return mActionTitleBar.isFreeDrawMode();
	}

	public boolean isTableDrawMode() {
		return mActionTitleBar.isTableDrawMode();
	}


	/**
	 * Text input stays disabled for as long as a table is being drawn or erased.
	 */
	private void setTableDrawMode(boolean set) {
		mView.setDisableTextInput(set);	// set table draw mode
	}

	public ActionTitleBar getActionTitlebar() {
		return mActionTitleBar;
	}

	public void onEmailSendDialog()
	{
	    // 52 marks the email-send popup as the current popup type.
	    m_nPopupType = 52;

        AlertDialog.Builder builder = null;
        // The themed builder constructor needs API level 11 (HONEYCOMB).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(R.string.te_sendEmail);
        if(PLProject.CONFIG.useFileShare()) {
			builder.setTitle(R.string.dm_send_file);
		}

        int itemArrayResID;
        if(getIsEncryptDoc() || getDocExtensionType() == 37) // PDF
        	itemArrayResID = R.array.email_type_list_no_pdf;
        else
        	itemArrayResID = R.array.email_type_list;

        builder.setItems(itemArrayResID,
            new DialogInterface.OnClickListener()
            {
                @Override
				public void onClick(DialogInterface dialog, int which)
                {
                    boolean sendEmailFinish = false;
                    switch (which) {
	        		case 0 : sendEmailFinish = onSendEMail(false,CheckSaveDocType());
	        		break;
	        		case 1 : sendEmailFinish = onSendEMail(true,CheckSaveDocType());
	        		break;
	        		}

                    // On failure, item 0 shows dialog 11. Item 1 clears the PDF export path before
                    // showing dialog 51.
                    if(sendEmailFinish == false) {
                    	if(which == 0)
                    	{
                    		showDialog(11);
                    	} else if(which == 1) {
                    			mstrPdfExportFilePath = null;
                    			showDialog(51);
                    	}
                    }
                }
            }
        );

        // The dialog is kept in mMsgPopup so GetMsgPopup can return it.
        mMsgPopup = builder.create();
        ListView lv = mMsgPopup.getListView();
        String colorValue = getResources().getString(R.color.dlg_divideline_color);
        lv.setDivider( new ColorDrawable(Color.parseColor(colorValue)) );
        lv.setDividerHeight( Utils.dipToPixel(this, 0.5f) );
        lv.setSelector(R.drawable.list_selector_cell_event);
        // Touching outside does not close it; only a list choice or back does.
        mMsgPopup.setCanceledOnTouchOutside(false);
        mMsgPopup.show();
    }
}
