/*
 * Caches document thumbnails and summary data in a SQLite table keyed by file path, stamped with
 * the file's modification time when stored. InsertFileInfoToDB replaces any earlier row for the
 * path. isModified compares the stored stamp with the file's current one, and getThumbnail decodes
 * the stored bitmap only when isModified finds the file unchanged. One instance, bound to the
 * application context, serves the process, and its public methods are synchronized on it so reads
 * and writes do not interleave.
 */
package com.privenex.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Thumbnails and summary data of opened documents, kept per file path together with the file's
 * modification time; an entry older than its file counts as modified.
 */
public class ThumbnailManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "office_thumbnail.db";
    private static final String TABLE = "thumbnail";
    private static ThumbnailManager sInstance;

    /**
     * Keeping the application context means the helper holds no reference to an activity.
     */
    public static synchronized ThumbnailManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new ThumbnailManager(context.getApplicationContext());
        return sInstance;
    }

    private ThumbnailManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, modified INTEGER, thumbnail BLOB, "
                + "title TEXT, author TEXT, modified_by TEXT, pages INTEGER, words INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is recreated empty, so after an upgrade every file counts as modified until it
        // is stored again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void InsertFileInfoToDB(String path, byte[] thumbnail, String title, String author,
                                                String modifiedBy, int pages, int words) {
        if (path == null)
            return;
        ContentValues cv = new ContentValues();
        cv.put("path", path);
        // The stamp is read at insert time, so a file that changes after this insert reads as
        // modified.
        cv.put("modified", new File(path).lastModified());
        cv.put("thumbnail", thumbnail);
        cv.put("title", title);
        cv.put("author", author);
        cv.put("modified_by", modifiedBy);
        cv.put("pages", pages);
        cv.put("words", words);
        // CONFLICT_REPLACE on the path primary key overwrites the earlier row, so each path has at
        // most one entry.
        getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** True when no entry is kept for the file or the file changed since it was stored. */
    public synchronized boolean isModified(String path) {
        if (path == null)
            return true;
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"modified"}, "path = ?",
                new String[] {path}, null, null, null);
        try {
            // Example: stored 1000 and file now at 1000 gives false, while no row, or a file now
            // at 2000, gives true. A deleted file reads 0, so it counts as modified unless 0 was
            // stored.
            return !c.moveToFirst() || c.getLong(0) != new File(path).lastModified();
        } finally {
            c.close();
        }
    }

    /** The stored thumbnail of an unchanged file, else null. */
    public synchronized Bitmap getThumbnail(Context context, File file) {
        // isModified runs its own query first, and the monitor is reentrant, so this nested
        // synchronized call does not block.
        if (file == null || isModified(file.getAbsolutePath()))
            return null;
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"thumbnail"}, "path = ?",
                new String[] {file.getAbsolutePath()}, null, null, null);
        try {
            // A row stored with a null thumbnail also gives null, as does data that BitmapFactory
            // cannot decode.
            if (!c.moveToFirst() || c.isNull(0))
                return null;
            byte[] data = c.getBlob(0);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } finally {
            c.close();
        }
    }
}
