package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.StateException;

/**
 * お気に入りリストの項目を表すクラス
 * 
 */
public class FavoriteListItem extends FileEntry {
	private String name;
	private int id = -1;
	private boolean checked = false;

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
}
