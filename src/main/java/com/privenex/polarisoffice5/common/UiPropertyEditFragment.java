/*
 * newInstance stores the panel type and head index both in the arguments and in fields, and builds
 * the EditPanelMain from the given activity. onCreateView rereads the arguments, so they win after
 * the system recreates the fragment, which then has no panel object until a new one is made from
 * the attached activity. Most other methods pass their call on to that panel object only when it
 * is non-null.
 */
package com.privenex.polarisoffice5.common;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.polarisoffice5.panel.EditPanelMain;

/**
 * The property panel of the editors on tablets: the same panels as the phone's EditPanelMain,
 * shown as a dialog over the document.
 */
public class UiPropertyEditFragment extends DialogFragment {

    private static final String ARG_TYPE = "panel_type";
    private static final String ARG_HEAD = "head_index";

    private EditPanelMain mPanelMain;
    private int mPanelType;
    private int mHeadIndex;
    private boolean mHideComponent;

    public static UiPropertyEditFragment newInstance(int panelType, int headIndex, Activity activity) {
        UiPropertyEditFragment f = new UiPropertyEditFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, panelType);
        args.putInt(ARG_HEAD, headIndex);
        f.setArguments(args);
        f.mPanelType = panelType;
        f.mHeadIndex = headIndex;
        f.mPanelMain = new EditPanelMain(activity);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mPanelType = getArguments().getInt(ARG_TYPE);
            mHeadIndex = getArguments().getInt(ARG_HEAD);
        }
        FrameLayout content = new FrameLayout(getActivity());
        // Null after recreation, since only newInstance sets it before the view is made.
        if (mPanelMain == null)
            mPanelMain = new EditPanelMain(getActivity());
        View panel = mPanelMain != null ? mPanelMain.getPanel(mPanelType) : null;
        // addView throws for a view that already has a parent, so such a panel is left out and the
        // dialog opens empty.
        if (panel != null && panel.getParent() == null)
            content.addView(panel);
        return content;
    }

    public int getPanelType() {
        return mPanelType;
    }

    public void setHeadIndex(int panelType, int headIndex) {
        // Only the fields change, not the arguments, so a recreated fragment goes back to the type
        // and index given to newInstance.
        mPanelType = panelType;
        mHeadIndex = headIndex;
        if (mPanelMain != null)
            mPanelMain.setHeadIndex(panelType, headIndex);
    }

    public boolean isShown() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    public void hidePanel() {
        // Ignored when not added; allowing state loss lets it close even after the activity has
        // saved its state.
        if (isAdded())
            dismissAllowingStateLoss();
    }

    public void hideComponent(boolean hide) {
        mHideComponent = hide;
        if (mPanelMain != null)
            mPanelMain.hideComponent(hide);
    }

    public void onChangeColorPicker(int type, int color) {
        if (mPanelMain != null)
            mPanelMain.onChangeColorPicker(type, color);
    }

    public void refleshPanel() {
        if (mPanelMain != null)
            mPanelMain.refleshPanel();
    }

    public void onLocaleChanged() {
        if (mPanelMain != null)
            mPanelMain.onLocaleChanged();
    }

    public void removeAllMessage() {
        if (mPanelMain != null)
            mPanelMain.removeAllMessage();
    }
}
