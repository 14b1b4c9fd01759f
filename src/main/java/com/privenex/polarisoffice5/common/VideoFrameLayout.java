package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * The layer that plays videos inserted in a document.
 */
public class VideoFrameLayout extends FrameLayout {

    public VideoFrameLayout(Context context) {
        super(context);
    }

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the video can be linked instead of embedded: it must exist, and embedding it would
     * make the document larger than the document itself (docSize) allows.
     */
    public boolean supportLinkedVideo(long docSize, String videoPath) {
        if (videoPath == null)
            return false;
        File video = new File(videoPath);
        return video.isFile() && video.length() > docSize;
    }
}
