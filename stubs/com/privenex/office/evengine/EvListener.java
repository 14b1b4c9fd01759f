/*
 * Stand-in for the native document engine's callback interfaces (com.privenex.office.evengine.EvListener).
 * The engine stand-in (EvInterface) calls these on the main thread; the signatures are those the
 * viewer and editor activities implement.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

public interface EvListener {

    interface ViewerListener {
        void OnLoadComplete(int bBookmarkExist);
        void OnTotalLoadComplete();
        void OnLoadFail(int nErrCode);
        void OnCloseDoc();
        void OnProgressStart(int nProgressType);
        void OnProgress(int nProgressType, int nProgressValue);
        void OnTerminate();
        void OnSearchMode(int nType, int nCurrent, int nTotal, int nReplaceCount);
        Bitmap GetThumbnailBitmap(int nPage, int nWidth, int nHeight);
        Bitmap GetPageThumbnailBitmap(int nPage, int nWidth, int nHeight);
        Bitmap GetChartThumbnailBitmap(int nPage, int nWidth, int nHeight);
        void OnDrawBitmap(int nCallId, int bShowAutomap);
        void OnBFinalDrawBitmap(int bShowAutomap);
        Bitmap GetBitmap(int nWidth, int nHeight, boolean notUsedSmoothRender);
        Bitmap GetPrintBitmap(int nWidth, int nHeight);
        void OnPrintMode(String strPrintFile);
        void OnPrintedCount(int nCount);
        void OnPrintCompleted(int nZoomScale);
        void OnTextToSpeachString(String strText);
        String OnGetResID(int nStrID);
        void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points);
        void OnEditCopyCut(int nCaller, int nType, int nResult, String strText, String strData, int nMode);
        void OnDrawThumbnailBitmap(int nPage);
        void OnDrawGetPageThumbnail(int nPage);
        void OnDrawGetChartThumbnail(int nPage);
        void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode);
    }

    interface EditorListener {
        void OnSaveDoc(int nResult);
        void OnBookMarkEditorMode();
        void OnCoreNotify(int nNotify);
        void OnCoreNotify2(int nNotify, int nValue);
        void OnEditOrViewMode(int bEditMode, int nValue);
        void OnFlick(int nFlick);
        void OnHidAction(int nAction);
        void OnIMEInsertMode();
        void OnInsertFreeformShapes();
        void OnInsertTableMode();
        void OnNewDoc(int nResult);
        void OnPptInsertchart(int nResult);
        void OnSpellCheck(String strWord, int nLen, int nPageNum, int nObjectID, int nNoteNum, int nParaIndex, int nColNum, int nCellID);
        void OnUndoOrRedo(boolean bUndo, int nAction, int nPara1, int nPara2);
    }

    interface WordEditorListener {
    }

    interface SheetEditorListener {
    }

    interface PptEditorListener {
        void OnPptSlideexInsert();
        void OnPptSlideMovePrev();
        void OnPptSlideMoveNext();
        void OnPptSlideDelete();
        void OnPptSlidenoteStart();
        void OnPptSlideShowEffectEnd(int nSubType);
        Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int nWidth, int nHeight, boolean isHideSlide, String strSlideTitle);
        Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight);
        void OnPptOnDrawSlidenote(int nPageNum);
        Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight);
        void OnPptSlideShowDrawBitmap();
        void OnPptDrawSlidesBitmap(int nPageNum);
        void OnSaveDoc(int nResult);
    }

    interface PdfViewerListener {
        void OnSetPrevAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill);
        void OnSetCurrAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill);
        void OnSetNextAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill);
        void OnReceiveAnnot();
        void OnSingleTap(int x, int y);
        void OnSelectAnnots(int nLeft, int nTop, int nRight, int nBottom);
        void OnReceivePrevAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nItem, int nColor, int nThickness);
        void OnReceiveNextAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nItem, int nColor, int nThickness);
        void OnPDFHyperLink(String strLink, int nLeft, int nTop, int nRight, int nBottom);
        void OnPDFIdleStatus();
        void OnPDFPageRendered(int nPageNum);
        void printAnnot();
        void OnSaveDoc(int nResult);
        void OnEditCopyCut(int nType, int nResult, String strText, String strData, int nMode);
    }

    interface LicenseKeyListener {
        void OnGetEncryptedData(String strData);
    }
}
