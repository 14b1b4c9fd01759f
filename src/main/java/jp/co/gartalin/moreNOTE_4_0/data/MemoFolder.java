/*
 * Mutable holder for one memo folder: its id, display name, selection flag, list position, and
 * lists of child and member ids.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;
import java.util.List;

public class MemoFolder {
	/**
	 * Stays -1, like position, until a setter assigns a value.
	 */
	private int folderId = -1;
	private String name = "";
	private boolean selected = false;
	private int position = -1;
	private List<Integer> childIds = new ArrayList<>();
	private List<Integer> memberIds = new ArrayList<>();

	private static final String FOLDER_NAME_1 = "手書きメモフォルダー";
	private static final String FOLDER_NAME_2 = "手写笔记文件夹";

	public static String defaultFolderName() {
		return StringLookup.endsWith("\u6246\u66f6\u3042\u30f1\u30f3\u30c7\u30ba\u30ff\u30d5\u30ea", 0xad);
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns the folder's own list, which is never null, so callers that add or remove ids change
	 * this folder; getMemberIds works the same way.
	 */
	public List<Integer> getChildIds() {
		return childIds;
	}

	public List<Integer> getMemberIds() {
		return memberIds;
	}


	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
