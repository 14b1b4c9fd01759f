/*
 * Builds the progress and alert dialogs used by the document screens, each bound to the activity
 * passed in, through one lazily created factory instance. Most progress dialogs, when cancelled,
 * ask the engine to stop through EvInterface ICancel. The open dialog instead finishes its
 * activity, and the search dialog stops the engine search. The create methods only build and
 * return a dialog, so the caller must call show(). The exception is AlertConfirm, which builds and
 * shows its alert on the UI thread. dismisProgress removes a managed dialog by id.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;

import java.util.ArrayList;

/**
 * 
 * DlgFactory class
 * 
 *  singleton pattern
 * 각 컨트롤 별로 Progress등 Popup Dialog를 생성한다.
 */
public class DlgFactory implements EvBaseE.PopupDialogEventType{

	/**
	 * Shared factory instance, created on the first getInstance call and kept from then on.
	 */
	protected static DlgFactory mDlgFactory = null;
	
	/**
	 * Factory 자신을 반환한다.
	 * @return DlgFactory 인스턴스.
	 */
	public static final DlgFactory getInstance() {
		// The first call creates the instance and every later call returns that same object.
		if( mDlgFactory == null) 
			mDlgFactory = new DlgFactory(); 
		return mDlgFactory;
	}
	
	/**
	 * Private so that getInstance is the only way to obtain a factory.
	 */
	private DlgFactory() {;}
	
	/**
	 * 문서 열기시 Progress를 생성 하고 반환한다.	
	 * @param activity activity
	 * @param title 문서 제목
	 * @return OpenProgressDlg
	 */
	public OpenProgressDlg createOpenProgressDlg(Activity activity , String title)
	{
		// Each call builds a new dialog; nothing here shows it or keeps a reference to it.
		OpenProgressDlg openProgressDlg = new OpenProgressDlg(activity, title);
		return openProgressDlg;
	}
	
	public class OpenProgressDlg extends ProgressDialog
	{
		Activity	mActivity;
		
		OpenProgressDlg(Activity activity, String title) {
			// The theme comes from CMModelDefine.I, as it does for most dialogs in this factory.
			super(activity, CMModelDefine.I.DIALOG_THEME());
			mActivity = activity;
			setMessage (activity.getResources().getString(R.string.dm_progress_loading) );
			setTitle(title);
			setIndeterminate (true);
			// Back cancels the dialog, but a touch outside it does not.
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					// Cancelling while a document opens closes the whole activity, not just the
					// dialog.
					mActivity.finish();
				}
			});
		}
	};
	
	/**
	 * 검색시 사용한 progress를 생성 하고 반환한다.
	 * @param activity 	activity
	 * @return SearchProgressDlg
	 */
	public SearchProgressDlg createSearchProgressDlg(Activity activity)
	{
		SearchProgressDlg searchProgressDlg= new SearchProgressDlg(activity);
		return searchProgressDlg;
	}
	
	public class SearchProgressDlg extends ProgressDialog
	{
		SearchProgressDlg(Activity activity){
			super(activity, CMModelDefine.I.DIALOG_THEME());
			
			setMessage (activity.getResources().getString(R.string.dm_progress_searching) );
			setIndeterminate (true);
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					// The engine search is always stopped, but only a viewer activity also has its
					// own find state cancelled through CancelFind.
					EvInterface.getInterface().ISearchStop();
					if(activity instanceof EvBaseViewerActivity) {
						((EvBaseViewerActivity)activity).CancelFind();
					}
				}
			});
		}
	}
	
	/**
	 * 문서 저장시 사용 될 progress를 생성 하고 반환한다.	
	 * @param activity activity
	 * @return SaveProgressDlg
	 */
	public SaveProgressDlg createSaveProgressDlg(Activity activity)
	{
		// Overload resolution picks this method when the argument's static type is a plain
		// Activity, which leads to the constructor that always shows the normal saving message.
		SaveProgressDlg saveProgressDlg = new SaveProgressDlg(activity);
		return saveProgressDlg;
	}
	
	/**
	 * 문서 저장시 사용 될 progress를 생성 하고 반환한다.	
	 * @param activity activity
	 * @return SaveProgressDlg
	 */
	public SaveProgressDlg createSaveProgressDlg(EvBaseEditorActivity activity)
	{
		// A caller whose argument is typed EvBaseEditorActivity reaches this overload, which can
		// show the temporary-save message.
		SaveProgressDlg saveProgressDlg = new SaveProgressDlg(activity);
		return saveProgressDlg;
	}
	
	/**
	 * There are two constructors. The Activity one always shows the saving text, while the editor
	 * one picks its text from mTempSaveMode. Both cancel the engine from the button and from Back.
	 */
	public class SaveProgressDlg extends ProgressDialog
	{
		SaveProgressDlg( final Activity activity ){
			super(activity, CMModelDefine.I.DIALOG_THEME());
					
			setMessage (activity.getResources().getString(R.string.dm_progress_saving) );

			// Pressing a dialog button dismisses the dialog rather than cancelling it, so the
			// OnCancelListener below does not run on this path. The engine cancel is therefore
			// issued here as well.
			setButton(activity.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
				    dismiss();
				    EvInterface.getInterface().ICancel();
		    		if(activity instanceof EvBaseViewerActivity){
		    			((EvBaseViewerActivity)activity).setSendingEMailCancel();
		    		}
				}
			});

			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			// This is reached by Back, or by any explicit cancel() call, but not by the Cancel
			// button.
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					EvInterface.getInterface().ICancel();					
					if(activity instanceof EvBaseViewerActivity){
		    			((EvBaseViewerActivity)activity).setSendingEMailCancel();
		    		}
					
				}
			});
		}
		
		SaveProgressDlg( final EvBaseEditorActivity activity ){
			super(activity, CMModelDefine.I.DIALOG_THEME());
					
			// For example, an editor with mTempSaveMode true shows the temporary-saving message,
			// and otherwise the same text as a normal save.
			if ( activity.mTempSaveMode == true ) {
				setMessage (activity.getResources().getString(R.string.dm_progress_temp_saving) );
			} else {
				setMessage (activity.getResources().getString(R.string.dm_progress_saving) );
			}

			setButton(activity.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dismiss();
					EvInterface.getInterface().ICancel();
					if(activity instanceof EvBaseViewerActivity){
						activity.setSendingEMailCancel();
					}
				}
			});

			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					EvInterface.getInterface().ICancel();					
					if(activity instanceof EvBaseViewerActivity){
						activity.setSendingEMailCancel();
					}
				}
			});
		}
	}
	
	/**
	 * 자동 저장시 사용될 프로그레스를 반환한다.
	 * @param activity activity
	 * @return AutoSaveProgressDlg
	 */
	public AutoSaveProgressDlg createAutoSaveProgressDlg(EvBaseEditorActivity activity)
	{
		AutoSaveProgressDlg autoSaveProgressDlg = new AutoSaveProgressDlg(activity);
		return autoSaveProgressDlg;
	}
	
	public class AutoSaveProgressDlg extends ProgressDialog
	{
		AutoSaveProgressDlg( final Activity activity ){
			// Unlike the other progress dialogs here, this one is built with the platform's
			// default dialog theme.
			super(activity);
					
			setTitle( activity.getResources().getString(R.string.cm_setting_auto_recovery_popup_title) );
			setMessage( activity.getResources().getString(R.string.cm_setting_auto_recovery_popup_wait) );
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					EvInterface.getInterface().ICancel();
				}
			});
		}
	}	
	
	/**
	 * PDF저장시 생성될 ProgressDialog를 반환한다.
	 * @param activity activity
	 * @return SaveProgressDlg
	 */	
	public SaveProgressDlg createExportToPdfDlg(Activity activity) {
		// Export to PDF reuses SaveProgressDlg through its Activity constructor, so it shows the
		// normal saving message and has the same cancel behaviour.
		SaveProgressDlg savePDFProgressDlg = new SaveProgressDlg(activity);
		return savePDFProgressDlg;
	}
	
	
	/**
	 * 문서 인쇄시 생성될 ProgressDialog를 반환한다.
	 * @param activity activity
	 * @return PrintProgressDlg
	 */	
	public PrintProgressDlg createPrintProgressDlg(Activity activity)
	{
		PrintProgressDlg printProgressDlg = new PrintProgressDlg(activity);
		return printProgressDlg;
	}
	
	public class PrintProgressDlg extends ProgressDialog
	{
		PrintProgressDlg( Activity activity ){
			super(activity, CMModelDefine.I.DIALOG_THEME());

			setMessage (activity.getResources().getString(R.string.dm_progress_printing) );
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					EvInterface.getInterface().ICancel();
				}
			});
		}
	}
	
	/**
	 * sheet 열기시 progress 생성  
	 * @param activity activity
	 * @return SheetProgressDlg
	 */	
	public SheetProgressDlg createSheetProgressDlg(Activity activity){
		SheetProgressDlg progressDlg = new SheetProgressDlg( activity );
		return progressDlg;
	}
	
	public class SheetProgressDlg extends ProgressDialog
	{
		public SheetProgressDlg(Activity activity){
			super(activity, CMModelDefine.I.DIALOG_THEME());
			// The window feature has to be requested before the dialog's content is created, which
			// is why it is set in the constructor.
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
			
			setMessage(activity.getResources().getString(R.string.dm_progress_loading));
			setCancelable (true);
			// No cancel listener is set, so Back only closes this dialog and tells the engine
			// nothing.
			setCanceledOnTouchOutside(false);
		}
	}
	
	
	public AlertDialog createCannotModifyDlg(Activity activity){
		CannotModifyDlg cAlert = new CannotModifyDlg(activity);	
		// The builder produces the AlertDialog here, and touches outside it are then disabled on
		// the built dialog.
		AlertDialog alert = cAlert.create();
		alert.setCanceledOnTouchOutside(false);
		return alert;
	}
	
	public class CannotModifyDlg extends AlertDialog.Builder
	{
		public CannotModifyDlg(Activity activity){
			super( activity, CMModelDefine.I.DIALOG_THEME() );			
			setMessage( R.string.string_cannot_modify );
			// A null listener means OK only closes the alert.
			setPositiveButton(R.string.cm_btn_ok, (DialogInterface.OnClickListener) null);
		}
	}
	
	public ACERPrintProgressDlg createACERPrintProgressDlg(Activity activity, boolean bHorizontal){
		ACERPrintProgressDlg progressDlg = new ACERPrintProgressDlg(activity, bHorizontal);
		return progressDlg;
	}
	
	
	public class ACERPrintProgressDlg extends AlertDialog
	{
		Activity mActivity;
		
		/**
		 * This flag gates every progress-bar setter below. The one-argument constructor leaves it
		 * false and never inflates the view, so the bar and text fields stay null.
		 */
		private boolean m_bHorizontal = false;
		private ProgressBar m_oProgressbar = null;
		private View mView = null;
		TextView	m_oTextView1 = null;
		TextView	m_oTextView2 = null;
		
		ACERPrintProgressDlg(Activity activity){
			super(activity, CMModelDefine.I.DIALOG_THEME());
			mActivity = activity;
		}
		
		ACERPrintProgressDlg(Activity activity, boolean bHorizontal){
			super(activity, CMModelDefine.I.DIALOG_THEME());
			mActivity = activity;
			
			m_bHorizontal = bHorizontal;
			// The print layout supplies the horizontal bar and two text lines, which are looked up
			// right after inflation.
			mView = activity.getLayoutInflater().inflate(R.layout.cm_print_progress_popup, null);
			m_oTextView1 = (TextView)mView.findViewById(R.id.horizontal_progressbar_text_1);
			m_oTextView2 = (TextView)mView.findViewById(R.id.horizontal_progressbar_text_2);
			setView(mView);	
			setTitle(R.string.dm_print);
			m_oProgressbar = (ProgressBar)mView.findViewById(R.id.horizontal_progressbar);
			
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {				
					EvInterface.getInterface().ICancel();
				}
			});
			
			// Back 키는 소비하여 다이얼로그가 닫히지 않도록 한다.
			this.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
				{
					// Only Back is consumed, so the OnCancelListener above is never reached by
					// Back. Every other key returns false and gets the default handling.
					boolean bConsume = false;
					
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_BACK:
						bConsume = true;
						break;
					}
	
					return bConsume;
				}
			});
			
			// This button does not call ICancel itself; it hands cancellation to the activity's
			// onPrintCanceled. mActivity must be an EvBaseViewerActivity here, or the cast throws
			// ClassCastException.
			this.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getResources().getText(R.string.cm_btn_cancel), 
					new  DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((EvBaseViewerActivity)mActivity).onPrintCanceled();

				}
			});
		}	
		
		/**
		 * This only works in horizontal mode, where it shows both text lines in white. The second
		 * line is cut with an ellipsis at its end when it is too long.
		 */
		public void setHorizonProgressText(CharSequence a_szText_1 , CharSequence a_szText_2){
			if(m_bHorizontal) {
				m_oTextView1.setVisibility(View.VISIBLE);
				m_oTextView2.setVisibility(View.VISIBLE);
				
				if(m_oTextView1 != null) {
					m_oTextView1.setText(a_szText_1);
					m_oTextView1.setTextColor(Color.WHITE);
				}
				if(m_oTextView2 != null) {
					m_oTextView2.setText(a_szText_2);
					m_oTextView2.setTextColor(Color.WHITE);
					m_oTextView2.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		}
		
		/**
		 * Progress is ignored unless the dialog is horizontal and the bar is determinate, so
		 * setIndeterminate(false) must come before progress can move.
		 */
		public void setProgress(int a_nProgressStatus) {
			if( m_bHorizontal && !m_oProgressbar.isIndeterminate()){
				m_oProgressbar.setProgress(a_nProgressStatus);
			}
		}
		
		public void setMax( int a_nmax ) {
			if( m_bHorizontal) {
				m_oProgressbar.setMax(a_nmax);
			}
		}
		
		/**
		 * This does the same as setMax, and also applies only in horizontal mode.
		 */
		public void setProgressMax(int a_nmax) {
			if( m_bHorizontal) {
				m_oProgressbar.setMax(a_nmax);
			}
		}
		
		/**
		 * When not horizontal, the bar is forced to indeterminate whatever is passed. For example,
		 * setIndeterminate(false) still sets true.
		 */
		public void setIndeterminate(boolean a_bIndeterminate) {
			if( !m_bHorizontal ) {
				m_oProgressbar.setIndeterminate(true);
			}else {
				m_oProgressbar.setIndeterminate(a_bIndeterminate);
			}
		}
	}
	
	public AlertDialog createProtectWritePasswordDlg(Activity activity){
		ProtectWritePasswordDlg cAlert = new ProtectWritePasswordDlg(activity);	
		AlertDialog alert = cAlert.create();
		alert.setCanceledOnTouchOutside(false);
		return alert;
	}
	
	public class ProtectWritePasswordDlg extends AlertDialog.Builder
	{
		public ProtectWritePasswordDlg(Activity activity){
			super( activity, CMModelDefine.I.DIALOG_THEME() );			
			setMessage( R.string.dm_sheet_write_protect );
			setPositiveButton(R.string.cm_btn_ok, (DialogInterface.OnClickListener) null);
		}
	}
	
	public AlertDialog createProtectReadPasswordDlg(Activity activity){
		// Returns null for the PDF viewer, so callers must check the result before calling show().
		if( activity instanceof PDFViewerActivity ){
			return null;
		}
		
		ProtectReadPasswordDlg cAlert = new ProtectReadPasswordDlg(activity);	
		AlertDialog alert = cAlert.create();
		alert.setCanceledOnTouchOutside(false);
		return alert;
	}
	
	public class ProtectReadPasswordDlg extends AlertDialog.Builder
	{
		public ProtectReadPasswordDlg(Activity activity){
			super( activity, CMModelDefine.I.DIALOG_THEME() );
			setMessage( R.string.string_indicate_write_doc_password);
			setPositiveButton(R.string.cm_btn_ok, (DialogInterface.OnClickListener) null);
		}
	}
	
	/**
	 * 레이아웃 변경 작업시  
	 * @param activity activity
	 * @return PageLayoutProgressDlg
	 */	
	public PageLayoutProgressDlg createPageLayoutProgressDlg(Activity activity)
	{
		PageLayoutProgressDlg layoutProgressDialog = new PageLayoutProgressDlg(activity);
		return layoutProgressDialog;
	}
	
	public class PageLayoutProgressDlg extends ProgressDialog
	{
		PageLayoutProgressDlg(Activity activity){
			super(activity, CMModelDefine.I.DIALOG_THEME());
			
			setTitle(activity.getResources().getString(R.string.dm_page_layout));
			setMessage(activity.getResources().getString(R.string.dm_change_page_layout));
			setCancelable (true);
			setCanceledOnTouchOutside(false);
			
			setOnCancelListener (new DialogInterface.OnCancelListener () {			
				public void onCancel (DialogInterface dialog) {
					EvInterface.getInterface().ICancel();
				}
			});
		}
	}
	
	/**
	 * 셀 추가 오류 알림  
	 * @param activity activity
	 * @return CellEventErrDlg
	 */	
	public CellEventErrDlg createCellEventErrDlg(Activity activity)
	{
		// Unlike the other builders, this one gets its theme as a constructor argument.
		CellEventErrDlg cellEventErrDlg = new CellEventErrDlg(activity, CMModelDefine.I.DIALOG_THEME());
		return cellEventErrDlg;
	}
	
	public class CellEventErrDlg extends AlertDialog.Builder
	{
		public CellEventErrDlg(Activity activity , int theme){
			super( activity, theme );			
			setTitle(  R.string.dm_insert_cells );
			setMessage( R.string.dm_cannot_insert_cell_including_filter );
			setPositiveButton(R.string.cm_btn_ok, (DialogInterface.OnClickListener) null);
		}
	}
	
	/**
	 * 셀 추가, 삭제, 이름 수정  
	 * @param activity activity
	 * @param aEventType event type
	 * @return CellEventDlg
	 */	
	public CellEventDlg createCellEventDlg(Activity activity , int aEventType)
	{
		CellEventDlg cellEventProgressDlg;
		
		// From API 14 upward the themed constructor is used, and older platforms get the
		// constructor without a theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			cellEventProgressDlg = new CellEventDlg(activity, CMModelDefine.I.DIALOG_THEME(), aEventType);
		else
			cellEventProgressDlg = new CellEventDlg(activity, aEventType);
		
		return cellEventProgressDlg;
	}
	
	/**
	 * This follows the same version switch as createCellEventDlg, but needs a viewer activity.
	 */
	public ViewSettEventDlg createViewSettDlg(EvBaseViewerActivity activity , int aEventType)
	{
		ViewSettEventDlg cellEventProgressDlg;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			cellEventProgressDlg = new ViewSettEventDlg(activity, CMModelDefine.I.DIALOG_THEME(), aEventType);
		else
			cellEventProgressDlg = new ViewSettEventDlg(activity, aEventType);
		
		return cellEventProgressDlg;
	}

	/*
	 * 레이아웃 다이얼로그를 생성한다.
	 */
	public LayoutDlg createLayoutDlg(Activity activity, int aEventType, ArrayList<Boolean> data)
	{
		LayoutDlg mLayout;
		
		// This uses the same API 14 split, and the data list is passed through to the dialog
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			mLayout = new LayoutDlg(activity, CMModelDefine.I.DIALOG_THEME(), aEventType,data);
		else
			mLayout = new LayoutDlg(activity, aEventType,data);
		
		return mLayout;
	}
	
	/**
	 * Progress dialog destroy  
	 * @param activity
	 * @param id
	 */	
	public void dismisProgress(Activity activity , int id)
	{
		// Any IllegalArgumentException from removeDialog is swallowed, so a failed removal does
		// nothing.
		try{
			activity.removeDialog(id);
		}catch(IllegalArgumentException e){
			
		}
	}	
	
	
	/**
	 * This can be called from any thread, because the alert is built and shown inside
	 * runOnUiThread.
	 */
	public void AlertConfirm(Activity activity, String content) {
		class MyRunnable implements Runnable {
			
			Context mContext;
			String mContent;
			private MyRunnable(Context context, String content) {
				mContext = context;
				mContent = content;
			}
			public void run() {
				
				// The themed Builder constructor is only used from API 11 upward.
				AlertDialog.Builder ab = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 
					new AlertDialog.Builder(mContext, CMModelDefine.I.DIALOG_THEME()) : 
					new AlertDialog.Builder(mContext);
				
				ab.setMessage(mContent);
				// The null listener lets OK simply close the alert.
				ab.setPositiveButton(mContext.getResources().getString(R.string.cm_btn_ok), (DialogInterface.OnClickListener)null);
				AlertDialog d = ab.create();
				d.setCanceledOnTouchOutside(false);
				d.show();
				
			}
		}
		activity.runOnUiThread(new MyRunnable(activity, content));
	}
}
