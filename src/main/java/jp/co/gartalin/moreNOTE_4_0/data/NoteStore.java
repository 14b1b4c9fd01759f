/*
 * Holds the in-memory notes, folders, bookmarks and tags in SparseArrays and derives folder
 * statistics from them. recalculate resets each folder's counts, tallies valid notes into their
 * folders (on eight threads once there are 200 or more notes), adds subfolder counts to parents
 * and rebuilds each folder's name path. The folder queries read those derived fields, so they are
 * current only after recalculate or refresh. The static helpers upload a note's file and write a
 * note to NoteStore2 and the BusyFlag session store.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

public class NoteStore implements Cloneable {

  /**
   * Keys: notes by note id, folders by folder id, bookmarks by pageNumber, tags by page. Adding an
   * entry with an existing key replaces it.
   */
  public SparseArray<Note2> notes = null;
  public SparseArray<Folder> folders = null;
  public SparseArray<Bookmark> bookmarks = null;
  public SparseArray<PageBookmark> tags = null;

  public NoteStore() {
    notes = new SparseArray<Note2>();
    folders = new SparseArray<Folder>();
    bookmarks = new SparseArray<Bookmark>();
    tags = new SparseArray<PageBookmark>();
  }

  /**
   * When isId is true, num is a position in folders and is first turned into that folder's id. The
   * id must exist. itemCount holds valid notes plus direct subfolders, as last set by recalculate.
   */
  public int getSize(int num, boolean isId) {
    if(true == isId)
      num = folders.valueAt(num).id;

    Folder folder = getFolder(num);
    return folder.itemCount;
  }

  public Folder getFolder(int id) {
    try {
      return folders.get(id, null);
    } catch(NoteStoreException e) {
      return null;
    }
  }

  public void clearFolders() {
    try {
      folders.clear();
    } catch(NoteStoreException e) {
    }
  }

  /**
   * Linear scan in key order; returns the page of the first tag whose label equals name, or -1
   * when none does.
   */
  public int findTagId(String name) {
    for(int i = 0; i < tags.size(); ++i) {
      PageBookmark tag = tags.valueAt(i);
      if(tag.label.equals(name)) return tag.page;
    }
    return -1;
  }

  public void addNote(Note2 note) {
    try {
      notes.put(note.id, note);
    } catch(NoteStoreException e) {
    }
  }

  /**
   * @return nullが返る可能性あり
   */
  @Override
  public NoteStore clone() {
    // Each element goes through its own clone() and is re-added by the add methods, which rebuild
    // the keys from the copies.
    try {
      NoteStore store = new NoteStore();

      for(int i = 0; i < notes.size(); ++i)
        store.addNote(notes.valueAt(i).clone());

      for(int i = 0; i < folders.size(); ++i)
        store.addFolder(folders.valueAt(i).clone());

      for(int i = 0; i < bookmarks.size(); ++i)
        store.addBookmark(bookmarks.valueAt(i).clone());

      for(int i = 0; i < tags.size(); ++i)
        store.addTag(tags.valueAt(i).clone());

      return store;
    } catch(NoteStoreException e) {
    }
    return null;
  }

  public Bookmark getBookmark(int page) {
    try {
      return bookmarks.get(page, null);
    } catch(NoteStoreException e) {
    }
    return null;
  }

  public void clearTags() {
    try {
      tags.clear();
    } catch(NoteStoreException e) {
    }
  }

  public void removeFolder(int id) {
    try {
      folders.remove(id);
    } catch(NoteStoreException e) {
    }
  }

  public void addTag(PageBookmark tag) {
    try {
      tags.put(tag.page, tag);
    } catch(NoteStoreException e) {
    }
  }

  public Note2 getNote(int id) {
    try {
      return notes.get(id, null);
    } catch(NoteStoreException e) {
    }
    return null;
  }

  public void clearAll() {
    try {
      clearNotes();
      clearFolders();
      clearBookmarks();
      clearTags();
    } catch(NoteStoreException e) {
    }
  }

  public synchronized void removeNote(int id) {
    try {
      notes.remove(id);
    } catch(NoteStoreException e) {
    }
  }

  /**
   * With isFolderIndex true, id is a position in folders. Id 0 returns every note, invalid ones
   * included; any other id returns only valid notes whose folderId matches.
   */
  public SparseArray<Note2> getNotesInFolder(int id, boolean isFolderIndex) {
    if(true == isFolderIndex)
      id = folders.valueAt(id).id;
    final SparseArray<Note2> ret = new SparseArray<Note2>();
    for(int i = 0; i < notes.size(); ++i) {
      Note2 note = notes.valueAt(i);
      if(0 == id)
        ret.put(note.id, note);
      else {
        if(note.folderId == id && true == note.isValid())
          ret.put(note.id, note);
      }
    }
    return ret;
  }

  public void clearBookmarks() {
    try {
      bookmarks.clear();
    } catch(NoteStoreException e) {
    }
  }

  public int countFolders(boolean isMemRecog) {
    int ret = 0;
    try {
      // The map is empty when isMemRecog is false, so the count is then 0.
      final SparseArray<Folder> folders = getFoldersWithNotes(isMemRecog);
      if(folders != null)
        ret = folders.size();
    } catch(NoteStoreException e) {
    }
    return ret;
  }

  public synchronized void clearNotes() {
    try {
      notes.clear();
    } catch(NoteStoreException e) {
    }
  }

  public PageBookmark getTag(int page) {
    try {
      return tags.get(page, null);
    } catch(NoteStoreException e) {
    }
    return null;
  }

  public SparseArray<Folder> getFoldersWithNotes(boolean isMemRecog) {
    final SparseArray<Folder> ret = new SparseArray<Folder>();
    // Only folders that held at least one marked or unmarked valid note at the last recalculate
    // are kept.
    if(true == isMemRecog) {
      for(int i = 0; i < folders.size(); ++i) {
        Folder folder = folders.valueAt(i);
        if(folder.noteCount + folder.markedNoteCount > 0)
          ret.put(folder.id, folder);
      }
    }
    return ret;
  }

  /**
   * Replaces the note with the same id and returns true; when the id is absent, it returns false
   * and stores nothing.
   */
  public boolean updateNote(Note2 note) {
    boolean ret = false;
    try {
      final Note2 _note = getNote(note.id);
      if(_note != null) {
        int index = notes.indexOfKey(_note.id);
        if(index >= 0) {
          notes.setValueAt(index, note);
          ret = true;
        }
      }
    } catch(NoteStoreException e) {
      ret = false;
    }
    return ret;
  }

  public void removeTag(int id) {
    try {
      tags.remove(id);
    } catch(NoteStoreException e) {
    }
  }

  public void addFolder(Folder folder) {
    try {
      folders.put(folder.id, folder);
    } catch(NoteStoreException e) {
    }
  }

  public void removeBookmark(int id) {
    try {
      bookmarks.remove(id);
    } catch(NoteStoreException e) {
    }
  }

  /**
   * Adds the note at position startIndex to its folder's counters in the given map. Notes whose
   * folderId is not a key there are skipped, as are invalid notes.
   */
  final void countNotes(int startIndex, SparseArray<Folder> folders) {
    Note2 note = notes.valueAt(startIndex);
    if(note != null) {
      Folder folder = folders.get(note.folderId);
      if(folder != null) {
        if(true == note.isValid()) {
          // 複数のスレッドから同じフォルダーを数えることがある
          synchronized(folder) {
            if(false == note.marked)
              ++folder.noteCount;
            else
              ++folder.markedNoteCount;

            ++folder.itemCount;
          }
        }
      }
    }
  }

  /**
   * Counts notes from position from (inclusive) to position to (exclusive); recalculate starts
   * several workers and joins them before it uses the totals.
   */
  class CountWorker extends Thread {
    private SparseArray<Folder> folders;
    private int from, to;
    CountWorker(int startIndex, int endIndex, SparseArray<Folder> folders) {
      from = startIndex;
      to = endIndex;
      this.folders = folders;
    }

    @Override
    public void run() {
      for(int i = from; i < to; ++i)
        countNotes(i, folders);
    }
  }

  public void addBookmark(Bookmark bookmark) {
    try {
      bookmarks.put(bookmark.pageNumber, bookmark);
    } catch(NoteStoreException e) {
    }
  }

  public boolean refresh() {
    try {
      return recalculate();
    } catch(NoteStoreException e) {
    }
    return false;
  }

  /**
   * hasNote: フォルダーにノートを持つものだけを実体リストから切り出す。
   */
  public SparseArray<Folder> getChildFolders(boolean hasNote, int parentId) {
    // Keeps the direct children of parentId. With hasNote true, a child is kept when it, or a
    // descendant reached through childCount, holds a note. For example, an empty child whose own
    // child has one note is kept.
    final SparseArray<Folder> ret = new SparseArray<Folder>();
    for(int i = 0; i < folders.size(); ++i) {
      Folder folder = folders.valueAt(i);
      if(parentId == folder.parentId) {
        if(true == hasNote) {
          if(false == checkFolder(folder))
            ret.put(folder.id, folder);
        } else
          ret.put(folder.id, folder);
      }
    }
    return ret;
  }

  private final boolean checkFolder(Folder folder) {
    try {
      return isSatisfied(folder, 0);
    } catch(NoteStoreException e) {
    }
    return false;
  }

  /**
   * フォルダーとその配下のフォルダーにノートがない場合にtrueを返す
   * 深さが100を超えた場合もtrueを返す
   */
  private final boolean isSatisfied(Folder folder, long level) {
    ++level;
    if(100L < level) return true;

    // サブフォルダーのチェック
    try {
      if(folder.noteCount + folder.markedNoteCount <= 0) {
        for(int i = 0; i < folders.size(); ++i) {
          Folder parent = folders.valueAt(i);
          if(folder.id == parent.parentId) {
            // The method recurses into a subfolder, held in the variable parent, only when this
            // folder's childCount, set by recalculate, is above zero.
            if(folder.childCount > 0) {
              if(false == isSatisfied(parent, level))
                return false;
            }
          }
        }
        return true;
      } else
        return false;
    } catch(NoteStoreException e) {
    }
    return false;
  }

  /**
   * @return trueは成功を意味する
   */
  public synchronized boolean recalculate() {
    Logger.logDebug(StringLookup.endsWith("", -34), StringLookup.endsWith("", 3));

    final SparseArray<Folder> tmp = new SparseArray<Folder>(folders.size()); // Folder.idにアクセスするためのハッシュマップを用意
    for(int i = 0; i < folders.size(); ++i) {
      Folder folder = folders.valueAt(i);
      // All four counters are zeroed first because countNotes and the parent loop below only
      // increment them.
      folder.itemCount = 0;

      folder.noteCount = 0;
      folder.markedNoteCount = 0;
      folder.childCount = 0; // サブフォルダー数

      tmp.put(folder.id, folder);
    }

    final int noteCount = notes.size();
    Logger.logDebug(StringLookup.endsWith("", 5), StringLookup.endsWith("", 5) + noteCount);

    // Example: 203 notes give blockSize 26, since 203 is not a multiple of 8. The ranges are 0 to
    // 26, 26 to 52 and so on up to 182 to 203, after the last end is clamped.
    if(noteCount >= 200) {
      final int THREAD_COUNT = 8;
      CountWorker tasks[] = new CountWorker[THREAD_COUNT];

      for(int i = 0; i < THREAD_COUNT; ++i) {
        int blockSize;
        if(noteCount % THREAD_COUNT == 0)
          blockSize = noteCount / THREAD_COUNT;
        else
          blockSize = noteCount / THREAD_COUNT + 1;
        int startIndex = blockSize * i;
        int endIndex = blockSize * (i + 1);
        if(endIndex > noteCount) endIndex = noteCount;
        CountWorker task = new CountWorker(startIndex, endIndex, tmp);
        task.setName(StringLookup.endsWith("", 119) + i);
        task.start();
        tasks[i] = task;
      }
      // Joining every worker before the parent loop keeps the note counts complete. An interrupted
      // join is only logged, and the loop moves on to the next worker.
      for(int i = 0; i < THREAD_COUNT; ++i) {
        try {
          tasks[i].join();
        } catch(InterruptedException e) {
          Logger.logDebug(StringLookup.endsWith("", 899), StringLookup.endsWith("", 52) + i + StringLookup.endsWith("", 6));
        }
      }
    } else {
      for(int i = 0; i < noteCount; ++i) {
        countNotes(i, tmp);
      }
    }

    Logger.logDebug(StringLookup.endsWith("", 124), StringLookup.endsWith("", 1081));
    // Each folder whose parentId is a known folder adds one to that parent's childCount and
    // itemCount.
    for(int i = 0; i < folders.size(); ++i) {
      Folder folder = folders.valueAt(i);
      Folder parent = tmp.get(folder.parentId);
      if(parent != null) {
        ++parent.childCount;
        ++parent.itemCount;
      }
    }

    // パンくず リストを推定する
    for(int i = 0; i < folders.size(); ++i) {
      // The walk starts at the folder itself and climbs parentId links until an id is not in tmp,
      // so after the reverse the path runs root first and ends with the folder's own name. It
      // relies on the links reaching such an id.
      Folder folder = folders.valueAt(i);
      int folderId = folder.id;
      List<String> wrappedPath = new ArrayList<String>();
      while(true) {
        Folder parent = tmp.get(folderId);
        if(parent != null) {
          wrappedPath.add(parent.name);
          folderId = parent.parentId;
        } else {
          // 経路を反転してnameリストとして設定
          Collections.reverse(wrappedPath);
          folder.path = wrappedPath;
          folder.updatePath();
          break;
        }
      }
    }

    Logger.logDebug(StringLookup.endsWith("", 459), StringLookup.endsWith("", 119));
    return true;
  }

  /**
   * ファイルをサーバのフォルダ（target.folderId）にアップロードします。
   *
   * @param uploadName サーバでの名前（null のとき target.name）
   */
  public static void startUpload(Activity activity, RequestCallback listener, String path, String uploadName, Note2 target) {
    // The request carries the listener, the current time, the local path, the target folder id as
    // a Long and the upload name.
    MOServerReqItem item = new MOServerReqItem();
    item.setDateRequest(listener, new Date(), path, Long.valueOf(target.folderId),
        uploadName != null ? uploadName : target.name);
    MOServer.getInstance().dispatchPostRequest(item);
  }

  /** サーバにもあるファイルか（端末だけのファイルは fileId が負） */
  public static boolean existsOnServer(Note2 note) {
    // A null note, a negative fileId or a deleted note each give false.
    return note != null && note.fileId >= 0 && !note.deleted;
  }

  /**
   * ファイルの記録をデータベースと表示中の一覧に書き込みます。
   *
   * @return 失敗したときその理由、成功したとき null
   */
  public static Object updateContent(Context context, Note2 note) {
    // The database write comes first. When savePage fails, the session store is left untouched and
    // the method returns the error, or an empty string when getLastError is null.
    NoteStore2 store = new NoteStore2(context);
    if (!store.savePage(note)) {
      return store.getLastError() != null ? store.getLastError() : "";
    }
    NoteStore session = BusyFlag.getNoteStore();
    // updateNote only replaces existing entries, so a note not yet in the session store is added
    // instead.
    if (!session.updateNote(note)) {
      session.addNote(note);
    }
    return null;
  }
}
