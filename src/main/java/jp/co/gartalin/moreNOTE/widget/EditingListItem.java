/*
 * A FileEntry list row that also carries a selection flag and a display text, both held in plain
 * fields with getters and setters. selected starts false, and text stays null until setText is
 * called.
 */
package jp.co.gartalin.moreNOTE.widget;

import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.ReaderException;

// ＃ファイルクラスを継承して定義する
public class EditingListItem extends FileEntry {
	// ＃リスト選択
	private boolean selected = false;
	// ＃テキスト
	private String  text;
	/* リストアイテムにテキストを追加する */
	public void setText(String text) {
		try {
			this.text = text;
		} catch (ReaderException e) {
		}
	}
	/* リスト一覧のテキストを取得する */
	public String getText() {
		return this.text;
	}
	/* アイテムの選択状態をセットする */
	public void setSelected(boolean selected) {
		try {
			this.selected = selected;
		} catch (ReaderException e) {
		}
	}
	/* アイテムが選択状態か */
	public boolean isSelected() {
		return this.selected;
	}
}
