package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

/**
 * Editor layer over the viewer activity: it handles editor messages, the save-confirmation popups
 * and editor progress dialogs, and passes anything it does not recognise to the viewer.
 */
public abstract class EvBaseEditorActivity extends EvBaseViewerActivity implements EvListener.EditorListener, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE,
E.EV_CELL_INSERT_MODE, E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN,
E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE,
E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE,
E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_AXIS, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_STYLE, E.EV_IMAGE_MASK,
E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE, E.EV_DOC_TYPE, E.EV_FLICK_MODE, E.EV_SAVE_OPTION{

    /**
     * Records which popup onCreateMsgPopup built last, so the Save button's listener can branch on
     * it when clicked.
     */
    private int m_nPopupType;
    private AlertDialog mMsgPopup;
    /**
     * Set only by onCheckTypeSave; true means the current extension type cannot be saved in place
     * without asking first.
     */
    boolean mIsDifType;
    boolean mIsBackPressSave;
    private Toast m_ToastMsg;
    protected boolean mBShowIMEAfterScreenChanged;

    private boolean mbSaveAs;
    /**
     * Filled by messages 57 and 55. Message 55 updates only the shape number, so the line style is
     * the one from the last 57.
     */
    private int mShapeNumber,mLineStyleNumber;
    RelativeLayout docView;
    private AlertDialog mProgressDialog;

    /************************************************************************/
    /*	Message Proc Method													*/
    /************************************************************************/
    @Override
    public int ActivityMsgProc( int nMsg, int param1, int param2, int param3, int param4, Object object ) {
        // Handled messages return 1 even when they also call super, and super's result is dropped.
        // Unhandled messages return whatever super returns.
        int nResult = 0;
        switch( nMsg )
        {
            case 9:
                MainActionBar mab = getMainActionBar();
                if(mab!= null) mab.hidePanel();

                // The popup menu may never have been created, and dismissAll runs only while it is
                // showing.
                if(getScreenView().mGestureProc.mPopupMenu != null)
                {
                    if(getScreenView().mGestureProc.mPopupMenu.isShowing()){
                        getScreenView().mGestureProc.mPopupMenu.dismissAll();
                    }
                }
                if(m_DictionaryPanel!=null)
                    m_DictionaryPanel.hidePanel();

                break;
            case 10:
                TemplateDocumetMode();
                break;
            case 8:
                NewDocumentMode();
                break;
            case 5:
                // The panel is created once. The action bar height is copied only when it is first
                // built, so later height changes do not reach it.
                if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this) && m_DictionaryPanel == null){
                    if(m_DictionaryPanel == null)
                        m_DictionaryPanel = new DictionaryPanelMain(this);

                    if(mMainActionBar != null)
                        m_DictionaryPanel.setActionbarHeight(mMainActionBar.getHeight());
                }
                // The flag makes the IME reopen only once per screen change. It is cleared before
                // returning, and this path returns 0 instead of 1.
                if(mBShowIMEAfterScreenChanged == true)
                {
                    int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;

                    // The IME is raised only for these caret modes; any other mode just clears the
                    // request.
                    if(nCaretMode == 1 || nCaretMode == 3 || nCaretMode == 2)
                    {
                        ShowIme();
                    }
                    mBShowIMEAfterScreenChanged = false;
                    return nResult;
                }
                break;
            case 13:
                onToastMessage(R.string.toastpopup_doubletap_chart);
                break;
            case 14:
                OnDataChart();
                break;
            case 16:
                // 0 copies the form and 1 pastes it, matching the two toasts.
                mEvInterface.ISetFormCopyPaste(0);
                Toast popup = Toast.makeText(this, this.getResources().getString(R.string.copy_has_done), Toast.LENGTH_SHORT);
                popup.show();
                break;
            case 17:
                mEvInterface.ISetFormCopyPaste(1);
                Toast popup2 = Toast.makeText(this, this.getResources().getString(R.string.paste_has_done), Toast.LENGTH_SHORT);
                popup2.show();
                break;

            case 25:
                mEvInterface.ICellMergeSeparate( 0, 0, 0);
                // These cases do their own engine or UI work first and then let the viewer react
                // to the same message.
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 26:
                mEvInterface.ICellEqualWidthHeight(1);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 27:
                mEvInterface.ICellEqualWidthHeight(2);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 28:
                mEvInterface.ICaretMark(3, 4);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 31:
                mEvInterface.ICaretMark(3, 2);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;


            case 32:
                mEvInterface.ICaretMark(3, 1);
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 29:
                OnSplitCellsActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 33:
                OnInsertImage( "replace" );
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 34:
                OnResizeObjActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 38:
                mEvInterface.ISetFrameGroup(1);
                break;

            case 39:
                mEvInterface.ISetFrameGroup(2);
                break;

            case 37:
                OnRotateObjActivity();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 40:
                OnInsertCells();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 41:
                OnMaskImage();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 43:
                OnMultiSelection();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;
            case 48:
                processShortCut((KeyEvent)object);
                break;

            case 52:
                CMLog.d("HYOHYUN", "EVBaseEditorActivity eOnInfraPenDrawing");
                break;

            case 11:
                break;

            case 12:
                onEndInsertFreeformShape();
                super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
                break;

            case 3:{
                mView.requestFocus();
                break;
            }
            case 57:
                // only these shape numbers wait for a freeform drawing
                if(param1 == 110 || param1 == 111 || param1 == 112) {
                    // The flag is armed only here; any other shape number leaves the previous
                    // shape and line style untouched.
                    mbInsertFreeformShapeReady = true;
                    mShapeNumber = param1;
                    mLineStyleNumber = param2;
                }
                break;
            case 55:
                // The ready flag is cleared before the insert is finished, so the handler never
                // sees a pending freeform state.
                mbInsertFreeformShapeReady = false;
                mShapeNumber = param1;
                this.onEndInsertFreeformShape();
                break;
            default:
                return super.ActivityMsgProc(nMsg, param1, param2, param3, param4, object);
        }

        return 1;
    }

    private void OnMultiSelection() {
    }

    private void OnMaskImage() {
        // Toolbars are hidden and the gesture layer switched to cropping before the engine enters
        // cropping mode, so touches reach the crop handling.
        mMainActionBar.hideAllToolbar();
        mView.mGestureProc.mIsCroppingMode = true;
        mEvInterface.ISetCroppingMode(1, 0);
        docView = (RelativeLayout)findViewById(R.id.docViewLayout);
    }


    /************************************************************************/
    /*	Dialog Event Method													*/
    /************************************************************************/
    @Override
    protected Dialog onCreateDialog( int nId, Bundle args ) {
        Dialog dialog;
        ProgressDialog pd;

        switch ( nId ) {

            case 11:
                pd = DlgFactory.getInstance().createSaveProgressDlg(this);

                // With no args, or SAVE_AS false, the title falls back to plain "save".
                if(args!=null){
                    boolean save_as = args.getBoolean("SAVE_AS");
                    if(save_as)pd.setTitle( this.getResources().getString(R.string.dm_save_as) );
                    else pd.setTitle( this.getResources().getString(R.string.dm_save) );
                }else{
                    pd.setTitle( this.getResources().getString(R.string.dm_save) );
                }

                dialog = pd;
                break;

            case 24:
            case 31:
            case 25:
                dialog = onCreateMsgPopup( nId );
                break;

            case 51:
                String dlgText = new String();
                String fileName;

                // A pending PDF export path takes priority over the opened file's path. Only the
                // file name is shown, followed directly by the progress text with no separator.
                if( mstrPdfExportFilePath != null)
                    fileName = mstrPdfExportFilePath;
                else
                    fileName = mstrOpenFilePath;

                fileName = FileUtils.getFileName( fileName );
                dlgText += fileName;
                dlgText += getResources().getString( R.string.dm_progress_pdf_exporting );

                pd = DlgFactory.getInstance().createExportToPdfDlg(this);
                pd.setTitle( this.getResources().getString(R.string.dm_export_to_pdf) );
                pd.setMessage(dlgText);
                dialog = pd;
                break;

            case 44: {
                pd = DlgFactory.getInstance().createPageLayoutProgressDlg(this);
                dialog = pd;
                break;
            }
            case 46: {
                LayoutInflater vi = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = vi.inflate(R.layout.print_progress_popup, null);
                TextView msg = (TextView)v.findViewById(R.id.tv_printing);
                msg.setText(this.getResources().getString(R.string.fm_msg_progress_web_download));

                AlertDialog.Builder builder;
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                    builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
                }
                else {
                    builder = new AlertDialog.Builder(this);
                }
                // The dialog is kept in a field because the key listener needs it in order to
                // dismiss on Back.
                mProgressDialog = builder.setTitle(getResources().getString(
                        R.string.dm_insert_image))
                        .setView(v)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {


                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                                B2BUtil.notifyUserInteraction();
                                boolean isConsume = false;

                                switch (keyCode) {



                                    // These keys are consumed so they have no effect while the
                                    // download runs. Other keys get default handling.
                                    case KeyEvent.KEYCODE_DPAD_CENTER:
                                    case KeyEvent.KEYCODE_SEARCH:
                                        isConsume = true;
                                        break;

                                    case KeyEvent.KEYCODE_BACK:
                                        isConsume = true;
                                        mProgressDialog.dismiss();
                                        break;

                                }
                                return isConsume;
                            }
                        })
                        .create();
                // Touching outside does not close it; only Back does.
                mProgressDialog.setCanceledOnTouchOutside(false);
                dialog = mProgressDialog;
                break;
            }

            case 56:
                pd = DlgFactory.getInstance().createAutoSaveProgressDlg(this);
                pd.setButton(this.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The dialog is removed rather than just dismissed, so the next
                        // showDialog(56) builds a new one. The engine is then told to cancel the
                        // autosave.
                        removeDialog( 56 );
                        EvInterface.getInterface().ICancel();
                    }
                });

                dialog = pd;
                break;

            default:
                dialog = super.onCreateDialog(nId, args);
                break;
        }

        return dialog;
    }

    private AlertDialog onCreateMsgPopup( int nType ) {
        m_nPopupType = nType;

        int nMsgId = 0;
        switch ( nType ) {
            case 24:	nMsgId = R.string.dm_save_changes_conform;		break;
            case 31:	nMsgId = R.string.dm_lose_column_information;		break;
            case 25:	nMsgId = R.string.dm_save_officex_to_office;		break;
        }

        AlertDialog.Builder dialog;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            dialog = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        }
        else {
            dialog = new AlertDialog.Builder(this);
        }
        // If nType is not one of the three handled ids, nMsgId stays 0.
        mMsgPopup = dialog.setMessage( nMsgId )
                .setTitle( this.getResources().getString(R.string.cm_btn_save) )
                .setPositiveButton(R.string.cm_btn_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        CMLog.w("EvBaseEditorActivity", "OnSave and Finish : set to call getPageThumbnail()");
                        switch ( m_nPopupType ) {
                            case 24:
                                // The finish-after-save flag is set before any save starts. The
                                // thumbnail is taken only for doc type 2 when the sync service
                                // type is -1.
                                EvBaseEditorActivity.this.mbSaveAndFinish = true;
                                if(mDocType == 2 && mSyncFileServiceType == -1){
                                    getPageThumbnail(mnSaveThumbOption);
                                }

                                if( PLProject.CONFIG.useCustomSaveAs() && PLProject.COMPANY == PLProject.COMPANY_LIST.fiberlink )
                                    OnSaveAsActivity();
                                else if( !CMModelDefine.B.SAVE_2007() ) {
                                    onCheckTypeSave();
                                    // A type that differs from the saved format hands off to popup
                                    // 25. This one is dismissed first so the two popups never show
                                    // together.
                                    if(mIsDifType) {
                                        if(mMsgPopup != null && mMsgPopup.isShowing()) {
                                            mMsgPopup.dismiss();
                                        }
                                        showDialog(25);
                                    } else {
                                        OnSave(null);
                                    }
                                } else
                                    OnSave( null );
                                break;

                            case 25:
                                EvBaseEditorActivity.this.mbSaveAndFinish = true;
                                if(mDocType == 2 && mSyncFileServiceType == -1){
                                    getPageThumbnail(mnSaveThumbOption);
                                }

                                // Saving in place needs open type 0 and the same type; anything
                                // else goes through Save As.
                                if(mView.GetOpenType() == 0 && !mIsDifType) {
                                    OnSave( null );
                                } else
                                    OnSaveAsActivity();

                                break;

                            case 31:
                                if(mbSaveAs)
                                    OnSaveAsActivity();
                                else
                                    SaveDocument( mstrOpenFilePath );
                                break;
                        }

                    }
                })
                .setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Discard closes the activity without saving.
                        EvBaseEditorActivity.this.finish();
                    }
                })
                .create();

        // A broadcast slave whose document changed, or whose master ended, cannot back out. It
        // gets no Cancel button and cannot be cancelled, so it must save or discard.
        if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd))
        {
            mMsgPopup.setCancelable(false);
        }
        else
        {
            // The Cancel button and onCancel run the same steps; keep them identical.
            mMsgPopup.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mIsBackPressSave = false;
                    if(isBroadcastMaster() && m_bBroadcastChange) {
                        m_bBroadcastChange = false;
                    }
                    if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
                        EvBaseEditorActivity.this.finish();
                    }
                }
            });
            mMsgPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mIsBackPressSave = false;
                    if(isBroadcastMaster() && m_bBroadcastChange) {
                        m_bBroadcastChange = false;
                    }
                    if(isBroadcastSlave() && (m_bBroadcastChange || m_bBroadcastMasterEnd)) {
                        EvBaseEditorActivity.this.finish();
                    }
                }
            });
        }

        mMsgPopup.setCanceledOnTouchOutside(false);

        // For a broadcast slave, the save prompt wording replaces the message that was set above.
        if (nType == 24 && isBroadcastSlave()) {
            String message;

            if (m_bBroadcastChange)
                message = getString(R.string.bc_msg_change_document) + "\n" + getString(R.string.bc_msg_change_document_save);
            else
                message = getString(R.string.bc_msg_save_confirm);

            mMsgPopup.setMessage(message);
        }

        return mMsgPopup;
    }

    protected void onCheckTypeSave() {
        // Reset first, so a previous document's result never carries over.
        mIsDifType = false;

        switch(getDocExtensionType()) {
            case 18:
            case 19:
            case 20:
                mIsDifType = true;
                break;
        }
    }

    @Override
    protected void onPrepareDialog( int id, final Dialog dialog ) {
        super.onPrepareDialog(id, dialog);

        // The cast fails for dialogs that are not AlertDialogs. The exception is swallowed, so
        // those dialogs just skip the focus setup.
        try {
            // The first existing button is picked in the order negative, neutral, positive.
            View firstButton = null;
            if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE) != null) {
                firstButton =  ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
            }
            else if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEUTRAL) != null) {
                firstButton =  ((AlertDialog) dialog) .getButton(Dialog.BUTTON_NEUTRAL);
            }
            else if (   ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE) != null) {
                firstButton =  ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
            }

            if( firstButton != null ) {

                View parentViewOfButtons = (View) firstButton.getParent();

                if (parentViewOfButtons != null) {
                    int nNextBtnResID = firstButton.getId();
                    // The button bar takes focus and every direction points back at that button,
                    // so directional-key users land on a button at once.
                    parentViewOfButtons.setFocusable(true);
                    parentViewOfButtons.requestFocus();

                    parentViewOfButtons.setNextFocusDownId(nNextBtnResID);
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
                        parentViewOfButtons.setNextFocusForwardId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusLeftId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusRightId(nNextBtnResID);
                    parentViewOfButtons.setNextFocusUpId(nNextBtnResID);
                }
            }
        }
        catch( Exception e) {

        }

        switch ( id )
        {
            case 24:
            case 31:
            case 25:
                // The popup is dropped from the managed dialogs after preparing. The one now being
                // shown stays up, but the next showDialog for this id calls onCreateMsgPopup again
                // with the current state.
                removeDialog( id );
                break;
        }
    }

    protected void onToastMessage(int id) {
        // A single Toast is reused, so repeated calls update one toast instead of creating a new
        // one each time.
        if( m_ToastMsg == null ) {
            m_ToastMsg = Toast.makeText( this, id, Toast.LENGTH_SHORT );
        }
        else {
            m_ToastMsg.setText(id);
        }

        m_ToastMsg.show();
    }
}
