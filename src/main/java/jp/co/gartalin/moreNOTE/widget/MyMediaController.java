/*
 * Draws and drives playback controls for a MovieFileViewer through the MediaPlayerControl
 * interface. Controls are found by resource identifier, either among this view's own inflated
 * children (XML constructor, via onFinishInflate) or in a view built by createControllerView when
 * setAnchorView attaches it to a FrameLayout anchor. show refreshes the bar and times, asks the
 * file viewer to cancel and then reschedule its hide, and starts a handler loop that refreshes
 * progress each second while playing; seek-bar dragging stops that loop. setFileViewer and
 * setPlayer must come before show, key, touch or button input.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import jp.co.gartalin.moreNOTE_4_0.data.MediaException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class MyMediaController extends FrameLayout {
    private View anchorView;
    private TextView endTime;
    private MovieFileViewer fileViewer;
    private ImageButton forwardButton;
    Formatter formatBuilder;
    StringBuilder formatter;
    private boolean fixedButtons;
    private boolean hasNavigationListeners;
    /**
     * Message 1 calls hide. Message 2 refreshes progress and re-posts itself only while not
     * dragging, showing and playing, so the loop ends by itself once playback pauses.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MyMediaController.this.hide();
                    return;
                case 2:
                    int pos = MyMediaController.getProgress(MyMediaController.this);
                    if (!MyMediaController.isDragging(MyMediaController.this) && MyMediaController.isShowing(MyMediaController.this) && MyMediaController.getPlayer(MyMediaController.this).isPlaying()) {
                        // The delay puts the next tick on the next whole second of playback: at
                        // 12345 ms, 12345 % 1000 is 345, so the next refresh is 655 ms later.
                        sendMessageDelayed(obtainMessage(2), (long) (1000 - (pos % 1000)));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Keeps the stored panel position in step with the anchor each time the anchor is laid out
     * again.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override // android.view.View.OnLayoutChangeListener
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                MyMediaController.relayoutAnchor(MyMediaController.this);
            } catch (MediaException e) {
            }
        }
    };
    private Context context;
    private boolean dragging;
    private ProgressBar mProgress;
    private MediaPlayerControl player;
    private ImageButton playPauseButton;
    /**
     * Toggles playback, then shows with timeout 0 so no fade-out is queued.
     */
    private View.OnClickListener playPauseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                MyMediaController.togglePlayPauseStatic(MyMediaController.this);
                show(0);
            } catch (MediaException e) {
            }
        }
    };
    private View.OnClickListener prevListener;
    private View.OnClickListener nextListener;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView timeCurrent;
    private boolean showControls;
    private boolean showing;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private View rootView;
    private WindowManager.LayoutParams windowParams;

    /**
     * These static accessors let the anonymous handler and listeners reach private state and
     * methods.
     */
    static boolean isShowing(MyMediaController myMediaController) {
        return myMediaController.showing;
    }

    static void relayoutAnchor(MyMediaController myMediaController) {
        myMediaController.updateAnchorLayout();
    }

    static TextView getTimeCurrent(MyMediaController myMediaController) {
        return myMediaController.timeCurrent;
    }

    static MovieFileViewer getFileViewer(MyMediaController myMediaController) {
        return myMediaController.fileViewer;
    }

    static boolean isDragging(MyMediaController myMediaController) {
        return myMediaController.dragging;
    }

    static Handler getHandler(MyMediaController myMediaController) {
        return myMediaController.handler;
    }

    static int getProgress(MyMediaController myMediaController) {
        return myMediaController.updateProgress();
    }

    static String getFormattedTime(MyMediaController myMediaController, int duration) {
        try {
            return myMediaController.formatTime(duration);
        } catch (MediaException e) {
            return null;
        }
    }

    static void updatePlayPause(MyMediaController myMediaController) {
        myMediaController.updatePlayPauseImage();
    }

    static MediaPlayerControl getPlayer(MyMediaController myMediaController) {
        return myMediaController.player;
    }

    static void togglePlayPauseStatic(MyMediaController myMediaController) {
        myMediaController.togglePlayPause();
    }

    /**
     * Returns the value it stored, or false if the assignment throws.
     */
    static boolean setDragging(MyMediaController myMediaController, boolean draggingParam) {
        try {
            myMediaController.dragging = draggingParam;
            return draggingParam;
        } catch (MediaException e) {
            return false;
        }
    }

    /**
     * MSG_FADE_OUT and MSG_SHOW_PROGRESS match the handler's cases; MSG_NONE, being 0, is also
     * reused as View.VISIBLE, a zero timeout and a zero buffer length.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_NONE = 0;
    private static final int MSG_SHOW_PROGRESS = 2;
    private ImageButton rewindButton;

    /**
     * Positions and durations are in milliseconds, as formatTime and the seek offsets treat them;
     * getBufferPercentage is on a 0 to 100 scale, multiplied by 10 onto the 1000-step bar.
     */
    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isPlaying();

        void pause();

        void seekTo2(int i);

        void start2();
    }

    /**
     * Inflation constructor: this view is its own root, so onFinishInflate finds the controls
     * among its children. Buttons are fixed, so initControls never changes their visibility.
     */
    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rootView = this;
        this.context = context;
        this.showControls = true;
        this.fixedButtons = true;
        initWindowParams();
    }

    public MyMediaController(Context context) {
        this(context, true);
    }

    /**
     * Programmatic path: fixedButtons stays false, so initControls may hide rewind and forward
     * (when useFastForward is false) and prev and next (until navigation listeners are set).
     * rootView stays null until createControllerView runs.
     */
    public MyMediaController(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        this.showControls = useFastForward;
        initWindowParams();
        init();
    }

    /**
     * Sets up a panel-type layout params object with x 0 and wrap-content height; afterwards only
     * updateAnchorLayout changes it, filling in width and y.
     */
    private final void initWindowParams() {
        try {
            this.windowParams = new WindowManager.LayoutParams();
            WindowManager.LayoutParams mParams = this.windowParams;
            mParams.gravity = 48;
            mParams.height = -2;
            mParams.x = 0;
            mParams.format = -3;
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            mParams.flags |= 0x820020;
            mParams.token = null;
            mParams.windowAnimations = 0;
        } catch (MediaException e) {
        }
    }

    /**
     * Places the params just below the anchor at the anchor's width: an anchor whose screen top is
     * 200 and whose height is 300 gives y 500. Needs a non-null anchor.
     */
    private final void updateAnchorLayout() {
        try {
            int[] anchorPos = new int[2];
            this.anchorView.getLocationOnScreen(anchorPos);
            WindowManager.LayoutParams tp = this.windowParams;
            tp.width = this.anchorView.getWidth();
            tp.y = anchorPos[1] + this.anchorView.getHeight();
        } catch (MediaException e) {
        }
    }

    private final void init() {
        // No further setup is needed.
    }

    /**
     * Each navigation button is enabled only when it has a listener, so a null listener leaves the
     * button in place but disabled.
     */
    private final void updateNavigation() {
        boolean hasNextListener;
        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(this.prevListener);
            this.prevButton.setEnabled(this.prevListener != null);
        }
        if (this.nextButton != null) {
            ImageButton imageButton = this.nextButton;
            if (this.nextListener != null) {
                hasNextListener = true;
            } else {
                hasNextListener = false;
            }
            imageButton.setEnabled(hasNextListener);
            this.nextButton.setOnClickListener(this.nextListener);
        }
    }

    /**
     * Returns early until the controls exist; otherwise it picks one of two system drawables by
     * the player's playing state, so a player must be set.
     */
    private final void updatePlayPauseImage() {
        if (this.rootView == null || this.playPauseButton == null) {
            return;
        }
        if (this.player.isPlaying()) {
            this.playPauseButton.setImageResource(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 3), StringLookup.endsWith("", 25), StringLookup.endsWith("", -17)));
        } else {
            this.playPauseButton.setImageResource(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 103), StringLookup.endsWith("", 60), StringLookup.endsWith("", -25)));
        }
    }

    /**
     * Each lookup resolves a name in the system resources. A control absent from the view comes
     * back null and is skipped, so any subset of controls works. The bar's max of 1000 is the
     * scale that updateProgress and onProgressChanged use.
     */
    private final void initControls(View v) {
        int i;
        this.playPauseButton = (ImageButton) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 637), StringLookup.endsWith("", 3), StringLookup.endsWith("", 98)));
        if (this.playPauseButton != null) {
            this.playPauseButton.requestFocus();
            this.playPauseButton.setOnClickListener(this.playPauseListener);
        }
        this.forwardButton = (ImageButton) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", -104), StringLookup.endsWith("", -114), StringLookup.endsWith("", 5)));
        if (this.forwardButton != null) {
            this.forwardButton.setOnClickListener(this.forwardListener);
            if (!this.fixedButtons) {
                this.forwardButton.setVisibility(this.showControls ? MSG_NONE : 8);
            }
        }
        this.rewindButton = (ImageButton) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 3), StringLookup.endsWith("", 1785), StringLookup.endsWith("", 3)));
        if (this.rewindButton != null) {
            this.rewindButton.setOnClickListener(this.rewindListener);
            if (!this.fixedButtons) {
                ImageButton imageButton = this.rewindButton;
                if (this.showControls) {
                    i = 0;
                } else {
                    i = 8;
                }
                imageButton.setVisibility(i);
            }
        }
        this.prevButton = (ImageButton) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", -72), StringLookup.endsWith("", 477), StringLookup.endsWith("", -36)));
        if (this.prevButton != null && !this.fixedButtons && !this.hasNavigationListeners) {
            this.prevButton.setVisibility(8);
        }
        this.nextButton = (ImageButton) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 1403), StringLookup.endsWith("", -6), StringLookup.endsWith("", 4)));
        if (this.nextButton != null && !this.fixedButtons && !this.hasNavigationListeners) {
            this.nextButton.setVisibility(8);
        }
        this.mProgress = (ProgressBar) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 28), StringLookup.endsWith("", 91), StringLookup.endsWith("", 7)));
        if (this.mProgress != null) {
            if (this.mProgress instanceof SeekBar) {
                ((SeekBar) this.mProgress).setOnSeekBarChangeListener(this.seekListener);
            }
            this.mProgress.setMax(1000);
        }
        this.endTime = (TextView) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 55), StringLookup.endsWith("", 95), StringLookup.endsWith("", 5)));
        this.timeCurrent = (TextView) v.findViewById(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 6), StringLookup.endsWith("", 210), StringLookup.endsWith("", 80)));
        // The Formatter writes into this StringBuilder, which formatTime clears before each use.
        this.formatter = new StringBuilder();
        this.formatBuilder = new Formatter(this.formatter, Locale.getDefault());
        updateNavigation();
    }

    private final String formatTime(int timeMs) {
        String stringForTime = null;
        try {
            // Splits milliseconds into hours, minutes and seconds. 3725000 ms is 3725 s, giving 1
            // h, 2 min, 5 s and the three-value pattern; 125000 ms gives 2 min, 5 s and the
            // two-value pattern.
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            // Formatter appends, so the shared buffer is emptied first; otherwise earlier text
            // would stay in front.
            this.formatter.setLength(MSG_NONE);
            if (hours > 0) {
                stringForTime = this.formatBuilder.format(StringLookup.endsWith("", -83), Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
            } else {
                stringForTime = this.formatBuilder.format(StringLookup.endsWith("", 6), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
            }
        } catch (MediaException e) {
        }
        return stringForTime;
    }

    /**
     * Skips every update while dragging so the bar follows the finger. Returns the position, or 0
     * when it skips or no player is set.
     */
    private final int updateProgress() {
        int pos = MSG_NONE;
        if (!(this.player == null || this.dragging)) {
            pos = this.player.getCurrentPosition();
            int duration = this.player.getDuration();
            if (this.mProgress != null) {
                if (duration > 0) {
                    // Long arithmetic keeps 1000 * pos from overflowing int past about 35 minutes;
                    // e.g. 30000 of 120000 ms gives 250 of 1000. A zero duration leaves the bar
                    // unchanged.
                    this.mProgress.setProgress((int) ((1000 * ((long) pos)) / ((long) duration)));
                }
                this.mProgress.setSecondaryProgress(this.player.getBufferPercentage() * 10);
            }
            if (this.endTime != null) {
                this.endTime.setText(formatTime(duration));
            }
            if (this.timeCurrent != null) {
                this.timeCurrent.setText(formatTime(pos));
            }
        }
        return pos;
    }

    /**
     * Calls fileViewer.cancelHide first and scheduleHide last, so a file viewer must be set. Only
     * the first call with an anchor makes the anchor visible and marks showing; every call
     * refreshes the icon and restarts the progress loop.
     */
    public void show(int timeout) {
        this.fileViewer.cancelHide();
        if (!this.showing && this.anchorView != null) {
            updateProgress();
            if (this.playPauseButton != null) {
                this.playPauseButton.requestFocus();
            }
            this.anchorView.setVisibility(MSG_NONE);
            this.showing = true;
        }
        updatePlayPauseImage();
        this.handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        Message msg = this.handler.obtainMessage(MSG_FADE_OUT);
        // A timeout of 0 queues no fade-out and leaves any queued one in place; a nonzero timeout
        // replaces the queued one.
        if (timeout != 0) {
            this.handler.removeMessages(MSG_FADE_OUT);
            this.handler.sendMessageDelayed(msg, (long) timeout);
        }
        this.fileViewer.scheduleHide();
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void hide() {
        // The controller is kept visible; nothing is hidden here.
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            int keyCode = event.getKeyCode();
            // Acts only on the first down event of a press, yet still consumes repeats and key-ups
            // for the keys it handles.
            boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == 0;
            // The Android key codes for headset hook, media play/pause and space toggle playback.
            if (keyCode == 79 || keyCode == 85 || keyCode == 62) {
                if (uniqueDown) {
                    togglePlayPause();
                    show(MSG_NONE);
                    if (this.playPauseButton != null) {
                        this.playPauseButton.requestFocus();
                    }
                }
                return true;
            }
            // Media play starts playback only when paused; media stop (86) and pause (127) pause
            // only when playing.
            if (keyCode == 126) {
                if (!uniqueDown || this.player.isPlaying()) {
                    return true;
                }
                this.player.start2();
                updatePlayPauseImage();
                show(MSG_NONE);
                return true;
            } else if (keyCode == 86 || keyCode == 127) {
                if (!uniqueDown || !this.player.isPlaying()) {
                    return true;
                }
                this.player.pause();
                updatePlayPauseImage();
                show(MSG_NONE);
                return true;
            } else if (keyCode == 25 || keyCode == 24 || keyCode == 164) {
                return super.dispatchKeyEvent(event);
            } else {
                // Back and menu call hide and are consumed.
                if (keyCode == 4 || keyCode == 82) {
                    if (uniqueDown) {
                        hide();
                    }
                    return true;
                }
                // Any other key shows the controls and then goes to normal dispatch.
                show(MSG_NONE);
                return super.dispatchKeyEvent(event);
            }
        } catch (MediaException e) {
            return false;
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball input shows the controls but is not consumed, unlike touch below.
        try {
            show(MSG_NONE);
            return false;
        } catch (MediaException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            show(MSG_NONE);
            return true;
        } catch (MediaException e) {
            return false;
        }
    }

    private final void togglePlayPause() {
        if (this.player.isPlaying()) {
            this.player.pause();
        } else {
            this.player.start2();
        }
        updatePlayPauseImage();
    }

    public void setFileViewer(MovieFileViewer fileViewer) {
        try {
            this.fileViewer = fileViewer;
        } catch (MediaException e) {
        }
    }

    /**
     * Moves the layout listener from the old anchor to the new one. It then drops this view's
     * children and builds a fresh controller view that fills the anchor, which must be a
     * FrameLayout. With a null anchor the view is built but not attached.
     */
    public void setAnchorView(View view) {
        if (this.anchorView != null) {
            this.anchorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.anchorView = view;
        if (this.anchorView != null) {
            this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
        }
        LayoutParams frameParams = new LayoutParams(-1, -1);
        removeAllViews();
        View v = createControllerView();
        if (view != null) {
            ((FrameLayout) view).addView(v, frameParams);
        }
    }

    public void setPlayer(MediaPlayerControl player) {
        try {
            this.player = player;
            updatePlayPauseImage();
        } catch (MediaException e) {
        }
    }

    /**
     * The first argument is the previous-button listener and the second the next-button one.
     * Hidden navigation buttons reappear only when buttons are not fixed.
     */
    public void setNavigationListeners(View.OnClickListener listener, View.OnClickListener listener2) {
        this.nextListener = listener2;
        this.prevListener = listener;
        this.hasNavigationListeners = true;
        if (this.rootView != null) {
            updateNavigation();
            if (this.nextButton != null && !this.fixedButtons) {
                this.nextButton.setVisibility(MSG_NONE);
            }
            if (this.prevButton != null && !this.fixedButtons) {
                this.prevButton.setVisibility(MSG_NONE);
            }
        }
    }

    /**
     * Enables or disables each control. updateButtons runs afterwards, so a player that cannot
     * pause or seek keeps those buttons disabled even when enabling; a player is needed if those
     * buttons exist.
     */
    @Override
    public void setEnabled(boolean enabled) {
        boolean nextEnabled;
        try {
            if (this.playPauseButton != null) {
                this.playPauseButton.setEnabled(enabled);
            }
            if (this.forwardButton != null) {
                this.forwardButton.setEnabled(enabled);
            }
            if (this.rewindButton != null) {
                this.rewindButton.setEnabled(enabled);
            }
            if (this.prevButton != null) {
                this.prevButton.setEnabled(enabled && this.prevListener != null);
            }
            if (this.nextButton != null) {
                ImageButton imageButton = this.nextButton;
                if (!enabled || this.nextListener == null) {
                    nextEnabled = false;
                } else {
                    nextEnabled = true;
                }
                imageButton.setEnabled(nextEnabled);
            }
            if (this.mProgress != null) {
                this.mProgress.setEnabled(enabled);
            }
            updateButtons();
            super.setEnabled(enabled);
        } catch (MediaException e) {
        }
    }

    /**
     * Only ever disables, so it must run after the plain enable pass to take effect.
     */
    private final void updateButtons() {
        try {
            if (this.playPauseButton != null && !this.player.canPause()) {
                this.playPauseButton.setEnabled(false);
            }
            if (this.rewindButton != null && !this.player.canSeekBackward()) {
                this.rewindButton.setEnabled(false);
            }
            if (this.forwardButton != null && !this.player.canSeekForward()) {
                this.forwardButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError e) {
        }
    }

    /**
     * Only the inflation constructor sets rootView before this point, so this wires the controls
     * among this view's own children.
     */
    @Override
    public void onFinishInflate() {
        if (this.rootView != null) {
            initControls(this.rootView);
        }
    }

    public void showDefault() {
        try {
            show(MSG_NONE);
        } catch (MediaException e) {
        }
    }

    /**
     * Inflates a system layout with no parent, makes it the root and wires its controls; returns
     * null if MediaException is thrown.
     */
    protected View createControllerView() {
        View view = null;
        try {
            this.rootView = ((LayoutInflater) this.context.getSystemService(StringLookup.endsWith("", 4))).inflate(Resources.getSystem().getIdentifier(StringLookup.endsWith("", 4), StringLookup.endsWith("", 2173), StringLookup.endsWith("", 4)), null);
            initControls(this.rootView);
            return this.rootView;
        } catch (MediaException e) {
            return view;
        }
    }

    private View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Rewind steps back 5000 ms from the current position and forward skips ahead
                // 15000 ms; both then refresh the bar and show the controls.
                int pos = player.getCurrentPosition() - 5000;
                player.seekTo2(pos);
                updateProgress();
                show(0);
            } catch (MediaException e) {
            }
        }
    };

    private View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int pos = player.getCurrentPosition() + 15000;
                player.seekTo2(pos);
                updateProgress();
                show(0);
            } catch (MediaException e) {
            }
        }
    };

    {
        // OnSeekBarChangeListener: implement seek by dragging
        this.seekListener = new SeekBar.OnSeekBarChangeListener() {
            // Built in an instance initializer, which runs before any constructor body, so the
            // listener exists before initControls attaches it. Ending a drag resumes updates,
            // refreshes the icon and restarts the progress loop.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                try {
                    dragging = false;
                    updateProgress();
                    updatePlayPause(MyMediaController.this);
                    show(0);
                    handler.sendEmptyMessage(MyMediaController.MSG_SHOW_PROGRESS);
                } catch (MediaException e) {
                }
            }

            // Starting a drag: show(3600000) pushes the fade-out an hour away, the viewer's hide
            // is cancelled, and the progress loop stops so it cannot move the bar under the
            // finger.
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                try {
                    show(3600000);
                    getFileViewer(MyMediaController.this).cancelHide();
                    dragging = true;
                    handler.removeMessages(MyMediaController.MSG_SHOW_PROGRESS);
                } catch (MediaException e) {
                }
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Only user moves seek: progress 250 on a 120000 ms movie gives 120000 * 250 /
                // 1000 = 30000 ms, which also goes straight into the current-time label.
                if (fromuser) {
                    long newposition = (((long) getPlayer(MyMediaController.this).getDuration()) * ((long) progress)) / 1000;
                    getPlayer(MyMediaController.this).seekTo2((int) newposition);
                    if (getTimeCurrent(MyMediaController.this) != null) {
                        getTimeCurrent(MyMediaController.this).setText(getFormattedTime(MyMediaController.this, (int) newposition));
                    }
                }
            }
        };
    }
}
