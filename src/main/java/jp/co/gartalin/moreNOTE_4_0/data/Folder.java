/*
 * Mutable record for one folder. readFromCursor fills the id, parent, name, description, sort
 * order and kind, and leaves scope, the counters and path untouched. updatePath turns path into
 * pathText, and clone gives a copy that has its own path list.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * コンテンツのフォルダ（DatabaseHelper の folders 表の行）
 */
public class Folder implements Cloneable {

    /** フォルダの種類 */
    public enum Kind {
        NORMAL(0),
        MEMO(1),
        PAIRING(2);

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown stored value maps to NORMAL instead of failing.
         */
        public static Kind fromValue(int value) {
            for (Kind kind : values()) {
                if (kind.value == value) {
                    return kind;
                }
            }
            return NORMAL;
        }
    }

    /** 公開範囲 */
    public enum Scope {
        PRIVATE,
        PUBLIC,
        SHARED
    }

    public int id;
    public int parentId = -1;
    public String name;
    public String description;
    public int sortOrder;
    public Kind kind = Kind.NORMAL;
    public Scope scope = Scope.PUBLIC;

    public int noteCount;
    public int markedNoteCount;
    public int itemCount;
    public int childCount;

    /** ルートからこのフォルダまでの名前（recalculate が作る） */
    public List<String> path = new ArrayList<String>();
    /** path を区切りでつないだ表示用のパス */
    public String pathText = "";

    public void updatePath() {
        StringBuilder sb = new StringBuilder();
        // Each part is prefixed with '/', so ["A","B"] gives "/A/B" and an empty path gives "".
        for (String part : path) {
            sb.append('/').append(part);
        }
        pathText = sb.toString();
    }

    public void readFromCursor(Cursor cursor) {
        id = Note2.getInt(cursor, DatabaseHelper.COL_ID, 0);
        parentId = Note2.getInt(cursor, "parent_id", -1);
        name = Note2.getString(cursor, "name");
        description = Note2.getString(cursor, "description");
        sortOrder = Note2.getInt(cursor, "sort_order", 0);
        kind = Kind.fromValue(Note2.getInt(cursor, "kind", 0));
    }

    @Override
    public Folder clone() {
        try {
            Folder copy = (Folder) super.clone();
            // super.clone copies fields shallowly, so path is copied to keep the clone's list
            // separate from the original's.
            copy.path = new ArrayList<String>(path);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
