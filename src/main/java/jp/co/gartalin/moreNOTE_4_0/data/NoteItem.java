/*
 * Immutable meeting row from the events table: an id, a title, an optional date range and extra
 * text. sendToServer links a Note content to this meeting in the local NoteStore2, unless that
 * link already exists.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;

import java.util.Calendar;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * 会議（DatabaseHelper の events 表の行）
 */
public class NoteItem {

    private final int id;
    private final String title;
    private final DateRange range;
    private final String extra;

    public NoteItem(int id, String title, DateRange range, String extra) {
        this.id = id;
        this.title = title;
        this.range = range;
        this.extra = extra;
    }

    /** 会議ID */
    public long getNoteId() {
        // The int id is widened to long.
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public DateRange getDateRange() {
        return range;
    }

    public Calendar getStart() {
        // range can be null, as in the placeholders MeetingService builds, so getStart and getEnd
        // need an instance made with a range.
        return range.getStart();
    }

    public Calendar getEnd() {
        return range.getEnd();
    }

    /**
     * コンテンツをこの会議に結び付けて端末に記録します。
     *
     * @param content 会議に加えるコンテンツ
     * @param context null のときアプリのコンテキスト
     */
    public void sendToServer(Note2 content, Context context) {
        // Only Note contents are linked; any other Note2 returns without effect.
        if (!(content instanceof Note)) {
            return;
        }
        Context ctx = context != null ? context : ApplicationContextProvider.getContext();
        NoteStore2 store = new NoteStore2(ctx);
        // The relation check keeps repeated calls from linking the same content twice.
        if (!store.hasRelation(id, (int) ((Note) content).getId())) {
            store.linkEvent(this, (Note) content);
        }
    }
}
