package com.privenex.polarisoffice5.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice5.panel.kit.FontSizeButton;

/**
 * The text font panel (panel 1): the font size kit, which tells the panel the size chosen, and the font colour
 * swatches; "more colours" opens the colour picker, whose result comes back through onChangeColorPicker.
 */
public class EditPanelTextFont extends EditPanelContentBase {

	/** The colour type the picker is asked for and answers with. */
	static final int FONT_COLOR = 1;

	private final CommonPanelColor mColor;

	public EditPanelTextFont(EvBaseViewerActivity ebva, EditPanelCommand cmd) {
		super(ebva, cmd, R.layout.panel_edit_text_font);
		((FontSizeButton) findViewById(R.id.fontSizeKit)).addListener(this, ebva.getDocType());
		mColor = (CommonPanelColor) findViewById(R.id.fontColor);
		mColor.setType(FONT_COLOR);
		mColor.setOnChangeColorHandler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				setFontColor(msg.arg1);
				return true;
			}
		});
		findViewById(R.id.fontColorMore).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((EvBaseEditorActivity) mEbva).OpenColorPicker(FONT_COLOR, mColor.getColor());
			}
		});
	}

	/** nType 1: a size chosen in the panel; nSize in points. */
	public void setFontSize(int nType, int nSize) {
		mEbva.mEvInterface.ISetFontSize(nSize);
	}

	public void onChangeColorPicker(int type, int color) {
		mColor.setColor(color, true);
		setFontColor(color);
	}

	private void setFontColor(int color) {
		mColor.updateRecentColor();
		mEbva.mEvInterface.ISetFontColor(color);
	}
}
