/*
 * Builds the rows of a file list on top of FileEntry, either from a note or from a folder. A note
 * row takes its id, title, path and flags from the note, picks an icon type from the file
 * extension through typeOf, and gets a badge only for the NEW and UPDATED states. A folder row
 * turns the folder's scope into a folder type and marks itself as a group. When a store is given,
 * it also lists its direct child folders and records whether any of them is a pairing folder.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ファイル一覧の一行：フォルダ（グループ）またはファイル
 */
public class FileItem extends FileEntry {

    /** 項目の種類（アイコンを選ぶ） */
    public enum FileType {
        PRIVATE_FOLDER,
        PUBLIC_FOLDER,
        OTHER_FOLDER,
        DOCUMENT,
        PDF,
        SOUND,
        OTHER
    }

    private FileType type = FileType.OTHER;
    private int folderId = -1;
    private final List<FileItem> children = new ArrayList<FileItem>();
    private boolean group;
    private boolean multiPairing;
    private boolean childMultiPairing;
    private boolean unread;
    private String date;
    private int itemCount;
    private int progress;
    private int progressMax;

    public FileItem() {
    }

    /** ファイルの行 */
    public FileItem(Note2 note) {
        // note.id is compared with null, so a note without an id gets id -1.
        setId(note.id == null ? -1 : note.id);
        setTitle(note.title != null ? note.title : note.name);
        setFilePath(note.name);
        setLocal(note.local);
        setMarked(note.marked);
        folderId = note.folderId;
        type = typeOf(note.name);
        date = note.updatedAt;
        unread = note.state == Note2.State.NEW;
        if (note.state == Note2.State.NEW) {
            setBadgeType(Note2.BadgeType.NEW);
        } else if (note.state == Note2.State.UPDATED) {
            setBadgeType(Note2.BadgeType.UPDATED);
        }
    }

    /** フォルダの行（子フォルダの数と中のファイルの数つき） */
    public FileItem(Folder folder, NoteStore store) {
        setId(folder.id);
        setTitle(folder.name);
        folderId = folder.id;
        itemCount = folder.itemCount;
        group = true;
        // SHARED, like any scope other than PRIVATE and PUBLIC, maps to OTHER_FOLDER.
        switch (folder.scope) {
            case PRIVATE:
                type = FileType.PRIVATE_FOLDER;
                break;
            case PUBLIC:
                type = FileType.PUBLIC_FOLDER;
                break;
            default:
                type = FileType.OTHER_FOLDER;
                break;
        }
        multiPairing = folder.kind == Folder.Kind.PAIRING;
        // Children are built with a null store, so the tree goes only one level deep; with no
        // store the list stays empty.
        if (store != null) {
            android.util.SparseArray<Folder> sub = store.getChildFolders(false, folder.id);
            for (int i = 0; i < sub.size(); i++) {
                FileItem child = new FileItem(sub.valueAt(i), null);
                children.add(child);
                // OR-ed across the children: one pairing child is enough for hasMultiPairing to
                // return true.
                childMultiPairing |= child.isMultiPairing();
            }
        }
    }

    /** ファイル名の拡張子から種類を決めます。 */
    public static FileType typeOf(String path) {
        // Locale.US keeps lowercasing the same across device locales. For example, "a/Report.PDF"
        // gives "pdf" and so PDF, while a null or extensionless path gives "" and so OTHER.
        String ext = FileUtils2.getExtension(path).toLowerCase(Locale.US);
        if (ext.equals("pdf")) {
            return FileType.PDF;
        }
        if (ext.equals("doc") || ext.equals("docx") || ext.equals("xls") || ext.equals("xlsx")
                || ext.equals("ppt") || ext.equals("pptx") || ext.equals("txt") || ext.equals("hwp")) {
            return FileType.DOCUMENT;
        }
        if (ext.equals("mp3") || ext.equals("m4a") || ext.equals("wav") || ext.equals("aac")) {
            return FileType.SOUND;
        }
        return FileType.OTHER;
    }

    public FileType getType() {
        return type;
    }

    public boolean isFolder() {
        // Decided from type, not from group; a default-constructed item has type OTHER and is not
        // a folder.
        return type == FileType.PRIVATE_FOLDER || type == FileType.PUBLIC_FOLDER || type == FileType.OTHER_FOLDER;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isMultiPairing() {
        return multiPairing;
    }

    public boolean hasMultiPairing() {
        return childMultiPairing;
    }

    public boolean isUnread() {
        return unread;
    }

    public int getFolderId() {
        return folderId;
    }

    public List<FileItem> getChildren() {
        return children;
    }

    public String getDate() {
        return date;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }
}
