/*
 * Builds AlertDialogs for the given activity, keeps the last one in m_oDialog and shows it through
 * onShow. The name dialog holds a single-line field limited by FileInputFilter's filters. Its OK
 * trims the text and passes the name on only when the type is DLG_NEW_FOLDER and the activity is a
 * FileSelectActivity. Cancel, and the network notice's OK, just close.
 */
package com.privenex.polarisoffice5.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import com.privenex.filemanager.file.FileInputFilter;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * The file manager's dialogs: the name input for a new folder (type 7), whose OK hands the name
 * to FileSelectActivity.onConfirmCreateFolder, and the "network needed" notice.
 */
public class FileManagerDialog {

	public static final int DLG_NEW_FOLDER = 7;

	private final Activity m_oActivity;
	private final Handler m_oHandler;
	private AlertDialog m_oDialog = null;
	private int m_nServiceType = -1;
	private String m_strStorageId = null;

	public FileManagerDialog(Activity activity, Handler handler) {
		m_oActivity = activity;
		m_oHandler = handler;
	}

	public void setWebInfo(int nServiceType, String strStorageId) {
		m_nServiceType = nServiceType;
		m_strStorageId = strStorageId;
	}

	/** Asks for a name; strName is the name shown first, strPath the folder it goes into. */
	public void inputNameDlg(final int nType, String strName, String strPath, String strExt, boolean bLocal) {
		final EditText edit = new EditText(m_oActivity);
		edit.setSingleLine(true);
		edit.setText(strName);
		edit.setFilters(new FileInputFilter(m_oActivity).getFilters());
		// Each call replaces the kept dialog, so isShowing and getDialog refer to the newest one.
		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(R.string.fm_dlg_new_folder)
				.setView(edit)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Leading and trailing spaces are removed, so "  Docs " arrives as "Docs"
						// and a blank entry arrives as an empty string.
						String name = edit.getText().toString().trim();
						if (nType == DLG_NEW_FOLDER && m_oActivity instanceof FileSelectActivity)
							((FileSelectActivity) m_oActivity).onConfirmCreateFolder(name);
					}
				})
				.setNegativeButton(R.string.cm_btn_cancel, null)
				.create();
		onShow();
	}

	public void useNetworkDlg() {
		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setMessage(R.string.cm_err_network_connect)
				.setPositiveButton(R.string.cm_btn_ok, null)
				.create();
		onShow();
	}

	public boolean isShowing() {
		return m_oDialog != null && m_oDialog.isShowing();
	}

	public void onShow() {
		// Nothing is shown once the activity is finishing, since a window cannot be added for an
		// activity that is going away.
		if (m_oDialog != null && !m_oActivity.isFinishing())
			m_oDialog.show();
	}

	public AlertDialog getDialog() {
		return m_oDialog;
	}
}
