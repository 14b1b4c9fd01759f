package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.office.util.InputValueFilter;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisprint.print.PrintPreviewActivity;

/**
 * Abstract base for the viewer activities. It builds the managed dialogs shared by open, search,
 * password and print flows.
 */
public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener, EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE
{
    // base object
    public EvInterface          mEvInterface;
    
    // doc info
    protected String            mstrOpenFilePath;
    public int                  mDocExtensionType;
    
    
    private AlertDialog         mProtectWritePasswordDlg;
    private AlertDialog         mProtectReadPasswordDlg;
    private AlertDialog         mCannotModifyDlg;

    // print
    public EvPrintHelper        mEvPrintHelper = null;
    
    private AlertDialog         mPrintPrevDlg;
    private AlertDialog         mPrintPagePopup;
    private AlertDialog         mPrintProgressPopup;
    
    private TextView            mPrintProgressText = null;
    private ProgressBar         mProgress;
    
    private LinearLayout        mPrintEditLayout;
    private RadioButton         mPrintAll;
    private RadioButton         mPrintCurrent;
    private RadioButton         mPrintPage;
    private EditText            mPrintStartEdit;
    private EditText            mPrintEndEdit;
    
    /**
     * Passed to the preview as "page_sheet".
     */
    private boolean				mbPrintFitToPageSheet	= false;
    
    /**
     * The progress popup shows these as "(current/total)" when it is built.
     */
    private int                 mPrintPageCount = 0;
    private int                 mPrintCurPage   = 0;

    /**
     * Shared by both range fields in the print range popup.
     */
    View.OnFocusChangeListener  mPrintEditFocusChange;
    
    private AlertDialog         mDlgMsg = null;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        CMLog.d("EvBaseViewerActivity", "onCreateDialog id = " + id);
        
        Dialog dialog;
        
        switch (id)
        {
            // open progress
            case 9:
                // The title shows only the file name taken from mstrOpenFilePath.
                dialog = DlgFactory.getInstance().createOpenProgressDlg((BaseActivity)this, FileUtils.getFileName(mstrOpenFilePath));
                break;
                
            // search progress
            case 10:
                dialog = DlgFactory.getInstance().createSearchProgressDlg((BaseActivity)this);
                break;
                
            // read password
            case 41:
                // Kept in a field so other code can reach the dialog after it is created. The
                // write-password and cannot-modify dialogs below work the same way.
                mProtectReadPasswordDlg = DlgFactory.getInstance().createProtectReadPasswordDlg((BaseActivity)this);
                dialog = mProtectReadPasswordDlg;
                break;
                
            // write password
            case 40:
                mProtectWritePasswordDlg = DlgFactory.getInstance().createProtectWritePasswordDlg((BaseActivity)this);
                dialog = mProtectWritePasswordDlg;
                break;
                
            // cannot modify
            case 58:
                mCannotModifyDlg = DlgFactory.getInstance().createCannotModifyDlg((BaseActivity)this);
                dialog = mCannotModifyDlg;
                break;
                
            // print progress
            case 26:
                LayoutInflater vi =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printProgressView = vi.inflate(R.layout.print_progress_popup, null);
                mPrintProgressText=(TextView)printProgressView.findViewById(R.id.tv_printing);
                mProgress=(ProgressBar)printProgressView.findViewById(android.R.id.progress);
                // Max and progress are set only when the dialog is built. A cached instance is not
                // rebuilt, so later progress must go through mProgress and mPrintProgressText.
                mProgress.setMax(mPrintPageCount);
                mProgress.setProgress(mPrintCurPage);
                mPrintProgressText.setText(String.format("%s (%d/%d)", getString(R.string.dm_progress_printing), mPrintCurPage, mPrintPageCount));
                
                AlertDialog.Builder printProgressBuilder;
                // The Builder constructor taking a theme exists only from API 11, so older devices
                // get the default theme. The same check repeats for every dialog below.
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    printProgressBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                    printProgressBuilder = new AlertDialog.Builder(this);
                }
                
                mPrintProgressPopup = printProgressBuilder
                .setTitle(getResources().getString(R.string.dm_print))
                .setView(printProgressView)
                .setNegativeButton(getText(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Cancel order: close and forget the popup, drop the helper (which also
                        // disarms the back-key path below), restore the heap for the FV13 vendor,
                        // then cancel the engine call before RequestViewerPrint.
                        mPrintProgressPopup.dismiss();
                        // removeDialog drops the cached instance so the next showDialog(26) builds
                        // a new popup whose bar and text start from the current mPrintPageCount
                        // and mPrintCurPage; dismiss alone would bring back the old popup.
                        removeDialog(26);
                        mEvPrintHelper = null;

                        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
                            mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
                        }
                        
                        EvInterface.getInterface().ICancel();
                        
                        RequestViewerPrint();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
                    {
                        // onKey fires for both the down and the up event of one press. The first
                        // event nulls mEvPrintHelper, so the second skips the cancel path and the
                        // engine is cancelled only once.
                        if ( keyCode == KeyEvent.KEYCODE_BACK && mEvPrintHelper != null) 
                        {
                            mPrintProgressPopup.dismiss();
                            removeDialog(26);
                            mEvPrintHelper = null;

                            if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
                                mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
                            }
                            
                            EvInterface.getInterface().ICancel();
                            
                            RequestViewerPrint();
                        }
                        // Always returning false leaves the back key to the dialog's default
                        // handling as well.
                        return false;
                    }
                })
                .create();
                // Outside touches do nothing; only Cancel or back stops printing.
                mPrintProgressPopup.setCanceledOnTouchOutside(false);
                
                dialog = mPrintProgressPopup;
                
                break;
                
            // print preview preparation
            case 27:
                LayoutInflater vip =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printPrevProgressView = vip.inflate(R.layout.print_progress_popup, null);
                TextView printPrevProgressText=(TextView)printPrevProgressView.findViewById(R.id.tv_printing);
                printPrevProgressText.setText(getResources().getString(R.string.dm_progress_print_prev));
                
                AlertDialog.Builder PrintPrevBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    PrintPrevBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	PrintPrevBuilder = new AlertDialog.Builder(this);
                }
                
                // No buttons: this dialog is closed by the code that showed it or by the back key.
                mPrintPrevDlg = PrintPrevBuilder
                .setTitle(getResources().getString(R.string.dm_print))
                .setView(printPrevProgressView)
                .create();
                mPrintPrevDlg.setCanceledOnTouchOutside(false);
                
                dialog = mPrintPrevDlg;
                break;
                
            // print notice
            case 28:
                AlertDialog.Builder printNoticeBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                	printNoticeBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	printNoticeBuilder = new AlertDialog.Builder(this);
                }
                dialog = printNoticeBuilder
                	.setTitle(getResources().getString(R.string.dm_print))
                	.setMessage(R.string.dm_progress_print_notice)
                	.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                	// The empty listener is enough, because AlertDialog dismisses itself after any
                	// button click.
                	public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            
                dialog.setCanceledOnTouchOutside(false);
                break;
                
            // print range selection
            case 30:
            	LayoutInflater vipopup =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View printInfoView = vipopup.inflate(R.layout.print_popup, null);
                mPrintAll = (RadioButton) printInfoView.findViewById(R.id.print_all);
                mPrintCurrent = (RadioButton) printInfoView.findViewById(R.id.print_current);
                mPrintPage = (RadioButton) printInfoView.findViewById(R.id.print_page);
                mPrintEditLayout = (LinearLayout) printInfoView.findViewById(R.id.print_edit_layout);
                mPrintStartEdit = (EditText) printInfoView.findViewById(R.id.print_start_page);
                mPrintEndEdit = (EditText) printInfoView.findViewById(R.id.print_end_page);
                
                // Both fields start with the current page, disabled and unfocusable. Only choosing
                // the custom range option enables them.
                mPrintStartEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mPrintStartEdit.setText(String.valueOf(mEvInterface.IGetConfig().nCurPage));
                mPrintStartEdit.setFocusable(false);
                mPrintStartEdit.setEnabled(false);
                mPrintStartEdit.setFocusableInTouchMode(false);
                
                mPrintEndEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                mPrintEndEdit.setText(String.valueOf(mEvInterface.IGetConfig().nCurPage));
                mPrintEndEdit.setFocusable(false);
                mPrintEndEdit.setEnabled(false);
                mPrintEndEdit.setFocusableInTouchMode(false);

                // One digit more than the page count. With 120 pages this gives nLength 4 and
                // nMaxValue 120, and both fields share the one filter.
                int nLength = String.valueOf(mEvInterface.IGetConfig().nTotalPages).length()+1;
                int nMaxValue = mEvInterface.IGetConfig().nTotalPages;
                InputValueFilter filter = new InputValueFilter(this, nLength, nMaxValue);
                mPrintStartEdit.setFilters(filter.getFilters());
                mPrintEndEdit.setFilters(filter.getFilters());
                
                // The listener is read when the dialog is built. It must be assigned before the
                // first showDialog(30), or the fields get none.
                mPrintStartEdit.setOnFocusChangeListener(mPrintEditFocusChange);
                mPrintEndEdit.setOnFocusChangeListener(mPrintEditFocusChange);
                
                // Types 1 and 19 get slide labels, and 5, 20 and 38 get sheet labels with the
                // range fields hidden. The sheet case leaves mPrintPage's label untouched.
                switch(mDocExtensionType)
                {
                // slide documents
                case 1:
                case 19:
                	mPrintAll.setText(R.string.dm_print_all_slides);
                	mPrintCurrent.setText(R.string.dm_print_current_slide);
                	mPrintPage.setText(R.string.dm_print_custom_range);
                	mPrintEditLayout.setVisibility(View.VISIBLE);
                    break;
                // sheet documents
                case 5:
                case 20:
                case 38:
                	mPrintAll.setText(R.string.dm_print_all_sheets);
                	mPrintCurrent.setText(R.string.dm_print_current_sheet);
                	mPrintEditLayout.setVisibility(View.GONE);
                	break;
                default:
                	mPrintCurrent.setText(R.string.dm_print_current);
                	mPrintPage.setText(R.string.dm_print_custom_range);
                	mPrintEditLayout.setVisibility(View.VISIBLE);
                	break;
                }
               
                // This repeats the type list from the switch above to pick the all-pages label for
                // every other type. Keep the two lists in sync.
                if(mDocExtensionType != 5 && mDocExtensionType != 20 && mDocExtensionType != 38 && mDocExtensionType != 1 && mDocExtensionType != 19)
                	mPrintAll.setText(R.string.dm_print_all_pages);
                
                // Each option's click handler unchecks the other two by hand, so only one option
                // stays checked. It also enables or disables the range fields to match.
                mPrintAll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintCurrent.setChecked(false);
                    	mPrintPage.setChecked(false);
                    	mPrintPage.setSelected(false);
                    	mPrintStartEdit.setEnabled(false);
                    	mPrintStartEdit.setFocusable(false);
                    	mPrintStartEdit.setFocusableInTouchMode(false);
                    	mPrintEndEdit.setEnabled(false);
                    	mPrintEndEdit.setFocusable(false);
                    	mPrintEndEdit.setFocusableInTouchMode(false);
                    	// The click handlers read mPrintPagePopup, assigned further down. They
                    	// only run once the dialog is shown, and by then the field is set.
                    	mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
                
                mPrintCurrent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintAll.setChecked(false);
                    	mPrintPage.setChecked(false);
                    	mPrintPage.setSelected(false);
                    	mPrintStartEdit.setEnabled(false);
                    	mPrintStartEdit.setFocusable(false);
                    	mPrintStartEdit.setFocusableInTouchMode(false);
                    	mPrintEndEdit.setEnabled(false);
                    	mPrintEndEdit.setFocusable(false);
                    	mPrintEndEdit.setFocusableInTouchMode(false);
                    	mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                });
                
                mPrintPage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    	mPrintPage.setSelected(true);
                    	mPrintAll.setChecked(false);
                    	mPrintCurrent.setChecked(false);
                    	mPrintStartEdit.setEnabled(true);
                    	mPrintStartEdit.setFocusable(true);
                    	mPrintStartEdit.setFocusableInTouchMode(true);
                    	mPrintStartEdit.requestFocus();
                    	EvUtil.showIme(mPrintStartEdit);
                    	mPrintEndEdit.setEnabled(true);
                    	mPrintEndEdit.setFocusable(true);
                    	mPrintEndEdit.setFocusableInTouchMode(true);
                    	// OK stays enabled only if both range fields already hold text. Otherwise
                    	// the watchers enable it once both are valid.
                    	if(mPrintStartEdit.getText().length() == 0 || mPrintEndEdit.getText().length() == 0)
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                });
                
                mPrintStartEdit.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    	String strStart = mPrintStartEdit.getText().toString().trim();
                    	String strEnd = mPrintEndEdit.getText().toString().trim();
                    	
                    	if(strStart.length() == 0)
                    	{
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    	}
                    	else if(Integer.valueOf(strStart) == 0 ||
                    			strEnd.length() == 0 ||
                    			Integer.valueOf(strEnd) == 0 ||
                    			Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages ||
                    			Integer.valueOf(strEnd) > mEvInterface.IGetConfig().nTotalPages)
                    	{
                    		// Only the start field is clamped here: 0 becomes 1 and anything above
                    		// the total becomes the total. The setText re-enters this watcher with
                    		// the clamped value, and that pass decides the OK button. Example:
                    		// with 12 pages, typing 15 leaves 12 and a toast naming 12.
                    		if((Integer.valueOf(strStart) == 0 || Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages))
                    		{
                    			if(Integer.valueOf(strStart) == 0)
                    				mPrintStartEdit.setText("1");
                    			else
                    				mPrintStartEdit.setText(String.valueOf(mEvInterface.IGetConfig().nTotalPages));
                    			mPrintStartEdit.setSelection(mPrintStartEdit.getText().length());
                    			onToastMessage(String.format(getString(R.string.dm_err_page_value), mEvInterface.IGetConfig().nTotalPages));
                    		}
                    		else
                    			mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);	
                    	}
                    	else
                    	{
                    		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    	}
                     }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                
                mPrintEndEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    	String strStart = mPrintStartEdit.getText().toString().trim();
                    	String strEnd = mPrintEndEdit.getText().toString().trim();
                    	
	                	// An empty end field disables OK without parsing either field.
	                	if(strEnd.length() == 0)
	                	{
	                		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	                	}
	                	else if(strStart.length() == 0 ||
	                			Integer.valueOf(strStart) == 0 ||
	                			Integer.valueOf(strEnd) == 0||
	                			Integer.valueOf(strStart) > mEvInterface.IGetConfig().nTotalPages ||
	                			Integer.valueOf(strEnd)  > mEvInterface.IGetConfig().nTotalPages)
	                	{
	            			// Mirror of the start watcher, but it clamps only the end field. An
	            			// invalid start only disables OK here.
	            			if((Integer.valueOf(strEnd) ==0 || Integer.valueOf(strEnd) > mEvInterface.IGetConfig().nTotalPages))
	                		{
	            				if(Integer.valueOf(strEnd) ==0)
	            					mPrintEndEdit.setText("1");
	                			else
	                				mPrintEndEdit.setText(String.valueOf(mEvInterface.IGetConfig().nTotalPages));
	            				mPrintEndEdit.setSelection(mPrintEndEdit.getText().length());
	                			onToastMessage(String.format(getString(R.string.dm_err_page_value), mEvInterface.IGetConfig().nTotalPages));
	                		}
	                		else
	                			mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);	
	                	}
	                	else
	                	{
	                		mPrintPagePopup.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
	                	}
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                
                AlertDialog.Builder printBuilder;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                    printBuilder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	printBuilder = new AlertDialog.Builder(this);
                }
                mPrintPagePopup = printBuilder
                .setTitle(R.string.dm_print_range)
                .setView(printInfoView)
                .setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// hide the keyboard, then open the print preview
	        			ImmManager.hideDisposableIme(EvBaseViewerActivity.this);
	        			
	        			// The preview launch waits 300 ms so it runs after the keyboard hide
	        			// request, not in the same pass as the click.
	        			new Handler().postDelayed(new Runnable() {
		    				
		            		@Override
		            		public void run() {
		            			Intent intent = new Intent(getApplicationContext(), PrintPreviewActivity.class);
		            			if(null != intent) {
		            				intent.putExtra("key_print_page_range", getPrintRange());
		            				intent.putExtra("doc_type", mDocExtensionType);
		            				intent.putExtra("page_sheet", mbPrintFitToPageSheet);
		            				intent.putExtra("INTERFACEHANDLE", GetInterfaceHandle());
		            				// Request code 15; the preview's result comes back through
		            				// onActivityResult with that code.
		            				startActivityForResult(intent, 15);
		            			}
		              		}
		            	}, 300);
                    }
                })
                
                .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                    
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No removeDialog here, so the cached range popup comes back with its
                        // earlier radio choice, typed pages and a filter built for the page count
                        // at creation.
                        dialog.dismiss();
                    }
                })
                .create();
                
                dialog = mPrintPagePopup;
                
                // The initial selection is "all", which matches the range fields having been
                // created disabled.
                mPrintAll.setChecked(true);
                mPrintCurrent.setChecked(false);
                mPrintPage.setChecked(false);
                
                mPrintPagePopup.setCanceledOnTouchOutside(false);
                
            	break;

        	// saving file to send
        	case 32:
        		AlertDialog.Builder builder2;
                if ( Build.VERSION.SDK_INT >= 11 )
                {
                	builder2 = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else 
                {
                	builder2 = new AlertDialog.Builder(this);
                }
                dialog = builder2
                	.setTitle(getResources().getString(R.string.dm_send_email))
                	.setMessage(R.string.dm_save_sendfile)
                	.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {}
                })
                .create();
            
                dialog.setCanceledOnTouchOutside(false);
                break;

           // source not defined
           case 55:
        	   AlertDialog.Builder builderwarn;
        	   
        	   if ( Build.VERSION.SDK_INT >= 11 )
        	   {
        		   builderwarn = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        	   }
        	   else 
        	   {
        		   builderwarn = new AlertDialog.Builder(this);
        	   }
        		   
        	   mDlgMsg = builderwarn
	         	   .setTitle(R.string.app_name)
	               .setMessage(R.string.fm_err_src_not_defined)
	               .setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {

	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {
	                       // OK and back both close the activity. Back is consumed by returning
	                       // true.
	                       finish();
	                   } })
	                   .setOnKeyListener(new DialogInterface.OnKeyListener()
	                   {
	            	   @Override
	            	   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	            	   {
	            		   boolean bReturn = false;
	            		   if ( keyCode == KeyEvent.KEYCODE_BACK ) {
	            			   finish();
	            			   bReturn = true;
	            		   }
	            		   return bReturn;
	            	   }
		        })
		        .create();
		
		   dialog = mDlgMsg;
		   mDlgMsg.setCanceledOnTouchOutside(false);
		   break;

        	default:
                // Ids not handled here fall through to BaseActivity.
                dialog = super.onCreateDialog(id, args);
                break;
        }
        
        return dialog;
    }
    
}
