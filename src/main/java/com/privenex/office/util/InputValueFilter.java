/*
 * Provides two InputFilters for an editable field: the first keeps only the digits 0 to 9, and the
 * second cuts input that would push the text over a maximum length. When either filter changes the
 * input, it shows a centred toast that includes the configured maximum value. The owner installs
 * the array from getFilters on its field.
 */
package com.privenex.office.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.entbiz.R;

public class InputValueFilter implements EvBaseE.PopupDialogEventType {

	/**
	 * Android applies the filters in array order, so non-digits are removed before the length
	 * check runs.
	 */
	private InputFilter[] filters = new InputFilter[2];
	public InputFilter[] getFilters() { return filters; }

	private Toast m_ToastMsg = null;
	private Context m_Context = null;
	private int m_nMaxLength = 0;
	private int m_nMaxValue = 0;

	public InputValueFilter(Context context, int nMaxLangth, int nMaxValue) {

		m_Context = context;
		m_nMaxLength = nMaxLangth;
		m_nMaxValue = nMaxValue;

		filters[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				String checked = new String();
				if (end-start > 0) {

					for (int nIdx=0; nIdx<end-start; ++nIdx) {
						if (isValidChar(source.charAt(start + nIdx))) {
							checked += source.charAt(start + nIdx);
						}
					}

					// Returning null accepts the input unchanged, so only input that lost a char
					// is replaced.
					if (!checked.equals(source.subSequence(start, end).toString())) {
						onToastMessage();
						return checked;
					}
				}
				return null;
			}
		};

		// force max length
		filters[1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// Room left after the edit, e.g. max 3, text "12" and nothing selected give 1, so
				// typing "45" keeps "4".
				int nRest = m_nMaxLength - (dest.length() - (dend - dstart));

				// A negative nRest, when the text is already too long, lets the input through
				// unchanged.
				if (nRest >= 0 && end - start > nRest) {
					onToastMessage();
					return source.subSequence(start, start + nRest);
				}

				return null;
			}
		};
	}

	private void onToastMessage(){

		String strText = String.format(m_Context.getString(R.string.dm_err_page_value ), m_nMaxValue);
		// One Toast is reused so that repeated messages replace each other.
		if( m_ToastMsg == null ){
			m_ToastMsg = Toast.makeText(m_Context.getApplicationContext(), strText, Toast.LENGTH_SHORT);
		}else{
			m_ToastMsg.setText(strText);
		}

		m_ToastMsg.setGravity(Gravity.CENTER, 0, 0);
		m_ToastMsg.show();
	}

	private boolean isValidChar(char ch) {

		return (ch >= '0' && ch <= '9') ? true : false;
	}
}
