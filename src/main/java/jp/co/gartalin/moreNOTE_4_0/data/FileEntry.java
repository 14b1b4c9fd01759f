/*
 * Mutable bean for one row of a file list, holding identifiers, title and paths, thumbnail state,
 * a badge, and flags for local, marked, selected, meeting and editable. No setter validates its
 * argument. Only four fields start from non-zero defaults: contentId and documentId start at -1,
 * and localBadgeEnabled and editable start as true. Everything else starts as 0, false or null.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ファイル一覧の一項目（アイコン・サムネイル・バッジの元になる情報）
 */
public class FileEntry {

    /**
     * FileItem fills this with a note id, or -1 when the note has none, or with a folder id.
     */
    private int id;
    private String title;
    private String name;
    private String filePath;
    private String folder;
    /**
     * This is a string key and is unrelated to the int sort key held by FileBrowserState.
     */
    private String sortKey;
    private Bookmark bookmark;
    private String thumbnailPath;
    /**
     * Only stored here; nothing in this class clears it when thumbnailPath is set.
     */
    private boolean thumbnailLoading;
    private boolean placeholder;
    /**
     * FileItem sets NEW or UPDATED from the note state; any other state leaves this null.
     */
    private Note2.BadgeType badgeType;
    private boolean local;
    /**
     * Starts as true and is independent of local, which starts as false.
     */
    private boolean localBadgeEnabled = true;
    /**
     * FileBrowserState uses this flag to split and reorder its entries into unmarked and marked
     * groups.
     */
    private boolean marked;
    private boolean selected;
    /**
     * Both this field and documentId stay at -1 until their setters run.
     */
    private int contentId = -1;
    private int documentId = -1;
    private String documentName;
    private boolean meetingDocument;
    /**
     * Starts as true, so an entry is editable unless a caller turns it off.
     */
    private boolean editable = true;

    public FileEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isThumbnailLoading() {
        return thumbnailLoading;
    }

    public void setThumbnailLoading(boolean thumbnailLoading) {
        this.thumbnailLoading = thumbnailLoading;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public Note2.BadgeType getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(Note2.BadgeType badgeType) {
        this.badgeType = badgeType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isLocalBadgeEnabled() {
        return localBadgeEnabled;
    }

    public void setLocalBadgeEnabled(boolean localBadgeEnabled) {
        this.localBadgeEnabled = localBadgeEnabled;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public boolean isMeetingDocument() {
        return meetingDocument;
    }

    public void setMeetingDocument(boolean meetingDocument) {
        this.meetingDocument = meetingDocument;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
