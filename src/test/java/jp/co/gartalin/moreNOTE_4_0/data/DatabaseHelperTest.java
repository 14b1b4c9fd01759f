/*
 * Tests the SQLite schema built by DatabaseHelper. One test inserts a meeting with bound
 * parameters and reads it back by column position. Another counts each table's columns against the
 * bind counts of the INSERTs that use it. The last checks that DataReset.execute leaves the tags
 * table empty but still queryable. Every query goes through the helper's single writable database.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private SQLiteDatabase db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** A meeting is written with NoteStore2.saveEvents' binds (id, title, start, end) and read back at the
     *  column positions getEventsBetween reads (start = 3, end = 4). */
    @Test
    public void meetingWrittenAndReadWithParameters() {
        // The ? placeholders are bound by 1-based index: 1 id, 2 title, 3 start, 4 end.
        SQLiteStatement insert = db().compileStatement(
                "INSERT INTO events (id, title, start_time, end_time) VALUES (?, ?, ?, ?)");
        insert.bindLong(1, 42);
        insert.bindString(2, "Board meeting");
        insert.bindLong(3, 1000L);
        insert.bindLong(4, 5000L);
        insert.executeInsert();

        // The 0..9999 window contains the meeting's 1000..5000, so exactly the inserted row
        // matches.
        Cursor cursor = db().rawQuery("SELECT * FROM events WHERE start_time >= ? AND end_time <= ?",
                new String[]{"0", "9999"});
        assertTrue(cursor.moveToFirst());
        // Positions 0, 1, 3 and 4 are read, so title sits at 1 and start_time and end_time at 3
        // and 4 of the five columns. Column 2 is not bound by the insert.
        assertEquals(42, cursor.getInt(0));
        assertEquals("Board meeting", cursor.getString(1));
        assertEquals(1000L, cursor.getLong(3));
        assertEquals(5000L, cursor.getLong(4));
        cursor.close();
    }

    /** Every table NoteStore2 writes exists, with the bind counts of its INSERTs. */
    @Test
    public void schemaFitsNoteStore2Binds() {
        // The tables are read with no rows in them; getColumnCount still reports the full width of
        // SELECT *.
        assertEquals(33, columns("pages"));
        assertEquals(32, columns("local_pages"));
        assertEquals(4, columns("tags"));
        assertEquals(4, columns("links"));
        assertEquals(5, columns("events"));
        assertEquals(2, columns("event_notes"));
        // notes and folders are only checked for a minimum width, so more columns there still
        // pass.
        assertTrue(columns("notes") >= 25);
        assertTrue(columns("folders") >= 6);
    }

    /**
     * The table name is joined into the SQL text because table names cannot be bound as
     * parameters.
     */
    private int columns(String table) {
        Cursor cursor = db().rawQuery("SELECT * FROM " + table, null);
        int n = cursor.getColumnCount();
        cursor.close();
        return n;
    }

    /** DataReset (run when the data are wiped) leaves the tables empty but usable. */
    @Test
    public void dataResetEmptiesTables() {
        db().execSQL("INSERT INTO tags (id, name, link) VALUES (?, ?, ?)", new Object[]{1, "pdf", "PDF"});
        DataReset.execute();
        Cursor cursor = db().rawQuery("SELECT * FROM tags", null);
        // moveToFirst is false on an empty result. The query succeeding shows the table still
        // exists after the reset.
        assertFalse(cursor.moveToFirst());
        cursor.close();
    }
}
