/*
 * Lets the user pick a table size and one of 25 styles, then hands both back to the caller as the
 * activity result. The shared fields m_nCol and m_nRow are set in three ways: the wheel buttons
 * post messages to mHandler, a touch on the preview grid works them out from the touch position,
 * and a result from a launched wheel screen sets them directly. Each path then passes the pair to
 * the draw view. Two layers take turns on screen, the table layer and the style layer, and
 * mIsStyle records which one shows so that it survives recreation. initLayer fetches every view,
 * so it must run before any callback touches them.
 */
package com.privenex.polarisoffice5.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.entbiz.R;

import java.util.ArrayList;

public class InsertTableActivity extends BaseActivity implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_WHEEL_BUTTON_TYPE {

	/**
	 * Upper limits of the two wheels' ranges, and the touch clamp in the largest preview mode.
	 */
	private static final int MAX_COLS			= 20;
	private static final int MAX_ROWS			= 30;	
	/**
	 * Codes the wheels send to mHandler; handleMessage tests the literals 1 and 2, so these values
	 * must stay equal to them.
	 */
	private static final int SPIN_TYPE_COLS		= 1;
	private static final int SPIN_TYPE_ROWS		= 2;

	private WheelButton mColSpin;
	private WheelButtonVertical mRowSpin;
	
	private LinearLayout mTableLayer;
	private LinearLayout mStyleLayer;

	private ImageView mStyleView;

	InsertTableDrawView m_DrawView;
	/**
	 * Current size, shared by the handler, the touch listener, restored state and spinUpdate; it
	 * starts at 2 by 2.
	 */
	private int m_nRow = 2;
	private int m_nCol = 2;
	TouchListenerClass TocuchListener = new TouchListenerClass();
	/**
	 * One-based style number; when it is 0 or less, selectStyle leaves the preview image
	 * unchanged. initLayer first sets it from the intent extra "style_num", which defaults to 1.
	 */
	private int m_nStyle;	

	private ArrayList<ImageButton> StyleButtonList;
	/**
	 * Drawable for each style, read at index m_nStyle-1, so entry 0 is style 1; its order must
	 * match the style button ids 1 to 25.
	 */
	private final int[] mStyle = new int [] 
	{
			R.drawable.ico_insert_table_style_01_selector,	R.drawable.ico_insert_table_style_02_selector,	R.drawable.ico_insert_table_style_03_selector,  R.drawable.ico_insert_table_style_04_selector,  R.drawable.ico_insert_table_style_05_selector, 
			R.drawable.ico_insert_table_style_06_selector,	R.drawable.ico_insert_table_style_07_selector,	R.drawable.ico_insert_table_style_08_selector,  R.drawable.ico_insert_table_style_09_selector,  R.drawable.ico_insert_table_style_10_selector, 
			R.drawable.ico_insert_table_style_11_selector,	R.drawable.ico_insert_table_style_12_selector,	R.drawable.ico_insert_table_style_13_selector,  R.drawable.ico_insert_table_style_14_selector,  R.drawable.ico_insert_table_style_15_selector, 
			R.drawable.ico_insert_table_style_16_selector,	R.drawable.ico_insert_table_style_17_selector,	R.drawable.ico_insert_table_style_18_selector,  R.drawable.ico_insert_table_style_19_selector,  R.drawable.ico_insert_table_style_20_selector, 
			R.drawable.ico_insert_table_style_21_selector,	R.drawable.ico_insert_table_style_22_selector,	R.drawable.ico_insert_table_style_23_selector,  R.drawable.ico_insert_table_style_24_selector,  R.drawable.ico_insert_table_style_25_selector, 
	};

	/**
	 * True while the style layer shows; it is saved and restored so that recreation reopens the
	 * same layer.
	 */
	private boolean mIsStyle = false;
	/** 
	 * Handler for the wheel buttons' change events
	 */
	
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Reads the value back from the wheel instead of from the message, then redraws with
			// the other dimension unchanged; what 1 means columns and 2 means rows.
			if ( msg.what == 1 )
			{
	
				m_nCol = mColSpin.getIntData();		
				m_DrawView.setRowCol(m_nRow, m_nCol, true);
			}
			else if ( msg.what == 2 )
			{
				m_nRow = mRowSpin.getIntData();				
				m_DrawView.setRowCol(m_nRow, m_nCol, true);
			}
		}

	};
		
	/**
	 * Click target for the style buttons: it maps the button id to styles 1 to 25, and any other
	 * id keeps the old m_nStyle. It then returns to the table layer and refreshes the preview
	 * image.
	 */
	public void onStyleClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_style1) {
			m_nStyle = 1;
		} else if (id == R.id.btn_style2) {
			m_nStyle = 2;
		} else if (id == R.id.btn_style3) {
			m_nStyle = 3;
		} else if (id == R.id.btn_style4) {
			m_nStyle = 4;
		} else if (id == R.id.btn_style5) {
			m_nStyle = 5;
		} else if (id == R.id.btn_style6) {
			m_nStyle = 6;
		} else if (id == R.id.btn_style7) {
			m_nStyle = 7;
		} else if (id == R.id.btn_style8) {
			m_nStyle = 8;
		} else if (id == R.id.btn_style9) {
			m_nStyle = 9;
		} else if (id == R.id.btn_style10) {
			m_nStyle = 10;
		} else if (id == R.id.btn_style11) {
			m_nStyle = 11;
		} else if (id == R.id.btn_style12) {
			m_nStyle = 12;
		} else if (id == R.id.btn_style13) {
			m_nStyle = 13;
		} else if (id == R.id.btn_style14) {
			m_nStyle = 14;
		} else if (id == R.id.btn_style15) {
			m_nStyle = 15;
		} else if (id == R.id.btn_style16) {
			m_nStyle = 16;
		} else if (id == R.id.btn_style17) {
			m_nStyle = 17;
		} else if (id == R.id.btn_style18) {
			m_nStyle = 18;
		} else if (id == R.id.btn_style19) {
			m_nStyle = 19;
		} else if (id == R.id.btn_style20) {
			m_nStyle = 20;
		} else if (id == R.id.btn_style21) {
			m_nStyle = 21;
		} else if (id == R.id.btn_style22) {
			m_nStyle = 22;
		} else if (id == R.id.btn_style23) {
			m_nStyle = 23;
		} else if (id == R.id.btn_style24) {
			m_nStyle = 24;
		} else if (id == R.id.btn_style25) {
			m_nStyle = 25;
		}
		
		// The table layer is made visible before spinUpdate posts its work, so the wheels sync
		// against the layer on screen.
		mTableLayer.setVisibility(View.VISIBLE);
		mTableLayer.requestFocus();
		spinUpdate();
		mStyleLayer.setVisibility(View.GONE);
		mIsStyle = false;
		mActionTitleBar.setTitle(R.string.dm_table_insert);
		mActionTitleBar.changeType(2);
		
		// Besides changing the preview image, selectStyle clears the pressed state of all 25
		// buttons.
		selectStyle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insert_table);

		initLayer();
	}

	@Override
	protected void onDestroy() {
		// When the memory-leak check is on, this releases the wheels, the preview's touch
		// listener, the title bar and the handler, then asks for garbage collection. These fields
		// are nulled here, so nothing may use them afterwards.
		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK())
		{
			if(mColSpin != null)
			{
				mColSpin.finalizeWheelButton();
				mColSpin = null;
			}
			if(mRowSpin != null)
			{
				mRowSpin.finalizeWheelButtonVertical();
				mRowSpin = null;
			}
			if(m_DrawView != null)
			{
				m_DrawView.setOnTouchListener(null);
				m_DrawView = null;
			}
			if(mActionTitleBar != null)
			{
				mActionTitleBar.finalizeActionTitleBar();
				mActionTitleBar = null;
			}

			TocuchListener = null;
			if(mHandler  != null)
			{
				mHandler = null;
			}
			System.gc();
		}

		// Runs whether or not the leak check is on, as long as the layout was inflated.
		if (mTableLayer != null)
			Utils.unbindDrawables(mTableLayer.getRootView());

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsStyle", mIsStyle);
		// Saves the wheels' current values, not m_nCol and m_nRow, so what gets restored is what
		// the wheels showed.
		outState.putInt("m_nCol", mColSpin.getIntData());
		outState.putInt("m_nRow", mRowSpin.getIntData());
		outState.putInt("m_nStyle", m_nStyle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Runs after onCreate has called initLayer, so every view already exists; the saved values
		// then overwrite the defaults initLayer applied.
		mIsStyle = savedInstanceState.getBoolean("mIsStyle");
		m_nCol = savedInstanceState.getInt("m_nCol");
		m_nRow = savedInstanceState.getInt("m_nRow");
		m_nStyle = savedInstanceState.getInt("m_nStyle");
		
		mColSpin.setData(m_nCol, false);
		mRowSpin.setSelectionDirect(m_nRow);
		m_DrawView.setRowCol(m_nRow, m_nCol, true);	
		m_DrawView.invalidate();

		selectStyle();
		// addActionBar builds a bar only when none exists yet.
		addActionBar();
		
		// Title type 0 goes with the style layer and type 2 with the table layer, the same pairing
		// used by onOpenStyle and onStyleClick.
		if (mIsStyle) {
			
			mActionTitleBar.setTitle(R.string.dm_change_style);
			mActionTitleBar.changeType(0);
			mActionTitleBar.show();
			mTableLayer.setVisibility(View.GONE);
			mStyleLayer.setVisibility(View.VISIBLE);
		} else {
			
			mActionTitleBar.setTitle(R.string.dm_table_insert);
			mActionTitleBar.changeType(2);
			mActionTitleBar.show();
			mStyleLayer.setVisibility(View.GONE);
			mTableLayer.setVisibility(View.VISIBLE);
			spinUpdate();
		}
	}
	
	/**
	 * Creates the title bar at most once; its constructor arguments are passed on as they stand.
	 */
	private void addActionBar() {
		if(mActionTitleBar == null)
		{

			mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, 18);		
			mActionTitleBar.setTitle(R.string.dm_table_insert);

			
			mActionTitleBar.changeActionTitleBarHeight();
			mActionTitleBar.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();			
	}

	/**
	 *  OKCANCEL 타입을 위한
	 *  back key는 cancel key
	 */
	public void onBackPressed()
	{
		// Back on the style layer only returns to the table layer and keeps m_nStyle; back on the
		// table layer cancels, sending 0 rows and 0 columns.
		if(mStyleLayer.getVisibility() == View.VISIBLE)
		{
			mActionTitleBar.setTitle(R.string.dm_table_insert);
			mActionTitleBar.changeType(2);
			mStyleLayer.setVisibility(View.GONE);
			mTableLayer.setVisibility(View.VISIBLE);
			spinUpdate();
			mIsStyle = false;
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("id_inserttable_row", 0);
			intent.putExtra("id_inserttable_col", 0);
			setResult(RESULT_CANCELED, intent);
			super.onBackPressed();
		}
	}


	@Override
	public void onLocaleChange(int nLocale) {
	}

	@Override
	public void onChangeScreen(int nOrientation) {
		// Resizes only for portrait or landscape, and only once the bar exists.
		if ( mActionTitleBar != null && (nOrientation == Configuration.ORIENTATION_PORTRAIT || nOrientation == Configuration.ORIENTATION_LANDSCAPE))
        {
			mActionTitleBar.changeActionTitleBarHeight(nOrientation);
		}
		super.onChangeScreen(nOrientation);
	}
	
	/**
	 * Opens the style picker; m_nStyle does not change until a style button is clicked.
	 */
	public void onOpenStyle(View v) {
		mActionTitleBar.setTitle(R.string.dm_change_style);
		mActionTitleBar.changeType(0);
		mTableLayer.setVisibility(View.GONE);
		mStyleLayer.setVisibility(View.VISIBLE);	
		mStyleLayer.requestFocus();
		mIsStyle = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so data is read only when the result is RESULT_OK.
		if ( resultCode != RESULT_OK ) {
			return;
		}
		// wheel_type 0 means columns and 1 means rows; any other value changes nothing, and
		// missing extras read as 0.
		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);
		CMLog.d("#####","TABLE>onActivityResult: wheel_type: "+wheel_type+"wheel_value: "+wheel_value);
		switch ( wheel_type )
		{
		case 0:
			m_nCol = wheel_value;
			mColSpin.setData(wheel_value, false);
			m_DrawView.setRowCol(m_nRow, m_nCol, true);	
			break;			
		case 1:
			m_nRow = wheel_value;
			mRowSpin.setSelectionDirect(wheel_value);
			m_DrawView.setRowCol(m_nRow, m_nCol, true);			
			break;
		}		
	}

	/**
	 * Confirms the dialog, returning the wheels' values and the style with RESULT_OK.
	 */
	public void actionTitleBarButtonClick() {
		Intent intent = new Intent();
		intent.putExtra("id_inserttable_row", mRowSpin.getIntData());
		intent.putExtra("id_inserttable_col", mColSpin.getIntData());
		intent.putExtra("id_inserttable_style", m_nStyle);

		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void selectStyle()
	{
		// Example: m_nStyle 3 reads mStyle[2], the style 03 selector. The value must not exceed
		// 25, the array length.
		if(m_nStyle > 0) {
			int style = mStyle[m_nStyle-1];
			mStyleView.setImageResource(style);
		}

        for(int i=0; i<StyleButtonList.size(); i++)
        {
        	StyleButtonList.get(i).setPressed(false);
        }
	}
	
	/**
	 * Turns a touch on the preview into a size. The cell size is the view size divided by the grid
	 * of the current mode (4 by 6, 10 by 15, or 20 by 30), and the cell under the finger gives the
	 * one-based column and row.
	 */
	class TouchListenerClass implements View.OnTouchListener {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean eventReturn = true;
			
			final float x = event.getX();
			final float y = event.getY();
			
			final int width = v.getWidth();
			final int height = v.getHeight();
			
			int small_width, small_height;
			
			
			// Mode 0 and mode 1 pick the smaller grids; any other value picks the full 20 by 30
			// grid.
			final int drawColType = m_DrawView.getDrawingCol();
			
			if(drawColType == 0)
			{
				small_width = width / 4;
				small_height = height / 6;
			}
			else if(drawColType == 1)
			{
				small_width = width / 10;
				small_height = height / 15;
			}
			else
			{
				small_width = width / 20;
				small_height = height / 30;
			}				

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				float EventX = x;
				float EventY = y;
				
				// A drag past the left or top edge gives negative coordinates; clamping them to 0
				// yields column or row 1.
				if(x < 0)
					EventX = 0;
				if(y < 0)
					EventY=0;	
				
				// Example: in mode 1 with a width of 500, small_width is 50, so x = 137 gives 137
				// / 50 = 2 and column 3.
				m_nCol = ((int)EventX / small_width) + 1;
				m_nRow = ((int)EventY / small_height) + 1;
														
				// A drag past the right or bottom edge gives larger quotients, so each value is
				// capped at the grid size of its mode.
				if(drawColType == 0)
				{
					if(m_nCol > 4)
						m_nCol = 4;
					if(m_nRow > 6)
						m_nRow = 6;
				}
				else if(drawColType == 1)
				{
					if(m_nCol > 10)
						m_nCol = 10;
					if(m_nRow > 15)
						m_nRow = 15;
				}
				else
				{
					if(m_nCol > MAX_COLS)
						m_nCol = MAX_COLS;
					if(m_nRow > MAX_ROWS)
						m_nRow = MAX_ROWS;
				}
				
				mRowSpin.setSelection(m_nRow);

				mColSpin.setData(m_nCol, true);
				// The final argument is true only on ACTION_UP, once the finger lifts.
				m_DrawView.setRowCol(m_nRow, m_nCol, event.getAction() == MotionEvent.ACTION_UP);				
				break;
			// Other actions, such as cancel, are not consumed, so the view receives false.
			default:
				eventReturn = false;
				break;
			}
			return eventReturn;
		}
		
	}	

	/**
	 * Posts to the table layer's queue, so the sync runs after pending layout work. It then writes
	 * m_nCol and m_nRow into both wheels and the preview.
	 */
	private void spinUpdate() {
		mTableLayer.post(new Runnable() {
        	
			@Override
			public void run() {
				mColSpin.setData(m_nCol, false);
				mRowSpin.setSelectionDirect(m_nRow);	
				m_DrawView.setRowCol(m_nRow, m_nCol, true);		
			}
		});
	}
	
	private void initLayer() {

		mTableLayer = (LinearLayout) findViewById(R.id.inserttable_layer);
		mStyleLayer = (LinearLayout) findViewById(R.id.changestyle_layer);

		mStyleView = (ImageView) findViewById(R.id.ImgShapeStyle);
		m_DrawView = (InsertTableDrawView) findViewById(R.id.InsertTable_Word_DrawView);
	
		mColSpin = (WheelButton)findViewById(R.id.InsertTable_Word_Cols);
		mColSpin.initLayout(this, 2, 0);
		mColSpin.setButtonWidth(Utils.dipToPixel(this, 41.5f));
		
		
		mRowSpin = (WheelButtonVertical)findViewById(R.id.InsertTable_Word_Rows);
		mRowSpin.initLayout(this, 2, 1);
		mRowSpin.setTitle(R.string.dm_enter_row, 8);
		

		//add buttons
		mColSpin.addIntData(1, MAX_COLS, MAX_COLS+1, 1, 2, -1);
		mColSpin.setTitle(R.string.dm_enter_col, 8);
		// Registering with SPIN_TYPE_COLS makes this wheel's messages arrive with what equal to 1.
		mColSpin.addHandler(mHandler, SPIN_TYPE_COLS);
		
		// Rows get the same parameter pattern as columns, over 1 to MAX_ROWS.
		mRowSpin.addIntData(1, MAX_ROWS, MAX_ROWS+1, 1, 2, -1);
		mRowSpin.setTitle(R.string.dm_enter_row, 8);
		mRowSpin.addHandler(mHandler, SPIN_TYPE_ROWS);
		
		// Touches on the preview now drive both wheels through TouchListenerClass.
		m_DrawView.setOnTouchListener(TocuchListener);	
		
		m_nStyle = getIntent().getIntExtra("style_num", 1);

        // The buttons are added in style-number order, matching mStyle; selectStyle walks this
        // list.
        StyleButtonList = new ArrayList<ImageButton>(25);

        ImageButton styleBtn1 = (ImageButton) findViewById(R.id.btn_style1);
        StyleButtonList.add(styleBtn1);

        ImageButton styleBtn2 = (ImageButton) findViewById(R.id.btn_style2);
        StyleButtonList.add(styleBtn2);

        ImageButton styleBtn3 = (ImageButton) findViewById(R.id.btn_style3);
        StyleButtonList.add(styleBtn3);

        ImageButton styleBtn4 = (ImageButton) findViewById(R.id.btn_style4);
        StyleButtonList.add(styleBtn4);

        ImageButton styleBtn5 = (ImageButton) findViewById(R.id.btn_style5);
        StyleButtonList.add(styleBtn5);

        ImageButton styleBtn6 = (ImageButton) findViewById(R.id.btn_style6);
        StyleButtonList.add(styleBtn6);

        ImageButton styleBtn7 = (ImageButton) findViewById(R.id.btn_style7);
        StyleButtonList.add(styleBtn7);

        ImageButton styleBtn8 = (ImageButton) findViewById(R.id.btn_style8);
        StyleButtonList.add(styleBtn8);

        ImageButton styleBtn9 = (ImageButton) findViewById(R.id.btn_style9);
        StyleButtonList.add(styleBtn9);

        ImageButton styleBtn10 = (ImageButton) findViewById(R.id.btn_style10);
        StyleButtonList.add(styleBtn10);

        ImageButton styleBtn11 = (ImageButton) findViewById(R.id.btn_style11);
        StyleButtonList.add(styleBtn11);

        ImageButton styleBtn12 = (ImageButton) findViewById(R.id.btn_style12);
        StyleButtonList.add(styleBtn12);

        ImageButton styleBtn13 = (ImageButton) findViewById(R.id.btn_style13);
        StyleButtonList.add(styleBtn13);

        ImageButton styleBtn14 = (ImageButton) findViewById(R.id.btn_style14);
        StyleButtonList.add(styleBtn14);

        ImageButton styleBtn15 = (ImageButton) findViewById(R.id.btn_style15);
        StyleButtonList.add(styleBtn15);

        ImageButton styleBtn16 = (ImageButton) findViewById(R.id.btn_style16);
        StyleButtonList.add(styleBtn16);

        ImageButton styleBtn17 = (ImageButton) findViewById(R.id.btn_style17);
        StyleButtonList.add(styleBtn17);

        ImageButton styleBtn18 = (ImageButton) findViewById(R.id.btn_style18);
        StyleButtonList.add(styleBtn18);

        ImageButton styleBtn19 = (ImageButton) findViewById(R.id.btn_style19);
        StyleButtonList.add(styleBtn19);

        ImageButton styleBtn20 = (ImageButton) findViewById(R.id.btn_style20);
        StyleButtonList.add(styleBtn20);

        ImageButton styleBtn21 = (ImageButton) findViewById(R.id.btn_style21);
        StyleButtonList.add(styleBtn21);

        ImageButton styleBtn22 = (ImageButton) findViewById(R.id.btn_style22);
        StyleButtonList.add(styleBtn22);

        ImageButton styleBtn23 = (ImageButton) findViewById(R.id.btn_style23);
        StyleButtonList.add(styleBtn23);

        ImageButton styleBtn24 = (ImageButton) findViewById(R.id.btn_style24);
        StyleButtonList.add(styleBtn24);

        ImageButton styleBtn25 = (ImageButton) findViewById(R.id.btn_style25);
        StyleButtonList.add(styleBtn25);
        
        // On a fresh create mIsStyle is still false, so the table-layer branch below runs; any
        // saved state is applied later in onRestoreInstanceState.
        selectStyle();
		spinUpdate();
		addActionBar();

		if (mIsStyle) {
			mActionTitleBar.setTitle(R.string.dm_change_style);
			mActionTitleBar.changeType(0);
			mTableLayer.setVisibility(View.GONE);
			mStyleLayer.setVisibility(View.VISIBLE);
			
		} else {
			mActionTitleBar.setTitle(R.string.dm_table_insert);
			mActionTitleBar.changeType(2);
			mStyleLayer.setVisibility(View.GONE);
			mTableLayer.setVisibility(View.VISIBLE);
			spinUpdate();
		}

	}	
}
