package com.privenex.office.baseframe.porting;

import android.content.Intent;
import android.content.res.Configuration;

import com.privenex.office.baseframe.EvBaseViewerActivity;

import java.util.ArrayList;

/**
 * One print job of a viewer: while it exists the viewer is in print mode. It collects the page
 * images the engine writes and, when the pages are counted, reports the result to the viewer.
 */
public class EvPrintHelper {

    public interface OnPrintListener {
        void onPrintResult(boolean bResult, boolean bCancel);
        void onPrintCanceled();
    }

    private final EvBaseViewerActivity mActivity;
    private final ArrayList<String> mPrintFiles = new ArrayList<String>();
    private Intent mChooseIntent;
    private boolean mPrint;

    public EvPrintHelper(EvBaseViewerActivity activity) {
        mActivity = activity;
    }

    /** A page image written by the engine; null means the engine failed. */
    public void OnPrintMode(String printFilePath) {
        if (printFilePath == null) {
            mPrint = false;
            mActivity.onPrintResult(false, false);
            return;
        }
        mPrint = true;
        mPrintFiles.add(printFilePath);
    }

    public void OnPrintedCount(int totalCount) {
        onRequestViewerPrint(totalCount > 0 && mPrintFiles.size() > 0, false);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestViewerPrint(boolean bResult, boolean bCancel) {
        mPrint = false;
        mActivity.onPrintResult(bResult, bCancel);
    }

    public void setChooseIntent(Intent intent) {
        mChooseIntent = intent;
    }

    public Intent getChooseIntent() {
        return mChooseIntent;
    }

    public void setPrint(boolean print) {
        mPrint = print;
        if (!print)
            mPrintFiles.clear();
    }

    public boolean isPrint() {
        return mPrint;
    }
}
