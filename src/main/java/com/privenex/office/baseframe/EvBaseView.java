/*
 * Handles one document view through its life. setInit stores the document and picks the gesture
 * handling, but the open waits until setIsinit(false) clears the guard and the view has a size;
 * openDocument then sets mIsInit again, so it opens at most once per clear. After OnLoadComplete,
 * or setSurfaceCreated(true) on recreation, each size change only resizes the engine screen.
 * getBitmap, onDraw and destory all lock mSyncObject, so the page bitmap is not replaced or
 * recycled while onDraw draws it. Key and soft keyboard input reach ICharInsert only while
 * takesText holds, and both send a backspace as ICharInsert(2, 8, 0).
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privenex.office.baseframe.gestureproc.EvBaseGestureProc;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.gestureproc.EvObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * The document surface of the viewers and editors. setInit takes the document; once the view has
 * its size the engine opens it (IOpenEx) and draws into the bitmap this view hands out through
 * getBitmap, which onDraw shows. Touches go to the gesture handling (mGestureProc). In edit mode
 * it takes text, from a key or the soft keyboard, and hands each character to the engine.
 */
public class EvBaseView extends View {

    /** Page info (current / total) stays this long after a page move. */
    private static final long PAGE_INFO_TIME = 2000;

    /**
     * Null until setInit, and every use in this class checks for null; setInit and setModeType
     * replace it with EvEditGestureProc or EvBaseGestureProc.
     */
    public EvBaseGestureProc mGestureProc;
    public String mFilePath;
    public boolean mIsCursorDraw;
    public Bitmap mPrintResultBitmap;
    /**
     * Lock for mBitmap, held by getBitmap, onDraw and destory.
     */
    public final Object mSyncObject = new Object();
    public int mCallBackID;
    public boolean mbShowClipboard;

    /** Message 0: the bitmap no longer fits the view; the engine is told the new size. */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, and checkScreen itself returns early while the view
            // has no size.
            if (msg.what == 0)
                checkScreen();
        }
    };

    private Activity mActivity;
    private EvInterface mEvInterface;
    private int mDocType;
    private int mDocExtType;
    private int mOpenType;
    private int mNewDocType;
    private String mTempPath;
    private String mBookmarkPath;
    /**
     * Starts true, so nothing opens before the owner calls setIsinit(false); openDocument sets it
     * back to true, so later size changes resize instead of reopening.
     */
    private boolean mIsInit = true;
    /**
     * While true, openDocument does nothing and onSizeChanged only resizes.
     */
    private boolean mSurfaceCreated;
    /**
     * 0 means none: openDocument hands only a nonzero address to the engine, and does so before
     * IOpenEx.
     */
    private int mInterfaceHandleAddress;
    private Bitmap mBitmap;
    private int mActionMode;
    private boolean mPrintMode;
    private boolean mDisableTextInput;
    private boolean mPageLayoutChangeMode;
    private int mHeaderFooterEditMode;
    private boolean mKeyboardToPanel;
    /**
     * Backing text of the soft keyboard connection; characters reach the engine through
     * insertText, not through this buffer, so clearing it leaves the document unchanged.
     */
    private final Editable mEditable = new SpannableStringBuilder();
    /**
     * The page toast now shown, or null once dismissPageInfoTimer has cancelled it.
     */
    private Toast mPageInfo;

    /**
     * Posted by setPageInfoTimer so the toast is cancelled PAGE_INFO_TIME after it appears.
     */
    private final Runnable mDismissPageInfo = new Runnable() {
        @Override
        public void run() {
            dismissPageInfoTimer();
        }
    };

    public EvBaseView(Context context) {
        super(context);
        init();
    }

    public EvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Focus in touch mode lets requestFocus in OnLoadComplete and onShowIme succeed, which
        // onKeyDown and the soft keyboard need.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setInit(Activity activity, int docType, String filePath, int docExtType, int openType,
                        int newDocType, String tempPath, String bookmarkPath) {
        mActivity = activity;
        mEvInterface = EvInterface.getInterface();
        mDocType = docType;
        mFilePath = filePath;
        mDocExtType = docExtType;
        mOpenType = openType;
        mNewDocType = newDocType;
        mTempPath = tempPath;
        mBookmarkPath = bookmarkPath;
        // An activity that does not implement EvGestureCallback gets a null callback.
        EvGestureCallback callback = activity instanceof EvGestureCallback ? (EvGestureCallback) activity : null;
        // An editor activity gets the edit gesture handling even while in viewer mode; setModeType
        // can swap it later.
        mGestureProc = activity instanceof EvBaseEditorActivity
                ? new EvEditGestureProc(activity, callback, this) : new EvBaseGestureProc(activity, callback, this);
        // A view that already has its size may get no further onSizeChanged, so the open is tried
        // here too; it still returns early while mIsInit is true.
        if (getWidth() > 0 && getHeight() > 0)
            openDocument();
    }

    /** false: the document is still to be opened once the view has its size. */
    public void setIsinit(boolean isInit) {
        mIsInit = isInit;
    }

    /** true after recreation: the engine still holds the document. */
    public void setSurfaceCreated(boolean created) {
        mSurfaceCreated = created;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mEvInterface is null until setInit, so size changes before it are ignored.
        if (w <= 0 || h <= 0 || mEvInterface == null)
            return;
        // The first sized pass after setIsinit(false) opens; afterwards a rotation from 1080x1920
        // to 1920x1080 only calls IChangeScreen(0, 1920, 1080).
        if (!mIsInit && !mSurfaceCreated)
            openDocument();
        else
            mEvInterface.IChangeScreen(0, w, h);
    }

    private void openDocument() {
        // Returns when an open was already started, the engine still holds the document, or there
        // is no path.
        if (mIsInit || mSurfaceCreated || mFilePath == null)
            return;
        // Set before the engine calls, so any later call, including one from onSizeChanged, does
        // not open again.
        mIsInit = true;
        mEvInterface.IChangeScreen(0, getWidth(), getHeight());
        if (mInterfaceHandleAddress != 0)
            mEvInterface.SetInterfaceHandleAddress(mInterfaceHandleAddress);
        mEvInterface.IOpenEx(mFilePath, "", mTempPath);
    }

    public int getInterfaceHandleAddress() {
        return mInterfaceHandleAddress;
    }

    public void setInterfaceHandleAddress(int address) {
        mInterfaceHandleAddress = address;
    }

    public int GetOpenType() {
        return mOpenType;
    }

    public void SetOpenType(int openType) {
        mOpenType = openType;
    }

    public void OnLoadComplete() {
        mSurfaceCreated = true;
        // Focus lets key events reach onKeyDown once the document is loaded.
        requestFocus();
    }

    /** The engine's selection (type 0: none) becomes the gesture handling's object info. */
    public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {
        EvObjectProc.OBJECT_INFO info = GetObjectInfo();
        // Without object info or points the info is left as it was, but the view is still redrawn.
        if (info != null && points != null) {
            info.mObjectType = points.nObjectType;
            info.startRangePoint.set(points.startRangePoint.x, points.startRangePoint.y);
            info.endRangePoint.set(points.endRangePoint.x, points.endRangePoint.y);
        }
        drawAllContents();
    }

    public int GetObjCtrlType() {
        return mGestureProc != null ? mGestureProc.GetObjCtrlType() : 0;
    }

    public Point GetObjCtrlSize() {
        EvObjectProc.OBJECT_INFO info = GetObjectInfo();
        // Without object info the size is (0, 0); otherwise start (300, 200) and end (100, 250)
        // give (200, 50), whichever corner comes first.
        if (info == null)
            return new Point();
        return new Point(Math.abs(info.endRangePoint.x - info.startRangePoint.x),
                Math.abs(info.endRangePoint.y - info.startRangePoint.y));
    }

    public EvObjectProc.OBJECT_INFO GetObjectInfo() {
        return mGestureProc != null ? mGestureProc.GetObjectInfo() : null;
    }

    // ---------------------------------------------------------------- drawing

    /** The bitmap the engine draws the page into, made anew when the size changes. */
    public Bitmap getBitmap(int width, int height, boolean notUsedSmoothRender) {
        synchronized (mSyncObject) {
            // A non-positive size keeps the current bitmap, which may still be null.
            if (width <= 0 || height <= 0)
                return mBitmap;
            // Only a size change allocates, and the old bitmap is dropped without being recycled;
            // ARGB_8888 takes 4 bytes a pixel, so 1080x1920 is 8,294,400 bytes.
            if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height)
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return mBitmap;
        }
    }

    public Bitmap getPrivateBitmap() {
        return mBitmap;
    }

    public int getBitmapWidth() {
        return mBitmap != null ? mBitmap.getWidth() : 0;
    }

    public int getBitmapHeight() {
        return mBitmap != null ? mBitmap.getHeight() : 0;
    }

    public Bitmap getPrintBitmap(int width, int height) {
        // createBitmap rejects zero sizes, hence at least 1x1; each call makes a new bitmap and
        // keeps it in mPrintResultBitmap.
        mPrintResultBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        return mPrintResultBitmap;
    }

    public void drawAllContents() {
        // postInvalidate may be called from any thread; onDraw then runs on the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mSyncObject) {
            // Skips a bitmap that destory has recycled or that was never made; the page is drawn
            // at the top-left without scaling.
            if (mBitmap != null && !mBitmap.isRecycled())
                canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /** Tells the engine the view size when the page bitmap no longer fits it. */
    public void checkScreen() {
        if (mEvInterface == null || getWidth() <= 0 || getHeight() <= 0)
            return;
        // A 1080x1920 bitmap in a 1920x1080 view sends the view size; equal sizes send nothing.
        if (getBitmapWidth() != getWidth() || getBitmapHeight() != getHeight())
            mEvInterface.IChangeScreen(0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture handling sees each event first; events it does not consume get the default
        // View handling.
        if (mGestureProc != null && mGestureProc.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);
    }

    // ---------------------------------------------------------------- modes

    public int getActionMode() {
        return mActionMode;
    }

    public void setActionMode(int mode) {
        // Kept here as well, so getActionMode answers even before setInit creates the gesture
        // handling.
        mActionMode = mode;
        if (mGestureProc != null)
            mGestureProc.setActionMode(mode);
    }

    /** Mode 1 is edit mode, with the edit gesture handling; anything else is viewer mode. */
    public void setModeType(Activity activity, EvGestureCallback callback, int docExtType, int mode) {
        mDocExtType = docExtType;
        boolean edit = mode == 1;
        // Rebuilt only when mode 1 and the current handling's kind disagree, so a repeated call
        // keeps the handling and its state; with none yet, mode 1 creates one and other modes
        // leave it null.
        if (edit != (mGestureProc instanceof EvEditGestureProc))
            mGestureProc = edit ? new EvEditGestureProc(activity, callback, this) : new EvBaseGestureProc(activity, callback, this);
    }

    public boolean isPrintMode() {
        return mPrintMode;
    }

    public void setPrintMode(boolean printMode) {
        mPrintMode = printMode;
    }

    public void setDisableTextInput(boolean disable) {
        mDisableTextInput = disable;
    }

    public void setPageLayoutChangeMode(boolean mode) {
        mPageLayoutChangeMode = mode;
    }

    public void setHedaerFooterEditMode(int mode) {
        mHeaderFooterEditMode = mode;
    }

    public void setChangekeyboradtoPanel(boolean toPanel) {
        mKeyboardToPanel = toPanel;
    }

    // ---------------------------------------------------------------- text input

    public void onShowIme(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Null when no input method service is available.
        if (imm == null)
            return;
        // With text input off the keyboard is hidden even when showing was asked for.
        if (show && !mDisableTextInput) {
            requestFocus();
            imm.showSoftInput(this, 0);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void updateCaretPos() {
        mIsCursorDraw = true;
        drawAllContents();
    }

    public void clearEditable() {
        mEditable.clear();
    }

    public boolean isEditableClear() {
        return mEditable.length() == 0;
    }

    /** Text goes to the engine in an editor's edit mode, unless text input is off (table drawing). */
    private boolean takesText() {
        // Only an EvBaseEditorActivity can take text; a viewer activity, or an editor in viewer
        // mode, never does.
        return mActivity instanceof EvBaseEditorActivity && !((EvBaseEditorActivity) mActivity).IsViewerMode()
                && !mDisableTextInput;
    }

    private void insertText(CharSequence text) {
        // One engine call per char, so "abc" makes three calls; chars are UTF-16 units, so a
        // character outside the Basic Multilingual Plane goes as two calls.
        for (int i = 0; i < text.length(); i++)
            mEvInterface.ICharInsert(0, text.charAt(i), 0);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Agrees with onCreateInputConnection, which returns null whenever this is false.
        return takesText();
    }

    /** The soft keyboard's text: committed text goes to the engine, a delete as a backspace. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // No connection at all, so the soft keyboard has nothing to type into.
        if (!takesText())
            return null;
        outAttrs.inputType = EditorInfo.TYPE_CLASS_TEXT;
        // With true as the second argument the base connection keeps its text in mEditable through
        // getEditable.
        return new BaseInputConnection(this, true) {
            @Override
            public Editable getEditable() {
                return mEditable;
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Sent to the engine before the base class updates mEditable.
                insertText(text);
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean finishComposingText() {
                // The composing span, if any, goes to the engine as final text when composition
                // ends; -1 from either end means there is no span.
                int start = getComposingSpanStart(mEditable);
                int end = getComposingSpanEnd(mEditable);
                if (start >= 0 && end > start)
                    insertText(mEditable.subSequence(start, end));
                return super.finishComposingText();
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // beforeLength 3 sends three backspaces; afterLength only changes mEditable, never
                // the document.
                for (int i = 0; i < beforeLength; i++)
                    mEvInterface.ICharInsert(2, 8, 0);
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    /** A key's character goes to the engine, DEL as a backspace; Ctrl shortcuts go on to the activity. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (takesText() && !event.isCtrlPressed()) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                mEvInterface.ICharInsert(2, 8, 0);
                return true;
            }
            // 0 means the key has no character, such as an arrow key, and it falls through to
            // super.
            int ch = event.getUnicodeChar();
            if (ch != 0) {
                mEvInterface.ICharInsert(0, ch, 0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------------------------------------------- page info

    /** Shows "current / total" pages for a moment. */
    public void setPageInfoTimer() {
        if (mEvInterface == null)
            return;
        // The numbers come from the engine's config at the moment of the call.
        EV.CONFIG_INFO ci = mEvInterface.IGetConfig();
        // An earlier toast and its pending dismissal are removed first, so quick page moves show
        // one toast with the newest numbers.
        dismissPageInfoTimer();
        mPageInfo = Toast.makeText(getContext(), ci.nCurPage + " / " + ci.nTotalPages, Toast.LENGTH_SHORT);
        mPageInfo.show();
        // Cancels the toast after PAGE_INFO_TIME, 2000 ms, whatever LENGTH_SHORT would allow.
        mHandler.postDelayed(mDismissPageInfo, PAGE_INFO_TIME);
    }

    public void dismissPageInfoTimer() {
        // Also works with no toast shown, since removing a callback that was never posted does
        // nothing.
        mHandler.removeCallbacks(mDismissPageInfo);
        if (mPageInfo != null) {
            mPageInfo.cancel();
            mPageInfo = null;
        }
    }

    public void destory() {
        dismissPageInfoTimer();
        // Also drops pending checkScreen messages, so none runs after teardown.
        mHandler.removeCallbacksAndMessages(null);
        // Under the lock, so onDraw never draws the recycled bitmap; a later getBitmap with a
        // positive size makes a new one.
        synchronized (mSyncObject) {
            if (mBitmap != null)
                mBitmap.recycle();
            mBitmap = null;
        }
        // Closes any menu the gesture handling still has open.
        if (mGestureProc != null && mGestureProc.mPopupMenu != null)
            mGestureProc.mPopupMenu.dismissAll();
    }
}
