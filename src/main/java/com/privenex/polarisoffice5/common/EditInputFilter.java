/*
 * Supplies one InputFilter that caps text length at m_nMaxLength, which defaults to the file-name
 * limit. It keeps as much of an insertion as fits and shows a toast with the limit when input is
 * cut.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.polarisoffice5.entbiz.R;

public class EditInputFilter
{
	private InputFilter[] filters;
	private Toast m_ToastMsg = null;
	private Context context;
	private int m_nMaxLength = FMDefine.MAX_FILENAME_LENGTH;
	
	public EditInputFilter(final Context context){
		filters = new InputFilter[1];
		this.context = context;
		filters[0] = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {				
				CharSequence nullChar = null;;
				// The room left is the limit minus the text that remains after the replaced range
				// is removed. For example, with a limit of 10, 8 characters and 2 selected, 10 - 6
				// = 4, so pasting 6 characters keeps only the first 4.
				int nRest =  Math.max(0, (m_nMaxLength - (dest.length() - (dend - dstart)))); 
				if( (end - start) > nRest)// 길이가 초과 되는 부분만 삭제 한다.
				{
					onToastMessage();
					return source.subSequence(start, start + nRest);
				}
				// Returning null accepts the insertion unchanged.
				return nullChar;
			}
		};
	}
	
	public InputFilter[] getFilters(){
		return filters;
	}
	
	public void setMaxLength(int maxLength){
		m_nMaxLength = maxLength;
	}
	
	private void onToastMessage() {
		String formattedString = context.getResources().getString(R.string.dm_edittext_maxlength);
		String errMsg = String.format(formattedString, m_nMaxLength);
		// A single Toast is reused, so repeated overflow updates its text instead of stacking new
		// toasts.
		if( m_ToastMsg == null ) {
			m_ToastMsg = Toast.makeText( context, errMsg, Toast.LENGTH_SHORT );
		} else {
			m_ToastMsg.setText( errMsg );				
		}
		m_ToastMsg.show();
	}
}
