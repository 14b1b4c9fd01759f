package com.privenex.office.actionbar;

import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.UiPropertyEditFragment;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelMain;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

/**
 * Action bar that switches between a view-mode bar and an edit-mode bar held in one ViewSwitcher,
 * and keeps their buttons in step with the document type and the current mode.
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE,
                                     E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE {

    private EvBaseViewerActivity mActivity;

    public EditPanelMain mPanelEditMain;
    // 태블릿용 에딧 패널
    public UiPropertyEditFragment mPanelEditMainPad;

    private Toast mToast;

    private int mOnEdit;

    private LinearLayout mActionBarView;
    /**
     * Child 0 is the view-mode bar and child 1 is the edit-mode bar; changeActionBarMode relies on
     * this order for setDisplayedChild, showNext and showPrevious.
     */
    private ViewSwitcher mSwitcher;

    private ImageButton mViewSave;
    private LinearLayout mViewRightLayout;
    private ImageButton mViewDraw;
    private ImageButton mViewFind;
    private ImageButton mViewInsert;
    private ImageButton mViewProperty;
    private ImageButton mViewMenu;
    private ImageButton mViewUserMenu;

    private ImageButton mEditSave;
    private LinearLayout mEditRightLayout;
    private ImageButton mEditDraw;
    private ImageButton mEditFind;
    private ImageButton mEditInsert;
    private ImageButton mEditProperty;
    private ImageButton mEditMenu;
    private ImageButton mEditUserMenu;

    /**
     * Number of enabled save-related options; updateActionBarIcon only checks whether it is zero,
     * to choose between the plain icon and the "_more" icon.
     */
    private int mSaveMenuCount;
    private int mDocType;
    private int mDocExtType;
    private long m_nEditStatus;
    private boolean mPassWordActivity;

    public boolean mbPolarisPrint;

    private ActionBarPopupMenu mMenuPopup;
    private Handler mShowPanelHandler;
    private Runnable mShowPanelRunnable;

    private boolean m_bBroadcastMode;

    private Handler mActionbarFindHandler;
    private Runnable mActionbarFindRunnable;
    /**
     * Chooses only which slide animation pair is used; the direction of the switch itself follows
     * bEditMode.
     */
    private boolean mRightFling;
    public int mFirstSet;

    private EvInterface mEvInterface;

    public void setActionBarFocus(boolean bSetFocus) {
        if( bSetFocus == true) {
            // The other bar's menu button loses focus first, so only one menu button holds focus
            // after the switch.
            if(mViewMenu.isShown()) {
                mEditMenu.clearFocus();
                mViewMenu.setFocusable(true);
                mViewMenu.requestFocus();
                mViewMenu.requestFocusFromTouch();
            } else if(mEditMenu.isShown()) {
                mViewMenu.clearFocus();
                mEditMenu.setFocusable(true);
                mEditMenu.requestFocus();
                mEditMenu.requestFocusFromTouch();
            } else if(m_bBroadcastMode == true) {
                mActivity.setBroadcastActionBarFocus();
            }
        }
    }

    /**
     * Always returns true. Each guard below leaves the bar and mode unchanged when it applies, so
     * callers cannot tell a refused switch from a performed one.
     */
    public boolean changeActionBarMode(boolean bEditMode, boolean bFirstSet) {
        // This guard uses getDocType(), which reports 0 while mPassWordActivity is set. The later
        // checks read mDocType directly.
        if (getDocType() == 1 && mActivity.IsViewerMode() == false && mOnEdit != 0)
            return true;
        // While a draw mode is active the mode stays as it is, and only the toolbars are hidden.
        if (getDrawMode() != 0) {
            hideAllToolbarDelay();
            return true;
        }

        if (m_bBroadcastMode) return true;

        if (mActivity.getIsEncryptDoc() && bEditMode) return true;

        if (mActivity.getCheckOriginalKeep()) return true;

        if (mDocExtType == 37 || mDocType == 5) return true;

        if (mDocType == 6 && !CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) return true;

        if (mDocType == 0) return true;

        // An open edit panel blocks the switch: the pad panel on tablets and the phone panel
        // otherwise.
        if (MyApplication.getIsPad() && mPanelEditMainPad != null && mPanelEditMainPad.isShown()) return true;
        if (MyApplication.getIsPad() == false && mPanelEditMain != null && mPanelEditMain.isShown()) return true;

        if (mActivity.getDictionaryPanelMain() != null && mActivity.getDictionaryPanelMain().isShown())
            return true;

        // First setup jumps straight to the target child with no animation and sets the animation
        // direction for the next switch.
        if (bFirstSet) {
            if (bEditMode) {
                mFirstSet = 1;
                mRightFling = false;
            } else {
                mFirstSet = 0;
                mRightFling = true;
            }
            mSwitcher.setDisplayedChild(bEditMode ? 1 : 0);
        } else {
            // 多重选择状态,  ppt/excel/word 进入非编辑模式下,  取消多重模式
            if (!bEditMode) {
                // Multi-selection is cleared in the engine and in the gesture state together
                // before the activity leaves edit mode, so the two stay in agreement.
                if (mDocType == 1 || mDocType == 3 || mDocType == 2) {
                    if (((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode) {
                        mEvInterface.ISetMultiSelect(0);
                        ((EvBaseGestureProc) mActivity.getScreenView().mGestureProc).mIsMultiSelectionMode = false;
                    }
                }
            }


            mActivity.setViewerMode(!bEditMode);

            // Toolbars and any open menu popup belong to the previous mode, so they are closed
            // before the bars swap.
            hideAllToolbar();

            if (mMenuPopup != null) {
                if (mMenuPopup.isShowing()) {
                    dismissMenuPopup();
                }
            }

            boolean bChange = false;

            // Animate only when the displayed child differs from the target. Asking for the mode
            // already shown does not call showNext or showPrevious.
            if (mSwitcher.getDisplayedChild() == 0 && bEditMode) {
                bChange = true;
            }

            if (mSwitcher.getDisplayedChild() == 1 && !bEditMode) {
                bChange = true;
            }

            //	애니메이션
            if (bChange) {
                if (!mRightFling) {
                    mSwitcher.setInAnimation(mActivity, R.anim.actionbar_left_in);
                    mSwitcher.setOutAnimation(mActivity, R.anim.actionbar_left_out);

                    if (bEditMode) {
                        mSwitcher.showNext();
                    } else {
                        mSwitcher.showPrevious();
                    }
                } else {
                    mSwitcher.setInAnimation(mActivity, R.anim.actionbar_right_in);
                    mSwitcher.setOutAnimation(mActivity, R.anim.actionbar_right_out);

                    if (bEditMode) {
                        mSwitcher.showNext();
                    } else {
                        mSwitcher.showPrevious();
                    }
                }
            }

            if (bEditMode) {
                //	편집모드
                if ((m_nEditStatus & 2L) == 2L || (m_nEditStatus & 1L) == 1L) {
                    changeUndoRedoLayout();
                }

                if (mDocType == 1 || mDocType == 3 || mDocType == 2 || mDocType == 6) {
                    mEditDraw.setVisibility(View.VISIBLE);
                } else {
                    mEditDraw.setVisibility(View.GONE);
                }

                mEditInsert.setVisibility(View.VISIBLE);
                mEditProperty.setVisibility(View.VISIBLE);

                mEditFind.setVisibility(View.GONE);
                mEditRightLayout.requestLayout();
            } else {
                //	보기모드
                if (((EvBaseEditorActivity) mActivity).mRulerView.isRulerMode()) {
                    ((EvBaseEditorActivity) mActivity).mRulerView.hide();
                    ((EvBaseEditorActivity) mActivity).mRulerView.setRulerMode(false);
                }
                showTitle(true);

                if (mDocType == 1 || mDocType == 3 || mDocType == 2 || mDocType == 6) {
                    // OEM별
                    if (PLProject.CONFIG.useViewerFreedraw()) {
                        mViewDraw.setVisibility(View.VISIBLE);
                    }
                } else {
                    mViewDraw.setVisibility(View.GONE);
                }

                mViewInsert.setVisibility(View.GONE);
                mViewProperty.setVisibility(View.GONE);
                mViewFind.setVisibility(View.VISIBLE);

                mViewRightLayout.requestLayout();
            }

            changeHeight();
            resetActionbarIcon();

            // When mAutoSaveTest is 4, both the mode toast and the mode-change notification are
            // skipped.
            if ( mActivity.mAutoSaveTest != 4 ) {
                // The toast is created once and reused. Each call only swaps which of its two
                // texts is visible.
                if (mToast == null) {
                    mToast = new Toast( mActivity );
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    View view = inflater.inflate(R.layout.toast_edit_mode, null, false);
                    mToast.setView( view );
                    mToast.setDuration( Toast.LENGTH_SHORT );
                }

                // Posted so the position and size are read after the bar has been laid out for the
                // new mode.
                mActionBarView.post( new Runnable() {

                    @Override
                    public void run() {

                        if (PLProject.CONFIG.showViewEditModePopup()) {

                            int[] location = new int[2];
                            mActionBarView.getLocationOnScreen( location );
                            int nHalfWidth;

                            if ( bEditMode ) {
                                mToast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.GONE );
                                mToast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.VISIBLE );

                                // Measured with an unspecified size to get the text's natural
                                // width, because a toast that is not showing has not been laid
                                // out.
                                mToast.getView().findViewById( R.id.toast_edit_text ).measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
                                nHalfWidth = mToast.getView().findViewById( R.id.toast_edit_text ).getMeasuredWidth() / 2;
                            } else {
                                mToast.getView().findViewById( R.id.toast_edit_text ).setVisibility( View.GONE );
                                mToast.getView().findViewById( R.id.toast_view_text ).setVisibility( View.VISIBLE );

                                mToast.getView().findViewById( R.id.toast_view_text ).measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED );
                                nHalfWidth = mToast.getView().findViewById( R.id.toast_view_text ).getMeasuredWidth() / 2;
                            }
                            // Centres the toast under the bar. For example, a bar 720 wide at x 0
                            // with text 200 wide gives 360 - 100 + 0 = 260. A bar 96 high at y 50
                            // puts the top of the toast at 146.
                            int nOffsetX = mActionBarView.getWidth() / 2 - nHalfWidth + location[0];
                            int nOffsetY = mActionBarView.getHeight() + location[1];
                            mToast.setGravity( Gravity.TOP | Gravity.LEFT, nOffsetX, nOffsetY );
                            mToast.show();
                        }
                    }
                } );
                if (PLProject.CONFIG.useModeChangeNotification()) {
                    // The flag passed is true when the new mode is the viewer mode.
                    B2BUtil.notifyUserChange(INotification.NOTI_TYPE.VIEWMODE_CHANGE, !bEditMode, null);
                }
            }
        }
        return true;
    }

    /**
     * Clears the pressed or selected state on every bar button so no button stays highlighted
     * after a mode switch. Null checks let this run before the buttons are bound.
     */
    private void resetActionbarIcon () {

        //edit
        if(mEditSave != null) {
            mEditSave.setSelected(false);
        }

        if(mEditInsert != null) {
            mEditInsert.setSelected(false);
        }

        if(mEditDraw != null) {
            mEditDraw.setSelected(false);
        }

        if(mEditProperty != null) {
            mEditProperty.setSelected(false);
        }

        if(mEditMenu != null) {
            mEditMenu.setSelected(false);
        }

        //view
        if(mViewSave != null) {
            mViewSave.setSelected(false);
        }

        if(mViewFind != null) {
            mViewFind.setSelected(false);
        }

        if(mViewInsert != null) {
            mViewInsert.setSelected(false);
        }

        if(mViewDraw != null) {
            mViewDraw.setSelected(false);
        }

        if(mViewMenu != null) {
            mViewMenu.setSelected(false);
        }

        // User menu buttons are reset only when the user option menu is configured.
        if (PLProject.CONFIG.useUserOptionMenu()) {
            if(mViewUserMenu != null) {
                mViewUserMenu.setSelected(false);
            }

            if(mEditUserMenu != null) {
                mEditUserMenu.setSelected(false);
            }
        }

    }

    public ActionBarPopupMenu getPopupMenu() {
        return mMenuPopup;
    }

    public EditPanelMain getPanelMain() {
        return mPanelEditMain;
    }

    // 태블릿용 에딧 패널
    public UiPropertyEditFragment getPanelMainPad() {
        return mPanelEditMainPad;
    }

    /**
     * Pending callbacks are removed before their handlers are dropped, so a queued panel or find
     * runnable cannot run after teardown.
     */
    public void MainActionBarFinalize() {
        if ( mShowPanelHandler != null ) {
            if ( mShowPanelRunnable != null )
                mShowPanelHandler.removeCallbacks( mShowPanelRunnable );
            mShowPanelHandler = null;
        }

        if ( mShowPanelRunnable != null ) {
            mShowPanelRunnable = null;
        }

        if(mActionbarFindHandler != null) {
            if(mActionbarFindRunnable != null) {
                mActionbarFindHandler.removeCallbacks(mActionbarFindRunnable);
            }

            mActionbarFindHandler = null;
        }

        if(mActionbarFindRunnable != null) {
            mActionbarFindRunnable = null;
        }

        if (mPanelEditMain != null) {
            mPanelEditMain.finalizeEditPanelMain();
            mPanelEditMain = null;
        }

        if (mMenuPopup != null) {
            mMenuPopup.finalizeActionBarPopupMenu();
            mMenuPopup = null;
        }

        listenerClear();

        // Releases the drawables held by the bar's view tree.
        if (mActionBarView != null)
            Utils.unbindDrawables( mActionBarView );

        mEvInterface = null;
    }

    public int getDocType() {
        // A document behind the password screen is reported as type 0, which the first guard of
        // changeActionBarMode does not match.
        if (mPassWordActivity) {
            return 0;
        }
        else {
            return mDocType;
        }
    }

    public int getDocExtType() {
        return mDocExtType;
    }

    /**
     * Adds one for each enabled option on top of the current count. Nothing here sets the count
     * back to zero.
     */
    public void updateSaveMenuCount() {

        IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
        if(userConfig.bSave) {
            mSaveMenuCount++;
        }
        if(userConfig.bSaveAs) {
            mSaveMenuCount++;
        }
        if(userConfig.bExportToPdf) {
            mSaveMenuCount++;
        }

        if (PLProject.CONFIG.useFileShare())
            mSaveMenuCount++;

        // Printing counts only when the build supports printing and mbPolarisPrint is set.
        if (CMModelDefine.B.USE_PRINT()) {
            if (mbPolarisPrint) {
                mSaveMenuCount++;
            }
        }
    }

    public int getSaveMenuCount()	{ return mSaveMenuCount; }

    /**
     * Sets the document icon on both bars and the visibility of the buttons for the bar of the
     * current mode. The other bar is left untouched.
     */
    public void updateActionBarIcon() {
        switch (mDocType) {
            case 1:
                // Each of types 1, 3 and 2 picks the icon pair by extension type: one value
                // selects the newer-format icon and every other value selects the older one.
                if(mDocExtType == 18) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_docx);
                        mEditSave.setImageResource(R.drawable.title_ico_docx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_docx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_docx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_doc);
                        mEditSave.setImageResource(R.drawable.title_ico_doc);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_doc_more);
                        mEditSave.setImageResource(R.drawable.title_ico_doc_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                if(mDocExtType == 19) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_pptx);
                        mEditSave.setImageResource(R.drawable.title_ico_pptx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_pptx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_pptx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_ppt);
                        mEditSave.setImageResource(R.drawable.title_ico_ppt);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_ppt_more);
                        mEditSave.setImageResource(R.drawable.title_ico_ppt_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }

                break;

            case 2:
                if(mDocExtType == 20) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_xlsx);
                        mEditSave.setImageResource(R.drawable.title_ico_xlsx);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_xlsx_more);
                        mEditSave.setImageResource(R.drawable.title_ico_xlsx_more);
                    }
                } else {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_xls);
                        mEditSave.setImageResource(R.drawable.title_ico_xls);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_xls_more);
                        mEditSave.setImageResource(R.drawable.title_ico_xls_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.VISIBLE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {
                    mEditDraw.setVisibility(View.VISIBLE);
                    mEditFind.setVisibility(View.GONE);
                    mEditInsert.setVisibility(View.VISIBLE);
                    mEditMenu.setVisibility(View.VISIBLE);
                    mEditProperty.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                // 편집 미지원 시 편집모드에서는 아이콘을 바꾸지 않음
                if (mActivity.IsViewerMode() || CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
                    if( getSaveMenuCount() == 0 ) {
                        mViewSave.setImageResource(R.drawable.title_ico_hwp);
                        mEditSave.setImageResource(R.drawable.title_ico_hwp);
                    }else {
                        mViewSave.setImageResource(R.drawable.title_ico_hwp_more);
                        mEditSave.setImageResource(R.drawable.title_ico_hwp_more);
                    }
                }

                if (mActivity.IsViewerMode()) {
                    mViewDraw.setVisibility(View.GONE);
                    mViewFind.setVisibility(View.VISIBLE);
                    mViewInsert.setVisibility(View.GONE);
                    mViewMenu.setVisibility(View.VISIBLE);
                    mViewProperty.setVisibility(View.GONE);
                } else {

                    if (CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
                        mEditDraw.setVisibility(View.VISIBLE);
                        mEditFind.setVisibility(View.GONE);
                        mEditInsert.setVisibility(View.VISIBLE);
                        mEditMenu.setVisibility(View.VISIBLE);
                        mEditProperty.setVisibility(View.VISIBLE);

                    }
                }
                break;

            // This case writes only to the view bar. It checks the options itself instead of using
            // the count, so export to PDF does not switch it to the "_more" icon.
            case 5:
                CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();

                IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
                if(userConfig.bSave || userConfig.bSaveAs || PLProject.CONFIG.useFileShare() || (CMModelDefine.B.USE_PRINT() && mbPolarisPrint)) {
                    mViewSave.setImageResource(R.drawable.title_ico_pdf_more);
                } else {
                    mViewSave.setImageResource(R.drawable.title_ico_pdf);
                }

                mViewDraw.setVisibility(View.GONE);

                if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
                    mViewInsert.setImageResource(R.drawable.title_ico_sticky_whitetheme);
                }
                else {
                    mViewInsert.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.title_ico_sticky));
                }
                // The insert button is restyled here as a sticky-note button, and hidden when
                // annotation is not in use.
                mViewInsert.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
                if(!PLProject.CONFIG.useAnnotation()){
                    mViewInsert.setVisibility(View.GONE);
                }

                // Sticky notes are disabled while reflow text is on.
                if (mActivity.getReflowText())
                    mViewInsert.setEnabled(false);
                else
                    mViewInsert.setEnabled(true);

                // mViewProperty is reused as the find button for this type, with a matching
                // content description and background.
                if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
                    mViewProperty.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                }
                else {
                    mViewProperty.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.actionbar_find));
                }
                mViewProperty.setContentDescription(mActivity.getResources().getString( R.string.cm_action_bar_find ) );
                mViewProperty.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

                break;

            // Only the view bar is configured for this type.
            case 38:
                mViewSave.setImageResource(R.drawable.ico_file_csv);
                mViewDraw.setVisibility(View.GONE);
                mViewFind.setVisibility(View.VISIBLE);
                mViewInsert.setVisibility(View.GONE);
                mViewMenu.setVisibility(View.VISIBLE);
                mViewProperty.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // Applied after the switch so that, for every document type, viewer free-draw being off
        // overrides the visibility set above.
        if (PLProject.CONFIG.useViewerFreedraw() == false) {
            mViewDraw.setVisibility(View.GONE);
        }

        mActionBarView.requestLayout();
    }

}
