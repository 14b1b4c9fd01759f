package com.privenex.office.baseframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.ImmManager;
import com.privenex.polarisoffice5.common.PointerDrawView;
import com.privenex.polarisoffice5.common.QuickScrollView;
import com.privenex.polarisoffice5.common.marker.MarkerColorImageView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import java.util.List;

public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener, EvGestureCallback
        , EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE
        , E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT
        , E.EV_SEARCH_TYPE, E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE, EvBaseE.BaseActivityEventType
        , EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID, EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE {

    protected class BroadcastMode {
        public static final int NORMAL_MODE = 0;
        public static final int NORMAL_OPTION_MODE = 1;
        public static final int POINTER_MODE = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int PENDRAW_MODE = 4;
        public static final int PENDRAW_OPTION_MODE = 5;
        public static final int PENDRAW_ERASER_MODE = 6;
    }

    public class FreeDrawMode{
        public static final int NONE_MODE = 0;
        public static final int MARKER_MODE = 1;
        public static final int MARKER_OPTION_MODE = 2;
        public static final int PANNING_MODE = 3;
        public static final int ERASER_MODE = 4;
        public static final int    LASSO_MODE = 5;
    }

    private boolean isOfficeFocused = false;
    protected MainLinearLayout mMainLinearLayout;

    public class NotifyChangeCategory
    {
        public static final int MODE_CHANGE = 0;
        public static final int EDIT_CHECK = 1;
    }

    private interface PrintHandle {
        int PRINT_OPEN_ERROR = 11;
    }

    public EvInterface mEvInterface;
    protected String mstrOpenFilePath;
    protected  EvBaseView mView;
    private EditText mFindText;
    private EditText mReplace_OrgTxt, mReplace_DstTxt;
    protected int mInternalCmdType;
    protected boolean mbSendingEMail;
    private PopupWindow mPopup;
    private boolean mFindSetBtnIsLatestClicked;
    private String mPrintPath;

    public EvPrintHelper mEvPrintHelper = null;

    public int mDocType;

    protected boolean m_bBroadcastMode = false;
    protected boolean m_bBroadcastMaster = false;
    protected boolean m_bBroadcastSingle = false;
    private ImageView mImageEraseAll;
    private ImageButton mBtnSave;
    private ImageButton mBtnAlone;
    protected int mSyncFileServiceType;
    protected QuickScrollView mQuickScroll;
    protected DictionaryPanelMain m_DictionaryPanel;
    protected EvClipboardHelper mClipBoard;

    private int m_nPrintMaxPage = 0;

    private int mPointerColor;
    private PointerDrawView mPointerView;
    protected int mBroadcastMode;

    private int mSinglePenMode;
    private int mSinglePenSize;
    private int mSinglePenColor;
    private int mSinglePenTransparency;

    public abstract void setEvListener();

    protected void setDeviceResolution() {
        EV.FRAME_DETECTION_AREA frameDetectionArea = mEvInterface.IGetFrameDetectionArea();
        frameDetectionArea.m_dDeviceDIP = Utils.dipToPx(this, 1);
        // detection margins are given for a device DIP of 2
        double ratio = frameDetectionArea.m_dDeviceDIP / 2.0;
        // Each margin is scaled by the same ratio; with m_dDeviceDIP 3.0 the ratio is 1.5 and a
        // margin of 20 becomes 30.
        frameDetectionArea.m_nCtrlBoxMargin = (int) (frameDetectionArea.m_nCtrlBoxMargin * ratio);
        // At 480 dpi the rotate-box height is replaced before scaling, so the 90 is also
        // multiplied by ratio on the next line.
        if(Utils.getDensityDpi(this) == 480) frameDetectionArea.m_nRotCtrlBoxHeight = 90;
        frameDetectionArea.m_nRotCtrlBoxHeight = (int) (frameDetectionArea.m_nRotCtrlBoxHeight * ratio);
        frameDetectionArea.m_nFrameDetectionMargin = (int) (frameDetectionArea.m_nFrameDetectionMargin * ratio);
        // The sheet margin ignores the engine value and ratio and is always derived from 20 dp.
        frameDetectionArea.m_nSheetDetectionMargin = (int) dipToPx(20);
        frameDetectionArea.m_nVMLShapeHandlePosMargin = (int) (frameDetectionArea.m_nVMLShapeHandlePosMargin * ratio);
        frameDetectionArea.m_nAdjustHandleDetectionMargin = (int) (frameDetectionArea.m_nAdjustHandleDetectionMargin * ratio);

        // Changes to the struct take effect only once it is written back here.
        mEvInterface.ISetFrameDetectionArea(frameDetectionArea);
    }

    public boolean isKeaboardShown() {
        return mMainLinearLayout != null ? mMainLinearLayout.isKeaboardShown() : false;
    }

    private void mouseWheelZoomUp()
    {
        int nNewZoomValue = 0;
        EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
        // Steps up to the next preset above the current zoom, e.g. 7600 becomes 10000 and exactly
        // 10000 becomes 12500. From 40000 upward it jumps straight to nMaxZoom.
        if (ci.nZoomRatio < 2500) nNewZoomValue = 2500;
        else if (ci.nZoomRatio < 5000) nNewZoomValue = 5000;
        else if (ci.nZoomRatio < 7500) nNewZoomValue = 7500;
        else if (ci.nZoomRatio < 10000) nNewZoomValue = 10000;
        else if (ci.nZoomRatio < 12500) nNewZoomValue = 12500;
        else if (ci.nZoomRatio < 20000) nNewZoomValue = 20000;
        else if (ci.nZoomRatio < 30000) nNewZoomValue = 30000;
        else if (ci.nZoomRatio < 40000) nNewZoomValue = 40000;
        else nNewZoomValue = ci.nMaxZoom;

        // A preset can be above the document's maximum, e.g. 20000 with nMaxZoom 15000, so it is
        // clamped here.
        if (nNewZoomValue > ci.nMaxZoom) nNewZoomValue = ci.nMaxZoom;

        // When the ratio is already at the limit, no zoom call is made.
        if (nNewZoomValue != ci.nZoomRatio)
            mEvInterface.ISetZoom(0, nNewZoomValue, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private void mouseWheelZoomDown()
    {
        int nNewZoomValue = 0;
        EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
        // Steps down to the next preset below the current zoom, e.g. 12500 becomes 10000 and 40000
        // becomes 30000. At 2500 or below it goes to nMinZoom.
        if (ci.nZoomRatio > 30000) nNewZoomValue = 30000;
        else if (ci.nZoomRatio > 20000) nNewZoomValue = 20000;
        else if (ci.nZoomRatio > 12500) nNewZoomValue = 12500;
        else if (ci.nZoomRatio > 10000) nNewZoomValue = 10000;
        else if (ci.nZoomRatio > 7500) nNewZoomValue = 7500;
        else if (ci.nZoomRatio > 5000) nNewZoomValue = 5000;
        else if (ci.nZoomRatio > 2500) nNewZoomValue = 2500;
        else nNewZoomValue = ci.nMinZoom;

        // A preset can be below the document's minimum, so it is clamped to nMinZoom.
        if (nNewZoomValue < ci.nMinZoom) nNewZoomValue = ci.nMinZoom;

        if (nNewZoomValue != ci.nZoomRatio)
            mEvInterface.ISetZoom(0, nNewZoomValue, 0, 0, 0, 0, 0, 0, 0, 0, 0);

    }

    public boolean clearDictionaryPanel() {
        boolean clearedPanel = false;
        if(m_DictionaryPanel != null)
        {
            if(m_DictionaryPanel.isShown())
            {
                m_DictionaryPanel.hidePanel();
                clearedPanel = true;
            }
        }
        return clearedPanel;
    }

    public boolean isPrintMode() {
        return mEvPrintHelper != null;
    }

    public void onPrintCanceled() {
        if( mEvPrintHelper != null ) {
            mEvPrintHelper.setPrint(false);
            // Print mode may change the engine heap, so it is reset to the initial size before the
            // engine is cancelled.
            mEvInterface.ISetHeapSize(mEvInterface.IGetInitialHeapSize());
            mEvInterface.ICancel();

            // Clearing the helper first means isPrintMode() already returns false when
            // RequestViewerPrint() runs.
            mEvPrintHelper = null;

            RequestViewerPrint();
        }
    }

    @Override
    public void onPrintResult(boolean a_bResult, boolean a_bCancle) {
        // For every vendor but FV13 the temporary print directory is deleted. FV13 instead resets
        // m_nPrintMaxPage at the end.
        if(!CMModelDefine.S.CURRENT_VENDOR().equals("FV13")) {
            FileUtils.deleteDirectory(mPrintPath, false);
        }

        // A cancel shows only the cancel message, even if a_bResult is false.
        if( a_bCancle ) {
            String cancelprinting = getResources().getString(R.string.dm_cancel_printing_acer);
            Toast.makeText( this, cancelprinting, Toast.LENGTH_LONG ).show();
        } else {
            if( !a_bResult ) {
                String str = getResources().getString(R.string.fm_err_unknown);
                Toast.makeText( this, str, Toast.LENGTH_LONG ).show();
            }
        }

        int bLandScape;
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bLandScape = 1;
        } else {
            bLandScape = 0;
        }
        mView.setPrintMode(false);
        // Doc types 1 and 3 only redraw the page bitmap. Other types first re-send orientation and
        // view size to the engine.
        if( mDocType == 1 || mDocType == 3) {
            EvInterface.getInterface().IEditPageRedrawBitmap();
        } else {
            mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
            EvInterface.getInterface().IReDraw();
        }

        if(CMModelDefine.S.CURRENT_VENDOR().equals("FV13"))
            m_nPrintMaxPage = 0;

    }

    // Position and mode saved before switching to single (alone) broadcast mode
    private int mLastMode;
    private int mLastPage;
    private int mLastPosX;
    private int mLastPosY;
    private int mLastWidth;
    private int mLastOrientation;

    private void setEraserMode() {
        mView.setActionMode(14);
        mEvInterface.ISetPenMode(9, true);
    }

    private void onChangeBroadcastMode(int mode) {
        // The pointer view is hidden for every mode, including the option modes that return early
        // below.
        mPointerView.setVisibility(View.GONE);
        switch (mode) {
            case BroadcastMode.NORMAL_MODE:
                setNormalMode();
                break;
            case BroadcastMode.NORMAL_OPTION_MODE:
            case BroadcastMode.POINTER_OPTION_MODE:
            case BroadcastMode.PENDRAW_OPTION_MODE:
                // option modes leave the current broadcast mode unchanged
                return;
            case BroadcastMode.POINTER_MODE:
                setPointerMode();
                break;
            case BroadcastMode.PENDRAW_MODE:
                setPenDrawMode(mSinglePenMode, mSinglePenSize, mSinglePenColor, mSinglePenTransparency);
                break;
            case BroadcastMode.PENDRAW_ERASER_MODE:
                setEraserMode();
                break;
            default:
                break;
        }
        // Values not listed above are still stored as the current mode.
        mBroadcastMode = mode;
    }

    /**
     * 0 unlocks rotation, 2 locks landscape, any other value locks portrait. Values saved from
     * Configuration.orientation map back: ORIENTATION_LANDSCAPE is 2, ORIENTATION_PORTRAIT is 1.
     */
    private void setOrientation(int mode)
    {
        if(mode == 0)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else if(mode == 2)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void changeSingleMode()
    {

        if( isBroadcastSingle() ) {
            // leaving single mode: restore the saved page, position and orientation
            if( mDocType == 2 ) mEvInterface.IMovePage( 6, mLastPage + 1 );
            mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth);
            setOrientation(mLastOrientation);
        }

        else {
            // entering single mode: save the current mode, page, position and orientation
            mLastMode = mBroadcastMode;
            if (mEvInterface == null){
                mEvInterface = EvInterface.getInterface();
            }
            if( mDocType == 2 ) mLastPage = mEvInterface.IGetCurrentSheetIndex();
            EV.SCREEN_INFO info = mEvInterface.IGetScreenPos();
            mLastPosX = info.nX;
            mLastPosY = info.nY;
            mLastWidth = info.nWidth;
            int orientation = getResources().getConfiguration().orientation;
            mLastOrientation = orientation;
            setOrientation(0);
        }

        // The flag is toggled only after the branch above, because isBroadcastSingle() there must
        // see the old value.
        m_bBroadcastSingle = !m_bBroadcastSingle;
        if(m_bBroadcastSingle)
        {
            mBtnAlone.setImageResource(R.drawable.bc_actionbar_aloneoff);
            mBtnAlone.setContentDescription(getString(R.string.bc_tooltip_alone_off));
            // Single mode always starts in normal mode with gestures enabled, so the user can
            // navigate freely.
            onChangeBroadcastMode(BroadcastMode.NORMAL_MODE);
            if(mView.mGestureProc != null) mView.mGestureProc.setEnableGesture(true);
        }
        else
        {
            mBtnAlone.setImageResource(R.drawable.bc_actionbar_aloneon);
            mBtnAlone.setContentDescription(getString(R.string.bc_tooltip_alone_on));
            // The saved mode is replayed. If it was an option mode, onChangeBroadcastMode returns
            // without changing mBroadcastMode.
            onChangeBroadcastMode(mLastMode);
            if(mView.mGestureProc != null) mView.mGestureProc.setEnableGesture(false);
            mQuickScroll.hide();
        }
    }

    public void onButtonClick(View v)
    {
        if(v instanceof MarkerColorImageView)
        {
            // The previous swatch is deselected first, so only one color stays selected.
            MarkerColorImageView beforeColor = getPointerColor();
            if(beforeColor != null) beforeColor.setSelected(false);
            mPointerColor= ((MarkerColorImageView)v).getColor();
            v.setSelected(true);
        }
        else if(v == mImageEraseAll)
        {
            mEvInterface.IInfraPenAllErase();
        }
        else if(v == mBtnSave)
        {
            // Saving depends on the concrete activity type. Other subclasses do nothing here.
            if( this instanceof EvBaseEditorActivity ) {
                EvBaseEditorActivity activity = (EvBaseEditorActivity)this;
                activity.OnSave(null);
            } else if( this instanceof PDFViewerActivity ) {
                ((PDFViewerActivity)this).OnSave();
            }
        }
        else if(v == mBtnAlone)
        {
            changeSingleMode();
        }
    }

    class PopupSearchViewHolder {
        TextView tvMenuItem;
    }

    class PopupSearchAdapter extends ArrayAdapter<Integer> {

        private final int resId;
        private Context mContext;
        private List<Integer> mDataList;

        public PopupSearchAdapter(Context context, int textViewResourceId, List<Integer> items) {
            super(context, textViewResourceId, items);
            mContext = context;
            mDataList = items;
            resId = textViewResourceId;
        }

        public List<Integer> getItems() {
            return mDataList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            PopupSearchViewHolder holder;

            // A recycled row already carries its holder in its tag, so inflating and finding the
            // view happen once per row.
            if (row == null) {
                LayoutInflater inflator = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflator.inflate(resId, null);
                holder = new PopupSearchViewHolder();
                holder.tvMenuItem = (TextView) row.findViewById(R.id.popup_search_list_item_tv);

                // older platforms default to a light text color
                if (android.os.Build.VERSION.SDK_INT < 14)
                    holder.tvMenuItem.setTextColor(0xff000000);

                row.setTag(holder);
            } else {
                holder = (PopupSearchViewHolder) row.getTag();
            }

            // List items are string resource ids, not display strings.
            String to = getString(mDataList.get(position));

            if (to != null) {
                holder.tvMenuItem.setText(to);
            }

            return row;
        }
    }

    public class PopupWindowDissmissListener implements PopupWindow.OnDismissListener {
        ImageButton button = null;

        public void setCallerButton(ImageButton button) {
            this.button = button;
        }

        @Override
        public void onDismiss() {
            if (button != null) {
                button.setSelected(false);
            }
            mPopup = null;
            // The flag stays true for 300 ms after dismissal, so a click arriving right after the
            // popup closes still sees it set.
            if (mFindSetBtnIsLatestClicked) {
                button.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFindSetBtnIsLatestClicked = false;
                    }
                }, 300L);
            }
        }
    }

    private class CloseActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishEx();
        }
    }

    public void setLastPosition()
    {
        // Restores only when a width has been saved, i.e. after single mode was entered at least
        // once.
        if(mLastWidth > 0)
        {
            mEvInterface.IScrollAndFitToWidth(mLastPosX, mLastPosY, mLastWidth);
        }
    }

    /**
     * The master, slave and single flags count only while broadcast mode is on.
     */
    public boolean isBroadcastMaster() {
        return m_bBroadcastMode && m_bBroadcastMaster;
    }

    public boolean isBroadcastSlave() {
        return m_bBroadcastMode && !m_bBroadcastMaster;
    }

    public boolean isBroadcastSingle() {
        return m_bBroadcastMode && m_bBroadcastSingle;
    }

    public boolean isBroadcastPossible() {
        // Broadcast needs all of these: command types 1, 2 and 3 excluded, an engine interface,
        // bit 0x10 of nStatusOP clear, and either no sync service (<= -1) or cloud broadcast
        // enabled.
        return mInternalCmdType != 3 && mInternalCmdType != 2 && mInternalCmdType != 1 && mEvInterface != null
                && (mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 0x10) != 16
                && (mSyncFileServiceType <= -1 || CMModelDefine.B.USE_CLOUD_BROADCAST());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Before the view has a size, this returns without recording focus and without calling
        // super.
        if(mView.getWidth() <= 0 || mView.getHeight() <= 0)
            return;

        if (hasFocus && mEvInterface != null) {
            // On regaining focus the handle and listener are bound again before the screen size is
            // sent to the engine.
            mEvInterface.SetInterfaceHandleAddress(GetInterfaceHandle());
            setEvListener();

            int bLandScape = 0;
            if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bLandScape = 1;
            }

            // Extension types 5, 20 and 38 skip the screen update.
            if(getDocExtensionType() != 5 && getDocExtensionType() != 20
                    && getDocExtensionType() != 38 ) {
                mEvInterface.IChangeScreen(bLandScape, mView.getWidth(), mView.getHeight());
            }

        }
        isOfficeFocused = hasFocus;

        super.onWindowFocusChanged(hasFocus);
    }

    public void startPanningMode()
    {
        mView.setActionMode( 17 );
    }
    public void endPanningMode() {
        mView.setActionMode( FreeDrawMode.NONE_MODE );
    }

    public void onToastMessage(String strText)
    {
        // One toast is reused, so a new message replaces the one on screen instead of queueing
        // after it.
        if(mToast == null)
            mToast = Toast.makeText(getApplicationContext(), strText, Toast.LENGTH_SHORT);
        else
            mToast.setText(strText);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    Toast mToast;
    private void onToastMessage(String strText, int nGravity)
    {
        if(mToast == null)
            mToast = Toast.makeText(getApplicationContext(), strText, Toast.LENGTH_SHORT);
        else
            mToast.setText(strText);

        mToast.setGravity(nGravity, 0, 0);
        mToast.show();
    }

    public void OnEditPaste(){
        if( mClipBoard != null ) mClipBoard.doPaste(mEvInterface, getDocType(), 0);
    }

    private void hideSoftInputInFindMode(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if the find field has focus. Focus then returns to the
        // document view in either case.
        if (mFindText != null && mFindText.isFocused())
            imm.hideSoftInputFromWindow(mFindText.getWindowToken(), 0);
        if(mView != null && !mView.isFocused()) mView.requestFocus();
    }

    private void hideSoftInputInFindReplaceMode() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only one replace field can hold focus, so at most one of them hides the keyboard.
        if (mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused()) {
            imm.hideSoftInputFromWindow(mReplace_OrgTxt.getWindowToken(), 0);
        } else if (mReplace_DstTxt != null && mReplace_DstTxt.isFocused()) {
            imm.hideSoftInputFromWindow(mReplace_DstTxt.getWindowToken(), 0);
        }
        if(mView != null && !mView.isFocused()) mView.requestFocus();
    }

    private void FindbarSoftInputManager(){

        boolean bFindTextFocus = false;
        boolean bReplaceOrgFocus = false;
        boolean bReplaceDstFocus = false;

        if (mFindText != null && mFindText.isFocused())
            bFindTextFocus = true;
        if (mReplace_OrgTxt != null && mReplace_OrgTxt.isFocused())
            bReplaceOrgFocus = true;
        if (mReplace_DstTxt != null && mReplace_DstTxt.isFocused())
            bReplaceDstFocus = true;

        // The keyboard is shown only when one of the find or replace fields has focus.
        if (bFindTextFocus || bReplaceOrgFocus || bReplaceDstFocus)
            ImmManager.showDisposableIme(this);
    }

    public void setSendingEMailCancel()
    {
        if(mbSendingEMail)
            mbSendingEMail = false;
    }

    public String getOpenFilePath() {
        return mstrOpenFilePath;
    }

    public String getDocName() {
        // Returns null when no file path is set.
        return mstrOpenFilePath != null ? FileUtils.getFileName(mstrOpenFilePath) : null;
    }

    public int getInternalCmdType() {
        return mInternalCmdType;
    }

    public EvClipboardHelper getClipBoard() {
        return mClipBoard;
    }

    public void setClipBoard(EvClipboardHelper mClipBoard) {
        this.mClipBoard = mClipBoard;
    }

}
