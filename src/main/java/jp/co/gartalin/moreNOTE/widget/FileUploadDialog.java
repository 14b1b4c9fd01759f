/*
 * Lets the user name a file and pick a destination folder, then starts an upload of a note.
 * setViewState fills the name and folder from the note held by a ViewState, and the folder button
 * opens a FolderListDialog that is handed this dialog. OK runs upload, which checks both fields,
 * sets the chosen folder on a clone of the note, and passes it to NoteStore.startUpload. The
 * listener activity is told when the dialog is shown and hidden if it implements ContentListener,
 * and it must be a RequestCallback for an upload to start.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.ContentListener;
import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.ViewState;

/**
 * ファイルのアップロードダイアログ（名前とアップロード先フォルダを指定する）
 */
public class FileUploadDialog extends Dialog {

	/** 新規アップロード */
	public static final int MODE_NEW = ViewState.MODE_ONE;
	/** 上書き可能なアップロード */
	public static final int MODE_OVERWRITE = ViewState.MODE_THREE;

	private final Activity activity;
	private final Activity listener;
	private ViewState viewState;
	/**
	 * -1 means no folder has been chosen yet, and upload refuses to start while it is negative.
	 */
	private int folderId = -1;
	private String folderName;
	private final EditText nameEdit;
	private final TextView folderText;

	public FileUploadDialog(Activity activity, Activity listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.file_upload_dialog);
		nameEdit = (EditText) findViewById(R.id.UploadFileNameEdit);
		folderText = (TextView) findViewById(R.id.UploadFolderName);
		((Button) findViewById(R.id.UploadFolderButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FolderListDialog dialog = new FolderListDialog(getContext());
				dialog.setFolderData(BusyFlag.getNoteStore());
				dialog.setUploadDialog(FileUploadDialog.this);
				// Starts the folder picker at -1, and gives it this dialog so it can report the
				// folder that is picked.
				dialog.showFolder(-1);
				dialog.show();
			}
		});
		((Button) findViewById(R.id.UploadCancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) findViewById(R.id.UploadOkButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		// Both notifications are sent only when the listener activity implements ContentListener.
		// Otherwise showing and dismissing are silent.
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (FileUploadDialog.this.listener instanceof ContentListener) {
					((ContentListener) FileUploadDialog.this.listener).onContentShown(FileUploadDialog.this);
				}
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (FileUploadDialog.this.listener instanceof ContentListener) {
					((ContentListener) FileUploadDialog.this.listener).onContentHidden(FileUploadDialog.this);
				}
			}
		});
	}

	/**
	 * アップロードする内容を設定する
	 */
	public void setViewState(ViewState viewState) {
		this.viewState = viewState;
		Note2 target = viewState.getTarget();
		// A note that is null, or whose folder the store lacks, leaves no folder chosen and shows
		// the "none" text.
		nameEdit.setText(target != null ? target.name : null);
		Folder folder = target != null ? BusyFlag.getNoteStore().getFolder(target.folderId) : null;
		if (folder != null) {
			setFolderId(folder.id);
			setFolderName(folder.name);
		} else {
			setFolderId(-1);
			setFolderName(null);
		}
	}

	public ViewState getViewState() {
		return viewState;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
		// A null name shows the "none" string instead of blank text.
		folderText.setText(folderName != null ? folderName : getContext().getString(R.string.TEXTID_WORD_NONE));
	}

	/**
	 * 選んだフォルダへ、入力した名前でアップロードを始める
	 */
	private final void upload() {
		String name = nameEdit.getText().toString();
		// Both fields are required. A name of a single space passes this check, but an empty name
		// or folder -1 shows a toast and keeps the dialog open.
		if (folderId < 0 || name.length() == 0) {
			Toast.makeText(getContext(), R.string.TEXTID_MESSAGE_UPLOAD_SELECT_FOLDER, Toast.LENGTH_SHORT).show();
			return;
		}
		// setViewState must have been called with a note present, since getTarget() is
		// dereferenced here. The folder is set on the clone, not on the note held by viewState.
		Note2 target = viewState.getTarget().clone();
		target.folderId = folderId;
		Toast.makeText(activity, R.string.TEXTID_WORD_NEW_PO_FILE_UPLOADING_MESSAGE, Toast.LENGTH_SHORT).show();
		// Casts listener to RequestCallback, so a listener that is not one throws
		// ClassCastException before the upload starts.
		NoteStore.startUpload(activity, (RequestCallback) listener, viewState.getTitle(), name, target);
		dismiss();
	}
}
