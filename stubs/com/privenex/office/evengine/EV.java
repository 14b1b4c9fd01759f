/*
 * Stand-in for the native document engine's data holders (com.privenex.office.evengine.EV).
 * Plain classes with the public fields the office code reads and writes; the engine stand-in
 * (EvInterface) fills them with neutral values.
 */
package com.privenex.office.evengine;

import android.graphics.Point;

public class EV {

    private final SHEET_INFO mSheetInfo = new SHEET_INFO();
    private final PAPER_INFO mPaperInfo = new PAPER_INFO();
    private final BOOK_CLIP mBookClip = new BOOK_CLIP();

    public SHEET_INFO getSheetInfo() { return mSheetInfo; }

    public PAPER_INFO getPaperInfo() { return mPaperInfo; }

    public BOOK_CLIP getBookClip() { return mBookClip; }

    public static class CONFIG_INFO {
        public int nZoomRatio;
        public int nMinZoom;
        public int nMaxZoom;
        public int nCurPage;
        public int nTotalPages;
    }

    public static class BWP_OP_INFO {
        public int nStatusOP;
    }

    public static class CARET_INFO {
        public int bCaret;
    }

    public static class GUI_SHEET_ALL_CHART_EVENT {
        public int nMainType;
        public int nSubType;
        public int[] tRange = new int[4];
        public int nSeriesIn;
        public String szTitle;
        public String szXAxis;
        public String szYAxis;
        public int nLegend;
        public int nChartStyle;
        public int bExternData;
        public int bPlotVisOnly;
    }

    public static class FRAME_DETECTION_AREA {
        public double m_dDeviceDIP;
        public int m_nFrameDetectionMargin;
        public int m_nCtrlBoxMargin;
        public int m_nRotCtrlBoxHeight;
        public int m_nAdjustHandleDetectionMargin;
        public int m_nVMLShapeHandlePosMargin;
        public int m_nSheetDetectionMargin;
    }

    public static class PAPER_INFO {
        public int a_SizeType;
        public int a_OrientationType;
        public int a_MarginType;
        public int a_Top;
        public int a_Bottom;
        public int a_Left;
        public int a_Right;
        public int a_Column;
        public int a_bAllPage;
    }

    public static class SHAPE_SIZE {
        public int nWidth;
        public int nHeight;
        public int nRotation;
        public int nRotationPreset;
        public boolean bFlip;
        public boolean bMirror;
    }

    public static class SHEET_HYPERLINK_INFO {
        public int nType;
        public String szHyperLink;
        public String szHyperText;
    }

    public static class HYPERLINK_INFO {
        public int bUse;
        public int bAutoHyper;
        public String szHyperLink;
        public String szHyperText;
    }

    public static class SUMMARY_DATA {
        public String szTitle;
        public String szAuthor;
        public String szModifiedBy;
        public int nPage;
        public int nWords;
    }

    public static class HeaderFooterOption {
        public boolean a_diffFirstPage;
        public boolean a_diffOddEvenPages;
        public int a_linkToPrevHeader;
        public int a_linkToPrevFooter;
    }

    public static class SCROLLINFO_EDITOR {
        public int nCurPosX;
        public int nCurPosY;
    }

    public static class BOOK_CLIP {
        public String szClipName;
        public String szFilePath;
    }

    public static class SCREEN_INFO {
        public int nX;
        public int nY;
        public int nWidth;
    }

    public static class SECTION_INFO {
        public int nSectionNum;
        public int nTotalSectionNum;
    }

    public static class MEMO_CMD_DATA {
        public boolean bShow;
        public int nMemoId;
        public int nPageNum;
        public String strMemo;

        public void clear() {
            bShow = false;
            nMemoId = 0;
            nPageNum = 0;
            strMemo = null;
        }
    }

    public static class GUI_BORDER_EVENT {
        public int nStyleID;
    }

    /** The object selected by a tap: its type (0 none) and the corners of its range. */
    public static class EDITOR_OBJECT_POINTARRAY {
        public int nObjectType;
        public Point startRangePoint = new Point();
        public Point endRangePoint = new Point();
    }

    public static class SHEET_INFO {
    }

    public static class SET_PARAATT_INFO {
        public int nLeftMarginValue;
        public int nRightMarginValue;
        public int FirstLineValue;
    }

    public static class SLIDE_TRANSITION_INFO {
        public int nEffectType;
        public int nOptionType;
        public int nDuration;
        public int bAdvClick;
        public int bAdvTime;
        public int nAdvTime;
    }

    public static class TABLE_STYLE_INFO {
        public int nID;
        public int nOption;
    }
}
