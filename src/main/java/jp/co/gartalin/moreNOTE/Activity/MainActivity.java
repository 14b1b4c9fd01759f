/*
 * Main screen that ties the file list, the detail panel and one viewer area together. List
 * callbacks pick an entry; openContent then chooses a viewer by extension or hands office
 * documents to DocumentManager. A file with no local copy is downloaded first and reopened when
 * that download completes. Records come from BusyFlag by id, and the shared flags currentViewer,
 * locked and fullScreen decide what is visible. Back presses unwind viewer, detail panel and
 * folder history in that order, and result code 2 carries a logout back to the caller.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewStub;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;
import jp.co.gartalin.moreNOTE.widget.CustomAlertDialog;
import jp.co.gartalin.moreNOTE.widget.FileDetailViewer;
import jp.co.gartalin.moreNOTE.widget.FileListView;
import jp.co.gartalin.moreNOTE.widget.FileUploadDialog;
import jp.co.gartalin.moreNOTE.widget.FileViewerBaseView;
import jp.co.gartalin.moreNOTE.widget.LogoViewer;
import jp.co.gartalin.moreNOTE.widget.MovieFileViewer;
import jp.co.gartalin.moreNOTE.widget.OtherFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.ContentListener;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.DocumentManager;
import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.IntValueBucket;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.Note;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.ParamKey;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.RequestType;
import jp.co.gartalin.moreNOTE_4_0.data.SecureActivity;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * メイン画面：ファイル一覧、詳細パネル、ビューアー
 */
public class MainActivity extends SecureActivity implements FileListView.IfFileListListener, FileListView.IfCallbacks,
		FileViewerBaseView.IfFileViewerCallbacks, RequestCallback, ContentListener {

	/** ログアウト時の結果コード（スプラッシュ画面が受け取る） */
	private static final int LOGOUT_RESULT_CODE = 2;
	/** 文書を開くときの要求コード（DocumentManager が使う値） */
	private static final int DOCUMENT_REQUEST_CODE = 100;
	/** 再ログイン画面の要求コード */
	private static final int RELOGIN_REQUEST_CODE = 1;

	/**
	 * Lower-case extensions without the dot, compared exactly with getExtension's result; a name
	 * in none of the four lists is what isCurrentFileUnsupported reports.
	 */
	private static final String[] PDF_TYPES = { "pdf" };
	private static final String[] MOVIE_TYPES = { "mp4", "m4v", "3gp", "mov", "webm", "mkv" };
	private static final String[] DOCUMENT_TYPES = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "hwp" };
	private static final String[] OTHER_TYPES = { "html", "htm", "jpg", "jpeg", "png", "gif", "bmp" };

	private FileListView fileListView;
	private FileDetailViewer fileDetailViewer;
	private PDFFileViewer pdfFileViewer;
	private MovieFileViewer movieFileViewer;
	private OtherFileViewer otherFileViewer;
	private LogoViewer logoViewer;
	/**
	 * The visible viewer; logoViewer means no file is open, which onBackPressed and closeViewer
	 * rely on.
	 */
	private FileViewerBaseView currentViewer;
	private ProgressDialog progressDialog;
	private FileUploadDialog shownUploadDialog;
	private String meetingSyncId;
	/**
	 * setLocked and onViewerClosed both hide the list while either locked or fullScreen is true.
	 */
	private boolean locked = false;
	private boolean fullScreen = false;
	private int pageTurnMode = 0;
	/** ダウンロード後に開くファイルのID（-1 は開かない） */
	private int openAfterDownload = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FavoriteManager.init(getApplicationContext());
		setContentView(R.layout.activity_main);
		fileListView = (FileListView) findViewById(R.id.FileListView);
		fileDetailViewer = (FileDetailViewer) findViewById(R.id.FileDetailViewer);
		// Only the logo viewer exists in the layout from the start; the other viewer fields stay
		// null until their ViewStub is inflated on first use.
		logoViewer = (LogoViewer) prepareViewer(findViewById(R.id.LogoViewer));
		fileListView.setHost(this, this);
		showViewer(logoViewer);
		fileListView.openFolder(FileListView.ROOT_FOLDER_ID);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		fileListView.updateOrientation(newConfig.orientation);
	}

	@Override
	public void onBackPressed() {
		// Each back press unwinds one layer: an open viewer closes first, then the detail panel,
		// then the folder history. The logout dialog appears only when goBack reports there is
		// nothing left to go back to.
		if (currentViewer != logoViewer) {
			closeViewer();
		} else if (isFileDetailVisible()) {
			fileDetailViewer.hideDetail();
		} else if (!fileListView.goBack()) {
			showLogoutDialog();
		}
	}

	// ---------------------------------------------------------------- 一覧

	public FileListView getFileListView() {
		return fileListView;
	}

	@Override
	public void onPairingFolderOpened(String title, int label) {
		Logger.logDebug(StringLookup.endsWith("", 5), title);
		hideDetailIfShown();
	}

	@Override
	public void onFolderOpened() {
		hideDetailIfShown();
	}

	@Override
	public void onFileSelected(FileItem entry, int action) {
		// In selection mode a tap only toggles the mark; otherwise action 0 shows the details and
		// any other action opens the file.
		if (fileListView.isSelectionMode()) {
			fileListView.toggleSelection(entry);
		} else if (action == 0) {
			showDetail(entry, findFile(entry.getId()));
		} else {
			openContent(entry, null, false);
		}
	}

	@Override
	public void onListEvent(int event, IntValueBucket bucket) {
		onAction(event, bucket);
	}

	@Override
	public void onAction(int action, IntValueBucket bucket) {
		// Only action 3 is handled: each id is downloaded with open false, so a batch never opens
		// files and leaves any pending openAfterDownload intact.
		if (action == 3) {
			// 一括ダウンロード
			for (Integer id : bucket.getValues()) {
				startDownloadDialog(id, false);
			}
		}
	}

	@Override
	public void onItemSelected(FileEntry entry, int viewType) {
		// No list item is passed, so showDetail builds a FileItem from the record found by content
		// id.
		Note2 file = findFile(entry.getContentId());
		if (file != null) {
			showDetail(null, file);
		}
	}

	private final Note2 findFile(int id) {
		return BusyFlag.getInstance().getFile(id);
	}

	private final void showDetail(FileItem entry, Note2 file) {
		if (file == null) {
			return;
		}
		fileDetailViewer.setFile(file);
		fileDetailViewer.setSelectedItem(entry != null ? entry : new FileItem(file));
		fileDetailViewer.show2(this, fileListView);
	}

	private final void hideDetailIfShown() {
		if (isFileDetailVisible()) {
			fileDetailViewer.hideDetail();
		}
	}

	public boolean isFileDetailVisible() {
		return fileDetailViewer.getVisibility() == View.VISIBLE;
	}

	/**
	 * 新規ファイルのアップロードができるかどうか（オンラインモードのとき）
	 */
	public boolean isNewPoFileEnabled() {
		return SettingsStore.getInstance().getSettings().isOnlineMode();
	}

	// ---------------------------------------------------------------- ファイルを開く

	private static String getExtension(String name) {
		// Takes the text after the last dot, lower-cased with Locale.US so the device locale
		// cannot change it. For example, "Report.Final.PDF" gives "pdf", while a null name or one
		// with no dot gives an empty string that matches no list.
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	private static boolean isType(String ext, String[] types) {
		for (String type : types) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * アプリ内に保存したファイルのパス
	 */
	private static String getLocalPath(Note2 file) {
		// Plain concatenation, so the local copy is keyed by file name alone; every open,
		// download, share and delete below uses this same path.
		return StorageManager.getInstance().getBasePath() + file.name;
	}

	/**
	 * 開けない種類のファイルなら知らせてtrueを返す
	 */
	public boolean isCurrentFileUnsupported(FileItem item) {
		Note2 file = findFile(item.getId());
		// Uses the record's name and falls back to the list title when the id has no record.
		String ext = getExtension(file != null ? file.name : item.getTitle());
		boolean unsupported = !isType(ext, PDF_TYPES) && !isType(ext, MOVIE_TYPES) && !isType(ext, DOCUMENT_TYPES)
				&& !isType(ext, OTHER_TYPES);
		if (unsupported) {
			Toast.makeText(this, R.string.TEXTID_MESSAGE_NOT_SUPPORT_FILE, Toast.LENGTH_SHORT).show();
		}
		return unsupported;
	}

	/**
	 * ファイルを種類に合ったビューアーで開く
	 *
	 * @param item 一覧の項目
	 * @param file ファイル情報（null なら一覧の項目から探す）
	 * @param edit 文書を編集できる状態で開くかどうか
	 */
	public void openContent(FileItem item, Note2 file, boolean edit) {
		// An explicit file wins; otherwise the record is looked up by the item's id, and a failed
		// lookup goes to onFileOpenFailed.
		if (file == null) {
			file = findFile(item.getId());
		}
		if (file == null) {
			onFileOpenFailed();
			return;
		}
		String path = getLocalPath(file);
		// With no local copy, the file is downloaded with open true, and onRequestComplete calls
		// back into this method once the copy exists.
		if (!new File(path).exists()) {
			startDownloadDialog(file.fileId, true);
			return;
		}
		hideDetailIfShown();
		String ext = getExtension(file.name);
		String title = file.title != null ? file.title : file.name;
		if (isType(ext, PDF_TYPES)) {
			// A ViewStub inflates only once, so the field is checked first and later opens reuse
			// the same viewer.
			if (pdfFileViewer == null) {
				pdfFileViewer = (PDFFileViewer) inflateViewer(R.id.PDFFileViewerStub);
			}
			showViewer(pdfFileViewer);
			// This dialog goes to the PDF viewer with a per-file cache path (cache dir plus
			// file.id); this method never dismisses it.
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.TEXTID_MESSAGE_EXECUTING_RECEIVINGDATA));
			dialog.show();
			String cacheDir = getCacheDir().getPath() + File.separator;
			pdfFileViewer.openDocument(title, path, cacheDir + file.id, cacheDir, this, file.fileId, dialog, file);
		} else if (isType(ext, MOVIE_TYPES)) {
			if (movieFileViewer == null) {
				movieFileViewer = (MovieFileViewer) inflateViewer(R.id.MovieFileViewerStub);
			}
			showViewer(movieFileViewer);
			movieFileViewer.playFile(title, path, file.name, this);
		} else if (isType(ext, DOCUMENT_TYPES)) {
			DocumentManager manager = DocumentManager.getInstance();
			// With edit true the document opens writable with saving on; with edit false it opens
			// read-only. The outcome returns through onActivityResult under DOCUMENT_REQUEST_CODE,
			// and currentViewer is left unchanged.
			manager.setReadOnly(!edit);
			manager.setSaveEnabled(edit);
			manager.openDocument(this, path, file);
		} else {
			// Every extension not matched above lands here, including those
			// isCurrentFileUnsupported reports as unsupported.
			if (otherFileViewer == null) {
				otherFileViewer = (OtherFileViewer) inflateViewer(R.id.OtherFileViewerStub);
			}
			showViewer(otherFileViewer);
			otherFileViewer.showFile(title, path, this);
		}
	}

	/**
	 * 会議資料を開く
	 */
	public void bindDataSource(Note note, FileEntry entry, int viewType) {
		Note2 file = findFile(entry.getDocumentId());
		openContent(null, file != null ? file : note, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 前回のログインから規定時間が過ぎていたら再ログイン画面を出す
		if (AppSettings.getInstance().isCheckDue()) {
			// This check runs on every resume, so returning from any other screen can bring up the
			// re-login screen.
			startActivityForResult(new Intent(this, ReLoginActivity.class), RELOGIN_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent; a logout from re-login finishes this activity with code
		// 2 for the caller.
		if (requestCode == RELOGIN_REQUEST_CODE && resultCode == LOGOUT_RESULT_CODE) {
			// 再ログイン画面でログアウト済み：スプラッシュ画面へ結果を返す
			setResult(LOGOUT_RESULT_CODE);
			finish();
		}
		if (requestCode == DOCUMENT_REQUEST_CODE) {
			// 文書の編集結果を記録してファイルを元の場所に戻す
			DocumentManager manager = DocumentManager.getInstance();
			// A record is saved only when the file changed, but relocateFile and reset run after
			// every document session so the next open starts clean.
			if (manager.isFileChanged()) {
				manager.saveRecord();
			}
			manager.relocateFile();
			manager.reset();
			fileListView.refresh();
		}
	}

	/**
	 * Every viewer passes through here once, when it is created, to get both its activity
	 * reference and its callbacks.
	 */
	private final FileViewerBaseView prepareViewer(View view) {
		FileViewerBaseView viewer = (FileViewerBaseView) view;
		viewer.setMainActivity(this);
		viewer.setCallbacks(this);
		return viewer;
	}

	/**
	 * ビューアーを初めて使うときにレイアウトから作る
	 */
	private final FileViewerBaseView inflateViewer(int stubId) {
		return prepareViewer(((ViewStub) findViewById(stubId)).inflate());
	}

	private final void showViewer(FileViewerBaseView viewer) {
		// Viewers that are not inflated yet are null and skipped; all the others are hidden, so
		// only the chosen one shows.
		for (FileViewerBaseView v : new FileViewerBaseView[] { pdfFileViewer, movieFileViewer, otherFileViewer, logoViewer }) {
			if (v != null) {
				v.setVisibility(v == viewer ? View.VISIBLE : View.GONE);
			}
		}
		currentViewer = viewer;
	}

	private final void closeViewer() {
		// Each viewer type gets its own cleanup. The lock is always released, so the list returns
		// unless full screen is still on.
		if (currentViewer == pdfFileViewer) {
			pdfFileViewer.closeAndReset();
		} else if (currentViewer == movieFileViewer) {
			movieFileViewer.reset();
		} else if (currentViewer == otherFileViewer) {
			otherFileViewer.clearWebView();
		}
		setLocked(false);
		showViewer(logoViewer);
	}

	/**
	 * ファイルを開けなかったときに一覧の表示へ戻す
	 */
	public void onFileOpenFailed() {
		Toast.makeText(this, R.string.TEXTID_MESSAGE_FILE_OPEN_FAILED, Toast.LENGTH_SHORT).show();
		// Closes whatever viewer is current and refreshes the list, so the screen falls back to
		// the logo.
		closeViewer();
		fileListView.refresh();
	}

	@Override
	public void onViewerClosed() {
		// ビューアーの拡大・縮小ボタン：一覧を隠して全画面にする、または元に戻す
		fullScreen = !fullScreen;
		// The list stays hidden while locked even after leaving full screen, and the logo viewer
		// swaps its button to the opposite action.
		fileListView.setVisibility(fullScreen || locked ? View.GONE : View.VISIBLE);
		if (fullScreen) {
			logoViewer.showRecoveryButton();
		} else {
			logoViewer.showFullscreenButton();
		}
	}

	@Override
	public void onViewerPageChanged(int index) {
		Logger.logDebug(StringLookup.endsWith("", 4), String.valueOf(index));
	}

	/**
	 * 画面のロック（全画面表示の間は一覧を隠す）
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		fileListView.setVisibility(locked || fullScreen ? View.GONE : View.VISIBLE);
	}

	public int getPageTurnMode() {
		return pageTurnMode;
	}

	public void updatePairingState(AppSettings2.PairingState state) {
		AppSettings2.getInstance().setPairingState(state);
	}

	@Override
	public void startMeetingSync(String encodedId, int errorCode) {
		meetingSyncId = encodedId;
	}

	@Override
	public void stopMeetingSync() {
		meetingSyncId = null;
	}

	// ---------------------------------------------------------------- 外部アプリ、共有

	private final Uri getShareUri(File file) {
		// The authority, the package name plus ".fileprovider", must match a FileProvider declared
		// for this app. getUriForFile throws IllegalArgumentException for a file outside that
		// provider's paths.
		return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
	}

	/**
	 * アプリ内に保存したファイルを外部アプリで開く
	 */
	public void openMemoFile(Note2 file) {
		File local = new File(getLocalPath(file));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The MIME type comes from the extension and is null when MimeTypeMap does not know it; if
		// no app takes the intent, a toast is shown instead.
		intent.setDataAndType(getShareUri(local), MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.name)));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.TEXTID_MESSAGE_NOT_SUPPORT_FILE, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * ペンの書き込みを重ねた PDF を他のアプリへ送る
	 */
	public void share(Note2 file, String fileName, String penPath) {
		File source = new File(penPath);
		// The pen file is copied into the cache as fileName plus ".pdf", so the shared stream
		// carries a PDF name and getShareUri can serve it. The record's title becomes both the
		// subject and the chooser title.
		File shared = new File(getCacheDir(), fileName + ".pdf");
		StorageManager.getInstance().copyFile(source.getPath(), shared.getPath());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/pdf");
		intent.putExtra(Intent.EXTRA_STREAM, getShareUri(shared));
		intent.putExtra(Intent.EXTRA_SUBJECT, file.title);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, file.title));
	}

	// ---------------------------------------------------------------- 保存したファイルの削除

	/**
	 * アプリ内だけにあるファイルを記録ごと削除する
	 */
	public void deleteMemo(Note2 file) {
		// Removes the local copy and the NoteStore record. onMemoSaved, by contrast, keeps the
		// record and only resets its flags.
		new File(getLocalPath(file)).delete();
		NoteStore store = BusyFlag.getNoteStore();
		store.removeNote(file.id);
		hideDetailIfShown();
		fileListView.refresh();
	}

	/**
	 * アプリ内に保存したファイルを削除し、未ダウンロードの状態に戻す
	 */
	public void onMemoSaved(Note2 file) {
		new File(getLocalPath(file)).delete();
		// The flags are written back through BusyFlag.update, so the list shows the file as not
		// downloaded and a later open downloads it again.
		file.savedInApp = false;
		file.isDownloaded = false;
		BusyFlag.update(this, file);
		hideDetailIfShown();
		fileListView.refresh();
	}

	// ---------------------------------------------------------------- ダウンロード、アップロード

	/**
	 * サーバからファイルをダウンロードする
	 *
	 * @param fileId ファイルID
	 * @param open ダウンロード後に開くかどうか
	 */
	public void startDownloadDialog(int fileId, boolean open) {
		// Only one pending open is remembered: a later call with open true replaces it, and calls
		// with open false leave it alone.
		if (open) {
			openAfterDownload = fileId;
		}
		// A dialog that is already showing is reused, so a batch shares one dialog, and the first
		// completion or failure dismisses it.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.TEXTID_MESSAGE_EXECUTING_RECEIVINGDATA));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		Note2 file = findFile(fileId);
		// An id with no record is handled like a failed request: the dialog closes, the pending
		// open is dropped and the connection toast shows.
		if (file == null) {
			onRequestProgress(null, null);
			return;
		}
		// ファイル情報のパスがサーバ上の場所
		MOServerReqItem item = new MOServerReqItem();
		item.setContentRequest(this, file.title, file.path, getLocalPath(file), fileId);
		MOServer.getInstance().dispatchPostRequest(item);
	}

	/**
	 * 指定したパスのファイルをアップロードする
	 */
	public void startUploadWithPath(String path, String name, Note2 file) {
		Toast.makeText(this, R.string.TEXTID_WORD_NEW_PO_FILE_UPLOADING_MESSAGE, Toast.LENGTH_SHORT).show();
		NoteStore.startUpload(this, this, path, name, file);
	}

	@Override
	public void onRequestComplete(MOServerReqItem item) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (item.getType() == RequestType.FILE_DOWNLOAD) {
			// The file id is read back from the POSITION parameter as a string; Integer.parseInt
			// throws NumberFormatException if it is not a number.
			int fileId = Integer.parseInt(item.getParams().get(ParamKey.POSITION));
			Note2 file = BusyFlag.getInstance().getFile(fileId);
			if (file != null) {
				file.isDownloaded = true;
				file.hasUpdate = false;
				file.savedInApp = true;
				BusyFlag.update(this, file);
			}
			fileListView.refresh();
			// Only the download that openContent asked for reopens the file. The marker is cleared
			// first, so a repeated completion does not open it twice.
			if (openAfterDownload == fileId) {
				openAfterDownload = -1;
				openContent(null, file, false);
			}
		}
	}

	@Override
	public void onRequestProgress(MOServerReqItem item, LocalizedMessage message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Any progress report is handled as a failure here: the dialog closes, the pending open is
		// dropped and a long connection-error toast shows.
		openAfterDownload = -1;
		Toast.makeText(this, R.string.TEXTID_MESSAGE_CANT_CONNECT_SERVER, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean shouldIgnoreError(MOServerReqItem item) {
		return false;
	}

	@Override
	public void onContentShown(FileUploadDialog dialog) {
		shownUploadDialog = dialog;
	}

	@Override
	public void onContentHidden(FileUploadDialog dialog) {
		// Only the remembered dialog is forgotten, so a late hide from an older dialog does not
		// clear a newer one; the list refreshes on every hide.
		if (shownUploadDialog == dialog) {
			shownUploadDialog = null;
		}
		fileListView.refresh();
	}

	// ---------------------------------------------------------------- ログアウト

	public void onClickLogoutButton(View view) {
		showLogoutDialog();
	}

	private final void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.TEXTID_MESSAGE_LOGOUT_CONFIRM)
				.setPositiveButton(R.string.TEXTID_WORD_YES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).setNegativeButton(R.string.TEXTID_WORD_NO, null).create();
		CustomAlertDialog.styleButtons(dialog);
		dialog.show();
	}

	/**
	 * サーバからログアウトしてスプラッシュ画面へ結果 2 を返す
	 */
	void logout() {
		// The logout request is dispatched and the activity finishes at once with code 2, without
		// waiting for the server's reply.
		MOServerReqItem item = new MOServerReqItem();
		item.setLogoutRequest(this);
		MOServer.getInstance().dispatchPostRequest(item);
		setResult(LOGOUT_RESULT_CODE);
		finish();
	}
}
