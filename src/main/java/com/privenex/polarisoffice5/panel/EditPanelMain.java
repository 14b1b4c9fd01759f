package com.privenex.polarisoffice5.panel;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.office.baseframe.EvBaseViewerActivity;

/**
 * The editor's property panel under the action bar. It shows one panel at a time, chosen by
 * panel type, with a head (tab) index, and makes each the first time it is asked for: text font
 * (1), table style (11), symbol (16), shape (17) and shape-replace (19); the other types have no
 * panel. The text font and table style panels read the engine on each show and write through the
 * editor, which is their EditPanelCommand. Colour and wheel results from the picker activities go
 * to the panel on show.
 */
public class EditPanelMain {

	private final Activity mActivity;
	private FrameLayout mContainer = null;
	private final SparseArray<View> mPanels = new SparseArray<View>();
	private int mPanelType = -1;
	private int mHeadIndex = 0;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public EditPanelMain(Activity activity) {
		mActivity = activity;
	}

	private void ensureContainer() {
		if (mContainer != null)
			return;
		mContainer = new FrameLayout(mActivity);
		mContainer.setVisibility(View.GONE);
		mActivity.addContentView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight, Gravity.BOTTOM));
	}

	public void addPanel(int type, View panel) {
		mPanels.put(type, panel);
	}

	public View getPanel(int type) {
		return mPanels.get(type);
	}

	public int getPanelType() {
		return mPanelType;
	}

	public void showPanel(int type, int headIndex) {
		ensureContainer();
		mPanelType = type;
		mHeadIndex = headIndex;
		mContainer.removeAllViews();
		View panel = mPanels.get(type);
		if (panel == null) {
			// Each panel is made the first time it is asked for.
			if (type == 1)
				panel = new EditPanelTextFont((EvBaseViewerActivity) mActivity, (EditPanelCommand) mActivity);
			else if (type == 11)
				panel = new EditPanelTableStyle((EvBaseViewerActivity) mActivity, (EditPanelCommand) mActivity);
			else if (type == 16)
				panel = new EditPanelInsertSymbol(mActivity);
			else if (type == 17)
				panel = new EditPanelInsertShape(mActivity);
			else if (type == 19)
				panel = new EditPanelShapeReplace(mActivity);
			if (panel != null)
				mPanels.put(type, panel);
		}
		if (panel != null) {
			if (panel.getParent() instanceof ViewGroup)
				((ViewGroup) panel.getParent()).removeView(panel);
			mContainer.addView(panel);
			if (panel instanceof EditPanelContentBase)
				((EditPanelContentBase) panel).cmdUI();
		}
		mContainer.setVisibility(View.VISIBLE);
	}

	public void hidePanel() {
		if (mContainer != null)
			mContainer.setVisibility(View.GONE);
	}

	public boolean isShown() {
		return mContainer != null && mContainer.getVisibility() != View.GONE;
	}

	/**
	 * The action bar hides a panel's component for every selected object but type 3; none of the
	 * panels here has a part that depends on the object, so each shows whole.
	 */
	public void hideComponent(boolean bHide) {
	}

	public void changeHeight(int height) {
		mHeight = height;
		if (mContainer != null && mContainer.getLayoutParams() != null) {
			mContainer.getLayoutParams().height = height;
			mContainer.requestLayout();
		}
	}

	public void setHeadIndex(int type, int headIndex) {
		if (type == mPanelType)
			mHeadIndex = headIndex;
	}

	public int getHeadIndex() {
		return mHeadIndex;
	}

	/** Shows the current panel again, so that it reads the engine's state once more. */
	public void refleshPanel() {
		if (isShown())
			showPanel(mPanelType, mHeadIndex);
	}

	public void updatePanel(int id, String value) {
		View panel = mPanels.get(mPanelType);
		if (panel == null)
			return;
		View v = panel.findViewById(id);
		if (v instanceof android.widget.TextView)
			((android.widget.TextView) v).setText(value);
	}

	public void onChangeColorPicker(int type, int color) {
		View panel = mPanels.get(mPanelType);
		if (panel instanceof EditPanelTextFont)
			((EditPanelTextFont) panel).onChangeColorPicker(type, color);
	}

	public void onChangeWheelButton(int type, int value) {
		View panel = mPanels.get(mPanelType);
		if (panel instanceof com.privenex.polarisoffice5.common.WheelButton)
			((com.privenex.polarisoffice5.common.WheelButton) panel).setData(value, false);
	}

	public void onLocaleChanged() {
		for (int i = 0; i < mPanels.size(); i++) {
			View v = mPanels.valueAt(i);
			if (v instanceof com.privenex.polarisoffice5.common.LocaleChangeListener)
				((com.privenex.polarisoffice5.common.LocaleChangeListener) v).onLocaleChanged();
		}
	}

	public void removeAllMessage() {
		if (mContainer != null)
			mContainer.removeCallbacks(null);
	}

	public void finalizeEditPanelMain() {
		hidePanel();
		mPanels.clear();
		if (mContainer != null && mContainer.getParent() instanceof ViewGroup)
			((ViewGroup) mContainer.getParent()).removeView(mContainer);
		mContainer = null;
	}
}
