/*
 * Gateway to two stores: an in-memory NoteStore held statically as the current session list, and
 * the device database reached through a new NoteStore2 for each call. insert and update write to
 * the database first and touch the in-memory list only when the database call reports success. A
 * bulk fetch marks the class busy. release then swaps in a recalculated clone of the fetched store
 * and clears busy in one synchronized step.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import jp.co.gartalin.moreNOTE.widget.PenDrawView;

/**
 * 表示中のファイル一覧（セッションの NoteStore）と、端末のデータベース（NoteStore2）への出し入れの窓口
 *
 * 一括取得（TaskRegistry）の間は busy になり、threshold 件が終わると release で新しい一覧に入れ替わる。
 */
public class BusyFlag {

    /** 一括取得で終わるのを待つ件数 */
    public static final AtomicInteger threshold = new AtomicInteger(0);

    private static final BusyFlag INSTANCE = new BusyFlag();

    /**
     * Replaced wholesale by release. Callers read it through getNoteStore so they see the swap
     * under the class lock.
     */
    private static NoteStore noteStore = new NoteStore();
    private static boolean busy = false;

    private BusyFlag() {
    }

    public static BusyFlag getInstance() {
        return INSTANCE;
    }

    /** 一覧にあるファイルの記録 */
    public Note2 getFile(int id) {
        return getNoteStore().getNote(id);
    }

    public static synchronized NoteStore getNoteStore() {
        return noteStore;
    }

    /** 一括取得の終わりに、取り直した一覧に入れ替えます。 */
    public static synchronized void release(NoteStore store) {
        // Cloning keeps later changes to the caller's store out of the live list. recalculate runs
        // before publishing, so readers never see a list that has not been recalculated.
        NoteStore fresh = store.clone();
        fresh.recalculate();
        noteStore = fresh;
        busy = false;
    }

    public static synchronized void setBusy(boolean value) {
        busy = value;
    }

    public static synchronized boolean isBusy() {
        return busy;
    }

    /** コンテンツファイル種別（Bookmark）の一覧 */
    public static SparseArray<Bookmark> getBookmarks() {
        // Returns the current store's map. A reference held across a release still points at the
        // old store's bookmarks.
        return getNoteStore().bookmarks;
    }

    /** データベースにファイルの記録があるか */
    public static boolean exists(Context context, int id) {
        return new NoteStore2(context).hasPage(id);
    }

    /** ファイルの記録をデータベースと一覧に加えます。 */
    public static boolean insert(Context context, Note2 note) {
        boolean result = new NoteStore2(context).addPage(note);
        if (result) {
            getNoteStore().addNote(note);
        }
        return result;
    }

    /** ファイルの記録をデータベースと一覧で書き換えます（なければ加える）。 */
    public static boolean update(Context context, Note2 note) {
        boolean result = new NoteStore2(context).savePage(note);
        // When updateNote finds no matching entry, the note is added instead, so the in-memory
        // list behaves as an upsert. A failed database save leaves memory untouched.
        if (result && !getNoteStore().updateNote(note)) {
            getNoteStore().addNote(note);
        }
        return result;
    }

    /** データベースにある同じファイルの記録 */
    public static Note2 selectRecord(Context context, Note2 note) {
        // A null id returns null without querying the database.
        return note.id == null ? null : new NoteStore2(context).getPage(note.id);
    }

    /** コンテンツファイル種別をデータベースから読み込みます。 */
    public static boolean loadBookmarks(Context context, NoteStore store) {
        return new NoteStore2(context).loadAllTags(store);
    }

    /** 会議コンテンツがデータベースの記録から変わったか */
    public static Note2.SyncState getSyncState(Context context, Note note) {
        Note saved = new NoteStore2(context).getNote((int) note.getId());
        // CHANGED when there is no saved record, the revisions differ (for example 3 against 4),
        // or the updatedAt texts differ. Two null texts count as equal.
        if (saved == null || saved.revision != note.revision
                || !equalText(saved.updatedAt, note.updatedAt)) {
            return Note2.SyncState.CHANGED;
        }
        return Note2.SyncState.SAME;
    }

    private static boolean equalText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** フォルダのパスを表示用にします（一覧にない場合はそのまま）。 */
    public static String resolveFolder(Context context, String folderPath) {
        // Null becomes an empty string, and any other path is returned unchanged.
        return folderPath == null ? "" : folderPath;
    }

    /**
     * 書き込みのあるページを、端末で編集したファイル（ID が負）に上書きすることになるか
     */
    public static boolean canOverwrite(PenDrawView penData, int editedFileId) {
        // True only when pen data is present and editedFileId is found in the current in-memory
        // list.
        return penData != null && getNoteStore().getNote(editedFileId) != null;
    }
}
