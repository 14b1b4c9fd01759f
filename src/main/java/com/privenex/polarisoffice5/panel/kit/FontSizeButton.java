/*
 * Keeps one font size in step across a row of preset size buttons and a numeric wheel, and reports
 * user changes to an EditPanelTextFont listener as setFontSize(1, size). The constructor only
 * inflates the layout. addListener looks up, fills and wires the two child controls, so it must
 * run before cmdUI, updateByWheelButton or any handler message. cmdUI pushes a size in from
 * outside without notifying anyone. The preset handler and the wheel handler both end in
 * updateLayer and a listener call.
 */
package com.privenex.polarisoffice5.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.office.evengine.E;
import com.privenex.polarisoffice5.common.WheelButton;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.EditPanelTextFont;

public class FontSizeButton extends LinearLayout implements E.EV_DOCTYPE {

    public static final int DEFAULT_SIZE = 12;
    
    private Context mContext;
    
    private PanelButtonText mFontSizeButton;
    private WheelButton mFontSpin;
    
    private int mFontSize;
    
    private EditPanelTextFont mListener;
    
    /**
     * Only the value 3 is treated specially; every other value uses the second preset table.
     */
    private int mDocType;
    
    public FontSizeButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        
        mContext  = context;
        
        mFontSize = DEFAULT_SIZE;
        
        initLayout(context);
    }

    public void initLayout(Context context) {        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_font_size, this,  true);
    }
    
    private void updateLayer() {
        updateLayer(mFontSize);
    }
    
    /**
     * Clears the preset row, highlights the matching preset by zero-based position, then writes
     * the size into the wheel. A size with no preset, such as 13, leaves no preset highlighted
     * while the wheel still shows 13.
     */
    private void updateLayer(int nFontSize) {
    	
    	mFontSize = nFontSize;
    	
    	mFontSizeButton.clearSelection();
    	
		// With doc type 3 the presets are 12, 14, 20, 24, 32 and 44 at positions 0 to 5; otherwise
		// they are 9, 10, 12, 14, 16 and 20.
		if (mDocType == 3) {   	
        switch (mFontSize) {
        case 12:
        	mFontSizeButton.setSelection(0);
        	
            break;
        case 14:
        	mFontSizeButton.setSelection(1);
        	
            break;
        case 20:
        	mFontSizeButton.setSelection(2);
        	
            break;
        case 24:
        	mFontSizeButton.setSelection(3);
        	
            break;
        case 32:
        	mFontSizeButton.setSelection(4);
        	
            break;
        case 44:
        	mFontSizeButton.setSelection(5);
        	
            break;
        }
    } else {
        switch (mFontSize) {
        case 9:
        	mFontSizeButton.setSelection(0);
        	
            break;
        case 10:
        	mFontSizeButton.setSelection(1);
        	
            break;
        case 12:
        	mFontSizeButton.setSelection(2);
        	
            break;
        case 14:
        	mFontSizeButton.setSelection(3);
        	
            break;
        case 16:
        	mFontSizeButton.setSelection(4);
        	
            break;
        case 20:
        	mFontSizeButton.setSelection(5);
        	
            break;
        }
    }
		mFontSpin.setData(mFontSize, true);
    
    }
    
    public void addListener(EditPanelTextFont listener, int nDocType) {
        
        mListener = listener;
        
        mDocType = nDocType;
        
        mFontSizeButton = (PanelButtonText)findViewById(R.id.fontSizeButton1);
        
        if ( nDocType==3 ) { 
        	mFontSizeButton.initLayerTextSizeButton(R.array.fontsize_list_slide);
        } 
        else {
        	mFontSizeButton.initLayerTextSizeButton(R.array.fontsize_list_doc_sheet);
        }

        mFontSpin = (WheelButton)findViewById(R.id.fontSizeSpin);
        mFontSpin.initLayout(mContext, 4, 7);
        
        mFontSpin.addIntData(1, 127, 127, 1, mFontSize, R.string.dm_enter_font_size, true);
        mFontSpin.setTitleVisibility(View.GONE);
        
        // The preset row is registered with id 1, the only msg.what value for which
        // mFontSizeHandler maps a selection to a size.
        mFontSizeButton.addHandler(mFontSizeHandler, 1);
        mFontSpin.addHandler(mSipnHandler, 0);
    }
    
    /**
     * Reflects a size coming from elsewhere; unlike the other paths it does not call the listener.
     */
    public void cmdUI(int fontSize) {
		updateLayer(fontSize);
    }

    /**
     * Notifies the listener every time, even when the size did not change.
     */
    public void updateByWheelButton(int fontSize) {
        updateLayer(fontSize);
        
        mListener.setFontSize(1, mFontSize);
    }
    
    /**
     * Treats msg.arg1 as a one-based selection. With doc type 3, arg1 = 4 gives 24; with any other
     * type, arg1 = 4 gives 14. If arg1 is outside 1 to 6, or msg.what is not 1, the current size
     * is kept, but the listener is still called with it. Nothing happens while no listener is set.
     */
    Handler mFontSizeHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            if ( mListener != null )
            {
            	int nSelection = msg.arg1;
            	int nFontSize = mFontSize;
            	
                if ( msg.what == 1 )
                {
                   
            		if ( mDocType == 3 ) {
                       switch (nSelection) {
                       case 1:
                            nFontSize = 12;
                            break;
                        case 2:
                            nFontSize = 14;
                            break;
                        case 3:
                            nFontSize = 20;
                            break;
                        case 4:
                            nFontSize = 24;
                            break;
                        case 5:
                            nFontSize = 32;
                            break;
                        case 6:
                            nFontSize = 44;
                            break;
                        }
            		} else {
						switch (nSelection) {
                       case 1:
                            nFontSize = 9;
                            break;
                        case 2:
                            nFontSize = 10;
                            break;
                        case 3:
                            nFontSize = 12;
                            break;
                        case 4:
                            nFontSize = 14;
                            break;
                        case 5:
                            nFontSize = 16;
                            break;
                        case 6:
                            nFontSize = 20;
                            break;
                        }
            		}
                }
                
                updateLayer(nFontSize);
                mListener.setFontSize(1, mFontSize);
            }
        }
    };
    
    /**
     * Acts only when the wheel's value differs from mFontSize, so a wheel event that leaves the
     * value unchanged sends nothing. There is no null check on mListener here.
     */
    Handler mSipnHandler = new Handler() {
        public void handleMessage(Message msg)
        {    
            int nFontSize = mFontSpin.getIntData();
            
            if (mFontSize != nFontSize) {
                mFontSize = nFontSize;
                updateLayer();
                
                mListener.setFontSize(1, mFontSize);
            }
        };
    };

    /**
     * Drops any messages still queued on either handler so they are not delivered later.
     */
    public void removeAllMessage()
    {
        if( mSipnHandler != null ){
            mSipnHandler.removeCallbacksAndMessages(null);
        }
        if( mFontSizeHandler != null ){
            mFontSizeHandler.removeCallbacksAndMessages(null);
        }
    }
}
