package com.privenex.office.baseframe;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPowerSaveOption;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.DlgFactory;
import com.privenex.polarisoffice5.common.dialog.DialogManager;
import com.privenex.polarisoffice5.common.keypad.SheetKeypad;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;
import java.util.ArrayList;

/**
 * Base activity for document viewers. It routes engine callbacks, action bar events, search and
 * print popups, clipboard results and locale changes to the shared view, action bar and dialogs.
 * Subclasses override the no-op hooks further down.
 */
public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener,
        EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE,
        E.EV_ZOOM_TYPE, E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE,
        E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE,
        EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID,
        EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE,
        E.EV_THUMBNAIL_OPTION_TYPE
{
    public EvInterface mEvInterface = null;

    protected AlertDialog mMsgPopup; // Print, Search, Table Option
    protected int m_nPopupType;
    private AlertDialog mProtectReadPasswordDlg;
    private AlertDialog mProtectWritePasswordDlg;
    private AlertDialog mCannotModifyDlg;

    private EditText mReplace_OrgTxt;
    private EditText mReplace_DstTxt;
    private EditText mFindText;

    protected EvBaseView mView;

    public int mDocExtensionType;

    private AlertDialog mZoomMenu;

    protected String mstrOpenFilePath;

    protected boolean mbPenDraw;

    private boolean mbFlick;

    private AlertDialog mPrintPagePopup;

    public MainActionBar mMainActionBar;

    protected boolean mCheckOriginalKeep = false;

    private EvPowerSaveOption mPowerSaveOption;

    private String mThumbnailPath;

    public int mDocType;

    protected boolean bEncryptDoc = false;

    // dictionary
    protected DictionaryPanelMain m_DictionaryPanel = null;

    protected EvClipboardHelper mClipBoard;

    // Content search
    protected String mContentSearchWord;
    public boolean mIsContentSearch = false;

    public final Handler messageHandler;

    /**
     * Returns 1 when the message id is handled here and 0 otherwise, so an override can tell
     * whether to handle the message itself.
     */
    @Override
    public int ActivityMsgProc(int aMsgID, int aParam1, int aParam2, int aParam3, int aParam4, Object aObject) {
        switch (aMsgID) {
        case 6:
            if (PLProject.CONFIG.useRunHyperlink()) {
                String linkURL = (String) aObject;
                try {
                    if (linkURL.indexOf("http://") < 0 && linkURL.indexOf("https://") < 0) {
                        linkURL = "http://" + linkURL;
                    }
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(linkURL));
                    this.startActivity(marketLaunch);
                } catch (Exception e) {
                    Toast.makeText(this, getResources().getString(R.string.dm_incorrect_hyperlink), Toast.LENGTH_SHORT).show();

                }
            }
            break;
        case 2:
            mView.drawAllContents();
            break;
        case 58:
            CMLog.d("JIHO", "EVBaseViewerActivity eOnInfraPenCustomColor");
            if (mMainActionBar != null) {
                mMainActionBar.setPenCustomColor(true);
            }
            break;
        case 59:
            // The cursor flag is raised for exactly one full redraw and then lowered, so later
            // redraws do not paint the cursor.
            mView.mIsCursorDraw = true;
            mView.drawAllContents();
            mView.mIsCursorDraw = false;
            break;
        default:
            return 0;
        }
        return 1;
    }

    @Override
    public void onLocaleChange(int locale) {
        if (DialogManager.instance().isShowing()) {
            DialogManager.instance().onLocaleChanged();
        }

        if (this.mMainActionBar != null) {
            this.mMainActionBar.onLocaleChanged();
        }

        if (mReplace_OrgTxt != null) {
            mReplace_OrgTxt.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
            mReplace_OrgTxt.invalidate();
        }

        if (mCannotModifyDlg != null) {
            mCannotModifyDlg.setMessage(getResources().getString(R.string.string_cannot_modify));
            mCannotModifyDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mProtectWritePasswordDlg != null) {
            mProtectWritePasswordDlg.setMessage(getResources().getString(R.string.dm_sheet_write_protect));
            mProtectWritePasswordDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mProtectReadPasswordDlg != null) {
            mProtectReadPasswordDlg.setMessage(getResources().getString(R.string.string_indicate_write_doc_password));
            mProtectReadPasswordDlg.getButton(DialogInterface.BUTTON_POSITIVE).setText(getResources().getString(R.string.cm_btn_ok));
        }

        if (mReplace_DstTxt != null) {
            mReplace_DstTxt.setHint(getResources().getString(R.string.dm_replacedlg_replacewith));
            mReplace_DstTxt.invalidate();
        }

        if (mFindText != null) {
            mFindText.setHint(getResources().getString(R.string.dm_replacedlg_find_text));
        }

        // The zoom menu is closed rather than relabelled, and onZoomMenu(false) keeps the menu
        // state in step with that.
        if (mZoomMenu != null && mZoomMenu.isShowing()) {
            mZoomMenu.dismiss();
            onZoomMenu(false);
        }

        if (m_DictionaryPanel != null) {
            if (m_DictionaryPanel.isShown()) {
                m_DictionaryPanel.hidePanel();
            }
            m_DictionaryPanel.onLocaleChange();
        }

        if (getScreenView() != null && getScreenView().mGestureProc != null && getScreenView().mGestureProc.mPopupMenu != null) {
            if (getScreenView().mGestureProc.mPopupMenu.isShowing()) {
                getScreenView().mGestureProc.mPopupMenu.dismissAll();
            }
        }

        // The print page popup is dropped and reopened as dialog 30 so it is rebuilt with the new
        // locale's strings.
        if (mPrintPagePopup != null && mPrintPagePopup.isShowing()) {
            mPrintPagePopup.dismiss();
            mPrintPagePopup = null;
            showDialog(30);
        }

        // Popup type 53 is the search popup built in OnSearchMenu. It is retitled and its adapter
        // refreshed so the list items reload their strings.
        if (m_nPopupType == 53) {
            mMsgPopup.setTitle(R.string.popup_str_search);
            if (mMsgPopup.getListView() != null) {
                if (mMsgPopup.getListView().getAdapter() instanceof PopupSearchAdapter) {
                    PopupSearchAdapter adapter = (PopupSearchAdapter) mMsgPopup.getListView().getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public synchronized void isSdCardAction(String nowAction) {
        if (nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            if (DeviceConfig.ExternalSD.isSdCardFile(mstrOpenFilePath)) {
                EvInterface.getInterface().IClose();
                AlertErrorAndCloseDlg(R.string.cm_msg_sdcard_unmonted);
            }
        }
    }

    protected void setSheetTitle(int nCurrentPage) {
        // Sheet Title name.
        if (CMModelDefine.B.USE_SHEET_TITLE_NAME()) {
            if (mDocExtensionType == 5 || mDocExtensionType == 20) {

                int currentPage = 0;
                // A page of 0 means "use the current sheet". The engine index is 0-based, so it
                // gets +1 here and -1 below. For example, current index 2 gives page 3, and info
                // is read for index 2.
                if (nCurrentPage == 0) {
                    currentPage = mEvInterface.IGetCurrentSheetIndex() + 1;
                } else {
                    currentPage = (int) nCurrentPage;
                }

                EV.SHEET_INFO sSheetInfo = mEvInterface.EV().getSheetInfo();
                mEvInterface.IGetSheetInfo(sSheetInfo, currentPage - 1);
            }
        }
    }

    public void onClickActionBar(int viewID) {
        if (viewID != R.id.actionbar_find) {
            this.FindBarClose();
            this.ReplaceBarClose();

            // After a short delay either reset the undo/redo state or hide the keypad
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDocType == 2 && mMainActionBar != null && mMainActionBar.getUndoRedoStatus() == true) {
                        mMainActionBar.setUndoRedoStatus(false);
                    } else {
                        mView.onShowIme(false);
                    }
                }
            }, 300);

        }
    }

    /**
     * Nothing is scheduled unless a content search is pending. The flag is checked again after the
     * delay and inside the post, so a search cancelled meanwhile does not run.
     */
    public void ShowContentSearch(long aDelay) {
        if (this.mIsContentSearch) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mIsContentSearch) {
                        InitFindBar();
                        if (mMainActionBar != null)
                            mMainActionBar.hide();
                        onContentSearchStart();
                        FindBarShow(true);
                        mFindText.setText(mContentSearchWord);

                        // Posting to the field runs the search after the text set above is
                        // applied. Clearing the flag first makes the search and the dismissal of
                        // progress dialog 9 happen once.
                        mFindText.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsContentSearch) {
                                    mIsContentSearch = false;
                                    DlgFactory.getInstance().dismisProgress(EvBaseViewerActivity.this, 9);
                                    FindText(0);
                                }
                            }
                        });
                    }
                }
            }, aDelay);
        }
    }

    protected void onContentSearchStart() {

    }

    public void OnActionBarEvent(int eActionbarEventType) {
        if (mEvInterface != null) {
            switch (eActionbarEventType) {
            case 4:
                InitFindBar();
                if (mMainActionBar != null)
                    mMainActionBar.hide();
                FindBarShow(true);
                break;

            case 81:
                if (CMModelDefine.B.USE_POLARIS_PRINT()) {
                    // Only these conditions open dialog 28: open type not 0, an unsavable
                    // directory, keep-original on, or an encrypted document.
                    if (mView.GetOpenType() != 0 || !FileUtils.isSavableDirectory(EvBaseViewerActivity.this, mstrOpenFilePath) || mCheckOriginalKeep || bEncryptDoc) {
                        showDialog(28);
                    }
                } else {
                    // Web mode on the word editor cannot be printed. A toast is shown instead of
                    // print dialog 30.
                    if ((this instanceof WordEditorActivity) && (mEvInterface.IsWebMode() == 1)) {
                        mToast = Toast.makeText(getApplicationContext(), getString(R.string.toastpopup_cannot_print_for_reflow_text), Toast.LENGTH_SHORT);
                        mToast.show();
                    } else {
                        showDialog(30);
                    }
                }
                break;

            case 130: {
                mbPenDraw = true;
                onStartPenDraw();
                ActivityMsgProc(52, 1, 0, 0, 0, 0);
            }
                break;
            case 49:
                mbPenDraw = false;
                OnStartFreeDraw();
                break;
            case 264: {

                OnInitPenDrawOption();

                onChangeFreeDrawMode(2);
            }
                break;
            case 263:
                onChangeFreeDrawMode(1);
                break;
            case 265:
                onChangeFreeDrawMode(5);
                break;

            case 272:
                onChangeFreeDrawMode(4);
                break;
            case 291:
                // Action bar end draw mode
                OnEndPenDraw();
                break;
            case 273:
                // Action bar pen erase all
                mEvInterface.IInfraPenAllErase();
                break;
            case 84:
                OnEndFreeDraw();
                break;
            case 56:
                onReflowText();
                break;
            default:
                if (PLProject.CONFIG.useUserOptionMenu()) {
                    // user option menu events occupy the range 4096..4127
                    if (eActionbarEventType >= 4096 && eActionbarEventType < 4128) {
                        int nListIndex = eActionbarEventType - 4096;
                        String strMenu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(nListIndex);
                        runUserOptionMenu(strMenu);
                    }
                }
                break;
            }
        }
    }

    public void runUserOptionMenu(String strMenu) {
        InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(this, strMenu, mstrOpenFilePath);
    }

    public void getPageThumbnail(int aOption) {
        // The interface is fetched lazily because this can run before mEvInterface is assigned.
        if (PLProject.useThumbnailDB() == true) {
            if (null == mEvInterface) {
                mEvInterface = EvInterface.getInterface();
            }

            mThumbnailPath = FileUtils.makeThumbnailDir(EvBaseViewerActivity.this, GetInterfaceHandle());

            CMLog.d("EvBaseViewerActivity", "getPageThumbnail() :: mThumbnailPath = " + mThumbnailPath);

            // Thumbnails are square: 400 dp on pads and 212 dp elsewhere, converted to pixels.
            if (MyApplication.getIsPad()) {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 400), Utils.dipToPixel(this, 400), mThumbnailPath, aOption);
            } else {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 212), Utils.dipToPixel(this, 212), mThumbnailPath, aOption);
            }
        }

    }

    /**
     * Same as the overload with option 1, but it uses mEvInterface directly and needs it already
     * set.
     */
    public void getPageThumbnail() {
        if (PLProject.useThumbnailDB() == true) {
            mThumbnailPath = FileUtils.makeThumbnailDir(EvBaseViewerActivity.this, GetInterfaceHandle());

            CMLog.d("EvBaseViewerActivity", "getPageThumbnail() :: mThumbnailPath = " + mThumbnailPath);
            if (MyApplication.getIsPad()) {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 400), Utils.dipToPixel(this, 400), mThumbnailPath, 1);
            } else {
                mEvInterface.IGetPageThumbnail(1, 1, Utils.dipToPixel(this, 212), Utils.dipToPixel(this, 212), mThumbnailPath, 1);
            }
        }
    }

    protected void OnFindDialog() {

    }

    @Override
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY result) {
        getScreenView().OnObjectPoints(result);
    }

    /**
     * The view's handle wins when non-zero. The interface's native handle is the fallback, and 0
     * means neither is available.
     */
    public int GetInterfaceHandle() {
        if (mView.getInterfaceHandleAddress() != 0) {
            return mView.getInterfaceHandleAddress();
        } else {
            if (mEvInterface != null) {
                return mEvInterface.getNativeInterfaceHandle();
            } else {
                return 0;
            }
        }
    }

    public void hideDictionaryPanel() {
        if (m_DictionaryPanel != null) {
            m_DictionaryPanel.hidePanel();
        }
    }

    public EvClipboardHelper getClipboardhelper() {
        return this.mClipBoard;
    }

    /**
     * Reports 1 or 0 as an int rather than a boolean.
     */
    public int hasClipBoardData() {
        if (this.mClipBoard.hasText()) {
            return 1;
        }
        return 0;
    }

    public String getClipBoardData() {
        // Needs mClipBoard set and holding text, since the result is dereferenced directly.
        return this.mClipBoard.getText().toString();
    }

    public void setClipBoardData(String str) {
        if (mClipBoard != null)
            mClipBoard.setText(str);
    }

    @Override
    public void OnEditCopyCut(int nParentType, int nItemType, int nErrorCode, String strRichText, String strTxt, int nClearAction) {

        // Only codes -32 and -2 produce a toast, both with the merged-cell message. Other error
        // codes are silent. The toast goes through message 803 with a 50 ms delay.
        if (nErrorCode != 1) {
            Message msgShowToast = messageHandler.obtainMessage();
            msgShowToast.what = 803;

            switch (nErrorCode) {
            case -32:
                msgShowToast.arg1 = R.string.cm_err_change_part_of_merged_cell;
                messageHandler.sendMessageDelayed(msgShowToast, 50);
                break;
            case -2:
                msgShowToast.arg1 = R.string.cm_err_change_part_of_merged_cell;
                messageHandler.sendMessageDelayed(msgShowToast, 50);
                break;
            }
        }

        if (mClipBoard != null) {

            // A paste result clears the editable buffer before the empty-text check, so it is
            // cleared even when no text came back.
            if (nClearAction == 2) {
                if (!mView.isEditableClear()) {
                    mView.clearEditable();
                }
            }

            // With empty or null rich or plain text, nothing reaches the clipboard and no success
            // toast is shown.
            if (strRichText == null || strRichText.length() == 0 || strTxt == null || strTxt.length() == 0) {
                return;
            }

            // For vendor value "FT03" no success toast is sent, but the clipboard is still
            // updated.
            if (!(CMModelDefine.S.CURRENT_VENDOR().equals("FT03"))) {
                Message msgShowToast = messageHandler.obtainMessage();
                msgShowToast.what = 803;

                switch (nClearAction) {
                case 0:
                    msgShowToast.arg1 = R.string.cut_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    break;
                case 1:
                    msgShowToast.arg1 = R.string.copy_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    break;
                // A paste returns after the toast and never writes to the clipboard. Cut, copy and
                // any other action value fall through to the clipboard update.
                case 2:
                    msgShowToast.arg1 = R.string.paste_has_done;
                    messageHandler.sendMessageDelayed(msgShowToast, 50);
                    return;
                }

            }
            mClipBoard.OnEditCopyCut(mEvInterface, nParentType, nItemType, strRichText, strTxt);
        }
    }

    public void sendDictionaryMessage() {
        if (m_DictionaryPanel != null && m_DictionaryPanel.isShown()) {
            m_DictionaryPanel.setSearchKeyword(null);
        }
    }

    public boolean isShownDictionaryPanel() {
        if (m_DictionaryPanel != null) {
            if (m_DictionaryPanel.isShown()) {
                return true;
            }
        }
        return false;
    }

    public void OnSearchMenu() {
        final ArrayList<Integer> alItems = new ArrayList<Integer>();
        alItems.add(R.string.dm_google);

        if (!CMModelDefine.isChina()) {
            alItems.add(R.string.dm_wikipedia);
        }

        // The dictionary entry needs the feature on, doc type other than 2, and the dictionary
        // loaded.
        if (CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(EvBaseViewerActivity.this) && mDocType != 2 && CMModelDefine.Diotek.isLoadComplete()) {
            alItems.add(R.string.cm_dictionary_title);
        }

        final PopupSearchAdapter adapter = new PopupSearchAdapter(this, R.layout.popup_search_list_item, alItems);
        AlertDialog.Builder Popup = null;

        // The themed builder constructor exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            Popup = new AlertDialog.Builder(EvBaseViewerActivity.this, CMModelDefine.I.DIALOG_THEME());
        } else {
            Popup = new AlertDialog.Builder(EvBaseViewerActivity.this);
        }
        Popup.setTitle(R.string.popup_str_search);

        // Marks editors so the search popup is handled in replace context.
        if (this instanceof EvBaseEditorActivity) {
            ((EvBaseEditorActivity) this).mIsReplace = true;
        }

        Popup.setAdapter(adapter, mOnClickListener);
        // The popup type is set before create so onLocaleChange can recognise this popup.
        m_nPopupType = 53;
        mMsgPopup = Popup.create();
        ListView lv = mMsgPopup.getListView();
        // The color resource is read as a string and parsed, so it must be in a form
        // Color.parseColor accepts.
        String colorValue = getResources().getString(R.color.dlg_divideline_color);
        lv.setDivider(new ColorDrawable(Color.parseColor(colorValue)));
        lv.setDividerHeight(Utils.dipToPixel(EvBaseViewerActivity.this, 0.5f));
        lv.setSelector(R.drawable.list_selector_cell_event);
        mMsgPopup.setCanceledOnTouchOutside(false);
        mMsgPopup.show();
    }

    public boolean isShowMemo() {
        return false;
    }

    public void HideMemo() {
    }

    public boolean IsEditInTextboxMode() {
        return false;
    }

    public SheetKeypad getSheetKeypad() {
        return null;
    }

    public boolean IsEditTextMode() {
        return false;
    }

    public boolean IsEditViewMode() {
        return false;
    }

    public LinearLayout getSheetFunctionMenuLayout() {
        return null;
    }

    public void SheetTextboxHide() {

    }

    public LinearLayout getSheetCellLayout() {
        return null;
    }

    public void setSheetCellLayout(int aVisibility) {
    }

    public void SheetInputTextboxText() {
    }

    public boolean IsPaintedCellRect() {
        return false;
    }

    public boolean isFormulaSelection() {
        return false;
    }

    public boolean getIsEncryptDoc() {
        return bEncryptDoc;
    }

    public void setFlick(boolean bFlick) {
        this.mbFlick = bFlick;
    }

    public boolean isFlicking() {
        return this.mbFlick;
    }

    public void ShowIme() {
        // The IME is never shown for encrypted documents.
        if (!bEncryptDoc) {
            EvUtil.showIme(mView);
        }
    }

    @Override
    protected void onStart() {
        // Power-save settings apply only to extension type 6, and they run before super.onStart.
        if (mPowerSaveOption != null && mEvInterface != null && mEvInterface.getDocFileExtentionType(mstrOpenFilePath) == 6) {
            mPowerSaveOption.setPowerSaveOnResume(this);
        }
        super.onStart();
    }

    Toast mToast;

    DialogInterface.OnClickListener mOnClickListener;
}
