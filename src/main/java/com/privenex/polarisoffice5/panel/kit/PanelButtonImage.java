/*
 * Builds a row of two to eight image buttons from the panel_button_image layout and reports each
 * tap to a registered Handler. One of the init methods must run first. It sets the button count
 * and mode, inflates the layout, collects the first N buttons into mBtnList and loads their images
 * from a resource array. In toggle mode the row keeps at most one button selected; otherwise each
 * button flips its own selected state. A click updates the selection, records it in mPrevSelection
 * and posts a Message: what is the id given to addHandler, arg1 is the one-based button number,
 * and arg2 says whether that button is now selected.
 */
package com.privenex.polarisoffice5.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements LocaleChangeListener, View.OnClickListener {

	private Handler mHandler;
	private ArrayList<ImageButton> mBtnList;
	private int mButtonCount;
	private boolean mTobble;					// 한개만 동작해야 하는가? 
	/**
	 * Sent as msg.what on every message, so one Handler can tell several rows apart; set by
	 * addHandler or addFun.
	 */
	public int mLayerId;
	private Context mContext;
	/**
	 * Zero-based index of the last recorded selection, or -1 for none. Clicks, setSelection and
	 * setUIEnable(false) save it; setUIEnable(true) replays it.
	 */
	private int mPrevSelection;
	
	private int mTitleResId = 0;
	private boolean mEnd = false;
	
	/**
	 * Only the value 2 turns on the pairing rules in onClick; mEffectUiType then picks which pair
	 * applies.
	 */
	private int mFontEffectButtonType = 0;
	private int mEffectUiType = 0;
	
	public PanelButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);	
		
		mContext = context;
		mPrevSelection = -1;
	}

	/**
	 * Some init method must run before any other method, since mBtnList is created in initButton
	 * and the rest index into it. This form uses foreground images and always shows the separator
	 * line, because mEnd is false.
	 */
	public void initImage(int buttonCount, boolean tobble, int dataArrayNorID)
	{
		mEnd = false;
		mTobble = tobble;
		mButtonCount = buttonCount;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		inflater.inflate( R.layout.panel_button_image, this, true);
		
		initButton();		
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	/**
	 * Same as the four-argument form, except that isBgImg true puts the images into each button's
	 * background instead of its foreground.
	 */
	public void initImage(int buttonCount, boolean tobble, int dataArrayNorID, boolean end, boolean isBgImg)
	{
		mEnd = end;
		mTobble = tobble;
		mButtonCount = buttonCount;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		inflater.inflate( R.layout.panel_button_image, this, true);
		
		initButton();		
		if(isBgImg)
		{
			initImageBGResource(dataArrayNorID);
		}
		else
		{
			initImageResource(dataArrayNorID);
		}
		
		setEnd();
	}
	
	public void initImage(int buttonCount, boolean tobble, int dataArrayNorID, boolean end)
	{
		mEnd = end;
		mTobble = tobble;
		mButtonCount = buttonCount;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		inflater.inflate( R.layout.panel_button_image, this, true);
		
		initButton();		
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	/**
	 * Same as initImage, but it also shows the title text and gives the body the default panel
	 * background.
	 */
	public void initImageTitle(int buttonCount, boolean tobble, int dataArrayNorID, int titleId)
	{
		mEnd = false;
		mTobble = tobble;
		mButtonCount = buttonCount;
		mTitleResId = titleId;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		inflater.inflate( R.layout.panel_button_image, this, true);
		
		setButtonTitle();
		
		initButton();		
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	public void initImageTitle(int buttonCount, boolean tobble, int dataArrayNorID, int titleId, boolean end)
	{
		mEnd = end;
		mTobble = tobble;
		mButtonCount = buttonCount;
		mTitleResId = titleId;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		inflater.inflate( R.layout.panel_button_image, this, true);
		
		setButtonTitle();
		
		initButton();		
		initImageResource(dataArrayNorID);
		
		setEnd();
	}
	
	/**
	 * Lays the buttons out in part of a row of nSpace slots. Buttons 3 to 6 beyond mButtonCount
	 * are hidden, the body gets weight mButtonCount and the dummy view gets the rest. For 3
	 * buttons and nSpace 5, the body weight is 3 and the dummy weight is 2. Buttons 7 and 8 are
	 * not touched here.
	 */
	public void setButtonLeft(int nSpace)
	{
		switch(mButtonCount)
		{
		case 2:
			findViewById(R.id.button_03).setVisibility(View.GONE);
			findViewById(R.id.button_04).setVisibility(View.GONE);
			findViewById(R.id.button_05).setVisibility(View.GONE);
			findViewById(R.id.button_06).setVisibility(View.GONE);
			break;
		case 3:
			findViewById(R.id.button_04).setVisibility(View.GONE);
			findViewById(R.id.button_05).setVisibility(View.GONE);
			findViewById(R.id.button_06).setVisibility(View.GONE);
			break;
		case 4:
			findViewById(R.id.button_05).setVisibility(View.GONE);
			findViewById(R.id.button_06).setVisibility(View.GONE);
			break;
		case 5:
			findViewById(R.id.button_06).setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		View view = findViewById(R.id.body);
		LinearLayout.LayoutParams lt = (LinearLayout.LayoutParams)view.getLayoutParams();
		lt.weight = mButtonCount; 
		
		view = findViewById(R.id.button_dummey);
		view.setVisibility(View.VISIBLE);
		
		
		lt = (LinearLayout.LayoutParams)view.getLayoutParams();
		lt.weight = nSpace - mButtonCount; 
	}
	
	private void setEnd()
	{
		if(mEnd)
		{
			View view = findViewById(R.id.endView);
			view.setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing if the layout has no separate_line_01 view.
	 */
	public void showSepateLine(boolean bShow)
	{
		View v = (View)findViewById(R.id.separate_line_01);
		if(v != null)
		{	
			if(bShow)
				findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
			else
				findViewById(R.id.separate_line_01).setVisibility(View.GONE);
		}
	}
	
	/**
	 * bShowEnd false leaves endView as it is rather than hiding it.
	 */
	public void showSepateLine(boolean bShow, boolean bShowEnd)
	{
		if(bShow)
			findViewById(R.id.separate_line_01).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.separate_line_01).setVisibility(View.GONE);
		
		if(bShowEnd)
		{
			View view = findViewById(R.id.endView);
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills mBtnList with button_01 up to button_N, where N is mButtonCount, and makes them
	 * visible. Only counts 2 to 8 are handled, and the loops elsewhere rely on the list holding
	 * exactly mButtonCount entries. Position i in the list is button number i + 1.
	 */
	private void initButton()
	{		
		mBtnList = new ArrayList<ImageButton>(mButtonCount);
		
		ImageButton btn = null;
		
		switch(mButtonCount)
		{		
		case 8:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_07);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_08);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 7:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_07);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 6:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_06);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 5:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_05);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 4:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_04);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 3:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_03);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		case 2:
			btn = (ImageButton)findViewById(R.id.button_01);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			btn = (ImageButton)findViewById(R.id.button_02);
			btn.setVisibility(View.VISIBLE);
			mBtnList.add(btn);
			break;
		}
		
		for(int i = 0; i < mButtonCount; ++i)
			mBtnList.get(i).setOnClickListener(this);		
		
		// In toggle mode the first button starts selected, so getSelection returns 0 right after
		// init.
		if(mTobble)
		{				
			mBtnList.get(0).setSelected(true);
			mPrevSelection = 0;
		}
	}	
	
	/**
	 * 버튼 배경 이미지 등록 함수 
	 * 원래 버튼 이미지 리소스를 이용하여 버튼 배경에 등록한다. 이미지 수가 버튼 수보다 많으면 안 된다. 
	 */
	private void initImageBGResource(int dataArrayNorID)
	{
		TypedArray ta = null;		
		ta = getResources().obtainTypedArray(dataArrayNorID);
		
		for(int i=0; i < ta.length(); ++i)			
		{				
			int id = ta.getResourceId(i, 0 );
			mBtnList.get(i).setBackgroundResource(id);
		}
		
		ta.recycle();
	}
	
	/**
	 * With fewer array entries than buttons, the later buttons keep the image from the layout.
	 * Each entry i goes to list position i, so the array must not be longer than mBtnList.
	 */
	private void initImageResource(int dataArrayNorID)
	{		
		TypedArray ta = null;		
		ta = getResources().obtainTypedArray(dataArrayNorID);
		
		for(int i=0; i < ta.length(); ++i)			
		{				
			int id = ta.getResourceId(i, 0 );
			mBtnList.get(i).setImageResource(id);
		}
		
		ta.recycle();
	}
	
	private void setButtonTitle()
	{
		TextView tv = (TextView)findViewById(R.id.title);
		tv.setVisibility(View.VISIBLE);
		tv.setText(mTitleResId);
		
		findViewById(R.id.body).setBackgroundResource(R.drawable.panel_btn_default_normal);
	}

	@Override
	public void onClick(View v) {
		
		// Stays 0 if the view is not one of the eight buttons.
		int index = 0;
		
		switch(v.getId())
		{
		case R.id.button_01:
			index = 1;
			break;
		case R.id.button_02:
			index = 2;
			break;
		case R.id.button_03:
			index = 3;
			break;
		case R.id.button_04:
			index = 4;
			break;
		case R.id.button_05:
			index = 5;
			break;
		case R.id.button_06:
			index = 6;
			break;
		case R.id.button_07:
			index = 7;
			break;
		case R.id.button_08:
			index = 8;
			break;
		}	
		
		// 짝을 이루는 두 버튼 중 누른 버튼은 비활성화, 다른 버튼은 활성화
		if(mFontEffectButtonType == 2)
		{
			// Converts the one-based index back to a list position. Example: with mEffectUiType 3,
			// tapping button_04 gives id 3, so position 2 is enabled and position 3 disabled;
			// tapping button_03 reverses that. Taps outside the active pair leave it alone.
			int id = index - 1;
			
			switch (mEffectUiType)
			{
			case 1:
			case 2:
				if(id == 0)
				{
					setButtonEnable(0, false);
					setButtonEnable(1, true);
				}
				else if(id == 1)
				{
					setButtonEnable(0, true);
					setButtonEnable(1, false);
				}
				break;
			case 3:
				if(id == 2)
				{
					setButtonEnable(2, false);
					setButtonEnable(3, true);
				}
				else if(id == 3)
				{
					setButtonEnable(2, true);
					setButtonEnable(3, false);
				}
				break;
			case 4:
				if(id == 4)
				{
					setButtonEnable(4, false);
					setButtonEnable(5, true);
				}
				else if(id == 5)
				{
					setButtonEnable(4, true);
					setButtonEnable(5, false);
				}
				break;
			}
		}

		// Tapping the already selected button in toggle mode sends no message; it only refreshes
		// mPrevSelection.
		if( mTobble )
		{
			if( v.isSelected() )
			{
				mPrevSelection = getSelection();
				return;
			}
				
			clearSelection();
			v.setSelected(true);
			// In toggle mode, arg2 of the message sent next is always 1, since the tapped button
			// was just selected.
			mPrevSelection = getSelection();
			
			onSendMessage(index);
		}
		else
		{
			// Without toggle, each tap flips only its own button, so several buttons can be
			// selected at once. The message's arg2 tells whether this button ended up on or off.
			if(v.isSelected())
			{
				v.setSelected(false);
			}
			else
			{
				v.setSelected(true);
			}
			
			mPrevSelection = getSelection();
			onSendMessage(index);
		}
	}	
	
	/**
	 * Returns the lowest selected position, or -1, without writing mPrevSelection.
	 */
	public int storePrevSelection()
	{
		int prevSelection = getSelection();
		
		return prevSelection;
	}
	
	public void setPreSelection(int preSelection)
	{
		mPrevSelection = preSelection;
	}
	
	public int getPreSelection()
	{
		return mPrevSelection;
	}
	
	/**
	 * Saves the pre-change selection in mPrevSelection. In toggle mode all buttons are cleared
	 * first, so an index outside 0 to mButtonCount - 1 leaves nothing selected. Without toggle,
	 * the index is added to whatever is already selected.
	 */
	public void setSelection(int index)
	{		
		if(mBtnList == null)
			return;
		
		mPrevSelection = getSelection();
		
		if(mTobble)
		{
			clearSelection();
		}
		if(index >= 0 && index < mButtonCount)
			mBtnList.get(index).setSelected(true);
	}
	
	public void setVisibility(int index, int nShow)
	{
		mBtnList.get(index).setVisibility(nShow);
	}
	
	/**
	 * Any index at or above mButtonCount returns false.
	 */
	public boolean isSelected(int index)
	{
		if(index < mButtonCount)
			return mBtnList.get(index).isSelected(); 
		
		return false;
	}
	
	/**
	 * Without toggle, other buttons after the returned one may also be selected.
	 */
	public int getSelection()
	{		
		int id = -1;
		for(int i = 0; i < mButtonCount; ++i)
		{
			if(mBtnList.get(i).isSelected())
			{
				id = i;
				break;
			}
		}
		
		return id;
	}
	
	public void clearSelection()
	{
		for(int i = 0; i < mButtonCount; ++i)
		{			
			mBtnList.get(i).setSelected(false);
		}
	}
	
	public void clearSelection(int index)
	{
			mBtnList.get(index).setSelected(false);
	}
	
	public void setAllEnable(boolean enable)
	{
		for (int i = 0; i < mButtonCount; ++i)
		{
			mBtnList.get(i).setEnabled(enable);
		}
	}
	
	public void setButtonEnable(int index, boolean enable)
	{
		mBtnList.get(index).setEnabled(enable);
	}
	
	public boolean getButtonEnable(int index)
	{
		return mBtnList.get(index).isEnabled();
	}
	
	/**
	 * Disabling only hides the selection: it stores the current selection and clears every button,
	 * without calling setEnabled. Enabling reselects the stored position, or clears all buttons
	 * when it is -1.
	 */
	public void setUIEnable(boolean enable)
	{
		if(enable)
		{
			if(mPrevSelection != -1)
			{
				setSelection(mPrevSelection);
			}
			else
			{
				clearSelection();
			}
		}
		else
		{
			mPrevSelection = getSelection(); 
			clearSelection();
		}
	}
	
	/**
	 * Only one handler is kept; a second call replaces the first, and addFun does the same.
	 */
	public void addHandler(Handler handler, int id)
	{
		mHandler = handler;
		mLayerId = id;
	}
	
	public void addFun(Handler handler, int id)
	{
		mHandler = handler;
		mLayerId = id;
	}
	
	/**
	 * arg1 is one-based, so isSelected is asked about arg1 - 1; tapping button_02 gives arg1 2 and
	 * checks position 1. Nothing is sent until a handler has been set.
	 */
	public void onSendMessage(int arg1)
	{
		if(mHandler != null)
		{
			Message msg = Message.obtain();
			msg.what  = mLayerId;
			msg.arg1 = arg1;
			if(isSelected(arg1-1))
			{
				msg.arg2 = 1;
			}
			else
			{
				msg.arg2 = 0;
			}
			mHandler.sendMessage(msg);
		}
	}
	
	public void setButtonBg()
	{
		findViewById(R.id.body).setBackgroundResource(R.drawable.panel_btn_default_normal);
	}
	
	public void setButtonBg(int resId)
	{
		findViewById(R.id.body).setBackgroundResource(resId);
	}
	
	/**
	 * Removes the body background entirely, whereas setButtonBg sets a drawable.
	 */
	public void setButtonBgNull()
	{
		findViewById(R.id.body).setBackgroundDrawable(null);
	}
	
	public void setButtongRes(int id, int resId)
	{
		mBtnList.get(id).setImageResource(resId);
	}

	/**
	 * Resets the title from its resource id so it follows the new locale. getVisibility() == 0
	 * means View.VISIBLE, so a hidden title is left alone.
	 */
	@Override
	public void onLocaleChanged() {
		TextView tv = (TextView)findViewById(R.id.title);
		if(tv != null && tv.getVisibility() == 0)
		{
			tv.setText(mTitleResId);
		}
	}
	
	public void setFontEffectButtonType(int buttonType) 
	{
		mFontEffectButtonType = buttonType;
	}
	
	public void setEffectUiType(int uiType)
	{
		mEffectUiType = uiType;
	}
}
