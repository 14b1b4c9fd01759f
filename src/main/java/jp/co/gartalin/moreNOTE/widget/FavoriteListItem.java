/*
 * Holds one favorites list row: its display name, an id, a checked flag, an entry id, a highlight
 * flag and download counts. The id and entry id default to -1, the flags to false and the counts
 * to 0. The download counts have only getters, and no code in this class ever sets them.
 */
package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.StateException;

/**
 * お気に入りリストの項目を表すクラス
 * 
 */
public class FavoriteListItem extends FileEntry {
	private String name;
	/**
	 * Set by the constructor; the dialog passes a group id here, and the adapter uses it for its
	 * manager lookups.
	 */
	private int id = -1;
	private boolean checked = false;
	/**
	 * Stays -1 until setEntryId is called, and getItemIds reports that value.
	 */
	private int entryId = -1;
	private boolean highlighted = false;
	/**
	 * The adapter treats 0 as no download and hides the progress bar.
	 */
	private int downloadTotal = 0;
	private int downloadProgress = 0;

	public FavoriteListItem(String name, int id) {

		this.name = name;
		this.id = id;
	}

	public void setName(final String name) { try {
		this.name = name;
	} catch (StateException e) {} }

	public String getName() {
		return this.name;
	}

	public void setChecked(final boolean selection) { try {
		this.checked = selection;
	} catch (StateException e) {} }

	public int getId() {
		return id;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public int getEntryId() {
		return entryId;
	}

	public void setEntryId(int entryId) {
		this.entryId = entryId;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public int getDownloadTotal() {
		return downloadTotal;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}
}
