/*
 * Represents one note record filled from one of two sources: a JSON object through the constructor
 * or the static parse, or the current row of a database cursor through loadFromCursor. Every JSON
 * key and column name comes from StringLookup.endsWith instead of a literal, so renaming a key
 * means changing that lookup argument. Fields not declared here come from Note2. Neither loading
 * path sets pinned, tag, archived or sortOrder, which keep their defaults.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.database.Cursor;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note extends Note2 {
    public boolean pinned = false;
    public String tag = null;
    public boolean archived = false;
    /**
     * Starts at 9999 and changes only through setSortOrder.
     */
    public int sortOrder = 9999;

    /**
     * Callback that receives a Note once it is ready.
     */
    public interface NoteReadyListener {
        void onNoteReady(Note note);
    }

    /**
     * Assigns the same values the field initializers already give; sortOrder stays 9999.
     */
    public Note() {
        this.pinned = false;
        this.tag = null;
        this.archived = false;
    }

    /**
     * Every key is read with a required getter, so a missing key or a wrong type throws
     * JSONException and no Note is built. The id is read as a long and narrowed to int, so a value
     * past int range wraps, for example 4294967297 becomes 1.
     */
    public Note(JSONObject noteObj) throws JSONException, ParseException {
        this.id = (int) noteObj.getLong(StringLookup.endsWith("", 60));
        this.name = noteObj.getString(StringLookup.endsWith("", 18));
        this.title = noteObj.getString(StringLookup.endsWith("", 21));
        this.displayTitle = noteObj.getString(StringLookup.endsWith("", 21));
        this.active = noteObj.getBoolean(StringLookup.endsWith("", 3));
        this.shared = noteObj.getBoolean(StringLookup.endsWith("", 156));
        this.active = noteObj.getBoolean(StringLookup.endsWith("", 6));
        this.hidden = noteObj.getBoolean(StringLookup.endsWith("", 215));
        this.locked = noteObj.getBoolean(StringLookup.endsWith("", 1107));
        this.category = noteObj.getString(StringLookup.endsWith("", 243));
        this.editable = noteObj.getBoolean(StringLookup.endsWith("", 41));
        this.owner = noteObj.getString(StringLookup.endsWith("", -34));
        // The page array must be present; when it is empty, path and pageNumber keep their
        // inherited values.
        JSONArray pageArray = noteObj.getJSONArray(StringLookup.endsWith("", 4));
        // Only the last entry of the array is kept.
        for (int i = 0; i < pageArray.length(); i++) {
            JSONObject pageObj = pageArray.getJSONObject(i);
            this.path = pageObj.getString(StringLookup.endsWith("", 4));
            this.pageNumber = (int) pageObj.getLong(StringLookup.endsWith("", -19));
        }
    }

    /**
     * Returns null when the constructor throws NoteException, while JSONException and
     * ParseException still reach the caller.
     */
    public static Note parse(JSONObject obj) throws JSONException, ParseException {
        Note note = null;
        try {
            note = new Note(obj);
        } catch (NoteException e) {
        }
        return note;
    }

    public long getNoteId() {
        return this.noteId;
    }

    /**
     * Narrows to int, so 2147483648 is stored as -2147483648, and getNoteId then returns that
     * negative value widened back to long.
     */
    public void setNoteId(long noteId) {
        try {
            this.noteId = (int) noteId;
        } catch (NoteException e) {
        }
    }

    public void setName(String name) {
        try {
            this.name = name;
        } catch (NoteException e) {
        }
    }

    /**
     * Only this setter changes sortOrder; neither loading path writes it.
     */
    public void setSortOrder(int idx) {
        try {
            this.sortOrder = idx;
        } catch (NoteException e) {
        }
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Returns the inherited id widened to long, or 0 when reading it throws NoteException.
     */
    public long getId() {
        try {
            return this.id;
        } catch (NoteException e) {
            return 0L;
        }
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 86)));
        this.name = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 3)));
        this.title = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 5)));
        this.displayTitle = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 5)));
        this.active = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 97)))>0;
        this.shared = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 136)))>0;
        this.hidden = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 24)))>0;
        this.locked = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 117)))>0;
        this.category = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 50)));
        this.path = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 41)));
        this.comment = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 1739)));
        this.pageNumber = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 226)));
        this.editable = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 5)))>0;
        this.owner = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 175)));
        this.isDownloaded = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", -38)))>0;
        // Both timestamps are kept as the raw column strings, with no date parsing.
        super.createdAt = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 33)));
        this.synced = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 40)))>0;
        super.updatedAt = cursor.getString(cursor.getColumnIndex(StringLookup.endsWith("", 27)));
        this.revision = cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 112)));
        // The stored integer is mapped to a status value through Note2.Status.fromValue.
        this.status = Note2.Status.fromValue(cursor.getInt(cursor.getColumnIndex(StringLookup.endsWith("", 28))));
    }
}
