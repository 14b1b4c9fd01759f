/*
 * Builds two Android input filters for an email field. Both cap the text at 128 characters, and
 * the first also drops characters other than ASCII letters, digits and . @ - _ when the email
 * filter flag is on. Both filters share one reusable Toast for warnings.
 */
package com.privenex.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.polarisoffice5.entbiz.R;

public class MailInputFilter {
	
	private InputFilter[] filters = new InputFilter[2];
	private Context context;
	private Toast m_ToastMsg	= null;
	private int m_MaxLength = 128;
	
	public MailInputFilter(Context context) {
		this.context = context;
		
		filters[0] = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				
				String errDetectChar = null;
				
				// nRest is the room left after removing the range being replaced; for example, 120
				// characters with 2 replaced gives 128 - 118 = 10.
				int nRest = m_MaxLength - (dest.length() - (dend - dstart));
				
				// Returning null accepts the source unchanged.
				if( nRest < 0 )
					return null;
				
				errDetectChar = new String();
				
				
				if( (end - start) > 0 )
				{
					for(int nIdx=0; nIdx < (end - start); nIdx++)
					{
						if( isValidChar(source.charAt(start + nIdx)) )
						{
							// Accepted characters stop at nRest, and the prefix gathered so far
							// replaces the input.
							if( errDetectChar.length() < nRest )
								errDetectChar += source.charAt(start + nIdx);
							else
							{
								onToastMessage(R.string.cm_err_regist_email_over);
								return errDetectChar;
							}
						}
					}
					
					// Null keeps the original source when nothing was dropped; otherwise the
					// filtered string replaces it.
					if( !errDetectChar.equals(source.subSequence(start, end).toString()) )
						onToastMessage(R.string.cm_err_regist_email_value);
					else
						errDetectChar = null;
				}
				else
					errDetectChar = null;
				
				return errDetectChar;
			}
		};
		
		filters[1] = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				
				CharSequence result = null;
				
				int nRest = m_MaxLength - (dest.length() - (dend - dstart));
				
				if( nRest < 0 )
					return null;
				
				// For example, pasting 15 characters with 10 free keeps the first 10.
				if ((end - start) > nRest) {
					onToastMessage(R.string.cm_err_regist_email_over);
					result = source.subSequence(start, start + nRest);
				}	
				
				return result;
			}
		};
	}
	
	public InputFilter[] getFilters() {
		return filters;
	}
	
	/**
	 * Reusing one Toast makes a new message replace the one showing.
	 */
	private void onToastMessage(int id) {
		if( m_ToastMsg == null )
			m_ToastMsg	= Toast.makeText(context, id, Toast.LENGTH_SHORT);
		else
			m_ToastMsg.setText(id);
		
		m_ToastMsg.show();
	}
	
	private boolean isValidChar(char inchar) {
		
		// When the flag is off, every character passes.
		if(CMModelDefine.B.USE_EMAIL_FILTER()) {
			if(inchar >= '0' && inchar <= '9') {
				return true;
			}
			
			if(inchar >= 'a' && inchar <= 'z') {
				return true;
			}
			
			if(inchar >= 'A' && inchar <= 'Z') {
				return true;
			}
			
			if(inchar == '.' || inchar == '@' || inchar == '-' || inchar == '_') {
				return true;
			}
		} else {
			return true;
		}
		
		return false;
	}
}
