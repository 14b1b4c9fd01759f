/*
 * SQLite helper, kept as one instance bound to the application context, that creates eight tables
 * from SCHEMA on first open. Any version change drops every table listed in TABLES and recreates
 * it, so stored rows are discarded rather than migrated. reset does the same inside one
 * transaction. TABLES and SCHEMA must stay in step: a table created by SCHEMA but missing from
 * TABLES would survive dropAll and make the following CREATE fail.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 端末のデータベース（NoteStore2 が使う表）
 *
 * 列の並びは NoteStore2 の INSERT のバインド順に合わせてある：
 * pages / local_pages = コンテンツファイル（Note2、mode == -9 は local_pages）、notes = 会議コンテンツ（Note）、
 * folders = フォルダ（Folder）、tags = コンテンツファイル種別（Bookmark）、links = ペアリングフォルダ（PageBookmark）、
 * events = 会議（NoteItem：id, title, extra, start_time, end_time）、event_notes = 会議とコンテンツの対応。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "moreNOTE.db";
    /**
     * Raising this number triggers onUpgrade, which deletes all stored data.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String COL_ID = "id";

    public static final String TABLE_PAGES = "pages";
    public static final String TABLE_LOCAL_PAGES = "local_pages";
    public static final String TABLE_NOTES = "notes";
    public static final String TABLE_FOLDERS = "folders";
    public static final String TABLE_TAGS = "tags";
    public static final String TABLE_LINKS = "links";
    public static final String TABLE_EVENTS = "events";
    public static final String TABLE_EVENT_NOTES = "event_notes";

    private static final String[] TABLES = {
            TABLE_PAGES, TABLE_LOCAL_PAGES, TABLE_NOTES, TABLE_FOLDERS, TABLE_TAGS, TABLE_LINKS,
            TABLE_EVENTS, TABLE_EVENT_NOTES
    };

    /**
     * Shared by pages and local_pages, so both tables get identical columns after their key
     * columns. Changing this string changes both tables at once.
     */
    private static final String PAGE_COLUMNS = "heading TEXT, contents TEXT, extra TEXT, title TEXT, timestamp INTEGER, "
            + "mode INTEGER, image TEXT, subtitle TEXT, category TEXT, origin TEXT, body TEXT, tag TEXT, "
            + "visible INTEGER, state INTEGER, archived INTEGER, favorite INTEGER, checked INTEGER, starred INTEGER, "
            + "locked INTEGER, quote TEXT, summary TEXT, comment TEXT, color INTEGER, shared INTEGER, name TEXT, "
            + "meta TEXT, edited INTEGER, synced INTEGER, encrypted INTEGER, parent_key TEXT, skipped INTEGER";

    /**
     * In pages, notes, folders, tags and links, id is a plain column beside the _id key, so
     * nothing in the schema prevents duplicate ids. local_pages makes id an AUTOINCREMENT key, so
     * SQLite assigns it and does not reuse removed values. event_notes keys on the pair, so each
     * event and note pair can appear only once.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE " + TABLE_PAGES + " (_id INTEGER PRIMARY KEY, id INTEGER, " + PAGE_COLUMNS + ")",
            "CREATE TABLE " + TABLE_LOCAL_PAGES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + PAGE_COLUMNS + ")",
            "CREATE TABLE " + TABLE_NOTES + " (_id INTEGER PRIMARY KEY, id INTEGER, category TEXT, heading TEXT, "
                    + "contents TEXT, locked INTEGER, checked INTEGER, starred INTEGER, favorite INTEGER, title TEXT, "
                    + "summary TEXT, comment TEXT, color INTEGER, shared INTEGER, extra TEXT, pinned INTEGER, meta TEXT, "
                    + "edited INTEGER, visible INTEGER, state INTEGER, tag TEXT, archived INTEGER, name TEXT, "
                    + "icon_id INTEGER, sort_order INTEGER, active INTEGER, hidden INTEGER, path TEXT, "
                    + "page_number INTEGER, editable INTEGER, owner TEXT, downloaded INTEGER, created_at TEXT, "
                    + "synced INTEGER, updated_at TEXT, revision INTEGER, status INTEGER)",
            "CREATE TABLE " + TABLE_FOLDERS + " (_id INTEGER PRIMARY KEY, id INTEGER, name TEXT, description TEXT, "
                    + "sort_order INTEGER, kind INTEGER, parent_id INTEGER DEFAULT -1)",
            "CREATE TABLE " + TABLE_TAGS + " (_id INTEGER PRIMARY KEY, id INTEGER, name TEXT, link TEXT)",
            "CREATE TABLE " + TABLE_LINKS + " (_id INTEGER PRIMARY KEY, id INTEGER, page_id INTEGER, label TEXT)",
            "CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY, title TEXT, extra TEXT, "
                    + "start_time INTEGER, end_time INTEGER)",
            "CREATE TABLE " + TABLE_EVENT_NOTES + " (event_id INTEGER, note_id INTEGER, "
                    + "PRIMARY KEY (event_id, note_id))"
    };

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's context means the singleton
            // never holds on to an Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop then create, which leaves fresh empty tables at the new version.
        dropAll(db);
        onCreate(db);
    }

    private static void dropAll(SQLiteDatabase db) {
        for (String table : TABLES) {
            // IF EXISTS lets the drop succeed even when a table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /** 全ての表を空にして作り直します。 */
    public synchronized void reset() {
        SQLiteDatabase db = getWritableDatabase();
        // All drops and creates run in one transaction. endTransaction in the finally block
        // commits only if setTransactionSuccessful was reached, so a failure partway through rolls
        // everything back.
        db.beginTransaction();
        try {
            dropAll(db);
            onCreate(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
