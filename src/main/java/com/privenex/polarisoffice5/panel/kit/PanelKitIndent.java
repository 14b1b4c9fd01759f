/*
 * Builds a paragraph indentation panel: initLayer inflates the layout, reads the current paragraph
 * attributes from the native engine interface and wires an optional tab button and up to three
 * wheel buttons to one message handler. When a wheel changes, the handler sends its value to the
 * command layer through SetParaMask, then schedules a delayed re-read of the engine so the wheel
 * shows the value actually applied. cmdUI refreshes every wheel at once and toggles the tab
 * buttons at the left-indent limits. initLayer must run first, because the activity, command layer
 * and wheels are null until then.
 */
package com.privenex.polarisoffice5.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.common.WheelButton;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelCommand;

public class PanelKitIndent extends LinearLayout implements LocaleChangeListener,
															EvBaseE.EV_WHEEL_BUTTON_TYPE,
															E.EV_PARAGRAPH_MASK,
															E.EV_INDENTATION,
															E.EV_EDIT_OBJECT_TYPE
															{
	/**
	 * Codes passed to addHandler with each control; handleMessage switches on msg.what to tell
	 * which control fired.
	 */
	private final int MSG_TAP	= 0;
	private final int MSG_LEFT = 1;
	private final int MSG_RIGHT = 2;
	private final int MSG_FIRSTLINE = 3;
	
	private EvBaseViewerActivity mEbva = null;
	private EditPanelCommand mCmd = null;					// Command Layer 객체

	private PanelButtonImage mTap;
	private WheelButton mLeft;
	private WheelButton mRight;
	private WheelButton mFirstLine;
	
	/**
	 * Snapshot of the engine's paragraph attributes, replaced on every refresh, so it holds only
	 * the most recent read.
	 */
	private EV.SET_PARAATT_INFO mParaAtt_info;
	
	private int mDocType;
	private int mObjectType;
	
	/**
	 * Wheel ranges passed to addIntData together with max+1 and min+1, for example 0, 136, 137 and
	 * 1 for the left wheel; cmdUI also compares the left value against the left bounds to enable
	 * the tab buttons.
	 */
	private static final int MIN_LEFTINDENT = 0;									// 최소 치수
	private static final int MAX_LEFTINDENT = 136;								// 최대 치수
	private static final int MIN_RIGHTINDENT = 0;									// 최소 치수
	private static final int MAX_RIGHTINDENT = 136;								// 최대 치수
	private static final int MIN_FIRSTINDENT = 0;									// 최소 치수
	private static final int MAX_FIRSTINDENT = 316;								// 최대 치수
	
	public PanelKitIndent( Context context )
	{
		super( context );
	}

	public PanelKitIndent( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	/**
	 * Reads the document type and object control type before inflating, because addEvent uses them
	 * to decide which controls to create.
	 */
	public void initLayer( EvBaseViewerActivity ebva, EditPanelCommand cmd )
	{
		mEbva = ebva;
		mCmd = cmd;
		
		mDocType =  ebva.getMainActionBar().getDocType();
		mObjectType = ebva.getScreenView().GetObjCtrlType();
		
		LayoutInflater infalInflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		infalInflater.inflate( R.layout.edit_panel_kit_indent, this, true );
		
		// get parameter from Native
		mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
		
		// add Event
		addEvent();
	}
	
	/**
	 * mTap stays null for object types 1, 2 and 7, and mRight stays null for document type 3;
	 * later methods check those nulls before touching either control.
	 */
	private void addEvent()
	{
		
		// wheel, tab button
		if ( 1 != mObjectType
		 	 && 2 != mObjectType
		 	 && 7 != mObjectType )
		{
			mTap = (PanelButtonImage) findViewById( R.id.fontParaIndent01 );
			mTap.initImage(2, false, R.array.indent_arrow, false, false);
			mTap.setButtonBg( R.drawable.panel_titlesub_bg );
			mTap.addHandler(mHandler,	MSG_TAP );
		}
		else
			findViewById( R.id.fontParaIndent01).setVisibility( View.GONE );
			

		mLeft = (WheelButton) findViewById( R.id.fontParaIndent02 );
		// The third initLayout argument (11, 12, 13) is the same number updateByWheelButton
		// switches on for that wheel.
		mLeft.initLayout( getContext(), 4, 11 );
		mLeft.setTitle( R.string.dm_para_left_pt, 0 );
		mLeft.addIntData( MIN_LEFTINDENT, MAX_LEFTINDENT, MAX_LEFTINDENT+1, MIN_LEFTINDENT+1, mParaAtt_info.nLeftMarginValue, 5, R.string.dm_para_left_pt, false );
		mLeft.addHandler( mHandler, MSG_LEFT);
		
		if ( 3 == mDocType )
			findViewById( R.id.fontParaIndent03 ).setVisibility( View.GONE );
		else
		{
			mRight = (WheelButton) findViewById( R.id.fontParaIndent03 );
			mRight.initLayout( getContext(), 4, 12 );
			mRight.setTitle( R.string.dm_para_right_pt, 0 );
			mRight.addIntData( MIN_RIGHTINDENT, MAX_RIGHTINDENT, MAX_RIGHTINDENT+1, MIN_RIGHTINDENT+1, mParaAtt_info.nRightMarginValue, 5, R.string.dm_para_right_pt, false );
			mRight.addHandler(mHandler, MSG_RIGHT );
		}

		mFirstLine = (WheelButton) findViewById( R.id.fontParaIndent04 );
		mFirstLine.initLayout( getContext(), 4, 13 );
		mFirstLine.setTitle( R.string.dm_para_fristline_pt, 0 );
		mFirstLine.addIntData( MIN_FIRSTINDENT, MAX_FIRSTINDENT, MAX_FIRSTINDENT+1, MIN_FIRSTINDENT+1, mParaAtt_info.FirstLineValue, 5, R.string.dm_para_fristline_pt, false );
		mFirstLine.addHandler( mHandler, MSG_FIRSTLINE );
	}
	
	/**
	 * Pulls fresh attributes from the engine and pushes them into the wheels; with a tab control,
	 * left 0 disables button 0 and left 136 disables button 1, otherwise both stay enabled.
	 */
	public void cmdUI()
	{
		mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
		
		mLeft.setData(mParaAtt_info.nLeftMarginValue, false );
		mFirstLine.setData(mParaAtt_info.FirstLineValue, false );
		
		if( mRight != null )
			mRight.setData(mParaAtt_info.nRightMarginValue, false );
	
		if( mTap == null )
			return;
		
		// 최소값을 때릴 경우 Left Indent 버튼을 disable
		if( mLeft.getIntData() == MIN_LEFTINDENT )
			mTap.setButtonEnable(0, false);
		else
			mTap.setButtonEnable(0, true);
		
		if( mLeft.getIntData() == MAX_LEFTINDENT )
			mTap.setButtonEnable(1, false);
		else
			mTap.setButtonEnable(1, true);
	}
	
	/**
	 * Each flag debounces one wheel: removing the pending task before posting it again means a
	 * burst of changes yields a single refresh 20 ms after the last call. Separate runnables let
	 * one wheel's refresh run without cancelling another's.
	 */
	public void cmdFromControl( boolean bFirstLine, boolean bLeft, boolean bRight )
	{
		if (bFirstLine) {
			mCmdUIHandlerFirst.removeCallbacks(mCmdUITaskFirst);
			mCmdUIHandlerFirst.postDelayed(mCmdUITaskFirst, 20L);
		}
		
		if (bLeft) {
			mCmdUIHandlerLeft.removeCallbacks(mCmdUITaskLeft);
			mCmdUIHandlerLeft.postDelayed(mCmdUITaskLeft, 20L);
		}
		
		if (bRight) {
			mCmdUIHandlerRight.removeCallbacks(mCmdUITaskRight);
			mCmdUIHandlerRight.postDelayed(mCmdUITaskRight, 20L);
		}
	}

	/**
	 * Same 20 ms debounce, but refreshes all wheels through one task.
	 */
	public void cmdFromControl()
	{
		mCmdUIHandler.removeCallbacks(mCmdUITask);
		mCmdUIHandler.postDelayed( mCmdUITask, 20L );
	}
	
	/**
	 * 휠 버튼에서 입력된 값으로 들여쓰기를 적용
	 */
	public void updateByWheelButton(int nFieldType, int nValue) {
		// Example: field 11 with value 40 shows 40 on the left wheel at once, sends 40 in the
		// fifth SetParaMask argument, then about 20 ms later the left wheel is overwritten with
		// whatever the engine reports. Field 12 does nothing when there is no right wheel.
		switch (nFieldType) {
		case 11:
			mLeft.setData(nValue, false);
			mCmd.SetParaMask(22, 64, 0, 0, nValue,0, 0, 0, 0, 0, 0, 0, 0, 0);
			cmdFromControl(false, true, false);
			break;
			
		case 13:
			mFirstLine.setData(nValue, false);
			mCmd.SetParaMask(20, 32, 0, 0,
									0, 0, 0, nValue, 0, 0, 0, 0, 0, 0);
			cmdFromControl(true, false, false);
			break;

		case 12:
			if( mRight != null )
			{
				mRight.setData(nValue, false);
				mCmd.SetParaMask(21, 128, 0, 0, 0, nValue,0, 0, 0, 0, 0, 0, 0, 0);
				cmdFromControl(false, false, true);
			}
			break;
		}
	}
	
	/**
	 * Handler() with no looper binds to the thread that constructs this view, so these tasks run
	 * on that thread.
	 */
	Runnable mCmdUITask = new Runnable() {
		@Override
		public void run() {
			mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
			mLeft.setData(mParaAtt_info.nLeftMarginValue, false );
			
			mFirstLine.setData(mParaAtt_info.FirstLineValue, false );
			
			if( mRight != null )
				mRight.setData(mParaAtt_info.nRightMarginValue, false );
		}
	};
	/**
	 * Only mCmdUITask is posted through this handler, by the no-argument cmdFromControl.
	 */
	Handler mCmdUIHandler = new Handler();
	
	Runnable mCmdUITaskFirst = new Runnable() {
		@Override
		public void run() {
			mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
			mFirstLine.setData(mParaAtt_info.FirstLineValue, false );
		}
	};
	Handler mCmdUIHandlerFirst = new Handler();

	Runnable mCmdUITaskLeft = new Runnable() {
		@Override
		public void run() {
			mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
			mLeft.setData(mParaAtt_info.nLeftMarginValue, false );
		}
	};
	Handler mCmdUIHandlerLeft = new Handler();

	Runnable mCmdUITaskRight = new Runnable() {
		@Override
		public void run() {
			mParaAtt_info = mEbva.mEvInterface.IGetParaAttInfo_Editor();
			if( mRight != null )
				mRight.setData(mParaAtt_info.nRightMarginValue, false );
		}
	};
	Handler mCmdUIHandlerRight = new Handler();

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch( msg.what )
			{
			// arg1 equal to 1 sends indentation mode 1, anything else sends 0; after cmdUI
			// re-reads the engine, the enable states are adjusted again from the new left value.
			case MSG_TAP :
				mTap.clearSelection();
				if( msg.arg1 == 1)
				{
					mCmd.SetParaIndentation(23, 1);
					cmdUI();
					if( mLeft.getIntData() == MIN_LEFTINDENT )
						mTap.setButtonEnable(0, false);
					if( mLeft.getIntData() != MAX_LEFTINDENT )
						mTap.setButtonEnable(1, true);
				}
				else
				{
					mCmd.SetParaIndentation(23, 0);
					cmdUI();
					if( mLeft.getIntData() != MIN_LEFTINDENT )
						mTap.setButtonEnable(0, true);
					if( mLeft.getIntData() == MAX_LEFTINDENT )
						mTap.setButtonEnable(1, false);
				}
				break;
				
			case MSG_LEFT :			
					// Uses the wheel's current value rather than anything carried in the message.
					mCmd.SetParaMask(22, 64, 0, 0, mLeft.getIntData(),0, 0, 0, 0, 0, 0, 0, 0, 0);
					cmdFromControl(false, true, false);
				break;
				
			case MSG_RIGHT :
					// MSG_RIGHT is only registered when mRight was created, so mRight is set
					// whenever this case runs.
					mCmd.SetParaMask(21, 128, 0, 0, 0, mRight.getIntData(),0, 0, 0, 0, 0, 0, 0, 0);
					cmdFromControl(false, false, true);
				break;
				
			case MSG_FIRSTLINE :
					mCmd.SetParaMask(20, 32, 0, 0,
							0, 0, 0, mFirstLine.getIntData(), 0, 0, 0, 0, 0, 0);
					cmdFromControl(true, false, false);

				break;
			}
		}
	};
	/**
	 * Language 변경
	 */
	@Override
	public void onLocaleChanged()
	{
		// Only the wheels are notified; the tab button gets no locale callback here.
		mLeft.onLocaleChanged();
		mFirstLine.onLocaleChanged();

		if( mRight != null )
			mRight.onLocaleChanged();
	}
	
	/**
	 * Clears only messages queued on mHandler; refresh tasks posted through the four cmdUI
	 * handlers are left in their queues.
	 */
	public void removeAllMessage()
	{
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
