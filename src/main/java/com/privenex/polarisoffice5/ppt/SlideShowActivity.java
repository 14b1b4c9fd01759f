package com.privenex.polarisoffice5.ppt;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Plays a slide show (.pps/.ppsx, or a presentation in broadcast mode) full screen from the
 * first slide.
 */
public class SlideShowActivity extends EvBaseViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The frame looks its views up before super.onCreate, so the content comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.po_main);
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().setCurrentSlideShow(this);
        if (getIntent().getBooleanExtra("key_pps_file", false) && getMainActionBar() != null)
            getMainActionBar().hide();
    }

    @Override
    public void setEvListener() {
        mEvInterface.ISetListener(this, null, null, null, null, null);
    }

    /** The show starts on the first slide once the document is open. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        mEvInterface.ISlideShow(mView.getWidth(), mView.getHeight(), 1, 0, 0, false);
        mEvInterface.ISlideShowPlay(0, 1, 0);
    }

    @Override
    protected void onDestroy() {
        if (MyApplication.getInstance().getSlideShow() == this)
            MyApplication.getInstance().setCurrentSlideShow(null);
        super.onDestroy();
    }
}
