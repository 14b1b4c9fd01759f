/*
 * Sends note requests through the shared MOServer instance and passes the parsed results to a
 * listener. fetchNotes creates a FetchCallback, records it as the active fetch and dispatches a
 * POST request. When the response arrives, the callback builds attachment items, summary items and
 * a NoteItem with a date range, then calls the listener unless it was cancelled. cancel only sets
 * a flag on the latest fetch, so the request still completes but its result is dropped. fetchBulk
 * sends a separate request whose callback only logs.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSyncer {
    /**
     * Holds the fetch started last; each fetchNotes call replaces it, so cancel reaches only that
     * fetch and earlier ones still deliver their results.
     */
    private FetchCallback activeFetch = null;

    public interface NotesLoadedListener {
        void onNotesLoaded(ArrayList<ItemListLoader> arrayList, ArrayList<NoteSummary> arrayList2, NoteItem noteItem);
    }

    /**
     * The constructor dispatches the request itself, so creating the object is enough, and the
     * instance registers itself as the request's callback.
     */
    private class BulkRequestCallback implements RequestCallback {
        public BulkRequestCallback(ArrayList<Long> noteIds, NoteItem session) {
            MOServerReqItem req = new MOServerReqItem();
            req.setAccessRequest(this, Long.valueOf(session.getNoteId()), noteIds);
            MOServer.getInstance().dispatchPostRequest(req);
        }

        @Override
        public boolean shouldIgnoreError(MOServerReqItem req) {
            return false;
        }

        @Override
        public void onRequestComplete(MOServerReqItem req) {
            try {
                Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 17) + req.getSubject());
            } catch (IndexFailure2 indexFailure2) {
            }
        }

        @Override
        public void onRequestProgress(MOServerReqItem req, LocalizedMessage status) {
            try {
                Log.e(StringLookup.endsWith("", -28), StringLookup.endsWith("", 103) + req.getSubject());
            } catch (IndexFailure2 indexFailure2) {
            }
        }
    }

    private class FetchCallback implements RequestCallback {
        boolean cancelled = false;
        final NotesLoadedListener listener;
        final NoteItem session;
        /**
         * Copied at construction so the NoteItem built from the response carries the requesting
         * id, narrowed to int at that point.
         */
        final long sessionId;

        public FetchCallback(NotesLoadedListener listener, NoteItem session) {
            this.listener = listener;
            this.session = session;
            this.sessionId = session.getNoteId();
        }

        public void send() {
            try {
                MOServerReqItem req = new MOServerReqItem();
                req.setPurchaseRequest(this, Long.valueOf(this.session.getNoteId()));
                MOServer.getInstance().dispatchPostRequest(req);
            } catch (IndexFailure2 indexFailure2) {
            }
        }

        /**
         * Only raises the flag, without withdrawing the request from MOServer, so the response is
         * still parsed when it arrives.
         */
        public void cancel() {
            try {
                this.cancelled = true;
            } catch (IndexFailure2 indexFailure2) {
            }
        }

        @Override
        public boolean shouldIgnoreError(MOServerReqItem req) {
            return false;
        }

        @Override
        public void onRequestComplete(MOServerReqItem req) {
            // A JSONException or ParseException anywhere aborts the whole result: the stack trace
            // is printed and the listener receives nothing.
            try {
                JSONObject responseObj = req.getJson().getJSONObject(StringLookup.endsWith("", 57));
                JSONArray attachmentArray = responseObj.getJSONArray(StringLookup.endsWith("", 3));
                ArrayList<ItemListLoader> attachments = new ArrayList<>();
                for (int i = 0; i < attachmentArray.length(); i++) {
                    // Each element goes through ItemListLoader.fromJson in array order, so the
                    // list keeps the server's ordering.
                    attachments.add(ItemListLoader.fromJson(attachmentArray.getJSONObject(i)));
                }
                JSONArray curriculumArray = responseObj.getJSONArray(StringLookup.endsWith("", 5));
                ArrayList<NoteSummary> curriculumItems = NoteSummary.parseAll(curriculumArray);
                String startStr = responseObj.getString(StringLookup.endsWith("", 71));
                String endStr = responseObj.getString(StringLookup.endsWith("", 16));
                // Both dates use the same pattern from StringLookup with Locale.JAPAN, and a
                // string that does not match it throws ParseException.
                SimpleDateFormat format = new SimpleDateFormat(StringLookup.endsWith("", 901), Locale.JAPAN);
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.setTime(format.parse(startStr));
                endDate.setTime(format.parse(endStr));
                // The new NoteItem takes its id from the request, not the response, and gets null
                // as its last argument.
                NoteItem session = new NoteItem((int) this.sessionId, responseObj.getString(StringLookup.endsWith("", 2301)), new DateRange(startDate, endDate), null);
                // The flag is checked only after all parsing, so a cancelled fetch still does the
                // parsing work but does not notify the listener.
                if (!this.cancelled) {
                    this.listener.onNotesLoaded(attachments, curriculumItems, session);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onRequestProgress(MOServerReqItem req, LocalizedMessage status) {
        }
    }

    public void fetchNotes(NotesLoadedListener callback, NoteItem session) {
        try {
            // The fetch is stored before it is sent, so a cancel that arrives after this point
            // reaches it.
            FetchCallback fetch = new FetchCallback(callback, session);
            this.activeFetch = fetch;
            fetch.send();
        } catch (IndexFailure2 indexFailure2) {
        }
    }

    /**
     * The callback object is not stored anywhere, so cancel has no effect on bulk requests.
     */
    public void fetchBulk(ArrayList<Long> noteIds, NoteItem session) {
        try {
            new BulkRequestCallback(noteIds, session);
        } catch (IndexFailure2 indexFailure2) {
        }
    }

    /**
     * Does nothing before the first fetchNotes call. activeFetch is never cleared, so calling this
     * again just sets the same flag once more.
     */
    public void cancel() {
        if (this.activeFetch != null) {
            this.activeFetch.cancel();
        }
    }
}
