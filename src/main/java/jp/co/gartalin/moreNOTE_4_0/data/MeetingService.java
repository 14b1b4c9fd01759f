/*
 * Fetches a period's meetings from the server, gathers each meeting's details, stores them in the
 * local events table and reads one day's meetings back. fetchMeetings gets the list from
 * ItemLoader. collectDetails then asks NoteSyncer about every meeting and waits for all the
 * answers or for a 30-second timeout, then saves the results and reports them on the main thread.
 * A static generation counter, raised by onLoginStarted, marks fetches that began before the
 * latest login, so their results are neither stored nor returned.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;
import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;
import jp.co.gartalin.moreNOTE.widget.MeetingListViewControll;

/**
 * 会議の一覧：サーバから取得して端末のデータベース（NoteStore2 の events）に記録し、日ごとに読み出す。
 *
 * 一覧は ItemLoader で取得し、各会議の題名と開始・終了は NoteSyncer で会議の詳細から取る。
 */
public class MeetingService {

    /** 会議の一覧を受け取る */
    public interface ListCallback {
        void onResult(ArrayList<NoteItem> meetings);
    }

    /** サーバ要求の結果を受け取る */
    public interface ItemCallback {
        void onComplete(MOServerReqItem item);
    }

    /**
     * Upper bound on the wait for detail answers; when it runs out, the meetings received so far
     * are used.
     */
    private static final long DETAIL_TIMEOUT_MS = 30000L;

    private static MeetingService instance;
    /** ログインのたびに進む。前のログインで始めた取得の結果は記録しない。 */
    private static int generation = 0;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MeetingService(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the context
        // the caller passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized MeetingService getInstance(Context context) {
        if (instance == null) {
            instance = new MeetingService(context);
        }
        return instance;
    }

    private static MeetingService get() {
        // Static entry points have no context of their own, so they use the one from
        // ApplicationContextProvider.
        return getInstance(ApplicationContextProvider.getContext());
    }

    /** ログインを始めたとき：それまでに始めた会議一覧の取得を無効にします。 */
    public static synchronized void onLoginStarted() {
        generation++;
    }

    private static synchronized int currentGeneration() {
        return generation;
    }

    /** その日（0時から24時）の会議を端末のデータベースから読みます。 */
    public static ArrayList<NoteItem> getMeetings(Calendar day) {
        try {
            ArrayList<NoteItem> meetings = new NoteStore2(get().context).getEventsBetween(dayRange(day));
            // A null result from the store, or any runtime exception, becomes an empty list, so
            // callers never receive null.
            return meetings != null ? meetings : new ArrayList<NoteItem>();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<NoteItem>();
        }
    }

    /** その日の会議をサーバから取り直し、終わったら controller.onMeetingsFetched() を呼びます。 */
    public static void fetchMeetings(Calendar day, final MeetingListViewControll controller) {
        get().fetchMeetings(dayRange(day), new ListCallback() {
            @Override
            public void onResult(ArrayList<NoteItem> meetings) {
                // The fetched list is not passed on; the controller only learns that the fetch has
                // ended.
                controller.onMeetingsFetched();
            }
        });
    }

    private static DateRange dayRange(Calendar day) {
        // Example: any time of day gives a start of 00:00:00.000 and an end of 23:59:59.999 on
        // that same day, one millisecond before the next midnight.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        end.add(Calendar.MILLISECOND, -1);
        return new DateRange(start, end);
    }

    /**
     * 期間の会議をサーバから取得して記録します。callback は取得できなくても（空の一覧で）必ず呼ばれます。
     */
    public void fetchMeetings(final DateRange range, final ListCallback callback) {
        // The generation is captured now, so a login that happens before the results arrive can be
        // detected.
        final int started = currentGeneration();
        ItemLoader.create(context).load(range, new ItemLoader.ResultListener() {
            @Override
            public void onResult(ArrayList<Note> list) {
                // A missing or empty list, or a login since the fetch began, ends the fetch with
                // an empty list posted to the main thread, so the callback still runs.
                if (list == null || list.isEmpty() || started != currentGeneration()) {
                    deliver(callback, new ArrayList<NoteItem>());
                    return;
                }
                collectDetails(list, started, callback);
            }
        });
    }

    private void collectDetails(final ArrayList<Note> list, final int started, final ListCallback callback) {
        final ArrayList<NoteItem> meetings = new ArrayList<NoteItem>();
        // A one-element array lets the Runnable change the flag. The flag is read and set under
        // the meetings lock, so finish runs its body at most once, even though both the timeout
        // and the last answer can trigger it.
        final boolean[] done = {false};
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                ArrayList<NoteItem> result;
                synchronized (meetings) {
                    if (done[0]) {
                        return;
                    }
                    done[0] = true;
                    result = new ArrayList<NoteItem>(meetings);
                }
                // The results are saved only if no login happened meanwhile and at least one
                // meeting arrived; the callback gets the copy either way.
                if (started == currentGeneration() && !result.isEmpty()) {
                    new NoteStore2(context).saveEvents(result);
                }
                callback.onResult(result);
            }
        };
        // 詳細の取れない会議があっても、待ちきれば取れた分で終える
        mainHandler.postDelayed(finish, DETAIL_TIMEOUT_MS);
        for (Note note : list) {
            // Each placeholder holds only the id, narrowed to int, and the title. NoteSyncer hands
            // back the meeting it built, and that meeting is what gets collected.
            NoteItem pending = new NoteItem((int) note.getId(), note.title, null, null);
            new NoteSyncer().fetchNotes(new NoteSyncer.NotesLoadedListener() {
                @Override
                public void onNotesLoaded(ArrayList<ItemListLoader> groups, ArrayList<NoteSummary> members,
                                          NoteItem meeting) {
                    synchronized (meetings) {
                        meetings.add(meeting);
                        // Only the answer that brings the count up to the list size schedules
                        // finish. With 3 meetings, for example, the third answer does, and the
                        // first two return here.
                        if (meetings.size() < list.size()) {
                            return;
                        }
                    }
                    // The pending timeout is cancelled and finish is posted at once; if the
                    // timeout has already run, the done flag turns this call into a no-op.
                    mainHandler.removeCallbacks(finish);
                    mainHandler.post(finish);
                }
            }, pending);
        }
    }

    private void deliver(final ListCallback callback, final ArrayList<NoteItem> meetings) {
        // Posting keeps the callback on the main thread, which is also where finish runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(meetings);
            }
        });
    }

    /** コンテンツ（contentId）を会議に加えるようサーバに頼みます。 */
    public void joinMeeting(final ItemCallback callback, final long meetingId, final int contentId) {
        // The request item is built on a worker thread, and the callback is then run on the main
        // thread with that item.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    // The body carries the meeting id as eventId and the content id as contentId.
                    body.put("eventId", meetingId);
                    body.put("contentId", contentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final MOServerReqItem item = MOServer.getInstance().createRequestItem(
                        DateUtils.ResourceNames.addMeetingContent, null, null, body.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(item);
                    }
                });
            }
        }).start();
    }
}
