package com.privenex.office.actionbar;

import android.content.res.Configuration;
import android.widget.ImageButton;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.porting.PLProject;
import java.util.ArrayList;

/**
 * Builds the action bar popover menus per document type and mode, and keeps the view and edit
 * undo/redo buttons and the title in step with the engine state.
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE {

    private EvBaseViewerActivity mActivity;
    private EvInterface mEvInterface;

    private int mDocType;
    private int mDocExtType;
    private int mOnEdit;

	private long m_nEditStatus;

    private ImageButton mViewUndo;
    private ImageButton mViewRedo;
    private ImageButton mEditUndo;
    private ImageButton mEditRedo;

    private EV.BWP_OP_INFO mBWPInfo;
	private ActionBarPopupMenu mMenuPopup;

	private int mOldUndoDataForHeaderFooter;


    /*****************************************************************************
     * OptionMenu 정의
     *****************************************************************************/

    private void setPopoverItemUserMenu() {

		ArrayList<String> userMenuList = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList();
        for(int i = 0; i < userMenuList.size(); i++)
            mMenuPopup.addMenu(4096 + i, 0, false, true);
    }

    private void setPopoverItemMenu() {

		IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;

        // Doc types handled are 1 word, 2 sheet, 3 presentation, 5 pdf and 6 hwp. Any other type
        // adds nothing in edit mode. In view mode, 38 adds only the info item.
        if(isEditMode()) {
            switch( mDocType ) {
			case 1: // word
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
				mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
                mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				if (!Utils.isKnoxMode(mActivity.getApplicationContext()))
					mMenuPopup.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
			case 2: // sheet
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
                mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(38, R.drawable.menu_icon_filter, false, checkPopoverItemEnable(38));
                mMenuPopup.addMenu(37, R.drawable.menu_icon_range, false, checkPopoverItemEnable(37));
                mMenuPopup.addMenu(34, R.drawable.menu_icon_protectworksheet, false, checkPopoverItemEnable(34));
                mMenuPopup.addMenu(35, R.drawable.menu_icon_freeze, false, true);
                mMenuPopup.addMenu(36, R.drawable.menu_icon_recalculation, false, checkPopoverItemEnable(36));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            case 3: // presentation
				if( !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(280));
				}
                mMenuPopup.addMenu(48, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(48));

                mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
                mMenuPopup.addMenu(114, R.drawable.menu_icon_screentransition, false, checkPopoverItemEnable(114));
                mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
                mMenuPopup.addMenu(40, R.drawable.menu_icon_slidemanager, false, checkPopoverItemEnable(40));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
			case 6: // hwp
				{
					// Without HWP edit support, edit mode for hwp adds no items at all.
					if(CMModelDefine.B.USE_HWP_EDIT_SUPPORT())
					{
						mMenuPopup.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
						// The memo data is cleared and passed to IMemoCommand before bShow is read
						// as the checked state of item 8.
						EV.MEMO_CMD_DATA memo = mEvInterface.getMemoCmdData();
						memo.clear();
						mEvInterface.IMemoCommand(0, memo);
						mMenuPopup.addMenu(8, 0, memo.bShow, checkPopoverItemEnable(8));
						mMenuPopup.addMenu(9, R.drawable.menu_icon_pagelayout, false, checkPopoverItemEnable(9));
						// This cast requires the activity to be an EvBaseEditorActivity whenever
						// an hwp document is in edit mode.
						boolean bCheck = ((EvBaseEditorActivity)mActivity).mRulerView.isRulerMode();
						mMenuPopup.addMenu(97, 0, bCheck, checkPopoverItemEnable(97));
						mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
						if (!Utils.isKnoxMode(mActivity.getApplicationContext()))
						mMenuPopup.addMenu(7, R.drawable.menu_icon_tts, false, checkPopoverItemEnable(7));
						if(checkExistFile())
							mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
					}
				}
				break;
            case 5: // pdf
                // The pdf branch casts to PDFViewerActivity, so a pdf type on any other activity
                // throws ClassCastException.
                if( ((PDFViewerActivity)mActivity).getPageMode() == 0 ) {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, true, checkPopoverItemEnable(150));
                } else {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, false, checkPopoverItemEnable(150));
                }

                // Annotation items appear only outside reflow mode and only when annotations are
                // enabled in the config.
                if( !((PDFViewerActivity)mActivity).getReflowText() && PLProject.CONFIG.useAnnotation() ) {
                    if( ((PDFViewerActivity)mActivity).getAnnotShow() ) {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, true, checkPopoverItemEnable(53));
                    } else {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, false, checkPopoverItemEnable(53));
                    }
					if (PLProject.CONFIG.useAnnotationlistMenu())
                    mMenuPopup.addMenu(103, R.drawable.menu_icon_annotationlist, false, checkPopoverItemEnable(103));
                }
                if( ((PDFViewerActivity)mActivity).getReflowText() ) {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, true, checkPopoverItemEnable(56));
                } else {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, false, checkPopoverItemEnable(56));
                }
                mMenuPopup.addMenu(99, R.drawable.menu_icon_toc, false, checkPopoverItemEnable(99));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            }
        } else {
            switch( mDocType ) {
            case 1: // word
				// Word documents of extension type 37 get only view setting and info, with no edit
				// toggle or bookmark.
				if( mDocExtType == 37 ) {
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
					if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				} else {
					// The edit-mode toggle is hidden when the original-keep flag is set, the
					// document is encrypted, or the user config is read-only.
					if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
						mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
					}
					mMenuPopup.addMenu(52, R.drawable.menu_icon_bookmark, false, true);
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
					if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				}
                break;
			case 2: // sheet
				if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
				}
				mMenuPopup.addMenu(35, R.drawable.menu_icon_freeze, false, true);
				if (checkExistFile())
				mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
            case 3: // presentation

				if( !mActivity.getCheckOriginalKeep() && !mActivity.getIsEncryptDoc() && !userConfig.bReadOnly ) {
					mMenuPopup.addMenu(280, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(280));
				}
				// The slide view toggle exists only in portrait and is checked when continuous
				// mode is off; this cast requires a PPTMainActivity.
				if( mActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
                    mMenuPopup.addMenu(41, R.drawable.menu_icon_viewslide, !((PPTMainActivity)mActivity).getContinuMode(), checkPopoverItemEnable(41));
				}

				// In view mode, view setting is offered for presentations only when both memo
				// switches allow it.
				if(CMModelDefine.usePptMemo() && PLProject.CONFIG.useMemo())
				{
					mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				}
                mMenuPopup.addMenu(48, R.drawable.menu_icon_slidenote, false, checkPopoverItemEnable(48));
				if (checkExistFile())
				mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);

                break;
			case 6: // hwp
				mMenuPopup.addMenu(119, R.drawable.menu_icon_viewsetting, false, checkPopoverItemEnable(119));
				if (checkExistFile())
					mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
				break;
            case 38:
                if (checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            case 5: // pdf
                if( ((PDFViewerActivity)mActivity).getPageMode() == 0 ) {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, true, checkPopoverItemEnable(150));
                } else {
                    mMenuPopup.addMenu(150, R.drawable.menu_icon_viewpage, false, checkPopoverItemEnable(150));
                }
                if (!((PDFViewerActivity)mActivity).getReflowText() && PLProject.CONFIG.useAnnotation()) {
                    if( ((PDFViewerActivity)mActivity).getAnnotShow() ) {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, true, checkPopoverItemEnable(53));
                    } else {
	                    mMenuPopup.addMenu(53, R.drawable.menu_icon_annotation, false, checkPopoverItemEnable(53));
                    }
					if (PLProject.CONFIG.useAnnotationlistMenu())
                    mMenuPopup.addMenu(103, R.drawable.menu_icon_annotationlist, false, checkPopoverItemEnable(103));
                }

                if( ((PDFViewerActivity)mActivity).getReflowText() ) {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, true, checkPopoverItemEnable(56));
                } else {
                    mMenuPopup.addMenu(56, R.drawable.menu_icon_realignment, false, checkPopoverItemEnable(56));
                }
                mMenuPopup.addMenu(99, R.drawable.menu_icon_toc, false, checkPopoverItemEnable(99));
                if(checkExistFile())
                    mMenuPopup.addMenu(87, R.drawable.menu_icon_info, false, true);
                break;
            }
        }

		//######################################################
		//	               CHANGE MENU/TOOLBAR
		//######################################################
		if( !PLProject.CONFIG.useTTSMenu() ) {
			// These deletions run after the switch so they remove item 7 or 87 whichever branch
			// added it; moving them earlier would let the branches add the items back.
			mMenuPopup.deleteMenu(7);
		}

        /*****************************************************************************
         * FileInformation Menu On/Off
         *****************************************************************************/
        if( !PLProject.CONFIG.useInfoMenu()) {
			mMenuPopup.deleteMenu(87);
		}


        /*****************************************************************************
         * custom menu
         *****************************************************************************/
        if( !PLProject.CONFIG.useUserCustomMenu() || mDocType == 0 ) {
        } else {
        	// custom menu 설정
            ArrayList<IUserCustomMenu.CustomMenuInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList();
            for(int i = 0; i < menuList.size(); i++) {
                menuList.get(i).getAddMode();
                menuList.get(i).getAddMode();
				IUserCustomMenu.ADD_TYPE nAddMode = menuList.get(i).getAddMode();
				switch( nAddMode ) {
				case ALL:
					// The id is 1280 plus the entry's index in the full list, including skipped
					// entries, so ids can have gaps: with ALL, EIDT, ALL in view mode, only 1280
					// and 1282 are added.
					mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					break;
				case VIEW:
					if( !isEditMode() ) {
						mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					}
					break;
				case EIDT:
					if( isEditMode() ) {
						mMenuPopup.addMenu(1280 + i, menuList.get(i).getResId(), false, true);
					}
					break;
				default:
					break;
				}
			}
        }
    }

    public int getOnEdit() {

    	return mOnEdit;
    }

    private void setPopoverItemSettingHeaderFooter() {

        EV.CONFIG_INFO configInfo = mEvInterface.IGetConfig();
        EV.SECTION_INFO sectionInfo = mEvInterface.IGetSectionInfo(configInfo.nCurPage);
        EV.HeaderFooterOption headerFooterOption = mEvInterface.IGetHeaderFooterOption();

        boolean bLinkEnable = false;
        // Linking to the previous header or footer is enabled only when there are several sections
        // and the current section number is above 1.
        if( (sectionInfo.nTotalSectionNum > 1) && (sectionInfo.nSectionNum > 1) ) {
        	bLinkEnable = true;
        }

        mMenuPopup.addMenu(281, 0, headerFooterOption.a_diffFirstPage, true);
        mMenuPopup.addMenu(288, 0, headerFooterOption.a_diffOddEvenPages, true);

        // header editing
        if(mOnEdit == 67108864) {
        	boolean bLinkTo = false;
        	// Values other than 0 or 1 leave the item unchecked.
        	if(1 == headerFooterOption.a_linkToPrevHeader) {
    			bLinkTo = true;
    		} else if(0 == headerFooterOption.a_linkToPrevHeader) {
    			bLinkTo = false;
    		}
    		mMenuPopup.addMenu(289, 0, bLinkTo, bLinkEnable);

        // footer editing
        } else if(mOnEdit == 134217728) {
        	boolean bLinkTo = false;
        	if(1 == headerFooterOption.a_linkToPrevFooter) {
        		bLinkTo = true;
    		} else if(0 == headerFooterOption.a_linkToPrevFooter) {
    			bLinkTo = false;
    		}
            mMenuPopup.addMenu(290, 0, bLinkTo, bLinkEnable);
        }
    }

	private void setPopoverItem(int nCase) {

        // Every call rebuilds the popup from empty, so items never pile up across calls.
        mMenuPopup.removeAllItems();

		// Only 0, 1, 2 and 6 build items here; any other case leaves the popup empty apart from
		// the user option menu below.
		switch(nCase) {
			//####################SAVE####################
			case 0 :
				setPopoverItemSave();
				break;
			//####################INSERT####################
			case 1 :
				setPopoverItemInsert();
				break;
			//####################MENU####################
			case 2 :
				setPopoverItemMenu();
				break;

			//####################HEADER/FOOTER####################
			case 6 :
				setPopoverItemSettingHeaderFooter();
				break;
		}

        if( PLProject.CONFIG.useUserOptionMenu() ) {
            // Case 7 has no branch in the switch, so after removeAllItems the popup holds only the
            // user option items, and only if that config allows it.
            if( nCase == 7 )
                    setPopoverItemUserMenu();
        }
	}

    /**
     * Viewer mode shows only the title. Edit mode sets both undo pairs and both redo pairs
     * together, so view and edit buttons never disagree.
     */
    public void changeUndoRedoLayout() {
    	if( mActivity.IsViewerMode() ) {
    		showTitle(true);
    	} else {
			// Sheets read undo/redo from m_nEditStatus and also block both while editing inside a
			// textbox. Other types read mBWPInfo.nStatusOP. In both, bit 2 means undo is available
			// and bit 1 means redo is, so a status of 3 enables both.
			if(mDocType == 2) {
				showTitle(false);
				if(((m_nEditStatus & 2L) == 2L)
						&& !mActivity.IsEditInTextboxMode()) {
					mViewUndo.setEnabled(true); mViewUndo.setFocusable(true);
					mEditUndo.setEnabled(true); mEditUndo.setFocusable(true);
				} else {
					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}

				if(((m_nEditStatus & 1L) == 1L)
						&& !mActivity.IsEditInTextboxMode()) {
					mViewRedo.setEnabled(true); mViewRedo.setFocusable(true);
					mEditRedo.setEnabled(true); mEditRedo.setFocusable(true);
				} else {
					mViewRedo.setEnabled(false); mViewRedo.setFocusable(false);
					mEditRedo.setEnabled(false); mEditRedo.setFocusable(false);
				}

			} else {
				showTitle(false);
				if((mBWPInfo.nStatusOP & 2) == 2) {
					mViewUndo.setEnabled(true); mViewUndo.setFocusable(true);
					mEditUndo.setEnabled(true); mEditUndo.setFocusable(true);
				} else {
					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}

				if( (mBWPInfo.nStatusOP & 1) == 1 ) {
					mViewRedo.setEnabled(true); mViewRedo.setFocusable(true);
					mEditRedo.setEnabled(true); mEditRedo.setFocusable(true);
				} else {
					mViewRedo.setEnabled(false); mViewRedo.setFocusable(false);
					mEditRedo.setEnabled(false); mEditRedo.setFocusable(false);
				}
			}

            boolean bHeaderFooterMode = false;
            // These are the same two edit values that setPopoverItemSettingHeaderFooter uses for
            // header and footer editing.
            if( mOnEdit == 67108864 ||
                mOnEdit == 134217728 ) {
                bHeaderFooterMode = true;
            }

			// undo is disabled while the top undo data is still the one recorded for header/footer editing
			if( bHeaderFooterMode ) {

				int nRedoUndoDataInfo = mEvInterface.IGetTopUndoDataInfo();
				// This check can only turn buttons off, so it must follow the bit tests above. It
				// applies only when both undo buttons are still enabled.
				if( (mViewUndo.isEnabled() && mEditUndo.isEnabled()) && (nRedoUndoDataInfo == mOldUndoDataForHeaderFooter) ) {

					mViewUndo.setEnabled(false); mViewUndo.setFocusable(false);
					mEditUndo.setEnabled(false); mEditUndo.setFocusable(false);
				}
			}

			// showTitle(false) above is overridden: the title comes back when the current mode has
			// neither undo nor redo enabled.
			if( isEditMode() ) {
				if( !(mEditUndo.isEnabled()) && !(mEditRedo.isEnabled()) ) {
					showTitle(true);
				}
			} else {
				if( !(mViewUndo.isEnabled()) && !(mViewRedo.isEnabled()) ) {
					showTitle(true);
				}
			}
    	}
    }
}
