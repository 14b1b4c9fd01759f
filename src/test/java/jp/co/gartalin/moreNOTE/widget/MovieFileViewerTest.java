package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;

@RunWith(RobolectricTestRunner.class)
public class MovieFileViewerTest {

    /**
     * The main screen with an empty file list (a row can't be drawn: its inflater's name is hidden); the viewer
     * built on its own beside it.
     */
    private static MovieFileViewer openViewer() {
        BusyFlag.getNoteStore().clearAll();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MovieFileViewer viewer = new MovieFileViewer(activity, null);
        activity.addContentView(viewer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return viewer;
    }

    /** A movie file that the media engine knows as 3 s long. */
    private static File shortMovie(MainActivity activity, String name) throws Exception {
        File movie = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(movie);
        out.write(new byte[64]);
        out.close();
        DataSource.setFileDescriptorTransform((fd, offset) -> name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return movie;
    }

    @Test
    public void playsPausesSeeksAndShowsAnErrorDialog() throws Exception {
        // The viewer is handed the file; the intro clip's URI is a hidden string.
        MovieFileViewer viewer = openViewer();
        MainActivity activity = (MainActivity) viewer.getContext();
        MyVideoView video = (MyVideoView) viewer.findViewById(R.id.movieFileView);
        File movie = shortMovie(activity, "short.mp4");
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        viewer.playFile("Short", movie.getPath(), "short.mp4", activity);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());

        // A player error shows a dialog; its button's label is hidden, so the button does not show.
        shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        // Its button ends the playback as a completion does (here with a listener of the test's own: the
        // viewer's one goes on to a controller whose inflater's name is hidden).
        final boolean[] completed = { false };
        video.setCompletionListener(player -> completed[0] = true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed[0]);

        // The movie itself, as the end of the intro hands it to the video view.
        video.setVideoFile(movie.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        video.pause();
        assertFalse(video.isPlaying());
        viewer.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        assertEquals(1500, viewer.getCurrentPosition());
        viewer.seekTo(5000);
        assertEquals(1500, viewer.getCurrentPosition());
    }

    /** A start asked for before the movie is ready waits for the surface to take the movie's size, then plays. */
    @Test
    public void startAskedEarlyPlaysOnceTheSurfaceFitsTheMovie() throws Exception {
        MovieFileViewer viewer = openViewer();
        MyVideoView video = (MyVideoView) viewer.findViewById(R.id.movieFileView);
        File movie = shortMovie((MainActivity) viewer.getContext(), "wide.mp4");
        // the media engine reports the movie's size (the shadow keeps it in fields of its own)
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }

        video.setVideoFile(movie.getPath());
        video.start2();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.isPlaying());
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(video.getHolder(), 0, 320, 240);
        }
        assertTrue(video.isPlaying());
    }
}
