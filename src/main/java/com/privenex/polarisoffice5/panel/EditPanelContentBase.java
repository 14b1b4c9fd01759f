package com.privenex.polarisoffice5.panel;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.privenex.office.baseframe.EvBaseViewerActivity;

/**
 * Base of one property panel: inflates its layout into itself and keeps the activity (whose engine
 * it reads) and the command layer (that it writes through). cmdUI refreshes the panel from the
 * engine.
 */
public class EditPanelContentBase extends LinearLayout {

	protected EvBaseViewerActivity mEbva;
	protected EditPanelCommand mCmd;

	public EditPanelContentBase(EvBaseViewerActivity ebva, EditPanelCommand cmd, int nLayoutId) {
		super(ebva);
		mEbva = ebva;
		mCmd = cmd;
		setOrientation(VERTICAL);
		LayoutInflater.from(ebva).inflate(nLayoutId, this, true);
	}

	public void cmdUI() {
	}
}
