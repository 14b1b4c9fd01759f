package jp.co.gartalin.moreNOTE_4_0.data;

import android.database.Cursor;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note extends Note2 {
    private long noteId;
    public boolean pinned = false;
    public String tag = null;
    public boolean archived = false;
    public int sortOrder = 9999;

    public interface NoteReadyListener {
        void onNoteReady(Note note);
    }

    public Note() {
        this.pinned = false;
        this.tag = null;
        this.archived = false;
    }

    public Note(JSONObject noteObj) throws JSONException, ParseException {
        this.id = (int) noteObj.getLong(EncodedStrings.valueOf(60, ""));
        this.name = noteObj.getString(EncodedStrings.valueOf(18, ""));
        this.title = noteObj.getString(StringDecoder.endsWith("", 21));
        this.displayTitle = noteObj.getString(StringDecoder.endsWith("", 21));
        this.active = noteObj.getBoolean(EncodedStrings.valueOf(3, ""));
        this.shared = noteObj.getBoolean(StringDecoder.endsWith("", 156));
        this.active = noteObj.getBoolean(EncodedStrings.valueOf(6, ""));
        this.hidden = noteObj.getBoolean(StringDecoder.endsWith("", 215));
        this.locked = noteObj.getBoolean(StringDecoder.endsWith("", 1107));
        this.category = noteObj.getString(StringDecoder.endsWith("", 243));
        this.editable = noteObj.getBoolean(StringDecoder.endsWith("", 41));
        this.owner = noteObj.getString(StringDecoder.endsWith("", -34));
        JSONArray pageArray = noteObj.getJSONArray(EncodedStrings.valueOf(4, ""));
        // Only the last entry of the array is kept.
        for (int i = 0; i < pageArray.length(); i++) {
            JSONObject pageObj = pageArray.getJSONObject(i);
            this.path = pageObj.getString(StringDecoder.endsWith("", 4));
            this.pageNumber = (int) pageObj.getLong(StringDecoder.endsWith("", -19));
        }
    }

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

    public void setNoteId(long noteId) {
        try {
            this.noteId = noteId;
        } catch (NoteException e) {
        }
    }

    public void setName(String name) {
        try {
            this.name = name;
        } catch (NoteException e) {
        }
    }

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

    public long getId() {
        try {
            return this.id;
        } catch (NoteException e) {
            return 0L;
        }
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 86)));
        this.name = cursor.getString(cursor.getColumnIndex(EncodedStrings.valueOf(3, "")));
        this.title = cursor.getString(cursor.getColumnIndex(StringDecoder.endsWith("", 5)));
        this.displayTitle = cursor.getString(cursor.getColumnIndex(StringDecoder.endsWith("", 5)));
        this.active = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 97)))>0;
        this.shared = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 136)))>0;
        this.hidden = cursor.getInt(cursor.getColumnIndex(EncodedStrings.valueOf(24, "")))>0;
        this.locked = cursor.getInt(cursor.getColumnIndex(EncodedStrings.valueOf(117, "")))>0;
        this.category = cursor.getString(cursor.getColumnIndex(StringDecoder.endsWith("", 50)));
        this.path = cursor.getString(cursor.getColumnIndex(StringDecoder.endsWith("", 41)));
        this.comment = cursor.getString(cursor.getColumnIndex(EncodedStrings.valueOf(1739, "")));
        this.pageNumber = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 226)));
        this.editable = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 5)))>0;
        this.owner = cursor.getString(cursor.getColumnIndex(EncodedStrings.valueOf(175, "")));
        this.downloaded = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", -38)))>0;
        super.createdAt = cursor.getString(cursor.getColumnIndex(StringDecoder.endsWith("", 33)));
        this.synced = cursor.getInt(cursor.getColumnIndex(EncodedStrings.valueOf(40, "")))>0;
        super.updatedAt = cursor.getString(cursor.getColumnIndex(EncodedStrings.valueOf(27, "")));
        this.revision = cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 112)));
        this.status = Note2.Status.fromValue(cursor.getInt(cursor.getColumnIndex(StringDecoder.endsWith("", 28))));
    }
}
