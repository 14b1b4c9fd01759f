/*
 * Hosts the media controller frame from the inflated tap layout, showing or hiding it on request
 * and holding a reference to the movie viewer.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.NetworkFailure2;

public class MovieTapView extends FrameLayout {
    private MovieFileViewer fileViewer = null;
    private FrameLayout myMediaController;

    public MovieTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutInflater.from(context).inflate(R.layout.movie_tap_viewer, this));
    }

    private final void initViews(View view) {
        try {
            this.myMediaController = (FrameLayout) view.findViewById(R.id.myMediaController);
        } catch (NetworkFailure2 e) {
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the controller's space in the layout while it is hidden.
     */
    public void setVisible(boolean b) {
        if (b) {
            this.myMediaController.setVisibility(View.VISIBLE);
        } else {
            this.myMediaController.setVisibility(View.INVISIBLE);
        }
    }

    public void setFileViewer(MovieFileViewer fileViewer) {
        try {
            this.fileViewer = fileViewer;
        } catch (NetworkFailure2 e) {
        }
    }
}
