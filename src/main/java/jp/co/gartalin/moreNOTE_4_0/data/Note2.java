/*
 * Holds the record of one content file, whether on the server or created or edited on the device,
 * as public mutable fields. Small enums describe the local state, the server status, the sync
 * state, whether the file is editable and the last document action. loadFromCursor reads a
 * pages-table row through helpers that tolerate missing columns. clone gives a field-by-field
 * copy.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.database.Cursor;

/**
 * コンテンツファイルの記録（サーバのファイル、端末で作った・編集したファイル）
 *
 * mode == -9 は端末で作成・編集したファイル（DatabaseHelper.TABLE_LOCAL_PAGES に入る）。
 * Note（会議コンテンツ）はこのクラスを拡張する。
 */
public class Note2 implements Cloneable {

    /**
     * Mode value that marks a file created or edited on the device.
     */
    public static final int MODE_LOCAL = -9;

    /** 端末上の状態 */
    public enum State {
        NORMAL(0),
        NEW(1),
        UPDATED(2),
        ERROR(3);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; an unknown stored value such as 7 falls back to NORMAL
         * instead of failing.
         */
        public static State fromValue(int value) {
            for (State state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return NORMAL;
        }
    }

    /** サーバ上の状態 */
    public enum Status {
        NONE(0),
        PUBLISHED(1),
        UNPUBLISHED(2),
        DELETED(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same lookup as State.fromValue, except that unknown values become NONE.
         */
        public static Status fromValue(int value) {
            for (Status status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NONE;
        }
    }

    /** 一覧に出すバッジ */
    public enum BadgeType {
        NEW,
        UPDATED,
        ERROR
    }

    /** 端末とサーバの内容の比較 */
    public enum SyncState {
        SAME,
        CHANGED
    }

    /** 編集できる種類か */
    public enum Type {
        EDITABLE,
        READ_ONLY
    }

    /** DocumentManager がファイルに行った操作 */
    public enum Action {
        OPEN,
        SAVE,
        BACKUP
    }

    // ids and references
    public Integer id;
    public int remoteId = -1;
    public int folderId;
    public int fileId;
    public int bookmarkId;
    public int bookmarkPage;
    public int noteId;
    public int eventId;
    public int slot;
    public Integer count;
    public String parentKey;

    // mode and state
    public int mode;
    /**
     * The defaults describe a fresh record: normal local state, no server status, in sync and
     * read-only.
     */
    public State state = State.NORMAL;
    public Status status = Status.NONE;
    public SyncState syncState = SyncState.SAME;
    public Type type = Type.READ_ONLY;
    public Action action;
    public long timestamp;
    public long color;
    public int iconId;
    public int pageNumber;
    public int revision;

    // texts
    public String name;
    public String title;
    public String displayTitle;
    public String displayName;
    public String heading;
    public String contents;
    public String extra;
    public String image;
    public String subtitle;
    public String category;
    public String origin;
    public String body;
    public String tag;
    public String quote;
    public String summary;
    public String comment;
    public String meta;
    public String text;
    public String value;
    public String description;
    public String owner;
    public String path;
    public String period;
    public String reference;
    public String sortKey;
    public String thumbnail;
    public String memo;
    public String tags;

    // files and folders
    public String fileName;
    public String filePath;
    public String folderName;
    public String folderPath;
    public int fileSize;
    public long size;

    // dates
    public String createdAt;
    public String updatedAt;
    public String updateDate;
    public String accessedAt;
    public String createdDate;
    public String deletedDate;
    public String registeredAt;

    // flags
    public boolean visible = true;
    public boolean archived;
    public boolean favorite;
    public boolean checked;
    public boolean starred;
    public boolean locked;
    public boolean shared;
    public boolean edited;
    public boolean synced;
    public boolean encrypted;
    public boolean skipped;
    public boolean active;
    public boolean hidden;
    public boolean editable;
    public boolean isDownloaded;
    public boolean hasUpdate;
    public boolean marked;
    public boolean deleted;
    public boolean remote;
    public boolean local;
    public boolean penEnabled;
    public boolean uploadable;
    public boolean highlighted;
    public boolean savedInApp;
    public boolean externalAppAvailable;

    public long getId() {
        // A new instance has a null id until loadFromCursor runs, and getId reports that as -1.
        return id == null ? -1 : id;
    }

    /** 一覧や数に入れてよいか（削除されておらず表示する） */
    public boolean isValid() {
        // For example, deleted=false and visible=false gives false here, while isAvailable still
        // returns true.
        return !deleted && visible;
    }

    /** ファイルとしてまだ使えるか */
    public boolean isAvailable() {
        return !deleted;
    }

    /** DatabaseHelper の pages 表の行を読みます。 */
    public void loadFromCursor(Cursor cursor) {
        // A missing id column yields 0, not null, so getId then returns 0. Fields with no column
        // read here, such as status, fileName or the dates, keep the values they had before the
        // call.
        id = getInt(cursor, DatabaseHelper.COL_ID, 0);
        heading = getString(cursor, "heading");
        contents = getString(cursor, "contents");
        extra = getString(cursor, "extra");
        title = getString(cursor, "title");
        timestamp = getLong(cursor, "timestamp");
        mode = getInt(cursor, "mode", 0);
        image = getString(cursor, "image");
        subtitle = getString(cursor, "subtitle");
        category = getString(cursor, "category");
        origin = getString(cursor, "origin");
        body = getString(cursor, "body");
        tag = getString(cursor, "tag");
        // visible falls back to 1, so a row without that column still reads as visible; every
        // other flag falls back to 0, which is false.
        visible = getInt(cursor, "visible", 1) != 0;
        // The stored integer goes through State.fromValue, so unknown codes read as NORMAL.
        state = State.fromValue(getInt(cursor, "state", 0));
        archived = getInt(cursor, "archived", 0) != 0;
        favorite = getInt(cursor, "favorite", 0) != 0;
        checked = getInt(cursor, "checked", 0) != 0;
        starred = getInt(cursor, "starred", 0) != 0;
        locked = getInt(cursor, "locked", 0) != 0;
        quote = getString(cursor, "quote");
        summary = getString(cursor, "summary");
        comment = getString(cursor, "comment");
        color = getLong(cursor, "color");
        shared = getInt(cursor, "shared", 0) != 0;
        name = getString(cursor, "name");
        meta = getString(cursor, "meta");
        edited = getInt(cursor, "edited", 0) != 0;
        synced = getInt(cursor, "synced", 0) != 0;
        encrypted = getInt(cursor, "encrypted", 0) != 0;
        parentKey = getString(cursor, "parent_key");
        skipped = getInt(cursor, "skipped", 0) != 0;
    }

    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column, and the helper then returns null
        // instead of reading a bad index; getInt and getLong follow the same rule with their own
        // fallbacks.
        return index < 0 ? null : cursor.getString(index);
    }

    static int getInt(Cursor cursor, String column, int fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? fallback : cursor.getInt(index);
    }

    static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column reads as 0, which is what timestamp and color get.
        return index < 0 ? 0 : cursor.getLong(index);
    }

    @Override
    public Note2 clone() {
        try {
            // Every field is a primitive, a String, an Integer or an enum, so the field-by-field
            // copy can be changed without affecting the original.
            return (Note2) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so the checked exception
            // is wrapped in an error.
            throw new InternalError(e.toString());
        }
    }
}
