/*
 * Activity where the user enters or edits a hyperlink's display text and URL. The "hyper_type"
 * extra picks insert or modify and text or image mode; the image modes hide the text row. Text
 * watchers re-run validation to enable the title bar's confirm button. Confirming returns
 * "hyper_url", plus "hyper_text" in the text modes, with RESULT_OK; the delete button returns an
 * empty URL. "hyper_auto" disables delete, onPause saves the typed text and onResume puts it back.
 */
package com.privenex.polarisoffice5.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice5.entbiz.R;

public class InsertHyperlinkActivity extends BaseActivity implements View.OnClickListener, EvBaseE.EV_ACTIONBAR_EVENT {
	/**
	 * Mode values 0, 1, 3 and 4; each check compares against them one by one.
	 */
	public final static int HYPER_TYPE_INSERT_TEXT		= 0;
	public final static int HYPER_TYPE_INSERT_IMAGE		= 1;
	public final static int HYPER_TYPE_MODIFY_TEXT		= 3;
	public final static int HYPER_TYPE_MODIFY_IMAGE		= 4;

	private LinearLayout mLayer1 = null;
	
	private EditText mEdit_Text = null;
	private EditText mEdit_Url = null;
	
	private TextView mTextView_Text = null;
	private TextView mTextView_Url = null; 
	
	private Button mHyperDelete;
	private int mHyperType;
	private int type;
	private boolean bAuto;
	
	private String mTextString = null;
	private String mUrlString = null;
	/**
	 * Character limit from resources; at or above it the watchers show a toast instead of
	 * re-validating.
	 */
	private int m_nHyperlinkMax;
	
	private Toast					m_ToastMsg			= null;
	private String					m_toastString		= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insert_hyperlink);
		
		mActionTitleBar = new ActionTitleBar( this, R.id.actiontitlebar_layout, 2, 16 );
		// Confirm starts disabled until a watcher or initLayer finds valid input.
		mActionTitleBar.setButtonEnabled( false );
		// mHyperType in initLayer reads the same extra, so type and mHyperType always hold the
		// same value.
		type = getIntent().getIntExtra("hyper_type", HYPER_TYPE_INSERT_TEXT);
		if( type == HYPER_TYPE_INSERT_TEXT || type == HYPER_TYPE_INSERT_IMAGE )
			mActionTitleBar.setTitle( R.string.dm_insert_hyperlink );
		else if( type == HYPER_TYPE_MODIFY_TEXT || type == HYPER_TYPE_MODIFY_IMAGE )
			mActionTitleBar.setTitle( R.string.dm_edit_hyperlink );
		mActionTitleBar.show();
		
		m_nHyperlinkMax = getResources().getInteger(R.integer.dm_hyperlink_max);
		String format = getResources().getString(R.string.dm_edittext_maxlength);
		// The limit warning is formatted once with the resource maximum and reused by every toast.
		m_toastString = String.format( format, m_nHyperlinkMax );
		
		bAuto = getIntent().getBooleanExtra("hyper_auto", false);
		
		mHyperDelete = (Button)findViewById(R.id.insert_hyperlink_del);
		// For auto links delete is disabled instead of wired.
		if(!bAuto)
			mHyperDelete.setOnClickListener(mClickListener);
		else
			mHyperDelete.setEnabled(false);

		// The insert modes hide delete whatever bAuto is, since there is no existing link to
		// remove.
		if (type == HYPER_TYPE_INSERT_TEXT || type == HYPER_TYPE_INSERT_IMAGE)
			mHyperDelete.setVisibility(View.GONE);
				
		initLayer();
	}
	
	@Override
	protected void onDestroy() {
		// Drawables are unbound from the root view before the activity is destroyed.
		if( mLayer1 != null )
			Utils.unbindDrawables(mLayer1.getRootView());
		
		super.onDestroy();
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The result keeps the current text with an empty URL; actionTitleBarButtonClick
			// always sends the typed URL instead.
			if( v.getId() == R.id.insert_hyperlink_del ) {	
				Intent intent = new Intent();
				if ( mEdit_Text != null )
					intent.putExtra("hyper_text", mEdit_Text.getText().toString());
				else
					intent.putExtra("hyper_text", "");
				intent.putExtra("hyper_url", "");
				setResult(RESULT_OK, intent);
				finish();							
			}
		}
	};
	
	TextWatcher hyperUrlWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			if ( mEdit_Url != null )
			{
				// Example: with a limit of 10, a 10-character URL shows the toast and leaves the
				// button as it was.
				if ( mEdit_Url.getText().toString().length() >= m_nHyperlinkMax )
				{
					onToastMessage( m_toastString );
				}
				else
					mActionTitleBar.setButtonEnabled( getActionTitleBarCheck() );
			}
		}
   	};
   	
	TextWatcher hyperTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Works in afterTextChanged, while the URL watcher uses onTextChanged; both run the
			// same check.
			if ( mEdit_Text != null )
			{
				if ( mEdit_Text.getText().toString().length() >= m_nHyperlinkMax )
				{
					onToastMessage( m_toastString );
				}
				else
					mActionTitleBar.setButtonEnabled( getActionTitleBarCheck() );
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			
		}
   	};
   	
	private void	initLayer()
	{
		mLayer1 = (LinearLayout)findViewById(R.id.insert_hyperlink_layer01);
		
		mHyperType = getIntent().getIntExtra("hyper_type", HYPER_TYPE_INSERT_TEXT);
		if (mHyperType == HYPER_TYPE_INSERT_TEXT || mHyperType == HYPER_TYPE_MODIFY_TEXT)
		{
			mTextView_Url = (TextView)findViewById(R.id.insert_hyperlink_layer02_text);
			mTextView_Url.setText(R.string.dm_inserthyperdlg_url);
			mEdit_Url = (EditText)findViewById(R.id.insert_hyperlink_layer02_edittext);
			mUrlString = getIntent().getStringExtra("hyper_url");	
			if (mUrlString != null && !mUrlString.startsWith("tel:"))
			{
				mEdit_Url.setText(mUrlString);			
			}
			else
			{
				mEdit_Url.setText("http://");
				mUrlString = mEdit_Url.getText().toString();
			}
			// Added after setText so the prefill does not fire the watcher and the button stays
			// disabled.
			mEdit_Url.addTextChangedListener(hyperUrlWatcher);
			
			mTextView_Text = (TextView)findViewById(R.id.insert_hyperlink_layer01_text);
			mTextView_Text.setText(R.string.dm_inserthyperdlg_word);
			mEdit_Text = (EditText)findViewById(R.id.insert_hyperlink_layer01_edittext);
			mTextString = getIntent().getStringExtra("hyper_text");
			// mEdit_Text gets its text later in onResume, after this listener, so that setText
			// does run validation.
			mEdit_Text.addTextChangedListener(hyperTextWatcher);
		}
		else
		{
			// Image mode hides the text row and leaves mEdit_Text null, so validation checks only
			// the URL; it runs at once because nothing sets text later.
			mLayer1.setVisibility(View.GONE);
			mTextView_Url = (TextView)findViewById(R.id.insert_hyperlink_layer02_text);
			mTextView_Url.setText(R.string.dm_inserthyperdlg_url);
			mEdit_Url = (EditText)findViewById(R.id.insert_hyperlink_layer02_edittext);
			mUrlString = getIntent().getStringExtra("hyper_url");			
			if (mUrlString != null)
			{
				mEdit_Url.setText(mUrlString);	
			}
			else
			{
				mEdit_Url.setText("http://");
				mUrlString = mEdit_Url.getText().toString();
			}
			mEdit_Url.addTextChangedListener(hyperUrlWatcher);
			mActionTitleBar.setButtonEnabled( getActionTitleBarCheck() );
		}
				
		if ( mEdit_Url != null )
			mEdit_Url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) 
                    {
                    	EditText editText = (EditText)v;
                    	// Focus puts the caret after the existing URL.
                    	editText.setSelection( editText.length() );
                    }
	            }
	        });
		
		if ( mEdit_Text != null )
			mEdit_Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) 
                    {
                    	EditText editText = (EditText)v;
                    	
                    	// A non-empty field puts the caret at its end, an empty one at 0.
                    	if( editText.getText().length() > 0 )
                    	{
                    		editText.setSelection( editText.length() );
                    	}
                    	else
                    		editText.setSelection( 0 );
                    }
	            }
	        });
	}
	
	
	private boolean isValidUrlAddress(String UrlAddress) 
	{
		// 소문자 변환.
		String UrlAddr = UrlAddress.toLowerCase();
		
		// Url pattern.
		String Url_REGEX1 = new String("^(((http://)|(file://)|" +
									   	"(https://)|(mailto:)|" +
									   	"(mailto://)|(www.))(" +
										   	"[a-zA-Z0-9]+\\-?\\.?" +
									   		"[a-zA-Z0-9]+@?" +
									   	")[a-zA-Z0-9\\-\\./&=\\?_%:#~]+)$"
									  ); 
		
		if(UrlAddr.matches(Url_REGEX1))
		{
			return true;
		}
		
		return false;
	}
	

	private boolean getActionTitleBarCheck()
	{
		boolean ret = true;

		if( mEdit_Url != null )
		{
			// An empty URL or one that fails the pattern keeps confirm disabled.
			if ( mEdit_Url.getText().toString().length() == 0 || !isValidUrlAddress( mEdit_Url.getText().toString() ) )
				ret = false;
		}
		
		if( mEdit_Text != null )
		{
			// Text that is empty or only whitespace also keeps confirm disabled.
			if ( mEdit_Text.getText().toString().length() == 0 || mEdit_Text.getText().toString().matches("^\\s*$") == true )
				ret = false;
		}
		
		return ret;
	}
	@Override
	protected void onResume() {
		// mTextString is set only in text modes, from the intent or by onPause; non-empty text is
		// restored with all of it selected.
		if (mTextString != null)
		{
			if (mTextString.length() > 0)
			{
				mEdit_Text.setText(mTextString);
				mEdit_Text.requestFocus();
				mEdit_Text.selectAll();
			}
			else 
			{
				if (mEdit_Text.toString() != null) {
					mEdit_Text.requestFocus();
				}
			}
		}
		else
		{
			// With no saved text, image modes focus the URL and select it for replacement.
			if (type == HYPER_TYPE_INSERT_IMAGE || type == HYPER_TYPE_MODIFY_IMAGE ) 
			{
				mEdit_Url.requestFocus();
				mEdit_Url.selectAll();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		if ( mEdit_Text != null )
		{
			// Saved here so onResume restores what was typed after the activity comes back.
			mTextString = mEdit_Text.getText().toString();
			EvUtil.hideIme( this, mEdit_Text.getWindowToken() );
		}
		
		if ( mEdit_Url != null )
			EvUtil.hideIme( this, mEdit_Url.getWindowToken() );
		super.onPause();
	}

	@Override
	public void onLocaleChange(int nLocale) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void actionTitleBarButtonClick() {
		Intent intent = new Intent();
		String hyperUrl = mEdit_Url.getText().toString();
		String lowstring = hyperUrl.toLowerCase();
		
		if( lowstring.startsWith("http:"))
			hyperUrl = "http" + hyperUrl.substring(4);
		else if( lowstring.startsWith("https:"))
			hyperUrl = "https" + hyperUrl.substring(5);
		else if( lowstring.startsWith("mailto://"))
			hyperUrl = "mailto:" + hyperUrl.substring(9);
		else if( lowstring.startsWith("mailto:"))
			hyperUrl = "mailto" + hyperUrl.substring(6);
		else if( lowstring.startsWith("file:"))
			hyperUrl = "file" + hyperUrl.substring(4);
		
		// Image modes have no text field, so only the URL is returned.
		if (mHyperType == HYPER_TYPE_INSERT_TEXT || mHyperType == HYPER_TYPE_MODIFY_TEXT)
			intent.putExtra("hyper_text", mEdit_Text.getText().toString());
		intent.putExtra("hyper_url", hyperUrl );
		setResult(RESULT_OK, intent);
		finish();		
	}
	
	/**
	 * One Toast is reused, so repeated warnings replace the text on screen instead of queueing.
	 */
	private void	onToastMessage( String strMsg )
	{
		if( m_ToastMsg == null )
			m_ToastMsg = Toast.makeText(getBaseContext(), strMsg, Toast.LENGTH_SHORT);
		else
			m_ToastMsg.setText( strMsg );
		
		m_ToastMsg.setGravity( Gravity.CENTER, 0, 0 );
		m_ToastMsg.show();
	}
}
