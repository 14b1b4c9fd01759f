package com.privenex.polarisoffice5.text.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import com.privenex.polarisoffice4.api.interfaces.ISecureFile;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.EvClipboardManager;
import com.privenex.polarisoffice5.common.ExEditText;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.porting.PLProject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The text editor's editing control. The whole document is kept in blocks of text; the view shows
 * a window of the current block with its neighbours (block-1, block, block+1), which is also what
 * getBlockBufferText(block) returns. Edits of the view reach the blocks through changedText (called
 * by the activity's text watcher); find/replace, undo/redo and save work on the blocks and may run
 * off the UI thread, the view follows on loadBlock.
 */
public class EditCtrl extends ExEditText {

	private static final int BLOCK_SIZE = 32768;

	private static final int[] THEME_TEXT = { Color.BLACK, Color.WHITE, 0xFF3B2F1E, 0xFF1B3A1B };
	private static final int[] THEME_BACK = { Color.WHITE, Color.BLACK, 0xFFF4ECD8, 0xFFE3F1E3 };

	private static final int MIN_FONT_SIZE = 6;
	private static final int MAX_FONT_SIZE = 40;

	/** One change of the document: at file offset nPos, strRemoved was replaced by strInserted. */
	private static class EditAction {
		final int nPos;
		final String strRemoved;
		final String strInserted;

		EditAction(int pos, String removed, String inserted) {
			nPos = pos;
			strRemoved = removed;
			strInserted = inserted;
		}
	}

	private TextEditorActivity mParent;

	private final ArrayList<StringBuilder> mBlocks = new ArrayList<StringBuilder>();
	private int mCurBlock = 0;
	private int mWinStart = 0;			// file offset of the view's first character
	private boolean mSuppress = false;	// view text set by the control itself
	private boolean mBufferChanged = false;

	private final ArrayList<ArrayList<EditAction>> mUndoList = new ArrayList<ArrayList<EditAction>>();
	private final ArrayList<ArrayList<EditAction>> mRedoList = new ArrayList<ArrayList<EditAction>>();
	private boolean mUndoOneAction = false;
	private ArrayList<EditAction> mOneAction = null;
	private int mRemovedPos = -1;		// file offset of a removal told of before its insertion
	private boolean mComposing = false;	// the input method composes (from setComposingText to its finish)
	private boolean mComposeJoin = false;	// the edit changes or commits the word being composed: same undo step

	private String mPath = null;
	private String mCharset = "UTF-8";
	private boolean mIsNewFile = false;
	private boolean mChanged = false;
	private boolean mLoadingProgress = false;
	private boolean mFling = true;
	private boolean mShowSoftKey = false;

	private int mFontSize = 10;
	private int mFontPoolSize = 10;
	private int mScrollHeight = 0;
	private int mScrollPos = -1;

	private CharSequence mStoredClip = null;
	private ToastPopup mToastPopup = null;
	private AlertDialog mAlertDialog = null;

	private final Runnable mShowPopupRunnable = new Runnable() {
		public void run() {
			if (isTextSelection() && hasFocus())
				showToastPopup(0, 0);
		}
	};

	public EditCtrl(Context context) {
		super(context);
	}

	public EditCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/***************************************************************************
	 * load / save
	 ***************************************************************************/

	public void initialize(TextEditorActivity activity) {
		mParent = activity;
		setGravity(Gravity.TOP | Gravity.LEFT);
		setHorizontallyScrolling(false);
	}

	/** Starts with an empty document. */
	public synchronized void newInfo() {
		mBlocks.clear();
		mBlocks.add(new StringBuilder());
		mCurBlock = 0;
		mWinStart = 0;
		mUndoList.clear();
		mRedoList.clear();
		mOneAction = null;
		mPath = null;
		mCharset = "UTF-8";
		mChanged = false;
		mBufferChanged = false;
	}

	/** Reads the file in the given charset (null: detected by the activity) and shows its first block. */
	public void setReadInfo(String path, String charset) throws IOException {
		byte[] data = readFile(path);
		if (charset == null) {
			int nHead = Math.min(data.length, 9000);
			byte[] head = new byte[nHead];
			System.arraycopy(data, 0, head, 0, nHead);
			charset = mParent.getCharset(head, 0);
		}
		String text = new String(data, charset);
		synchronized (this) {
			newInfo();
			mPath = path;
			mCharset = charset;
			splitBlocks(text);
		}
		loadBlock(0, false);
		setSelection(0);
		post(new Runnable() {
			public void run() {
				mParent.onCloseOpenLoadingProgress();
			}
		});
	}

	/** Reloads the unchanged file with the charset chosen in the preferences (1-based list index). */
	public void directReload(String path, int nEncoding) {
		try {
			setReadInfo(path, mParent.getCharsetList().get(nEncoding - 1));
			mParent.returnLastDisplayPosition();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Re-cuts the blocks after edits made some of them too large or empty, keeping the view's text. */
	public void loadBuffer() {
		synchronized (this) {
			if (!mBufferChanged)
				return;
			int nCurStart = getBlockOffsetInFile(mCurBlock);
			splitBlocks(getAllText());
			mBufferChanged = false;
			mCurBlock = getBlockIndexFromOffset(nCurStart);
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			reloadWindow();
		} else {
			post(new Runnable() {
				public void run() {
					reloadWindow();
				}
			});
		}
	}

	private void reloadWindow() {
		int nSel = mWinStart + getSelectEnd();
		loadBlock(mCurBlock, false);
		int nPos = nSel - mWinStart;
		if (nPos >= 0 && nPos <= length())
			setSelection(nPos);
	}

	/** Hides the caret and popups so that the view can be captured for the thumbnail. */
	public void prepareDocumentClose() {
		removePopupCallback();
		dismissPopupNotHideKeyboard();
		clearComposingText();
		setCursorVisible(false);
	}

	/**
	 * bSave writes the document to path in its charset; bClose removes the work files of the buffer;
	 * bCopy writes a copy (the document keeps its path and its changed state).
	 */
	public void saveProcess(String path, boolean bSave, boolean bClose, boolean bCopy) {
		if (bSave) {
			String text;
			String charset;
			synchronized (this) {
				text = getAllText();
				charset = mCharset;
			}
			try {
				writeFile(path, text.getBytes(charset));
				if (!bCopy) {
					mPath = path;
					mIsNewFile = false;
					if (!PLProject.CONFIG.useSaveAfterUndoRedo())
						mChanged = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// the document stays changed and its work files are kept
				return;
			}
		}
		if (bClose) {
			new File(TEConstant.Path.PATH_TEXTBUFFER).delete();
			new File(TEConstant.Path.PATH_LINELIST).delete();
			new File(TEConstant.Path.PATH_TEXTBUFFER_TEMP).delete();
		}
	}

	/** Keeps caret and block of the document under its (new) path, in the "textinfo" preferences. */
	public void saveTextInfo(String path) {
		SharedPreferences sP = getContext().getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		sP.edit().putString(path, getSelectBegin() + "|" + mCurBlock).commit();
	}

	/** On return to the editor: the opened file must still be there, else the editor closes. */
	public void setOpenDialog(String path) {
		if (mIsNewFile || path == null || path.length() == 0 || InterfaceManager.getInstance().isMemoryOpen())
			return;
		if (new File(path).exists() || (mAlertDialog != null && mAlertDialog.isShowing()))
			return;
		mAlertDialog = new AlertDialog.Builder(getContext())
			.setTitle(R.string.app_name)
			.setMessage(R.string.fm_err_src_not_defined)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mParent.finish();
				}
			}).create();
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}

	public void setIsNewFile(boolean bNew) {
		mIsNewFile = bNew;
		if (bNew) {
			newInfo();
			loadBlock(0, false);
		}
	}

	public boolean isNewFile() {
		return mIsNewFile;
	}

	/** The charset the document was read with and is saved in. */
	public String getReadCharset() {
		return mCharset;
	}

	public boolean isChanged() {
		return mChanged;
	}

	public void setChanged(boolean bChanged) {
		mChanged = bChanged;
	}

	/** True when edits left blocks that loadBuffer should cut again. */
	public boolean getBufferChanged() {
		return mBufferChanged;
	}

	private byte[] readFile(String path) throws IOException {
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			ISecureFile secure = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
			secure.prepareFileTransfer(ISecureFile.IFT_MODE.READ, path);
			byte[] data = secure.readFileData(path);
			secure.endFileTransfer(ISecureFile.IFT_MODE.READ, path);
			return data == null ? new byte[0] : data;
		}
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private void writeFile(String path, byte[] data) throws IOException {
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			ISecureFile secure = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
			secure.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, path);
			secure.saveFileData(path, data, true);
			secure.endFileTransfer(ISecureFile.IFT_MODE.SAVE, path);
			return;
		}
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/***************************************************************************
	 * blocks
	 ***************************************************************************/

	private void splitBlocks(String text) {
		mBlocks.clear();
		int nPos = 0;
		int nLen = text.length();
		while (nPos < nLen) {
			int nEnd = Math.min(nLen, nPos + BLOCK_SIZE);
			if (nEnd < nLen) {
				int nLine = text.lastIndexOf('\n', nEnd - 1);
				if (nLine >= nPos + BLOCK_SIZE / 2)
					nEnd = nLine + 1;
				else if (Character.isHighSurrogate(text.charAt(nEnd - 1)))
					nEnd--;
			}
			mBlocks.add(new StringBuilder(text.substring(nPos, nEnd)));
			nPos = nEnd;
		}
		if (mBlocks.isEmpty())
			mBlocks.add(new StringBuilder());
	}

	private String getAllText() {
		StringBuilder sb = new StringBuilder();
		for (StringBuilder b : mBlocks)
			sb.append(b);
		return sb.toString();
	}

	private int getTotalLength() {
		int n = 0;
		for (StringBuilder b : mBlocks)
			n += b.length();
		return n;
	}

	private String getRange(int nStart, int nEnd) {
		StringBuilder sb = new StringBuilder();
		int nBlockStart = 0;
		for (StringBuilder b : mBlocks) {
			int nBlockEnd = nBlockStart + b.length();
			int s = Math.max(nStart, nBlockStart);
			int e = Math.min(nEnd, nBlockEnd);
			if (s < e)
				sb.append(b, s - nBlockStart, e - nBlockStart);
			nBlockStart = nBlockEnd;
		}
		return sb.toString();
	}

	private void deleteRange(int nPos, int nLen) {
		int nBlockStart = 0;
		int nEnd = nPos + nLen;
		for (StringBuilder b : mBlocks) {
			int nBlockEnd = nBlockStart + b.length();
			int s = Math.max(nPos, nBlockStart);
			int e = Math.min(nEnd, nBlockEnd);
			if (s < e) {
				b.delete(s - nBlockStart, e - nBlockStart);
				nEnd -= e - s;
				nBlockEnd -= e - s;
				if (b.length() == 0 && mBlocks.size() > 1)
					mBufferChanged = true;
			}
			nBlockStart = nBlockEnd;
		}
	}

	private void insertAt(int nPos, String str) {
		if (str.length() == 0)
			return;
		int nBlockStart = 0;
		int nLast = mBlocks.size() - 1;
		for (int i = 0; i <= nLast; i++) {
			StringBuilder b = mBlocks.get(i);
			if (nPos <= nBlockStart + b.length() || i == nLast) {
				b.insert(Math.min(nPos - nBlockStart, b.length()), str);
				if (b.length() > BLOCK_SIZE * 2)
					mBufferChanged = true;
				return;
			}
			nBlockStart += b.length();
		}
	}

	/** Applies one change to the blocks and keeps it for undo. */
	private synchronized void applyEdit(int nPos, int nRemoveLen, String strInsert, boolean bJoin) {
		String strRemoved = getRange(nPos, nPos + nRemoveLen);
		deleteRange(nPos, nRemoveLen);
		insertAt(nPos, strInsert);
		EditAction action = new EditAction(nPos, strRemoved, strInsert);
		if (bJoin) {
			mUndoList.get(mUndoList.size() - 1).add(action);
		} else if (mUndoOneAction && mOneAction != null) {
			mOneAction.add(action);
		} else {
			ArrayList<EditAction> list = new ArrayList<EditAction>();
			list.add(action);
			mUndoList.add(list);
			if (mUndoOneAction)
				mOneAction = list;
		}
		mRedoList.clear();
		mChanged = true;
	}

	public synchronized int getBlockCount() {
		return mBlocks.size();
	}

	public int getCurBlock() {
		return mCurBlock;
	}

	public void setCurBlock(int nBlock) {
		mCurBlock = nBlock;
	}

	/** Shows block nBlock with its neighbours; bBlockStart puts the caret at the block's start. */
	public void loadBlock(int nBlock, boolean bBlockStart) {
		String text;
		synchronized (this) {
			if (nBlock >= mBlocks.size())
				nBlock = mBlocks.size() - 1;
			if (nBlock < 0)
				nBlock = 0;
			mCurBlock = nBlock;
			int nFirst = Math.max(0, nBlock - 1);
			int nLast = Math.min(mBlocks.size() - 1, nBlock + 1);
			mWinStart = getBlockOffsetInFile(nFirst);
			text = getRange(mWinStart, getBlockOffsetInFile(nLast) + mBlocks.get(nLast).length());
		}
		mSuppress = true;
		mComposing = false;	// the new text ends any composition
		try {
			setText(text);
		} finally {
			mSuppress = false;
		}
		if (mParent != null)
			mParent.setTitleText();
		if (bBlockStart)
			setSelection(Math.min(getBlockStartOffset(), length()));
	}

	/** The text of block nBlock with its neighbours, as the view shows it once that block is loaded. */
	public synchronized String getBlockBufferText(int nBlock) {
		int nFirst = Math.max(0, nBlock - 1);
		int nLast = Math.min(mBlocks.size() - 1, nBlock + 1);
		return getRange(getBlockOffsetInFile(nFirst), getBlockOffsetInFile(nLast) + mBlocks.get(nLast).length());
	}

	public synchronized int getBlockCharCount(int nBlock) {
		if (nBlock < 0 || nBlock >= mBlocks.size())
			return 0;
		return mBlocks.get(nBlock).length();
	}

	/** Where the current block starts in the view's text. */
	public synchronized int getBlockStartOffset() {
		return getBlockOffsetInFile(mCurBlock) - mWinStart;
	}

	/** The block holding the character at file offset nOffset (the last block for the end). */
	public synchronized int getBlockIndexFromOffset(int nOffset) {
		int nBlockStart = 0;
		for (int i = 0; i < mBlocks.size(); i++) {
			nBlockStart += mBlocks.get(i).length();
			if (nOffset < nBlockStart)
				return i;
		}
		return mBlocks.size() - 1;
	}

	/** File offset nOffset as an offset inside its block. */
	public synchronized int getBlockOffsetFromOffset(int nOffset) {
		return nOffset - getBlockOffsetInFile(getBlockIndexFromOffset(nOffset));
	}

	public synchronized int getBlockOffsetInFile(int nBlock) {
		int n = 0;
		for (int i = 0; i < nBlock && i < mBlocks.size(); i++)
			n += mBlocks.get(i).length();
		return n;
	}

	/** Replaces [nStart, nEnd) of block nBlock by str in the blocks (the view follows on loadBlock). */
	public synchronized void replaceSubBuffer(int nBlock, int nStart, int nEnd, String str) {
		int nPos = getBlockOffsetInFile(nBlock) + nStart;
		applyEdit(nPos, nEnd - nStart, str, false);
	}

	/** The view's text changed: nBefore characters at nStart were replaced by nCount characters of s. */
	public void changedText(CharSequence s, int nStart, int nBefore, int nCount) {
		// A replacement may come as its removal, then its insertion at the same place: one undo step.
		boolean bJoin = (nBefore == 0 && mWinStart + nStart == mRemovedPos) || mComposeJoin;
		mRemovedPos = -1;
		if (mSuppress || (nBefore == 0 && nCount == 0))
			return;
		String strInsert = s.subSequence(nStart, nStart + nCount).toString();
		applyEdit(mWinStart + nStart, nBefore, strInsert, bJoin);
		if (nCount == 0)
			mRemovedPos = mWinStart + nStart;
	}

	/***************************************************************************
	 * selection
	 ***************************************************************************/

	public int getSelectBegin() {
		return Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
	}

	public int getSelectEnd() {
		return Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
	}

	public boolean isTextSelection() {
		return getSelectBegin() != getSelectEnd();
	}

	public boolean isSelectAllSupport() {
		return length() > 0;
	}

	public String getMarkedString() {
		return getText().toString().substring(getSelectBegin(), getSelectEnd());
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		removeCallbacks(mShowPopupRunnable);
		if (selStart != selEnd && mParent != null && !mLoadingProgress)
			postDelayed(mShowPopupRunnable, 500);
	}

	/***************************************************************************
	 * undo / redo
	 ***************************************************************************/

	/** Takes back the last change in the blocks; returns the file offset for the caret, -1 for none. */
	public synchronized int undo() {
		if (mUndoList.isEmpty())
			return -1;
		ArrayList<EditAction> list = mUndoList.remove(mUndoList.size() - 1);
		for (int i = list.size() - 1; i >= 0; i--) {
			EditAction a = list.get(i);
			deleteRange(a.nPos, a.strInserted.length());
			insertAt(a.nPos, a.strRemoved);
		}
		mRedoList.add(list);
		mChanged = true;
		EditAction first = list.get(0);
		return first.nPos + first.strRemoved.length();
	}

	/** Makes the last undone change again; returns the file offset for the caret, -1 for none. */
	public synchronized int redo() {
		if (mRedoList.isEmpty())
			return -1;
		ArrayList<EditAction> list = mRedoList.remove(mRedoList.size() - 1);
		for (EditAction a : list) {
			deleteRange(a.nPos, a.strRemoved.length());
			insertAt(a.nPos, a.strInserted);
		}
		mUndoList.add(list);
		mChanged = true;
		EditAction last = list.get(list.size() - 1);
		return last.nPos + last.strInserted.length();
	}

	/** After undo/redo: shows the block holding file offset nPos and puts the caret there. */
	public void undoRedoViewProcess(int nStartPos, int nPos) {
		int nBlock = getBlockIndexFromOffset(nPos);
		if (nBlock != mCurBlock || nStartPos > length())
			loadBlock(nBlock, false);
		else
			loadBlock(mCurBlock, false);
		int nSel = nPos - mWinStart;
		setSelection(Math.max(0, Math.min(nSel, length())));
	}

	public synchronized boolean hasAnyUndoRedo() {
		return !mUndoList.isEmpty() || !mRedoList.isEmpty();
	}

	public synchronized boolean hasMoreUndo() {
		return !mUndoList.isEmpty();
	}

	public synchronized boolean hasMoreRedo() {
		return !mRedoList.isEmpty();
	}

	/** While true, all changes form one undo step. */
	public synchronized void setUndoOneAction(boolean bOneAction) {
		mUndoOneAction = bOneAction;
		mOneAction = null;
	}

	/***************************************************************************
	 * clipboard
	 ***************************************************************************/

	public void onCopy() {
		onTextContextMenuItem(android.R.id.copy);
	}

	public void onCut() {
		onTextContextMenuItem(android.R.id.cut);
	}

	public void doPaste() {
		onTextContextMenuItem(android.R.id.paste);
	}

	/** The app's own clipboard is emptied while the editor is in the background. */
	public void clearClipboard() {
		if (clipboardMgr instanceof EvClipboardManager && clipboardMgr.hasText()) {
			mStoredClip = clipboardMgr.getText();
			clipboardMgr.setText("");
		}
	}

	public void restoreClipboard() {
		if (mStoredClip != null && clipboardMgr != null) {
			clipboardMgr.setText(mStoredClip);
			mStoredClip = null;
		}
	}

	/***************************************************************************
	 * view
	 ***************************************************************************/

	public void setFontSize(int nSize) {
		mFontSize = nSize;
		setTextSize(TypedValue.COMPLEX_UNIT_PT, nSize);
	}

	/** The size that printing lays its pages out with. */
	public void setFontPoolSync(int nSize) {
		mFontPoolSize = nSize;
	}

	public int getFontPoolSize() {
		return mFontPoolSize;
	}

	public void setFontColor(int nTheme) {
		setTextColor(THEME_TEXT[nTheme >= 0 && nTheme < THEME_TEXT.length ? nTheme : 0]);
	}

	public void setBackgroundTheme(int nTheme) {
		setBackgroundColor(THEME_BACK[nTheme >= 0 && nTheme < THEME_BACK.length ? nTheme : 0]);
		setFontColor(nTheme);
	}

	/** Ctrl+. / Ctrl+, : one font size step up or down. */
	public void scaleEvent(boolean bZoomIn) {
		int nSize = mFontSize + (bZoomIn ? 1 : -1);
		if (nSize < MIN_FONT_SIZE || nSize > MAX_FONT_SIZE)
			return;
		setFontSize(nSize);
		setFontPoolSync(nSize);
		mParent.onFontSizeChanged(nSize);
	}

	private int getContentHeight() {
		Layout layout = getLayout();
		if (layout == null)
			return getHeight();
		return layout.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
	}

	/** Height of the whole document, estimated from the view's text and its share of the document. */
	public void calcScrollHeight() {
		int nTotal = getTotalLength();
		int nWin = Math.max(1, length());
		mScrollHeight = (int) ((long) getContentHeight() * Math.max(nTotal, nWin) / nWin);
	}

	/** Position of the view's scroll nScroll in the whole document (-1 for none). */
	public void calcScrollPos(int nScroll) {
		if (nScroll < 0) {
			mScrollPos = -1;
			return;
		}
		int nTotal = Math.max(1, getTotalLength());
		mScrollPos = (int) ((long) mScrollHeight * mWinStart / nTotal) + nScroll;
	}

	public int getScrollHeight() {
		if (mScrollHeight == 0)
			calcScrollHeight();
		return mScrollHeight;
	}

	public int getScrollPos() {
		if (mScrollPos < 0)
			calcScrollPos(getScrollY());
		return mScrollPos;
	}

	/** Quick scroll: the thumb at nPos of nRange shows the same share of the document. */
	public void scrollByThumb(int nPos, int nRange) {
		if (nRange <= 0)
			return;
		float fRatio = Math.max(0f, Math.min(1f, (float) nPos / nRange));
		int nOffset = (int) (getTotalLength() * fRatio);
		int nBlock = getBlockIndexFromOffset(nOffset);
		if (nBlock != mCurBlock)
			loadBlock(nBlock, false);
		Layout layout = getLayout();
		if (layout == null)
			return;
		int nLine = layout.getLineForOffset(Math.max(0, Math.min(length(), nOffset - mWinStart)));
		int nMax = Math.max(0, getContentHeight() - getHeight());
		// the caret follows, or the view's next frame scrolls back to it
		setSelection(layout.getLineStart(nLine));
		scrollTo(0, Math.min(nMax, layout.getLineTop(nLine)));
	}

	public boolean isEnableScroll() {
		return getContentHeight() > getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mParent != null && mFling)
			mParent.adjustEditScroll(t);
		if (mParent != null)
			mParent.setScrollThumbTimer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A user's own scroll or fling: the thumb follows the text again (a find stops it).
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
			mFling = true;
		return super.onTouchEvent(event);
	}

	public void setFlingFlag(boolean bFling) {
		mFling = bFling;
	}

	public void setLoadingProgress(boolean bLoading) {
		mLoadingProgress = bLoading;
	}

	public boolean getLoadingProgress() {
		return mLoadingProgress;
	}

	/** True while the input method composes text; one value through the whole of one edit. */
	public boolean getComposingFlag() {
		return mComposing;
	}

	/** Typing is allowed in edit mode (view mode 0) only. */
	public boolean getEnableInsert() {
		return mParent == null || mParent.getViewMode() == 0;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if (!getEnableInsert())
			return null;
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		return ic == null ? null : new InputConnectionWrapper(ic, true) {
			@Override
			public boolean setComposingText(CharSequence text, int newCursorPosition) {
				mComposeJoin = mComposing;
				mComposing = true;
				try {
					return super.setComposingText(text, newCursorPosition);
				} finally {
					mComposeJoin = false;
				}
			}

			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				mComposeJoin = mComposing;
				mComposing = false;
				try {
					return super.commitText(text, newCursorPosition);
				} finally {
					mComposeJoin = false;
				}
			}

			@Override
			public boolean finishComposingText() {
				mComposing = false;
				return super.finishComposingText();
			}
		};
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// with no layout yet, taking the focus puts the caret at the end: a file opens at its start
		boolean bNoLayout = getLayout() == null;
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && bNoLayout)
			setSelection(0);
	}

	private boolean isBlockedInViewMode(int keyCode, KeyEvent event) {
		return !getEnableInsert() && (event.isPrintingKey() || keyCode == KeyEvent.KEYCODE_DEL
				|| keyCode == KeyEvent.KEYCODE_FORWARD_DEL || keyCode == KeyEvent.KEYCODE_ENTER
				|| (event.isCtrlPressed() && (keyCode == KeyEvent.KEYCODE_X || keyCode == KeyEvent.KEYCODE_V)));
	}

	/** Ctrl+key and F1-F12: the editor's shortcuts, which the action bar's key handling carries out. */
	private boolean isShortcut(int keyCode, KeyEvent event) {
		return mParent != null && mParent.getMenuBtn() != null
				&& ((event.isCtrlPressed() && keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT)
				|| (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isBlockedInViewMode(keyCode, event))
			return false;
		if (isShortcut(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isBlockedInViewMode(keyCode, event))
			return false;
		if (isShortcut(keyCode, event)) {
			mParent.getMenuBtn().dispatchKeyEvent(event);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/***************************************************************************
	 * keyboard and popups
	 ***************************************************************************/

	private InputMethodManager getImm() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void hideSoftKeyboard() {
		getImm().hideSoftInputFromWindow(getWindowToken(), 0);
		mShowSoftKey = false;
	}

	public void showSoftKeyboard() {
		requestFocus();
		getImm().showSoftInput(this, 0);
		mShowSoftKey = true;
	}

	public boolean isShowSoftKey() {
		return mShowSoftKey;
	}

	public void dismissPopup() {
		dismissPopupNotHideKeyboard();
		hideSoftKeyboard();
	}

	public void dismissPopupNotHideKeyboard() {
		if (mToastPopup != null && mToastPopup.isShowing())
			mToastPopup.dismiss();
	}

	public void removePopupCallback() {
		removeCallbacks(mShowPopupRunnable);
		if (mToastPopup != null)
			mToastPopup.removeAllMessage();
	}

	/** The edit popup has a single page: no "more" page is ever shown. */
	public boolean isMorepopupShowing() {
		return false;
	}

	public boolean isToastpopupShowing() {
		return mToastPopup != null && mToastPopup.isShowing();
	}

	/** The edit popup (select all, cut, copy, paste, …) at x, y of this view. */
	public void showToastPopup(int x, int y) {
		if (mToastPopup == null)
			mToastPopup = new ToastPopup(this);
		mToastPopup.show(x, y);
	}

	public AlertDialog getAlertDialog() {
		return mAlertDialog;
	}

	public DictionaryPanelMain setActivityForDicSearch(TextEditorActivity activity) {
		return new DictionaryPanelMain(activity);
	}

	TextEditorActivity getParentActivity() {
		return mParent;
	}
}
