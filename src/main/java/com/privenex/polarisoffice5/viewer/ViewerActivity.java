package com.privenex.polarisoffice5.viewer;

import android.os.Bundle;
import android.view.Window;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Viewer for documents of any other type: the viewer frame alone, in viewer mode.
 */
public class ViewerActivity extends EvBaseViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The frame looks its views up before super.onCreate, so the content comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setEvListener() {
        mEvInterface.ISetListener(this, null, null, null, null, null);
    }

    /** The document is open: it stays in viewer mode. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        setViewerMode(true);
    }
}
