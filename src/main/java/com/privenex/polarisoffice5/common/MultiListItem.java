package com.privenex.polarisoffice5.common;

/**
 * One row of a popup list (MultiAdapter). Kinds: 2 icon and text (a menu entry), 7 text with a
 * check image on the right, 8 text with a check box on the right; the right button state is 1 for
 * checked, 0 for unchecked, -1 for none.
 */
public class MultiListItem {

	private final int mKind;
	private final int mIconId;
	private final String mText1;
	private final String mText2;
	private final int mItemId;
	private final boolean mEnabled;
	private int mRightBtnImage = -1;
	private int mRightBtnState = -1;
	private int mTextColor = 0;

	public MultiListItem(int kind, int iconId, String text, int itemId) {
		this(kind, iconId, text, itemId, true);
	}

	public MultiListItem(int kind, int iconId, String text, int itemId, boolean enabled) {
		mKind = kind;
		mIconId = iconId;
		mText1 = text;
		mText2 = null;
		mItemId = itemId;
		mEnabled = enabled;
	}

	public MultiListItem(int kind, String text, int itemId) {
		this(kind, -1, text, itemId, true);
		mRightBtnState = 0;
	}

	/** A row with a right-hand check image (rightImage), an initial state and a text colour. */
	public MultiListItem(int kind, String text1, String text2, int rightImage, int itemId, int rightState, int textColor) {
		mKind = kind;
		mIconId = -1;
		mText1 = text1;
		mText2 = text2;
		mItemId = itemId;
		mEnabled = true;
		mRightBtnImage = rightImage;
		mRightBtnState = rightState;
		mTextColor = textColor;
	}

	public int getKind() {
		return mKind;
	}

	public int getIconId() {
		return mIconId;
	}

	public String getText1() {
		return mText1;
	}

	public String getText2() {
		return mText2;
	}

	public int getItemId() {
		return mItemId;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public int getRightBtnImage() {
		return mRightBtnImage;
	}

	public int getRightBtnState() {
		return mRightBtnState;
	}

	public void setRightBtnState(int state) {
		mRightBtnState = state;
	}

	public int getTextColor() {
		return mTextColor;
	}
}
