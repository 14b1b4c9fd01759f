/*
 * Extends FileEntry with a title string and a selected flag, each kept in a field with a plain
 * getter and setter. The title starts null and the flag starts false.
 */
package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.SetterException;

public class NewPOListItem extends FileEntry {

	private String title;
	private boolean selected = false;	 

	public void setTitle(String title) {
		try {
			this.title = title;
		}
		catch (SetterException e) {
			// Take no action.
		}
	}
	 
	public String getTitle() {
		return title;
	}
	 
	public void setSelected(boolean selected) {
		try {
			this.selected = selected;
		}
		catch (SetterException e) {
			// Take no action.
		}
	}
	 
	public boolean isSelected() {
		return selected;
	}

}
