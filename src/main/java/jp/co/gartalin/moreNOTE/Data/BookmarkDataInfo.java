/*
 * A single shared instance records whether the bookmark list is editable or read-only; it starts
 * editable and keeps the last value set.
 */
package jp.co.gartalin.moreNOTE.Data;

/**
 * しおり一覧の表示状態（編集可能か閲覧のみか）
 */
public class BookmarkDataInfo {

	public enum ViewMode {
		EDITABLE,
		READ_ONLY
	}

	private static final BookmarkDataInfo INSTANCE = new BookmarkDataInfo();

	private ViewMode mode = ViewMode.EDITABLE;

	public static BookmarkDataInfo getInstance() {
		return INSTANCE;
	}

	public ViewMode getMode() {
		return mode;
	}

	public void setMode(ViewMode mode) {
		this.mode = mode;
	}
}
