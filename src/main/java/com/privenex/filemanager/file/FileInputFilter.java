/*
 * Builds one InputFilter for a file name field, handed out by getFilters. Each edit is first
 * stripped of the characters in INVALID_CHARS, then cut so that the whole name stays within
 * FMDefine.MAX_FILENAME_LENGTH. Each kind of change shows a toast through one reused Toast, so a
 * new message replaces the old one.
 */
package com.privenex.filemanager.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Input filters for a file name field: characters a file name cannot hold (\ / : * ? " < > |) are
 * dropped, and the name is kept within FMDefine.MAX_FILENAME_LENGTH; each time with a toast.
 */
public class FileInputFilter {

	private static final String INVALID_CHARS = "\\/:*?\"<>|";

	private final Context m_oContext;
	private final InputFilter[] m_oFilters;
	private Toast m_oToast = null;

	public FileInputFilter(Context context) {
		m_oContext = context;
		m_oFilters = new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// sb stays null until the first bad character; it then takes the clean part before
				// that character, and later good characters are appended.
				StringBuilder sb = null;
				for (int i = start; i < end; i++) {
					if (INVALID_CHARS.indexOf(source.charAt(i)) >= 0) {
						if (sb == null)
							sb = new StringBuilder(source.subSequence(start, i));
					} else if (sb != null) {
						sb.append(source.charAt(i));
					}
				}
				if (sb != null)
					showToast(m_oContext.getString(R.string.fm_err_invalid_filename));
				CharSequence result = sb != null ? sb : source.subSequence(start, end);
				// nRest is the room left once the replaced range leaves dest. With 78 characters
				// kept and none replaced, nRest is 2, so typing abcd yields ab; a negative nRest
				// yields an empty string.
				int nRest = FMDefine.MAX_FILENAME_LENGTH - (dest.length() - (dend - dstart));
				if (nRest < result.length()) {
					showToast(String.format(m_oContext.getString(R.string.fm_err_invalid_filelength), FMDefine.MAX_FILENAME_LENGTH));
					return result.subSequence(0, Math.max(0, nRest));
				}
				// Under the InputFilter contract, null keeps the source unchanged, and a cleaned
				// sb replaces it.
				return sb;
			}
		} };
	}

	public InputFilter[] getFilters() {
		return m_oFilters;
	}

	private void showToast(String msg) {
		if (m_oToast == null)
			m_oToast = Toast.makeText(m_oContext, msg, Toast.LENGTH_SHORT);
		else
			m_oToast.setText(msg);
		m_oToast.show();
	}
}
