/*
 * Drives the viewer's upload button. A tap (onPrepare) checks for pen data, then either saves
 * locally, offers an overwrite or new-save choice, or goes straight to the upload path. Both
 * background paths show a non-cancellable spinner and save pen data in doInBackground. Back on the
 * UI thread, each dismisses the spinner and hands off to either a FileUploadDialog or
 * MainActivity.startUploadWithPath. The uploading flag blocks re-entry until a path finishes, and
 * setPdfViewer must be called before the button is used.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.SyncException6;
import jp.co.gartalin.moreNOTE_4_0.data.ViewState;

/**
 * @brief メモリーダー：アップロードメニュー
 */
public class FileViewerUploadMenuView extends FileviewerMenuItemBaseView {

	
//=========================================================================
//フィールド
//=========================================================================
	private PDFFileViewer pdfViewer=null;
	/**
	 * True from a tap in onPrepare until the chosen path clears it; a second tap meanwhile does
	 * nothing.
	 */
	private boolean uploading = false;
  	/**
  	 * Shared by both AsyncTask paths and set to null after dismissal in onPostExecute.
  	 */
  	private ProgressDialog progressDialog;

//=========================================================================
// コンストラクタ
//=========================================================================
    /**
     * @brief コンストラクタ
     */
    public FileViewerUploadMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_menu_upload, this);
        setupViews(view);
    }
    
//=========================================================================
// 処理
//=========================================================================
    /**
     * @brief アップロード実行時の画面構造設定
     */
    private final void startUploadTask(){
    	try {
	    	// savePenData(false, true) runs off the UI thread and is skipped when there is no file
	    	// info; onPostExecute still opens the upload dialog either way.
	    	new AsyncTask<Void, Void, Void>() {
	    		/** @brief アップロード準備 */
	    		@Override
	    		protected void onPreExecute() {
	    			try {
	    				/** @brief アップロード中ダイアログ表示 */
	    				progressDialog = new ProgressDialog(getContext());
	    				// Back and outside touches cannot cancel the spinner, so it stays until
	    				// onPostExecute dismisses it.
	    				progressDialog.setCancelable(false);
	    				progressDialog.setCanceledOnTouchOutside(false);
	    				progressDialog.setMessage(getContext().getString(R.string.TEXTID_MESSAGE_SAVE_DATA));
	    				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    				progressDialog.show();
	    			} catch (SyncException6 e) {}
	    		}

	    		/** @brief アップロード処理 */
	    		@Override
	    		protected Void doInBackground(Void... params) {
	    			try {
	    				if (pdfViewer().getFileInfo() != null) {
	    					/** @brief 編集状態で保存 */
	    					pdfViewer().savePenData(false, true);
	    				}
	    			} catch (SyncException6 e) {}
	    			return null;
	    		}

	    		/** @brief アップロード完了 */
	    		@Override
	    		protected void onPostExecute(Void result) {
	    			try {
	    				// Dismisses the spinner, then builds a ViewState around a clone of the
	    				// viewer's current file info rather than the viewer's own instance. Its
	    				// title is the pen data directory plus a looked-up suffix.
	    				progressDialog.dismiss();
	    				progressDialog=null;
	    				
	    				// 編集中のファイル情報の複製を使用する
	    				Note2 editFileInfo = pdfViewer().getCurrentFileInfo().clone();
	    				ViewState viewState = new ViewState( 1 );
	    				viewState.setTarget( editFileInfo  );
	    				viewState.setTitle(pdfViewer().getPenDataDir() + StringLookup.endsWith("", 3));
	    				viewState.setPath(editFileInfo.path);
	    				// The visible flag mirrors isTemporaryDocument.
	    				viewState.setVisible( pdfViewer().isTemporaryDocument() );
	    				FileUploadDialog fileUploadDialog = new FileUploadDialog(
	    						pdfViewer().getActivity(), pdfViewer().getActivity());
	    				fileUploadDialog.setViewState(viewState);
	    				fileUploadDialog.show();
	    				// Cleared only after the dialog is shown, so the button stays inert until
	    				// then.
	    				uploading = false;
	    			} catch (SyncException6 e) {}
	    		} 
	    	}.execute();
    	} catch (SyncException6 e) {}
	}

    /**
     * @brief アップロードメニューの画面構造設定
     */
    private final void setupViews(View root) {
    	try {
	        LinearLayout menu   = (LinearLayout)root.findViewById(R.id.uploadMenuLayout );
	        DrawerImageButton handle = (DrawerImageButton)root.findViewById(R.id.uploadBtn );
	        LinearLayout content = (LinearLayout)root.findViewById(R.id.uploadContent);
	        bind(new LayoutParam(menu, content, handle));
	        // Binds menu, content and handle to the base drawer logic, unlocked, unlike the
	        // pairing menu.
	        setLocked(false);
    	} catch (SyncException6 e) {}
    }

    /**
     * @brief アップロードせずにローカルで保存
     */
    final private void saveLocalCopy() {
    	try {
	    	// Runs on the UI thread with no spinner; the local-saving flag is set in shared
	    	// settings before saveDocument runs.
	    	AppSettings2.getInstance().setLocalSaving(true);
			pdfViewer.saveDocument();			// 上書保存
			uploading = false;
    	} catch (SyncException6 e) {}
    }

    /**
     * @brief PDFビューワの取得
     */
    final private PDFFileViewer pdfViewer() { return pdfViewer; }

    /**
     * @brief 新規保存実行時の画面構造設定
     */
    final private void startNewSaveTask() {
    	try {
	    	// Same shape as startUploadTask, but saves with savePenData(false, false). Afterwards
	    	// it passes the edited file info and the pen data directory plus a looked-up suffix to
	    	// startUploadWithPath instead of opening FileUploadDialog.
	    	new AsyncTask<Void, Void, Void>() {
	    		/** @brief 編集データ保存準備 */
	    		@Override
	    		protected void onPreExecute() {
	    			try {
	        			/** @brief 保存中ダイアログ表示 */
	    				progressDialog = new ProgressDialog(getContext());
	    				progressDialog.setCancelable(false);
	    				progressDialog.setCanceledOnTouchOutside(false);
	    				progressDialog.setMessage(getContext().getString(R.string.TEXTID_MESSAGE_SAVE_DATA));
	    				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    				progressDialog.show();
	    			} catch (SyncException6 e) {} 
	    		}

	    		/** @brief 編集データ保存 */
	    		@Override
	    		protected Void doInBackground(Void... params) {
	    			try {
	    				if (pdfViewer().getFileInfo() != null) {
	    					/** @brief 編集状態で保存 */
	    					pdfViewer().savePenData(false, false);
	    				}
	    			} catch (SyncException6 e) {}
	    			return null;
	    		}

	    		/** @brief 保存完了 */
	    		@Override
	    		protected void onPostExecute(Void result) {
	    			try {
	    				progressDialog.dismiss();
	    				progressDialog=null;
	    				
	        			/** @brief 保存後、アップロード処理実施 */
	    				Note2 editFileInfo = pdfViewer().getEditedFileInfo();
	    				pdfViewer().getMainActivity().startUploadWithPath(
	    						pdfViewer().getPenDataDir() + StringLookup.endsWith("", 333),
	    								null, editFileInfo);
	    				uploading = false;
	    			} catch (SyncException6 e) {}
	    		} 
	    	}.execute();
    	} catch (SyncException6 e) {}
	}

    /**
     * @brief PDFビューワのセット
     */
	public void setPdfViewer(PDFFileViewer pdfViewer) {
		try {
			this.pdfViewer = pdfViewer;
		} catch (SyncException6 e) {}
	}

//=========================================================================
// FileviewerMenuItemBaseViewからオーバライド
//=========================================================================
	@Override
	protected void collapse() {
	}

	/**
	 * The expand and collapse hooks do nothing here; the button's action lives in onPrepare.
	 */
	@Override
	protected void expand() {
	}
	
	@Override
	protected int getCollapsedIcon() {
		// The same icon is used for the collapsed and expanded states.
		return R.drawable.viewer_sidepanel_upload;
	}


	@Override
	protected int getExpandedIcon() {
		return R.drawable.viewer_sidepanel_upload;
	}
	
	/**
	 * @brief アップロード実行
	 */
	@Override
	protected void onPrepare() { 
		// Runs the base onPrepare first. While uploading is true the tap is ignored. Otherwise the
		// flag is set and one route runs: no pen data shows an alert; MY_BOOK pairing saves
		// locally; an overwritable document offers three buttons; anything else starts
		// startUploadTask.
		super.onPrepare();
		if (!uploading) {
			uploading = true;
			if (!pdfViewer().hasPenData()) {
				// Cleared at once because no task follows; the alert's OK listener is empty and
				// only closes it.
				uploading = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(pdfViewer().getActivity());
				builder.setTitle(R.string.TEXTID_TITLE_PEN_NOTHING_TO_UPLOAD);
				builder.setMessage(R.string.TEXTID_MESSAGE_PEN_NOTHING_TO_UPLOAD);
				builder.setPositiveButton(
		                StringLookup.endsWith("", 391), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
			  			}
					});
				builder.create();
				builder.show();					
			} else if (AppSettings2.getInstance().getPairingState() == AppSettings2.PairingState.MY_BOOK) { 
				/** @brief ローカルの保存場所に保存 */
				saveLocalCopy();
			} else if (pdfViewer().isOverwritable()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(pdfViewer().getActivity());
				// Not cancellable, so the flag is cleared only through one of the three buttons
				// below.
				builder.setCancelable(false);
				builder.setTitle(R.string.TEXTID_WORD_UPLOAD);
				builder.setMessage(R.string.TEXTID_MESSAGE_UPDATE_OVERWRITE);
				// The OVERWRITE_SAVE button runs startNewSaveTask, which saves and then calls
				// startUploadWithPath.
				builder.setPositiveButton(R.string.TEXTID_WORD_OVERWRITE_SAVE, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							/** @brief 上書き保存：アップロード実施 */
							runNewSaveTaskOf(FileViewerUploadMenuView.this);
						} catch (SyncException6 e) {}
					}
				});
	            // The NEW_SAVE button runs startUploadTask, which saves and then opens
	            // FileUploadDialog.
	            builder.setNeutralButton(R.string.TEXTID_WORD_NEW_SAVE, new DialogInterface.OnClickListener() { 
	                @Override 
	                public void onClick(DialogInterface dialog, int which) {
	                	try {
							// 新規保存：アップロード実施
	                		runUploadTaskOf(FileViewerUploadMenuView.this); 
						} catch (SyncException6 e) {}
	                } 
	            }); 
	 				
				builder.setNegativeButton(R.string.TEXTID_WORD_CANCEL, new DialogInterface.OnClickListener() { 
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
							// Cancel is the only button here that clears the flag directly.
							uploading = false;
						} catch (SyncException6 e) {}
					} 
				});
				builder.show();
			} else { 
				this.startUploadTask(); 
			}

		}
	}

	/**
	 * Routes to the private task starters on the given instance; the dialog buttons above use
	 * these two helpers.
	 */
	static void runNewSaveTaskOf(FileViewerUploadMenuView obj) {
		obj.startNewSaveTask();
	}

	static void runUploadTaskOf(FileViewerUploadMenuView obj) {
		obj.startUploadTask();
	}

	@Override
	public void reset() {
		super.reset();
	}

	/**
	 * Closes a spinner that is still showing, without nulling the field or clearing uploading; it
	 * does nothing when no dialog exists.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
