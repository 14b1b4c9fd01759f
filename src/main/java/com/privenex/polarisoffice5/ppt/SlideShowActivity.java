package com.privenex.polarisoffice5.ppt;

import android.os.Bundle;
import android.view.WindowManager;

import com.privenex.polarisoffice5.MyApplication;

/**
 * Plays a slide show (.pps/.ppsx, or a presentation in broadcast mode) full screen from the
 * first slide. It is a presentation screen, so the frame's presentation parts (slide manager,
 * notes, thumbnails) are those of PPTMainActivity.
 */
public class SlideShowActivity extends PPTMainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().setCurrentSlideShow(this);
        if (getIntent().getBooleanExtra("key_pps_file", false) && getMainActionBar() != null)
            getMainActionBar().hide();
    }

    /** The show starts on the first slide once the document is open. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        super.OnLoadComplete(bBookmarkExist);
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
