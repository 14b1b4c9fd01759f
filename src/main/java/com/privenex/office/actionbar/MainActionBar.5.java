package com.privenex.office.actionbar;

import android.content.res.Configuration;
import android.widget.ImageButton;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;

import java.io.File;

public class MainActionBar implements
		LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR,
		E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE,
		E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE {

	private ImageButton mViewSave;
	private ImageButton mViewFind;
	private ImageButton mViewMenu;

	private ImageButton mEditFind;

	private boolean m_bNoMarginView;

	private int mDocType;
	private int mDocExtType;
	public boolean mbPolarisPrint;

	private String mDocOpenPath;
	private boolean mTotalLoadComplete;
	private boolean mPassWordActivity;

	private EvBaseViewerActivity mActivity;
	private EvInterface mEvInterface;
	private int mOnEdit;
	private ActionBarPopupMenu mMenuPopup;

	/**
	 * Decides whether a popover item is enabled for the current doc type. Doc types and item IDs
	 * with no case fall through to true, so new items are enabled by default.
	 */
	private boolean checkPopoverItemEnable(int _nItemID) {
		switch(mDocType) {
		case 1:
		case 3:
			switch(_nItemID) {
			case 1: {
				// The checkpoint build always enables save, skipping every status and load check
				// below.
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				int nObj = mEvInterface.IGetBWPOpInfo_Editor().nStatusOP;
				// Save requires bit 0x10 of the editor's nStatusOP.
				if((nObj & 0x10) != 0x10) {
					return false;
				}

				final String EXT_STR_POT = ".pot";
				final String EXT_STR_POTX = ".potx";
				// The extension keeps its dot and is lowercased, so "A.POTX" matches ".potx".
				String strExt = mDocOpenPath.substring(mDocOpenPath.lastIndexOf('.')).toLowerCase();

				//	템플릿 문서는 저장 불가
				if( (strExt.compareTo(EXT_STR_POT) == 0) ||
						(strExt.compareTo(EXT_STR_POTX) == 0) ) {
					return false;
				}

				if(!mTotalLoadComplete){
					return false;
				}
				break;
			}
			case 2:
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint && mTotalLoadComplete){
					return true;
				}
				// When loading is not complete, the item is allowed only for doc type 3 with bit 4
				// of nStatusOP set. Once fully loaded, only the password activity blocks it.
				if((( (mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) && !mTotalLoadComplete) ||
					(mDocType != 3 && !mTotalLoadComplete) ||
					(mPassWordActivity)) {
						return false;
				}
				break;
			case 3: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}

				// This is the same load rule as item 2: before the load completes, only doc type 3
				// with bit 4 set passes.
				if( (((mEvInterface.IGetBWPOpInfo_Editor().nStatusOP & 4) != 4) && !mTotalLoadComplete) ||
					(mDocType != 3 && !mTotalLoadComplete) ) {
					return false;
				}
				break;
			}
			case 6: {
				if (mEvInterface.IsWebMode() == 1) {
					// This has a side effect: web mode also clears m_bNoMarginView, not only the
					// menu state.
					m_bNoMarginView = false;
					return false;
				}
				break;
			}
			case 7: {
				//	DOC Summary가 불가능한 경우 리스트에 표시하지 않음.
				EV.SUMMARY_DATA summaryData = mEvInterface.IGetSummaryData();
				if( summaryData.nWords == 0 ) {
					return false;
				}
				break;
			}
			case 8: {
				if(((WordEditorActivity) mActivity).getReflowText() == true ) {
					return false;
				}
				break;
			}
			case 9:
				if(mPassWordActivity) {
					return false;
				}
				if(mActivity instanceof WordEditorActivity) {
					if(((WordEditorActivity) mActivity).getReflowText() == true ) {
						return false;
					}
				}
				break;
			case 16:
			case 52: {
				// Items 16 and 52 share this logic, but only 16 depends on the hyperlink switch.
				if(_nItemID == 16 && CMModelDefine.B.USE_HYPERLINK() == false) {
					return false;
				}
				int nEidtMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				int nObj = mActivity.getScreenView().GetObjCtrlType();
				if((3 == nObj) && !mEvInterface.IGetHyperLinkInfo_Enable())
					return false;
				if(4 == nObj)
					return false;
				if (mDocType == 1 && nObj == 8) {
					return false;
				}
				// Objects 5, 6, 7, 8 and 18 enable the item, and 0 and 3 do only in caret modes 1
				// to 3. Every other type is disabled. For doc type 1, type 8 was already rejected
				// above.
				if (nObj != 5 && nObj != 7 && nObj != 6 && nObj != 8
					&& nObj != 18) {
					//	캐럿 또는 drawing은 특정 캐럿 모드에서만 가능
					if (nObj == 0 || nObj == 3) {
						return nEidtMode == 1 || nEidtMode == 3 || nEidtMode == 2;
					}
					return false;
				}
				return true;
			}
			case 17:
			case 25: {
				// The mask keeps only bit 31 and above of the 64-bit edit status, so the item
				// stays enabled only if one of those high bits is set. For example, 0x80000000L
				// passes, but 0x7FFFFFFFL is treated as no status and disables it.
				if ((mEvInterface.IGetEditStauts_Editor() & ~0x7fffffffL) == 0L)
					return false;
				break;
			}
			case 40: {
				if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					return false;
				}
				break;
			}
			case 41: {
				if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					return false;
				}
				break;
			}
			case 89: {
				int nEidtMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
				// Unlike item 16, caret mode 3 does not enable symbol insert here.
				if (nEidtMode == 1 || nEidtMode == 2) {
					return true;
				}
				return false;
			}
			case 128: {
				if( mActivity.isBroadcastPossible() == false ) {
					return false;
				}
				break;
			}
			}
			break;
		case 2:
		case 38:
			switch(_nItemID) {
			case 1: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				// For doc types 2 and 38, save tests bit 0x10 of the edit status rather than
				// nStatusOP.
				long lStauts = mEvInterface.IGetEditStauts_Editor();
				if((lStauts & 0x10L) != 0x10L) {
					return false;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 2: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 3:
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(mPassWordActivity) {
					return false;
				}
				if(!mTotalLoadComplete) {
					return false;
				}
				break;
			case 16: {
				if(CMModelDefine.B.USE_HYPERLINK() == false) {
					return false;
				}
				int nObj = mActivity.getScreenView().GetObjCtrlType();
				if((3 == nObj) && !mEvInterface.IGetHyperLinkInfo_Enable())
					return false;
				// The sheet set differs from the word set: type 1 is enabled here, and types 0 and
				// 3 never are.
				return nObj == 5 || nObj == 8 || nObj == 1 || nObj == 7
						|| nObj == 6 || nObj == 18;
			}
			case 19: {
				if( ((SheetEditorActivity)mActivity).IsCellSelected() == false )
					return false;
				break;
			}
			case 20: {
				if( ((SheetEditorActivity)mActivity).IsWholeRows() == true )
					return false;
				break;
			}
			case 21: {
				if( ((SheetEditorActivity)mActivity).IsWholeCols() == true )
					return false;
				break;
			}
			case 34: {
				if(mPassWordActivity) {
					return false;
				}
				if(((SheetEditorActivity) mActivity).IsPivotTableInSheet())
					return false;
				break;
			}
			case 36:
			case 38: {
				if( ((SheetEditorActivity)mActivity).getScreenView().mGestureProc.GetObjectInfo().mBaseType != 1 ) {
					return false;
				}
				if(	((SheetEditorActivity)mActivity).IsProtectSheet()
					|| mPassWordActivity
					|| ((SheetEditorActivity) mActivity).IsPivotTableInSheet() )
					return false;
				break;
			}
			case 37: {
				if(((SheetEditorActivity) mActivity).IsCanSort() == false)
					return false;
				break;
			}
			case 81:
				// Print is disabled only when getDocExtType() returns 38.
				return getDocExtType() != 38;
			case 89: {
				return mActivity.getScreenView().mGestureProc.GetObjectInfo().mObjectType == 1
						|| mActivity.getScreenView().mGestureProc.GetObjectInfo().mObjectType == 6;
			}
			case 128: {
				// This is the opposite test from save: sheet broadcast is disabled while bit 0x10
				// of the edit status is set.
				if ((mEvInterface.IGetEditStauts_Editor() & 0x10L) == 0x10L) {
					return false;
				}
				break;
			}
			}
			break;
		case 5:
			switch(_nItemID) {
			case 1: {
				if(PLProject.COMPANY == PLProject.COMPANY_LIST.checkpoint){
					return true;
				}
				if(!mEvInterface.IPDFUpdated()) {
					return false;
				}
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 3: {
				if(mPassWordActivity) {
					return false;
				}
				break;
			}
			case 53:
			case 103: {
				// Items 53 and 103 are both gated on the same PDF save ability.
				if(!mEvInterface.IIsPDFSaveAble()) {
					return false;
				}
				break;
			}
			case 128:
				// For doc type 5, broadcast needs an unmodified PDF while save (item 1) needs a
				// modified one, so at most one of them is enabled.
				if(mEvInterface.IPDFUpdated()) {
					return false;
				}
				break;
			}
			break;
		}

		return true;
	}

	/**
	 * 저장 관련 팝오버 메뉴 구성
	 */
	private void setPopoverItemSave() {
		if( isEditMode() ) {
			switch (mDocType) {
			case 1:
			case 2:
			case 3: {
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				mMenuPopup.addMenu(2, R.drawable.popover_ico_exportpdf, false, checkPopoverItemEnable(2));	//PDF로 내보내기

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
			case 5:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			default:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
		} else {
			switch (mDocType) {
			case 1:
			case 2:
			case 3: {
				// In view mode, extension type 37 gets only the share item, never save, save-as or
				// PDF export.
				if (mDocExtType == 37) {
					if (PLProject.CONFIG.useFileShare())
						mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));
				} else {
					mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
					mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
					mMenuPopup.addMenu(2, R.drawable.popover_ico_exportpdf, false, checkPopoverItemEnable(2));	//PDF로 내보내기

					if (PLProject.CONFIG.useFileShare())
						mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
					if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
						mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
					}
				}
				break;
			}
			case 5:
				mMenuPopup.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));				//저장
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장

				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			case 6:
			case 38:
				if (PLProject.CONFIG.useFileShare())
					mMenuPopup.addMenu(88, R.drawable.popover_ico_email, false, checkPopoverItemEnable(88));		// 전송
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			default: {
				// The default view-mode branch offers save-as but never plain save.
				mMenuPopup.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));			//다른이름으로 저장
				if( CMModelDefine.B.USE_PRINT() && mbPolarisPrint )	{	//	인쇄기능 사용 가능할 시
					mMenuPopup.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));				//인쇄
				}
				break;
			}
			}
		}

		//	브로드캐스트를 지원하지 않는 문서는 메뉴 삭제
		if( !CMModelDefine.HOME.USE_BROADCAST(mActivity) || mDocOpenPath == null || mDocOpenPath.length() == 0
				|| !FileUtils.isSupportedBroadcast(mDocOpenPath.substring(mDocOpenPath.lastIndexOf(".")+1).toLowerCase()) ) {
			mMenuPopup.deleteMenu(128);
		}

		// User-config removals come last so they apply to every doc type and mode. Deleting an ID
		// that was never added is expected here, for example export to PDF for doc type 5.
		IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		if(!userConfig.bSave) {
			mMenuPopup.deleteMenu(1);
		}
		if(!userConfig.bSaveAs) {
			mMenuPopup.deleteMenu(3);
		}
		if(!userConfig.bExportToPdf) {
			mMenuPopup.deleteMenu(2);
		}
	}

	/**
	 * In edit mode this builds the insert group by doc type. In view mode it adds nothing; it
	 * clears the find selection and disables the view menu and save buttons before calling
	 * actionFindProc().
	 */
	private void setPopoverItemInsert() {

		if( isEditMode() ) {	// 편집모드

			switch (mDocType) {

			case 1: {
				// When mOnEdit is non-zero only image, camera and symbol are offered.
				if (mOnEdit == 0) {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					if (CMModelDefine.B.USE_HYPERLINK()) {
						mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
					}
					mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, checkPopoverItemEnable(25));	//텍스트 상자 삽입
					mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, checkPopoverItemEnable(17));		//도형 삽입
					mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);				//테이블 삽입
					mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);					//차트 삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));			//기호 삽입
					mMenuPopup.addMenu(131, R.drawable.popover_ico_etc, false, true);							// 더보기
				} else {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));			//기호 삽입
				}
				break;
			}

			case 2: {
				mMenuPopup.addMenu(23, R.drawable.popover_ico_image_normal, false, true);				//그림삽입
				mMenuPopup.addMenu(24, R.drawable.popover_ico_camera_normal, false, true);		//사진삽입
				mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, true);				//텍스트 상자 삽입
				mMenuPopup.addMenu(17, R.drawable.popover_ico_shape_normal, false, true);				//도형 삽입
				mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, checkPopoverItemEnable(19));					//차트 삽입
				mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));				//기호 삽입
				if( CMModelDefine.B.USE_HYPERLINK() ) {
					mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink_normal, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
				}
				break;
			}
			case 3: {
				mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
				mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
				// The video item is left out when the activity's extension type is 1.
				if (mActivity.getDocExtensionType() != 1)
					mMenuPopup.addMenu(115, R.drawable.popover_ico_video, false, true);				//동영상
				mMenuPopup.addMenu(116, R.drawable.popover_ico_textbox, false, true);				//텍스트 상자 삽입
				mMenuPopup.addMenu(117, R.drawable.popover_ico_textbox_vertical, false, true);	//세로텍스트상자
				mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, true);				//도형 삽입
				mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);				//테이블 삽입
				mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);					//차트 삽입
				mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(89));					//기호 삽입
				if( CMModelDefine.B.USE_HYPERLINK() ) {
					mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));	//하이퍼링크 삽입
				}
				break;
			}
			case 6: {
				// Without HWP edit support, doc type 6 gets an empty insert group.
				if (CMModelDefine.B.USE_HWP_EDIT_SUPPORT()) {
					mMenuPopup.addMenu(23, R.drawable.popover_ico_image, false, true);				//그림삽입
					mMenuPopup.addMenu(24, R.drawable.popover_ico_camera, false, true);		//사진삽입
					if (CMModelDefine.B.USE_HYPERLINK()) {
						mMenuPopup.addMenu(16, R.drawable.popover_ico_hyperlink, false, checkPopoverItemEnable(16));    //하이퍼링크 삽입
					}
					mMenuPopup.addMenu(25, R.drawable.popover_ico_textbox, false, true);                //텍스트 상자 삽입
					mMenuPopup.addMenu(17, R.drawable.popover_ico_shape, false, true);                //도형 삽입
					mMenuPopup.addMenu(18, R.drawable.popover_ico_table, false, true);                //테이블 삽입
					mMenuPopup.addMenu(19, R.drawable.popover_ico_chart, false, true);                    //차트 삽입
					mMenuPopup.addMenu(52, R.drawable.popover_ico_bookmark, false, true);                    //북마크 삽입
					mMenuPopup.addMenu(89, R.drawable.popover_ico_symbol, false, true);                    //기호 삽입
					mMenuPopup.addMenu(131, R.drawable.popover_ico_etc, false, true);                            // 더보기
				}
				break;
			}
			default:
				break;
			}

			// These removals run after the switch, so the config switches override every doc
			// type's list.
			if( !PLProject.CONFIG.useInsertImageMenu() ) {
				mMenuPopup.deleteMenu(23);
			}
			if( !PLProject.CONFIG.useCameraMenu() ) {
				mMenuPopup.deleteMenu(24);
			}
			if( !PLProject.CONFIG.useMediaMenu() ) {
				mMenuPopup.deleteMenu(115);
			}

		} else {	// 보기모드
			mViewFind.setSelected(false);
			mEditFind.setSelected(false);
			mViewMenu.setEnabled(false);
			mViewSave.setEnabled(false);
			actionFindProc();
		}
	}

	/**
	 * This checks the activity's open file path, not mDocOpenPath.
	 */
	private boolean checkExistFile() {
		File cFile = new File(mActivity.getOpenFilePath());
		return cFile.exists();
	}
}
