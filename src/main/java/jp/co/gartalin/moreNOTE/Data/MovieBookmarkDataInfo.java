/*
 * A single shared instance records whether the movie bookmark list is editable or read-only; it
 * starts editable and keeps the last value set.
 */
package jp.co.gartalin.moreNOTE.Data;

/**
 * 動画しおり一覧の表示状態（編集可能か閲覧のみか）
 */
public class MovieBookmarkDataInfo {

	public enum Kind {
		EDITABLE,
		READ_ONLY
	}

	private static final MovieBookmarkDataInfo INSTANCE = new MovieBookmarkDataInfo();

	private Kind kind = Kind.EDITABLE;

	public static MovieBookmarkDataInfo getInstance() {
		return INSTANCE;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(Kind kind) {
		this.kind = kind;
	}
}
