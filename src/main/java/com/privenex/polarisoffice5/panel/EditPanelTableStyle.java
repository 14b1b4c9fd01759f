/*
 * Panel for choosing one of 25 table styles and toggling four table style options (head row,
 * summary row, banded rows, first column). cmdUI reads the current table's style info from the
 * engine interface, highlights the matching style button and, as a side effect of getStyle,
 * resyncs the checkboxes. Clicking a style button sends SetTableStyle with mask 1 and the style
 * number, and toggling a checkbox sends mask 2 with the option bits. mStyleNumber is shared
 * between cmdUI and the click listener.
 */
package com.privenex.polarisoffice5.panel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;

import java.util.ArrayList;

public class EditPanelTableStyle extends EditPanelContentBase implements LocaleChangeListener, E.EV_TABLE_STYPE_OPTION {
	
	private CheckBox checkHR = null;
	private CheckBox checkSR = null;
	private CheckBox checkBR = null;
	private CheckBox checkFC = null;
	
	/**
	 * Style numbers start at 1, so button index is mStyleNumber-1; STYLE_NONE (0) means no button
	 * is highlighted.
	 */
	private int mStyleNumber = 0;
	
	/**
	 * Position i holds the button id for style i+1, and the constructor reads exactly STYLE_COUNT
	 * entries, so this array must keep that length and order.
	 */
	private final int style[] = new int[] {R.id.style1, R.id.style2, 
											R.id.style3, R.id.style4,
											R.id.style5, R.id.style6,
											R.id.style7, R.id.style8, 
											R.id.style9, R.id.style10,
											R.id.style11, R.id.style12,
											R.id.style13, R.id.style14,
											R.id.style15, R.id.style16,
											R.id.style17, R.id.style18,
											R.id.style19, R.id.style20, 
											R.id.style21, R.id.style22,
											R.id.style23, R.id.style24,
											R.id.style25};
	
	private static final int STYLE_COUNT = 25;
	private ArrayList<ImageButton> mButtonList;
	
	private static final int STYLE_NONE = 0;
	
	public EditPanelTableStyle(EvBaseViewerActivity ebva, EditPanelCommand cmd) {
		super(ebva, cmd, R.layout.panel_edit_table_style);
		// No checked-change listeners are attached here; updataCheckBox attaches them, so checkbox
		// taps send nothing until cmdUI has run once.
		checkHR = (CheckBox)findViewById(R.id.checkTableHeadRow); 
		checkSR = (CheckBox)findViewById(R.id.checkTableSummaryRow);
		checkBR = (CheckBox)findViewById(R.id.checkTableBandRow);
		checkFC = (CheckBox)findViewById(R.id.checkTableFirstCol);
		
		mButtonList = new ArrayList<ImageButton>(STYLE_COUNT);
		for(int i=0;i<STYLE_COUNT;i++)
		{
			mButtonList.add((ImageButton)findViewById(style[i]));
			mButtonList.get(i).setOnClickListener(mClickListener);
		}
	}

	@Override
	public void cmdUI() {
		// getStyle also resets the checkboxes from the engine's option bits.
		mStyleNumber = getStyle();
		//for clear
		for(int i=0;i<STYLE_COUNT; i++)
		{
			mButtonList.get(i).setSelected(false);
		}
		// for set
		if(mStyleNumber != STYLE_NONE)
		{
			// For example, style 3 highlights mButtonList index 2.
			mButtonList.get(mStyleNumber-1).setSelected(true);
		}
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The previous highlight is cleared before mStyleNumber is overwritten, since
			// afterwards its index is lost.
			if(mStyleNumber != STYLE_NONE)
			{
				mButtonList.get(mStyleNumber-1).setSelected(false);
			}
			int id = v.getId();
			if(id == R.id.style1)
			{
				mStyleNumber = 1;
			}
			else if(id == R.id.style2)
			{
				mStyleNumber = 2;
			}
			else if(id == R.id.style3)
			{
				mStyleNumber = 3;
			}
			else if(id == R.id.style4)
			{
				mStyleNumber = 4;
			}
			else if(id == R.id.style5)
			{
				mStyleNumber = 5;
			}
			else if(id == R.id.style6)
			{
				mStyleNumber = 6;
			}
			else if(id == R.id.style7)
			{
				mStyleNumber = 7;
			}
			else if(id == R.id.style8)
			{
				mStyleNumber = 8;
			}
			else if(id == R.id.style9)
			{
				mStyleNumber = 9;
			}
			else if(id == R.id.style10)
			{
				mStyleNumber = 10;
			}
			else if(id == R.id.style11)
			{
				mStyleNumber = 11;
			}
			else if(id == R.id.style12)
			{
				mStyleNumber = 12;
			}
			else if(id == R.id.style13)
			{
				mStyleNumber = 13;
			}
			else if(id == R.id.style14)
			{
				mStyleNumber = 14;
			}
			else if(id == R.id.style15)
			{
				mStyleNumber = 15;
			}
			else if(id == R.id.style16)
			{
				mStyleNumber = 16;
			}
			else if(id == R.id.style17)
			{
				mStyleNumber = 17;
			}
			else if(id == R.id.style18)
			{
				mStyleNumber = 18;
			}
			else if(id == R.id.style19)
			{
				mStyleNumber = 19;
			}
			else if(id == R.id.style20)
			{
				mStyleNumber = 20;
			}
			else if(id == R.id.style21)
			{
				mStyleNumber = 21;
			}
			else if(id == R.id.style22)
			{
				mStyleNumber = 22;
			}
			else if(id == R.id.style23)
			{
				mStyleNumber = 23;
			}
			else if(id == R.id.style24)
			{
				mStyleNumber = 24;
			}
			else if(id == R.id.style25)
			{
				mStyleNumber = 25;
			}
			
			// Every registered button id matches one branch above, so mStyleNumber is 1..25 here.
			mButtonList.get(mStyleNumber-1).setSelected(true);
			
			int	nMask	= 1;
			CMLog.d("EditPanelTableStyleOption", ", mask:" + nMask + ",  mStyleNumber :" + mStyleNumber);
			// Mask 1 carries the style number in the third argument with zero options; setStyle
			// uses mask 2 with style 0 and the option bits instead.
			mCmd.SetTableStyle(52, nMask, mStyleNumber, 0);
			
			// Re-reads the engine state so the highlight and checkboxes show what was actually
			// applied.
			cmdUI();
		}
	};
	
	
	private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			setStyle();
		}
	};
	
	/**
	 * Listeners are detached while the boxes are set from code, so syncing does not fire setStyle
	 * and send a command back. Bits: 1 head row, 2 summary row, either bit of 0xc banded row, 0x10
	 * first column; e.g. 0x15 checks head row, banded row and first column.
	 */
	public void updataCheckBox(int nOption)
	{
		// set Listner null
		checkHR.setOnCheckedChangeListener(null);
		checkSR.setOnCheckedChangeListener(null);
		checkBR.setOnCheckedChangeListener(null);
		checkFC.setOnCheckedChangeListener(null);
		
		// clear
		checkHR.setChecked(false);
		checkSR.setChecked(false);
		checkBR.setChecked(false);
		checkFC.setChecked(false);

		if( (nOption & 1) != 0) {
			checkHR.setChecked(true);
		}
		if( (nOption & 2) != 0) {
			checkSR.setChecked(true);
		}
		if( (nOption & 0xc) != 0) {
			checkBR.setChecked(true);
		}
		if( (nOption & 0x10) != 0) {
			checkFC.setChecked(true);
		}
		
		// set Listner
		checkHR.setOnCheckedChangeListener(mCheckListner);
		checkSR.setOnCheckedChangeListener(mCheckListner);
		checkBR.setOnCheckedChangeListener(mCheckListner);
		checkFC.setOnCheckedChangeListener(mCheckListner);
	}
	
	public int getStyle() {
		int infoStyle = 0;
		EV.TABLE_STYLE_INFO data = mEbva.mEvInterface.IGetTableStyleInfo();
		
		infoStyle = data.nID;
		// Any id outside 1..25 maps to STYLE_NONE so cmdUI never indexes past the button list.
		if(infoStyle < 1 || infoStyle >STYLE_COUNT)
		{
			infoStyle = STYLE_NONE;
		}
		
		// updata CheckBox
		updataCheckBox(data.nOption);
		
		return infoStyle;
	}
	
	/**
	 * Rebuilds the whole option mask from all four boxes on any single toggle; e.g. head row plus
	 * banded row gives 1 | 0xc = 0xd.
	 */
	public void setStyle() {
		int nStyleOption = 0;
		
		if(checkHR.isChecked())
			nStyleOption |= 1;
		if(checkSR.isChecked())
			nStyleOption |= 2;
		if(checkBR.isChecked())
			nStyleOption |= 0xc;
		if(checkFC.isChecked())
			nStyleOption |= 0x10;
		
		CMLog.d("EditPanelTableStyleOption", ", mask:2, nStyleOption:" + nStyleOption);
		
		mCmd.SetTableStyle(52, 2, 0, nStyleOption);
	}
	
	
	/**
	 * Reloads the checkbox labels from resources after a locale change.
	 */
	public void onLocaleChanged()
	{
		checkHR.setText(R.string.dm_head_row);
		checkSR.setText(R.string.dm_summary_row);
		checkBR.setText(R.string.dm_banded_row);
		checkFC.setText(R.string.dm_first_col);
	}
	
}
