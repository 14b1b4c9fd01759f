/*
 * Builds its content layout before handing over to the editor base, then adds a hidden note view
 * to the document layout and registers itself with the engine for presentation events. The
 * engine's callbacks move between slides, redraw after slide inserts and deletes, reveal the note
 * view and get bitmaps from the activity. A main-looper handler holds thumbnail requests, and its
 * queue is emptied both before a screen size change and on destroy.
 */
package com.privenex.polarisoffice5.ppt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.MemoView;
import com.privenex.polarisoffice5.common.PopupMenuWindow;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Viewer/editor of presentations (.ppt, .pptx, .pot, .potx): the editor frame plus the slide
 * note (memo) view, the slide manager state, continuous view and the slide thumbnails.
 */
public class PPTMainActivity extends EvBaseEditorActivity implements EvListener.PptEditorListener {

    /** Queues the slide thumbnail requests to the engine. */
    public class ThumbnailRequester extends Handler {
        /**
         * Bound to the main looper, so queued requests run on the UI thread whichever thread
         * builds the handler.
         */
        ThumbnailRequester() {
            super(Looper.getMainLooper());
        }

        /**
         * The null token drops every pending message and runnable of this handler, not just those
         * of one kind.
         */
        public void removeAllMessage() {
            removeCallbacksAndMessages(null);
        }
    }

    public MemoView mMemo_view;
    public final ThumbnailRequester mThumbnailRequester = new ThumbnailRequester();
    private boolean mContinuMode;
    private boolean mSlideManageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The frame looks its views up before super.onCreate, so the content comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_main);
        super.onCreate(savedInstanceState);

        // Made after super.onCreate so that docViewLayout already exists in the inflated content;
        // it stays hidden until OnPptSlidenoteStart shows it.
        mMemo_view = new MemoView(this);
        mMemo_view.init(this);
        mMemo_view.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.docViewLayout)).addView(mMemo_view);
    }

    @Override
    public void setEvListener() {
        // The activity registers itself in three of the listener slots and leaves the others null.
        mEvInterface.ISetListener(this, this, null, this, null, null);
    }

    /** The document is open; slide notes follow the view/edit mode. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        mMemo_view.setTextEnabled(!IsViewerMode());
    }

    @Override
    protected void onDestroy() {
        // The queue is emptied before the frame is torn down, so no thumbnail request runs after
        // the activity is gone.
        mThumbnailRequester.removeAllMessage();
        super.onDestroy();
    }

    public boolean getContinuMode() {
        return mContinuMode;
    }

    /** The popup menu of the document view. */
    public PopupMenuWindow getPopupmenu() {
        // Yields null while the view or its gesture processor does not exist yet.
        return mView != null && mView.mGestureProc != null ? mView.mGestureProc.mPopupMenu : null;
    }

    public void onHidePSlideManage(boolean hide) {
        // A hide request clears the flag, and a show request sets it.
        mSlideManageShown = !hide;
    }

    public void onStopVideo() {
        mEvInterface.IStopSlideEffect();
    }

    /** Pending thumbnails are dropped before the screen size changes. */
    public void prepareChangeScreen() {
        mThumbnailRequester.removeAllMessage();
    }

    public void resetSlideManageButtonEnable() {
        mSlideManageShown = false;
    }

    // ---------------------------------------------------------------- PptEditorListener

    @Override
    public void OnPptSlideexInsert() {
        mEvInterface.IReDraw();
    }

    @Override
    public void OnPptSlideMovePrev() {
        // The target is the current page minus one, so from slide 3 it asks for slide 2.
        mEvInterface.IMovePage(6, mEvInterface.IGetConfig().nCurPage - 1);
    }

    @Override
    public void OnPptSlideMoveNext() {
        mEvInterface.IMovePage(6, mEvInterface.IGetConfig().nCurPage + 1);
    }

    @Override
    public void OnPptSlideDelete() {
        mEvInterface.IReDraw();
    }

    @Override
    public void OnPptSlidenoteStart() {
        mMemo_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nSubType) {
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int nWidth, int nHeight, boolean isHideSlide, String strSlideTitle) {
        // Each side is raised to at least 1 because createBitmap rejects zero sizes: a 0x120
        // request gives a 1x120 bitmap.
        return Bitmap.createBitmap(Math.max(1, nWidth), Math.max(1, nHeight), Bitmap.Config.RGB_565);
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {
        return Bitmap.createBitmap(Math.max(1, nWidth), Math.max(1, nHeight), Bitmap.Config.RGB_565);
    }

    @Override
    public void OnPptOnDrawSlidenote(int nPageNum) {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
        // Slide show frames are drawn into the document view's bitmap at the size the engine asks
        // for.
        return mView.getBitmap(nWidth, nHeight, false);
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
        mView.drawAllContents();
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nPageNum) {
    }
}
