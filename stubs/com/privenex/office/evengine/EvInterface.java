/*
 * Stand-in for the native document engine (com.privenex.office.evengine.EvInterface, the JNI
 * wrapper over the engine libraries that cannot be had here).
 * Plain: it keeps the state the office code asks back (handles, listeners, the open document,
 * zoom, pages, modified flag, undo/redo counts, edit mode, the open-file registry), reports its edit
 * status from them as the frame reads it, answers with neutral values, and calls the
 * listeners back on the main thread the way the screens wait for: "document opened"
 * (OnLoadComplete, GetBitmap, OnDrawBitmap, OnPageMove, OnTotalLoadComplete) and "page drawn"
 * (OnDrawBitmap). The open document belongs to the handle it was opened on: a viewer on a new
 * handle has none until it opens its own. A save copies the open document to the path it is
 * given. A PDF's page count is the number of its page objects. PDF annotations made through it
 * are kept in a list (type, page, place, colour, note text) and reported through the PDF viewer's
 * callbacks: a new or chosen one as the current annotation, its neighbours as previous/next. The
 * objects inserted through it (text box 3, table 4, image 5, shape 7, chart 8, the object types the
 * frame tests) are kept with their place, the top left of the screen (half its width, a quarter of
 * its height); a released press (IHIDAction 2) selects the last one inserted under the point, or
 * none, and reports it through OnObjectPoints. It renders, parses and licenses nothing else:
 * ICheckLicense never passes.
 */
package com.privenex.office.evengine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvInterface {

    /** Licence results as OfficeLicenseManager reads them; the stand-in never answers 2 (valid). */
    private static final int LICENSE_ERROR = 4;

    private static EvInterface sInterface;

    /** A PDF page object: "/Type /Page" not followed by "s" (that is the page tree). */
    private static final Pattern PDF_PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    /** The sticky note's style, as the PDF viewer tells it from other annotations. */
    private static final int STICKY_NOTE_STYLE = 26;

    /** One object inserted through the stand-in: its type and place. */
    private static final class EditObject {
        int type;
        Rect rect;
    }

    /** One PDF annotation made through the stand-in. */
    private static final class PdfAnnot {
        int item, type, style, page;
        Rect rect;
        String text = "";
        int color, thickness, fill;
    }

    public String dataDir;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final EV mEV = new EV();
    private final Set<String> mOpenedFiles = new HashSet<String>();
    private final Map<String, byte[]> mMemoryFiles = new HashMap<String, byte[]>();
    private EV.SHAPE_SIZE mShapeSize = new EV.SHAPE_SIZE();

    private EvListener.ViewerListener mViewerListener;
    private EvListener.EditorListener mEditorListener;
    private EvListener.WordEditorListener mWordListener;
    private EvListener.PptEditorListener mPptListener;
    private EvListener.SheetEditorListener mSheetListener;
    private EvListener.PdfViewerListener mPdfListener;

    private int mNextHandle = 1;
    private int mNativeHandle;
    private int mHandleAddress;
    private int mHeapSize;
    private int mInitialHeapSize = 128;
    private int mLocale;
    private boolean mUseExtBitmap;

    private String mOpenPath;
    private boolean mOpened;
    private int mOpenHandle;
    private boolean mModified;
    private int mUndoCount;
    private int mRedoCount;
    private boolean mEditing;
    private boolean mClipData;
    private int mViewMode;
    private int mWebMode;
    private int mScreenWidth = 480;
    private int mScreenHeight = 800;
    private int mZoomRatio = 10000;
    private int mCurPage = 1;
    private int mTotalPages = 1;
    private int mCurrentSheet;
    private byte[] mSecretKey;
    private EV.FRAME_DETECTION_AREA mFrameDetectionArea = new EV.FRAME_DETECTION_AREA();
    private final EV.MEMO_CMD_DATA mMemoCmdData = new EV.MEMO_CMD_DATA();
    private final EV.HeaderFooterOption mHeaderFooterOption = new EV.HeaderFooterOption();
    private final Map<Integer, EV.SLIDE_TRANSITION_INFO> mSlideEffects = new HashMap<Integer, EV.SLIDE_TRANSITION_INFO>();
    /** The open PDF's annotations, by page and, within a page, in the order they were made. */
    private final List<PdfAnnot> mAnnots = new ArrayList<PdfAnnot>();
    /** The open document's inserted objects, in the order they were inserted. */
    private final List<EditObject> mObjects = new ArrayList<EditObject>();
    private int mNextAnnotItem = 1;
    private int mPenColor = Color.YELLOW;
    private int mPenSize = 2;
    private int mFillColor = Color.TRANSPARENT;
    /** The paragraph and table at the caret (the stand-in keeps one of each). */
    private final EV.SET_PARAATT_INFO mParaAtt = new EV.SET_PARAATT_INFO();
    private final EV.TABLE_STYLE_INFO mTableStyle = new EV.TABLE_STYLE_INFO();
    private static final int INDENT_STEP = 10;

    public static synchronized EvInterface getInterface() {
        if (sInterface == null)
            sInterface = new EvInterface();
        return sInterface;
    }

    public static synchronized EvInterface getInterface(String dataDir) {
        EvInterface ev = getInterface();
        ev.dataDir = dataDir;
        return ev;
    }

    public EV EV() {
        return mEV;
    }

    // ---------------------------------------------------------------- handles and listeners

    public int IInitInterfaceHandleAddress() {
        return mNextHandle++;
    }

    public void SetInterfaceHandleAddress(int handle) {
        mHandleAddress = handle;
    }

    public void setNativeInterfaceHandle(int handle) {
        mNativeHandle = handle;
        mHandleAddress = handle;
    }

    public int getNativeInterfaceHandle() {
        return mNativeHandle;
    }

    public int getJNIInterfaceHandleValue() {
        return mHandleAddress;
    }

    public void deleteInterfaceHandle(int handle) {
        if (mNativeHandle == handle)
            mNativeHandle = 0;
        if (mHandleAddress == handle)
            mHandleAddress = 0;
    }

    public void ISetListener(EvListener.ViewerListener dvListener, EvListener.EditorListener evListener,
                             EvListener.WordEditorListener evwListener, EvListener.PptEditorListener evpListener,
                             EvListener.SheetEditorListener evsListener, EvListener.PdfViewerListener evPdfListener) {
        mViewerListener = dvListener;
        mEditorListener = evListener;
        mWordListener = evwListener;
        mPptListener = evpListener;
        mSheetListener = evsListener;
        mPdfListener = evPdfListener;
    }

    public EvListener.ViewerListener IGetDvLister() { return mViewerListener; }

    public EvListener.EditorListener IGetEvLister() { return mEditorListener; }

    public EvListener.WordEditorListener IGetEvWLister() { return mWordListener; }

    public EvListener.PptEditorListener IGetEvPLister() { return mPptListener; }

    public EvListener.SheetEditorListener IGetEvSLister() { return mSheetListener; }

    public EvListener.PdfViewerListener IGetEvPDFLister() { return mPdfListener; }

    public void ISetHeapSize(int size) { mHeapSize = size; }

    public int IGetInitialHeapSize() { return mInitialHeapSize; }

    public void ISetLocale(int locale) { mLocale = locale; }

    public void setUseExtBitmap(boolean use) { mUseExtBitmap = use; }

    public void ISetAppInfo(Activity activity) {
        if (dataDir == null && activity != null)
            dataDir = activity.getApplicationInfo().dataDir;
    }

    // ---------------------------------------------------------------- files

    /** Engine extension codes: 1 ppt, 19 pptx, 2 doc, 18 docx, 3 hwp, 5 xls, 20 xlsx, 6 pdf. */
    public int getDocFileExtentionType(String path) {
        if (path == null)
            return 0;
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
        if (ext.equals("doc") || ext.equals("dot")) return 2;
        if (ext.equals("docx") || ext.equals("dotx")) return 18;
        if (ext.equals("hwp")) return 3;
        if (ext.equals("xls") || ext.equals("xlt") || ext.equals("csv")) return 5;
        if (ext.equals("xlsx") || ext.equals("xltx")) return 20;
        if (ext.equals("ppt") || ext.equals("pot") || ext.equals("pps")) return 1;
        if (ext.equals("pptx") || ext.equals("potx") || ext.equals("ppsx")) return 19;
        if (ext.equals("pdf")) return 6;
        return 0;
    }

    /** False when the file is already open in a viewer. */
    public boolean CheckOpenedFileList(String path) {
        return !mOpenedFiles.contains(path);
    }

    public void AddOpendFileList(String path, String tempPath) {
        if (path != null)
            mOpenedFiles.add(path);
    }

    public void DeleteOpenedFileList(String path) {
        mOpenedFiles.remove(path);
    }

    /** Opens the file (a missing file opens as a new, empty document) and reports it loaded. */
    public void IOpenEx(String path, String password, String tempPath) {
        mOpenPath = path;
        mOpened = true;
        mOpenHandle = mHandleAddress;
        mModified = false;
        mUndoCount = 0;
        mRedoCount = 0;
        mEditing = false;
        mWebMode = 0;
        mCurPage = 1;
        mTotalPages = IGetDocType() == 5 ? countPdfPages(readFile(path)) : 1;
        mAnnots.clear();
        mObjects.clear();
        mSlideEffects.clear();
        if (path != null)
            mOpenedFiles.add(path);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.ViewerListener l = mViewerListener;
                if (l == null || !isOpen())
                    return;
                l.OnLoadComplete(0);
                drawPage(0);
                l.OnPageMove(mCurPage, mTotalPages, 0);
                l.OnTotalLoadComplete();
            }
        });
    }

    /** Closes the document; callbacks still pending for it are dropped. */
    public void IClose() {
        mHandler.removeCallbacksAndMessages(null);
        if (mOpenPath != null)
            mOpenedFiles.remove(mOpenPath);
        mOpened = false;
        mOpenPath = null;
        mModified = false;
        EvListener.ViewerListener l = mViewerListener;
        if (l != null)
            l.OnCloseDoc();
    }

    public void ICancel() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public int IGetDocType() {
        int ext = getDocFileExtentionType(mOpenPath);
        switch (ext) {
            case 2: case 18: return 1;
            case 5: case 20: return 2;
            case 1: case 19: return 3;
            case 6: return 5;
            case 3: return 6;
            default: return 0;
        }
    }

    public void ISaveDocument(String path) {
        ISaveDocument(path, 0);
    }

    /** Writes the open document to path and reports the result (1 success, -4 write error). */
    public void ISaveDocument(String path, int option) {
        final int result = writeDocument(path) ? 1 : -4;
        if (result == 1)
            mModified = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEditorListener != null)
                    mEditorListener.OnSaveDoc(result);
                else if (mPdfListener != null)
                    mPdfListener.OnSaveDoc(result);
                else if (mPptListener != null)
                    mPptListener.OnSaveDoc(result);
            }
        });
    }

    /** As ISaveDocument, but the document keeps its modified state. */
    public void ITempSaveDocument(String path) {
        boolean modified = mModified;
        ISaveDocument(path, 0);
        mModified = modified;
    }

    public byte[] IGetMFileData(String path) {
        return mMemoryFiles.get(path);
    }

    public void ISaveMFile(String path, boolean bSaveAs, boolean bKeep) {
        byte[] data = readFile(mOpenPath);
        mMemoryFiles.put(path, data != null ? data : new byte[0]);
    }

    public void IRemoveMFile(String path) {
        mMemoryFiles.remove(path);
    }

    public void IReleaseMFileManager() {
        mMemoryFiles.clear();
    }

    public boolean IDocumentModified_Editor() {
        return mModified;
    }

    public void ISetForceDocumentModified(boolean modified) {
        mModified = modified;
    }

    public boolean IPDFUpdated() {
        return mModified && IGetDocType() == 5;
    }

    public boolean IIsPDFSaveAble() {
        return true;
    }

    // ---------------------------------------------------------------- view, zoom, pages

    public EV.CONFIG_INFO IGetConfig() {
        EV.CONFIG_INFO ci = new EV.CONFIG_INFO();
        ci.nZoomRatio = mZoomRatio;
        ci.nMinZoom = 2500;
        ci.nMaxZoom = 40000;
        ci.nCurPage = mCurPage;
        ci.nTotalPages = mTotalPages;
        return ci;
    }

    public void ISetZoom(int mode, int ratio, int a, int b, int c, int d, int e, int f, int g, int h, int i) {
        if (ratio > 0)
            mZoomRatio = Math.max(2500, Math.min(40000, ratio));
        redraw();
    }

    public void ISetViewMode(int mode) {
        mViewMode = mode;
        redraw();
    }

    /** 0 edit mode, 1 view mode. */
    public void IChangeViewMode(int mode, int a, int b, int c, int d, int e) {
        mViewMode = mode;
        mEditing = mode == 0;
        redraw();
    }

    public void IChangeScreen(int mode, int width, int height) {
        if (width > 0 && height > 0) {
            mScreenWidth = width;
            mScreenHeight = height;
        }
        redraw();
    }

    public void IScroll(int cmd, int x, int y, int factor, int key) {
        redraw();
    }

    public void IScrollAndFitToWidth(int page, int x, int y) {
        redraw();
    }

    public void IMovePage(int how, int page) {
        if (page >= 1 && page <= mTotalPages)
            mCurPage = page;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewerListener != null)
                    mViewerListener.OnPageMove(mCurPage, mTotalPages, 0);
            }
        });
        redraw();
    }

    public EV.SCREEN_INFO IGetScreenPos() {
        EV.SCREEN_INFO si = new EV.SCREEN_INFO();
        si.nWidth = mScreenWidth;
        return si;
    }

    public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() {
        return new EV.SCROLLINFO_EDITOR();
    }

    public void IReDraw() { redraw(); }

    public void IEditPageRedrawBitmap() { }

    public void ISetWebMode() { mWebMode = 1; redraw(); }

    public int IsWebMode() { return mWebMode; }

    public void INoMarginView() { redraw(); }

    public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area) { mFrameDetectionArea = area; }

    public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() { return mFrameDetectionArea; }

    public void IClearFrameSet() { }

    public void ISetPageMode(int mode) { redraw(); }

    // ---------------------------------------------------------------- search

    /** Looks for the text in the document's bytes: 1 found, 0 not found. */
    public void ISearchStart(String text, int bMatchWhole, int bMatchCase, int bPrev, int nMode) {
        byte[] data = readFile(mOpenPath);
        boolean found = false;
        if (data != null && text != null && text.length() > 0) {
            String content = new String(data, java.nio.charset.Charset.forName("UTF-8"));
            found = bMatchCase != 0 ? content.contains(text)
                    : content.toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US));
        }
        final int result = found ? 1 : 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewerListener != null)
                    mViewerListener.OnSearchMode(result, mCurPage, mTotalPages, 0);
            }
        });
    }

    public void ISearchStop() { }

    public void ISetFindModeChange(int mode) { }

    public void ISetReplace(String find, int bMatchWhole, int bMatchCase, int bPrev, String replace, int nType) {
        ISearchStart(find, bMatchWhole, bMatchCase, bPrev, 1);
    }

    public void ISheetFindReplace(String find, String replace, int option) {
        ISearchStart(find, 0, 0, 0, 1);
    }

    // ---------------------------------------------------------------- editing

    public void IEditDocument(int cmd, int option, String text) {
        if (cmd == 0 || cmd == 1)
            mClipData = true;
        edited();
    }

    /** 1 undoes the last edit, 0 redoes the last undone one. */
    public void IRedoUndo(int undo) {
        if (undo == 1 && mUndoCount > 0) { mUndoCount--; mRedoCount++; }
        else if (undo == 0 && mRedoCount > 0) { mRedoCount--; mUndoCount++; }
        redraw();
    }

    public int IGetTopUndoDataInfo() { return mUndoCount; }

    public int IGetTopRedoDataInfo() { return mRedoCount; }

    /** editStatus's bits, plus bit 31 while the document is open for editing (objects can be inserted). */
    public long IGetEditStauts_Editor() { return editStatus() | (mEditing ? 0x80000000L : 0L); }

    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() {
        EV.BWP_OP_INFO info = new EV.BWP_OP_INFO();
        info.nStatusOP = editStatus();
        return info;
    }

    /** A caret (1) while the document is open for editing, none (0) in view mode. */
    public EV.CARET_INFO IGetCaretInfo_Editor() {
        EV.CARET_INFO info = new EV.CARET_INFO();
        info.bCaret = mEditing ? 1 : 0;
        return info;
    }

    public void ICaretMark(int mark, int option) { }

    public void ICaretMove(int direction, int option) { }

    public void ICharInsert(int type, int ch, int option) { edited(); }

    public void ISelectAll() { }

    /** Action 0 presses at (x, y), 2 releases there: the release reports the object under the point. */
    public void IHIDAction(int action, int x, int y, int c, int d, int e) {
        if (action != 2)
            return;
        final EV.EDITOR_OBJECT_POINTARRAY points = new EV.EDITOR_OBJECT_POINTARRAY();
        for (EditObject o : mObjects) {
            if (o.rect.contains(x, y)) {
                points.nObjectType = o.type;
                points.startRangePoint.set(o.rect.left, o.rect.top);
                points.endRangePoint.set(o.rect.right, o.rect.bottom);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mViewerListener != null)
                    mViewerListener.OnObjectPoints(points);
            }
        });
    }

    public void IInsertTextBox(boolean vertical) { inserted(3); }

    public void IInsertShapeStyle(int shape, int style) { inserted(7); }

    /** replace: the selected image takes the new picture, no object is added. */
    public void IImageInsert(String path, Bitmap bitmap, int width, int height, boolean replace) {
        if (replace)
            edited();
        else
            inserted(5);
    }

    public void IVideoInsert(String path, Bitmap bitmap, int width, int height, boolean replace, String videoPath, boolean linked) { edited(); }

    public void ICreateTable(int rows, int cols, int color, int style) { inserted(4); }

    public void ICellInsertDelete(int mode, int count) { edited(); }

    public void ICellMergeSeparate(int mode, int rows, int cols) { edited(); }

    public void ICellEqualWidthHeight(int mode) { edited(); }

    public void IGetCellInfo() { }

    public void IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol) {
        if (rowCol != null)
            for (int i = 0; i < rowCol.length; i++)
                rowCol[i] = 0;
    }

    public void ISetTableDrawMode() { }

    public void ISetTableEreaseMode() { }

    public void ISetTableCancleMode() { }

    public void ISetMultiSelect(int mode) { }

    public void ISetFrameGroup(int group) { edited(); }

    public void ISetFormCopyPaste(int mode) { }

    public void ISetCroppingMode(int mode, int option) { }

    public void IRotateFrame(int angle) { edited(); }

    public void ISetObjResize(int width, int height) { edited(); }

    public void IHyperlinkEditor(String text, String url) { edited(); }

    public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor() { return new EV.HYPERLINK_INFO(); }

    public boolean IGetHyperLinkInfo_Enable() { return false; }

    public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo() { return new EV.SHEET_HYPERLINK_INFO(); }

    public void ISetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO info) { edited(); }

    public void ISetBwpChart(int mask, int chartType, String[] serialData, String[] serialName, String[] itemName,
                             int itemCount, int serialCount, int option, String title, String xAxis, String yAxis,
                             int legend, int dimension, int barType, int styleId) {
        // mask 0 inserts a chart; any other mask changes the selected chart's data
        if (mask == 0)
            inserted(8);
        else
            edited();
    }

    public void ISheetInsertAllChart(int mainType, int subType, int[] range, int seriesIn, String title, String xAxis,
                                     String yAxis, int legend, int chartStyle, int externData, int plotVisOnly) { edited(); }

    public EV.GUI_SHEET_ALL_CHART_EVENT IGetAllChartInfo() { return new EV.GUI_SHEET_ALL_CHART_EVENT(); }

    public EV.GUI_BORDER_EVENT IGetBorderProperty() { return new EV.GUI_BORDER_EVENT(); }

    public void IParagraphAlign(int align) { edited(); }

    public void ISetPaperInfo(int mask, EV.PAPER_INFO info) { edited(); }

    /** The document's header/footer options; the caller changes them in place. */
    public EV.HeaderFooterOption IGetHeaderFooterOption() { return mHeaderFooterOption; }

    public void ISetHaderFooterNavigation(int direction) { }

    public EV.SECTION_INFO IGetSectionInfo(int page) {
        EV.SECTION_INFO si = new EV.SECTION_INFO();
        si.nSectionNum = 1;
        si.nTotalSectionNum = 1;
        return si;
    }

    public EV.MEMO_CMD_DATA getMemoCmdData() { return mMemoCmdData; }

    public void IMemoCommand(int cmd, EV.MEMO_CMD_DATA data) { }

    public void IGetPrevCommentText() { }

    public void IGetNextCommentText() { }

    public void ISheetDeleteCommentText() { }

    public boolean IIsComplexColumn() { return false; }

    public void ISpellCheckScreen(boolean check) { }

    public boolean IsLassoViewMode_Editor() { return false; }

    public String IGetMarkString() { return ""; }

    public int IGetCurrentSheetIndex() { return mCurrentSheet; }

    /** A sheet command (insert row/column, filter, protect, freeze, recalculate …) on the selection. */
    public void ISheetFunction(int cmd, int param1, int param2) { edited(); }

    public void IGetSheetInfo(EV.SHEET_INFO info, int sheet) { }

    public int IGetBWPProtectStatusInfo() { return 0; }

    public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor() {
        EV.SET_PARAATT_INFO info = new EV.SET_PARAATT_INFO();
        info.nLeftMarginValue = mParaAtt.nLeftMarginValue;
        info.nRightMarginValue = mParaAtt.nRightMarginValue;
        info.FirstLineValue = mParaAtt.FirstLineValue;
        return info;
    }

    /** The paragraph's indents, as the mask picks them: 32 first line, 64 left, 128 right. */
    public void ISetParaAttInfo_Editor(int mask, int left, int right, int firstLine) {
        if ((mask & 32) != 0) mParaAtt.FirstLineValue = firstLine;
        if ((mask & 64) != 0) mParaAtt.nLeftMarginValue = left;
        if ((mask & 128) != 0) mParaAtt.nRightMarginValue = right;
        edited();
    }

    /** Direction 1 indents the paragraph one step further, 0 one step back (never below 0). */
    public void ISetParaIndentation(int direction) {
        mParaAtt.nLeftMarginValue = Math.max(0, mParaAtt.nLeftMarginValue + (direction == 1 ? INDENT_STEP : -INDENT_STEP));
        edited();
    }

    public EV.TABLE_STYLE_INFO IGetTableStyleInfo() {
        EV.TABLE_STYLE_INFO info = new EV.TABLE_STYLE_INFO();
        info.nID = mTableStyle.nID;
        info.nOption = mTableStyle.nOption;
        return info;
    }

    /** The selected table's style: mask 1 sets the style number, 2 the option bits. */
    public void ISetTableStyleInfo(int mask, int id, int option) {
        if ((mask & 1) != 0) mTableStyle.nID = id;
        if ((mask & 2) != 0) mTableStyle.nOption = option;
        edited();
    }

    /** The font size (points) and colour of the selected text. */
    public void ISetFontSize(int size) { edited(); }

    public void ISetFontColor(int color) { edited(); }

    // ---------------------------------------------------------------- pen and annotations

    public void ISetPenMode(int mode, boolean redraw) { }

    public void ISetPenColor(int color) { mPenColor = color; }

    public void ISetPenSize(int size) { mPenSize = size; }

    public void ISetPenTransparency(int transparency) { }

    public void ISetInfraPenDrawMode(int mode) { }

    public void IInfraPenAllErase() { redraw(); }

    public void ISetFillColor(int color) { mFillColor = color; }

    public void IAnnotationShow(boolean show) { redraw(); }

    /**
     * Marks up the selected text of the current page (type 2 highlight, 3 underline, 12 strikeout)
     * in the pen colour; without a text layer the selection is the screen. The new annotation
     * becomes the current one.
     */
    public void ICreatePDFAnnotation(int type) {
        addAnnot(type, type, new Rect(0, 0, mScreenWidth, mScreenHeight));
    }

    public void ICreatePDFStickyNote(int x, int y) {
        addAnnot(STICKY_NOTE_STYLE, STICKY_NOTE_STYLE, new Rect(x, y, x + 32, y + 32));
    }

    /**
     * which 0: the annotation at page/index is the current one (bSelect: reported as chosen);
     * 1 previous, 2 next: the viewer moves to the annotation at page/index and shows its note;
     * 3: none. The annotations before and after page/index (round the document) are reported
     * as previous and next, page 0 when there are none.
     */
    public void IGotoAnnotation(final int which, int type, int page, int index, float left, float top, float right, float bottom, final boolean bSelect) {
        if (which == 3)
            return;
        final PdfAnnot at = findAnnot(page, index);
        final PdfAnnot prev = neighbourAnnot(page, index, -1);
        final PdfAnnot next = neighbourAnnot(page, index, 1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.PdfViewerListener l = mPdfListener;
                if (l == null)
                    return;
                reportAnnot(l, 1, prev);
                if (at != null && (which != 0 || bSelect))
                    reportAnnot(l, 0, at);
                reportAnnot(l, 2, next);
                if (at != null && bSelect)
                    l.OnReceiveAnnot();
                else if (at != null && which != 0)
                    l.printAnnot();
            }
        });
    }

    public boolean IHasPDFAnnots() { return !mAnnots.isEmpty(); }

    public void IModifyPDFAnnotation(int item, String text, int color) {
        for (PdfAnnot a : mAnnots) {
            if (a.item == item) {
                a.text = text != null ? text : "";
                a.color = color;
                edited();
                return;
            }
        }
    }

    /** Removes the annotation; item 0 (the area selection) holds none here. */
    public void IRemovePDFAnnotation(int item) {
        for (int i = 0; i < mAnnots.size(); i++) {
            if (mAnnots.get(i).item == item) {
                mAnnots.remove(i);
                edited();
                return;
            }
        }
    }

    public void IPDFMapRectToView(int page, int left, int top, int right, int bottom, int type, int[] out) {
        if (out != null && out.length >= 4) {
            out[0] = left; out[1] = top; out[2] = right; out[3] = bottom;
        }
    }

    // ---------------------------------------------------------------- slides

    public void IGetMasterSlideImage(int width, int height) { }

    /** A slide's transition as last set for it, else as last set for all slides (page 0). */
    public EV.SLIDE_TRANSITION_INFO IGetSlideShowEffect(int page) {
        EV.SLIDE_TRANSITION_INFO info = mSlideEffects.containsKey(page) ? mSlideEffects.get(page) : mSlideEffects.get(0);
        return info != null ? info : new EV.SLIDE_TRANSITION_INFO();
    }

    /** Page 0 sets the transition of every slide. */
    public void ISetSlideShowEffect(int page, int effect, int option, int duration, int advClick, int advTime, int advTimeMs) {
        if (page == 0)
            mSlideEffects.clear();
        EV.SLIDE_TRANSITION_INFO info = new EV.SLIDE_TRANSITION_INFO();
        info.nEffectType = effect; info.nOptionType = option; info.nDuration = duration;
        info.bAdvClick = advClick; info.bAdvTime = advTime; info.nAdvTime = advTimeMs;
        mSlideEffects.put(page, info);
        edited();
    }

    public boolean IIsSlideShowing() { return false; }

    public void ISlideShow(int width, int height, int page, int a, int b, boolean c) { }

    public void ISlideShowPlay(int type, int page, int option) { }

    public void ISlideShowContinue() { }

    public void IStopSlideEffect() { }

    public void IGetSlideAreaForSlideShow(Rect out) {
        if (out != null)
            out.set(0, 0, mScreenWidth, mScreenHeight);
    }

    public boolean IIsNoneEffect(int page, int option) { return true; }

    // ---------------------------------------------------------------- print and thumbnails

    public void ISetPrintMode() { mWebMode = 0; redraw(); }

    /**
     * Draws each page of the range through the listener to path (a folder: page NNNN.png in it)
     * and reports the count.
     */
    public void ISetPrintEx(int type, final int startPage, final int endPage, String a, int format, String b,
                            final String path, int c, int d, int e, int f) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.ViewerListener l = mViewerListener;
                if (l == null)
                    return;
                int count = 0;
                for (int page = Math.max(1, startPage); page <= Math.min(endPage, mTotalPages); page++) {
                    Bitmap bm = l.GetPrintBitmap(mScreenWidth, mScreenHeight);
                    if (bm != null) {
                        bm.eraseColor(Color.WHITE);
                        String file = path != null && new File(path).isDirectory()
                                ? new File(path, String.format(Locale.US, "%04d.png", page)).getPath() : path;
                        if (!writeBitmap(bm, file)) {
                            l.OnPrintMode(null);
                            return;
                        }
                    }
                    count++;
                    l.OnPrintMode(path);
                }
                l.OnPrintedCount(count);
            }
        });
    }

    /**
     * Draws the page into the listener's thumbnail bitmap, writes it as dir/thumb_imgNNN.png and
     * reports it, before returning (the viewer asks for it right before closing the document).
     */
    public void IGetPageThumbnail(int type, int page, int width, int height, String dir, int option) {
        EvListener.ViewerListener l = mViewerListener;
        if (l == null || !isOpen())
            return;
        Bitmap bm = l.GetPageThumbnailBitmap(page, width, height);
        if (bm != null) {
            bm.eraseColor(Color.WHITE);
            if (dir != null)
                writeBitmap(bm, new File(dir, String.format(Locale.US, "thumb_img%03d.png", page)).getPath());
        }
        l.OnDrawGetPageThumbnail(page);
    }

    public void IApplyBookClip(EV.BOOK_CLIP clip) { redraw(); }

    // ---------------------------------------------------------------- info, licence, keys

    public EV.SUMMARY_DATA IGetSummaryData() {
        EV.SUMMARY_DATA sd = new EV.SUMMARY_DATA();
        sd.szTitle = mOpenPath != null ? new File(mOpenPath).getName() : "";
        sd.szAuthor = "";
        sd.szModifiedBy = "";
        sd.nPage = mTotalPages;
        return sd;
    }

    public String IGetPDFTitle() { return ""; }

    public String IGetPDFAuthor() { return ""; }

    /** No licence key can be checked without the engine: every key is refused. */
    public int ICheckLicense(String key) { return LICENSE_ERROR; }

    public String IGetEncryptedData() { return ""; }

    /** A random per-install secret of the requested length (the engine's device key). */
    public synchronized byte[] IGetSecretKey(int length) {
        if (mSecretKey == null || mSecretKey.length != length) {
            mSecretKey = new byte[length];
            new SecureRandom().nextBytes(mSecretKey);
        }
        return mSecretKey.clone();
    }

    // ---------------------------------------------------------------- shape info (EvShapeInterfaceUtil)

    /** The selected shape's properties, one entry per selector bit asked for (16384: EV.SHAPE_SIZE). */
    Hashtable<Integer, Object> getShapeInfoTable(int selector) {
        Hashtable<Integer, Object> t = new Hashtable<Integer, Object>();
        if ((selector & 16384) != 0) {
            EV.SHAPE_SIZE size = new EV.SHAPE_SIZE();
            size.nWidth = mShapeSize.nWidth;
            size.nHeight = mShapeSize.nHeight;
            size.nRotation = mShapeSize.nRotation;
            size.nRotationPreset = mShapeSize.nRotationPreset;
            size.bFlip = mShapeSize.bFlip;
            size.bMirror = mShapeSize.bMirror;
            t.put(16384, size);
        }
        return t;
    }

    void setShapeInfoTable(Hashtable<Integer, Object> table) {
        Object size = table.get(16384);
        if (size instanceof EV.SHAPE_SIZE)
            mShapeSize = (EV.SHAPE_SIZE) size;
        edited();
    }

    // ---------------------------------------------------------------- helpers

    private void addAnnot(int type, int style, Rect rect) {
        final PdfAnnot a = new PdfAnnot();
        a.item = mNextAnnotItem++;
        a.type = type;
        a.style = style;
        a.page = mCurPage;
        a.rect = rect;
        a.color = mPenColor;
        a.thickness = mPenSize;
        a.fill = mFillColor;
        int at = 0;
        while (at < mAnnots.size() && mAnnots.get(at).page <= a.page)
            at++;
        mAnnots.add(at, a);
        edited();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvListener.PdfViewerListener l = mPdfListener;
                if (l == null || !mAnnots.contains(a))
                    return;
                reportAnnot(l, 0, a);
                l.OnReceiveAnnot();
            }
        });
    }

    /** The annotation's index among those of its page. */
    private int annotIndex(PdfAnnot a) {
        int index = 0;
        for (PdfAnnot o : mAnnots) {
            if (o == a)
                break;
            if (o.page == a.page)
                index++;
        }
        return index;
    }

    private PdfAnnot findAnnot(int page, int index) {
        for (PdfAnnot a : mAnnots)
            if (a.page == page && annotIndex(a) == index)
                return a;
        return null;
    }

    /** The first annotation after (dir 1) or the last before (dir -1) page/index, round the document. */
    private PdfAnnot neighbourAnnot(int page, int index, int dir) {
        if (mAnnots.isEmpty())
            return null;
        int n = mAnnots.size();
        for (int k = 0; k < n; k++) {
            PdfAnnot a = mAnnots.get(dir > 0 ? k : n - 1 - k);
            int cmp = a.page != page ? a.page - page : annotIndex(a) - index;
            if (cmp * dir > 0)
                return a;
        }
        return mAnnots.get(dir > 0 ? 0 : n - 1);
    }

    /** which 1 previous, 0 current, 2 next; no annotation is reported as page 0. */
    private void reportAnnot(EvListener.PdfViewerListener l, int which, PdfAnnot a) {
        int page = 0, index = 0, type = 0, style = 0, item = 0, color = 0, thickness = 0, fill = 0;
        float left = 0, top = 0, right = 0, bottom = 0;
        String text = "";
        if (a != null) {
            page = a.page; index = annotIndex(a); type = a.type; style = a.style; item = a.item;
            color = a.color; thickness = a.thickness; fill = a.fill; text = a.text;
            left = a.rect.left; top = a.rect.top; right = a.rect.right; bottom = a.rect.bottom;
        }
        if (which == 1)
            l.OnSetPrevAnnot(page, index, type, style, left, top, right, bottom, text, item, color, thickness, fill);
        else if (which == 2)
            l.OnSetNextAnnot(page, index, type, style, left, top, right, bottom, text, item, color, thickness, fill);
        else
            l.OnSetCurrAnnot(page, index, type, style, left, top, right, bottom, text, item, color, thickness, fill);
    }

    /** The number of page objects in the PDF's bytes, at least 1. */
    private static int countPdfPages(byte[] data) {
        if (data == null)
            return 1;
        Matcher m = PDF_PAGE.matcher(new String(data, java.nio.charset.Charset.forName("ISO-8859-1")));
        int count = 0;
        while (m.find())
            count++;
        return Math.max(1, count);
    }

    /** 1 redo possible, 2 undo possible, 0x10 modified, 0x1000000 a cut or copy is held. */
    private int editStatus() {
        return (mRedoCount > 0 ? 1 : 0) | (mUndoCount > 0 ? 2 : 0) | (mModified ? 0x10 : 0)
                | (mClipData ? 0x1000000 : 0);
    }

    private void inserted(int type) {
        EditObject o = new EditObject();
        o.type = type;
        o.rect = new Rect(0, 0, mScreenWidth / 2, mScreenHeight / 4);
        mObjects.add(o);
        edited();
    }

    private void edited() {
        mModified = true;
        mUndoCount++;
        mRedoCount = 0;
        redraw();
    }

    /** A document is open on the current handle. */
    private boolean isOpen() {
        return mOpened && mOpenHandle == mHandleAddress;
    }

    private void redraw() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isOpen())
                    drawPage(0);
            }
        });
    }

    private void drawPage(int callId) {
        EvListener.ViewerListener l = mViewerListener;
        if (l == null)
            return;
        Bitmap bm = l.GetBitmap(mScreenWidth, mScreenHeight, false);
        if (bm != null)
            bm.eraseColor(Color.WHITE);
        l.OnDrawBitmap(callId, 0);
    }

    private boolean writeDocument(String path) {
        if (path == null)
            return false;
        File dst = new File(path);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        byte[] data = null;
        if (mOpenPath != null && !new File(mOpenPath).getAbsolutePath().equals(dst.getAbsolutePath()))
            data = readFile(mOpenPath);
        else if (mOpenPath != null && mMemoryFiles.containsKey(mOpenPath))
            data = mMemoryFiles.get(mOpenPath);
        if (data == null && dst.exists())
            return dst.canWrite();
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            if (data != null)
                out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null)
                try { out.close(); } catch (IOException ignore) { }
        }
    }

    private static byte[] readFile(String path) {
        if (path == null || !new File(path).isFile())
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                bos.write(buf, 0, n);
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null)
                try { in.close(); } catch (IOException ignore) { }
        }
    }

    private static boolean writeBitmap(Bitmap bm, String path) {
        if (path == null)
            return false;
        File f = new File(path);
        if (f.getParentFile() != null)
            f.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null)
                try { out.close(); } catch (IOException ignore) { }
        }
    }
}
