/*
 * Turns a file-operation error code into a localized message from string resources, falling back
 * to a generic unknown-error string.
 */
package com.privenex.filemanager.porting;

import android.content.Context;
import android.content.res.Resources;

import com.privenex.filemanager.define.FMDefine;
import com.privenex.polarisoffice5.entbiz.R;

public class FileError {
	
	/**
	 * Each known negative code picks one string. Any other value, including 0, positive codes and
	 * unlisted negatives such as -1, -6 or -13, takes the default branch.
	 */
	public static String getErrorMessage(Context aCtx, int aErrCode)
	{
		// The empty initial value is always replaced, since every branch, including default,
		// assigns a string.
		String szErrorMsg = "";
		Resources resources = aCtx.getResources();
		switch(aErrCode)
		{
			case -5:
				szErrorMsg = resources.getString(R.string.fm_err_src_not_defined);
				break;
				
			case -4:
				szErrorMsg = resources.getString(R.string.fm_err_src_removed);
				break;
				
			case -3:
				szErrorMsg = resources.getString(R.string.fm_err_already_exist);
				break;
				
			case -2:
				szErrorMsg = resources.getString(R.string.fm_err_same_folder);
				break;
				
			case -7:
				szErrorMsg = resources.getString(R.string.fm_err_canceled_by_user);
				break;

			case -9:
				szErrorMsg = resources.getString(R.string.fm_err_invalid_filename);
				break;
			
			// This message is a format string; the maximum file name length from FMDefine is
			// passed in to fill it.
			case -10:
				szErrorMsg = resources.getString(R.string.fm_err_invalid_filelength);
				szErrorMsg = String.format(szErrorMsg, FMDefine.MAX_FILENAME_LENGTH);
				break;
				
			case -11:
				szErrorMsg = resources.getString(R.string.fm_err_recursive_folder);
				break;
			
			case -14:
				szErrorMsg = resources.getString(R.string.fm_err_delete_hidden_file);
				break;
				
			case -15:
				szErrorMsg = resources.getString(R.string.fm_err_move_hidden_file);
				break;
				
			case -29:
				szErrorMsg = resources.getString(R.string.fm_err_insufficient_memory);
				break;
			case -12:
				szErrorMsg = resources.getString(R.string.fm_err_webstorage_busy);
				break;
				
			default:
				szErrorMsg = resources.getString(R.string.fm_err_unknown);
				break;
		}
		
		return szErrorMsg;
	}

}
