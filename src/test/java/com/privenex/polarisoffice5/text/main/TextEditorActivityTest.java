/*
 * Runs the text editor end to end under Robolectric. setUp registers an SdkInterface config and
 * fake free space before any test runs. open() then follows each started intent from a plain host
 * activity through OfficeLauncher into the editor. Every editor controller is recorded in started
 * so tearDown can pause, stop and destroy it. Undo, find, replace and saving finish later than the
 * click that starts them, so results are polled with idleUntil before being asserted. The
 * long-file tests check block paging, the scroll thumb and the page counter.
 */
package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.OfficeLauncher;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.common.SaveAsActivity;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.control.EditCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text editor as the host app reaches it: OfficeAPI.OpenDocument → OfficeLauncher →
 * TextEditorActivity, then editing, find, replace, undo/redo and saving through its own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

	/**
	 * "Hello" appears three times ignoring case, and twice with a capital H. It also has the
	 * non-ASCII characters ö and ✓, so the charset and the replace checks have something to catch.
	 */
	private static final String UTF8_TEXT = "Hello wörld, hello\nsecond line Hello ✓\n";
	/**
	 * Contains only Japanese text, so reading it correctly depends on Shift_JIS being detected.
	 */
	private static final String SJIS_TEXT = "こんにちは世界\n日本語のテキストです\n";

	private File dir;

	/**
	 * Holds every controller a test builds, whether through open() or directly, for tearDown.
	 */
	private final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** The editors are closed after each test, as the host closes them (the open editor is app-wide). */
	@After
	public void tearDown() {
		// Each editor is driven through pause, stop and destroy in that order.
		for (ActivityController<?> c : started)
			c.pause().stop().destroy();
	}

	@Before
	public void setUp() {
		SdkInterface sdk = new SdkInterface();
		// The config is filled in before registerSdkInterface so the editor opens writable, in
		// edit mode and allowed to save.
		sdk.mIUserConfig.bReadOnly = false;
		sdk.mIUserConfig.bOpenEditMode = true;
		sdk.mIUserConfig.bSave = true;
		sdk.mIUserConfig.bCopyPaste = false;
		OfficeAPI.registerSdkInterface(sdk);
		// free space, which the launcher and the save check
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// Every test file is written in the app's files directory.
		dir = RuntimeEnvironment.getApplication().getFilesDir();
	}

	/**
	 * Polls up to 200 times, advancing the main looper 100 ms each time, which is 20 s of looper
	 * time. The 10 ms real sleep gives threads outside the looper real time to run. On timeout it
	 * returns quietly, so the assertion that follows reports the failure.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call())
				return;
			Thread.sleep(10);
		}
	}

	/** Opens the file as the host does and returns the editor the launcher starts. */
	private TextEditorActivity open(File file) throws Exception {
		// OpenDocument needs an activity to start from. Each hop's started intent is read back
		// from that activity's shadow and used to build the next activity.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		OfficeAPI.OpenDocument(host, file.getPath(), 1);
		Intent toLauncher = shadowOf(host).getNextStartedActivity();
		assertEquals(OfficeLauncher.class.getName(), toLauncher.getComponent().getClassName());
		Activity launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup().get();
		Intent toEditor = shadowOf(launcher).getNextStartedActivity();
		assertNotNull("the launcher starts the editor", toEditor);
		assertEquals(TextEditorActivity.class.getName(), toEditor.getComponent().getClassName());
		// The controller is recorded before anything else can fail, so tearDown still closes the
		// editor.
		ActivityController<TextEditorActivity> c = Robolectric.buildActivity(TextEditorActivity.class, toEditor).setup();
		started.add(c);
		TextEditorActivity te = c.get();
		// Lets work posted during the editor's startup run before the caller reads its text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return te;
	}

	/**
	 * Searches only under te_actionbar_edit_root for the id.
	 */
	private static View inEdit(TextEditorActivity te, int id) {
		return te.findViewById(R.id.te_actionbar_edit_root).findViewById(id);
	}

	private static String text(TextEditorActivity te) {
		return te.getEditCtrl().getText().toString();
	}

	@Test
	public void utf8FileIsEditedSearchedReplacedSavedAndSavedAs() throws Exception {
		File file = new File(dir, "two.txt");
		Files.write(file.toPath(), UTF8_TEXT.getBytes("UTF-8"));
		final TextEditorActivity te = open(file);
		final EditCtrl edit = te.getEditCtrl();
		assertEquals(UTF8_TEXT, text(te));
		assertEquals("UTF-8", te.getCurCharset());
		// A freshly opened file reports no modification.
		assertFalse(OfficeAPI.IsModified());

		// edit, undo, redo
		edit.getText().insert(0, ">");
		assertTrue(OfficeAPI.IsModified());
		inEdit(te, R.id.btnUndo).performClick();
		// Undo and redo finish after the click, so the text is polled before it is asserted.
		idleUntil(() -> text(te).equals(UTF8_TEXT));
		assertEquals(UTF8_TEXT, text(te));
		inEdit(te, R.id.btnRedo).performClick();
		idleUntil(() -> text(te).startsWith(">"));
		assertEquals(">" + UTF8_TEXT, text(te));

		// find: a hit, a miss, an empty field
		te.setShowMode(2);
		EditText find = (EditText) inEdit(te, R.id.edtFind);
		find.setText("second");
		edit.setSelection(0);
		inEdit(te, R.id.btnFindNextFind).performClick();
		// Waits until the selection is non-empty, meaning a match is marked.
		idleUntil(() -> edit.getSelectBegin() != edit.getSelectEnd());
		assertEquals("second", edit.getMarkedString());
		find.setText("absent");
		inEdit(te, R.id.btnFindNextFind).performClick();
		// A miss is reported by the dm_result_search_fail toast, not by a selection.
		idleUntil(() -> te.getString(R.string.dm_result_search_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(te.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		find.setText("");
		// Emptying the field disables find-next, with no looper idle needed.
		assertFalse(inEdit(te, R.id.btnFindNextFind).isEnabled());

		// replace one (match case off), then replace all
		te.setShowMode(3);
		((EditText) inEdit(te, R.id.edtReplaceFind)).setText("hello");
		((EditText) inEdit(te, R.id.edtReplace)).setText("bye");
		edit.setSelection(0);
		inEdit(te, R.id.btnReplaceNextFind).performClick();
		// With match case off, searching "hello" from offset 0 of ">Hello wörld…" marks "Hello" at
		// offset 1.
		idleUntil(() -> "hello".equalsIgnoreCase(edit.getMarkedString()));
		inEdit(te, R.id.btnReplace).performClick();
		idleUntil(() -> text(te).startsWith(">bye"));
		// Only that first hit was replaced. "hello" after the comma and "Hello" on the second line
		// are left.
		assertEquals(">bye wörld, hello\nsecond line Hello ✓\n", text(te));
		inEdit(te, R.id.btnReplaceAll).performClick();
		// Replace all takes both remaining hits in either case, so no "ello" is left.
		idleUntil(() -> !text(te).contains("ello"));
		assertEquals(">bye wörld, bye\nsecond line bye ✓\n", text(te));

		// save (menu 0) writes the file in its charset
		te.optionPopupItemEvent(0, null);
		idleUntil(() -> new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith(">bye"));
		assertEquals(">bye wörld, bye\nsecond line bye ✓\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// A finished save clears the modified flag.
		assertFalse(OfficeAPI.IsModified());

		// save as (menu 1): the SaveAsActivity result names the new file
		edit.getText().append("end");
		te.optionPopupItemEvent(1, null);
		Intent toSaveAs = shadowOf(te).getNextStartedActivity();
		assertNotNull(toSaveAs);
		assertEquals(1, toSaveAs.getIntExtra("key_save_menu", -1));
		SaveAsActivity saveAs = Robolectric.buildActivity(SaveAsActivity.class, toSaveAs).setup().get();
		((EditText) saveAs.findViewById(R.id.saveas_editname)).setText("copy");
		// The result path adds ".txt" to the typed "copy" in the folder of the open file.
		saveAs.actionTitleBarButtonClick();
		Intent saved = shadowOf(saveAs).getResultIntent();
		File copy = new File(dir, "copy.txt");
		assertEquals(copy.getPath(), saved.getStringExtra("key_new_file"));
		// Once the result is handed back, the editor writes the copy and afterwards reports it as
		// the open file.
		shadowOf(te).receiveResult(toSaveAs, Activity.RESULT_OK, saved);
		idleUntil(() -> copy.exists() && copy.length() > 0);
		assertEquals(">bye wörld, bye\nsecond line bye ✓\nend", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		assertEquals(copy.getPath(), te.getOpenFilePath());
	}

	private static void key(EditCtrl edit, int code) {
		// Sends a full key press: a down event, then an up event.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void typedTextThenDelAndAReplacementAreUndoneInOneStepEach() throws Exception {
		File file = new File(dir, "del.txt");
		Files.write(file.toPath(), UTF8_TEXT.getBytes("UTF-8"));
		final TextEditorActivity te = open(file);
		EditCtrl edit = te.getEditCtrl();
		edit.requestFocus();
		edit.setSelection(0);
		key(edit, KeyEvent.KEYCODE_A);
		key(edit, KeyEvent.KEYCODE_B);
		key(edit, KeyEvent.KEYCODE_C);
		key(edit, KeyEvent.KEYCODE_DEL);
		// Typing "abc" at offset 0 and then DEL, which removes the character before the cursor,
		// leaves "ab".
		assertEquals("ab" + UTF8_TEXT, text(te));
		inEdit(te, R.id.btnUndo).performClick();
		idleUntil(() -> text(te).startsWith("abc"));
		// One undo restores only the "c" that DEL removed, so DEL is a step apart from the typing.
		assertEquals("abc" + UTF8_TEXT, text(te));

		// a letter typed over a selection: its removal and insertion are one step
		edit.setSelection(text(te).indexOf("second"), text(te).indexOf(" line"));
		key(edit, KeyEvent.KEYCODE_Q);
		assertEquals("abc" + UTF8_TEXT.replace("second", "q"), text(te));
		inEdit(te, R.id.btnUndo).performClick();
		idleUntil(() -> text(te).contains("second"));
		assertEquals("abc" + UTF8_TEXT, text(te));

		// a composing keyboard types over a selection, ending the word by finishComposingText or by
		// commitText with or without a space: one step each; Ctrl+S writes what the view shows
		InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
		// Composing "Y" over the selected "wörld" and finishing it gives the text checked next,
		// which every loop round starts from.
		edit.setSelection(text(te).indexOf("wörld"), text(te).indexOf(","));
		ic.setComposingText("Y", 1);
		ic.finishComposingText();
		String before = text(te);
		assertEquals("abcHello Y, hello\nsecond line Hello ✓\n", before);
		// There are three ways to end the word. null calls finishComposingText and leaves "wo".
		// "wo " commits with a space, so the line reads "wo  line". "wo" commits without one.
		for (String end : new String[] { null, "wo ", "wo" }) {
			edit.setSelection(text(te).indexOf("second"), text(te).indexOf(" line"));
			ic.setComposingText("w", 1);
			ic.setComposingText("wo", 1);
			if (end == null)
				ic.finishComposingText();
			else
				ic.commitText(end, 1);
			String shown = before.replace("second", end == null ? "wo" : end);
			assertEquals(shown, text(te));
			long t = SystemClock.uptimeMillis();
			// Ctrl+S is sent as a down and an up event with the same times and META_CTRL_ON. The
			// file must then match the text shown.
			edit.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S, 0, KeyEvent.META_CTRL_ON));
			edit.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_S, 0, KeyEvent.META_CTRL_ON));
			idleUntil(() -> new String(Files.readAllBytes(file.toPath()), "UTF-8").equals(shown));
			assertEquals(shown, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			// A single undo brings back the text of "before", so each round starts from the same
			// text.
			inEdit(te, R.id.btnUndo).performClick();
			idleUntil(() -> text(te).contains("second"));
			assertEquals(before, text(te));
		}

		// an Undo while composing ends the composition: the next composed letter is a step of its own
		edit.setSelection(text(te).indexOf("second"), text(te).indexOf(" line"));
		ic.setComposingText("w", 1);
		// Undo is pressed while "w" is still composing.
		inEdit(te, R.id.btnUndo).performClick();
		idleUntil(() -> text(te).contains("second"));
		edit.setSelection(0);
		ic.setComposingText("x", 1);
		ic.finishComposingText();
		// Only "x" is added and the "w" is gone, which shows the undo ended the composition.
		assertEquals("x" + before, text(te));
		// This undo removes just the "x", a step of its own.
		inEdit(te, R.id.btnUndo).performClick();
		idleUntil(() -> text(te).equals(before));
		assertEquals(before, text(te));
	}

	/** A file of 300,000 characters in 10 blocks, "needle" on its last line. */
	private File longFile() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Lines are 31 characters. The loop stops once the length reaches 299,992, after 9,678
		// lines or 300,018 characters, and "needle\n" brings the total to 300,025.
		while (sb.length() < 300000 - 8)
			sb.append("one more line of the long file\n");
		File file = new File(dir, "long.txt");
		Files.write(file.toPath(), sb.append("needle\n").toString().getBytes("UTF-8"));
		return file;
	}

	/** A finger dragged on v from y to y2. */
	private static void drag(View v, int y, int y2) {
		long t = SystemClock.uptimeMillis();
		// All three events share a down time and x = 1, and the moves are 100 ms apart. Idling
		// afterwards runs what the gesture posted.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1, y2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1, y2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String pageCounter(TextEditorActivity te) {
		// The total view holds the slash, so the joined text reads like "1/10".
		return ((TextView) te.findViewById(R.id.te_current_page)).getText().toString()
				+ ((TextView) te.findViewById(R.id.te_total_page)).getText();
	}

	/** The share of the file before the first line on screen. */
	private static double shownShare(EditCtrl edit) {
		// Finds the first line on screen from the scroll offset.
		int nLine = edit.getLayout().getLineForVertical(edit.getScrollY());
		// The offset of the text held in the view is read from the block before the current one,
		// clamped at block 0.
		int nWinStart = edit.getBlockOffsetInFile(Math.max(0, edit.getCurBlock() - 1));
		// That offset plus the line's start gives a file offset, shown as a share of 300,000.
		return (nWinStart + edit.getLayout().getLineStart(nLine)) / 300000.0;
	}

	@Test
	public void scrollingTheTextShowsTheThumbThatReachesTheBlocks() throws Exception {
		TextEditorActivity te = open(longFile());
		EditCtrl edit = te.getEditCtrl();
		View thumb = te.findViewById(R.id.ibScrollThumb);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(0, edit.getSelectEnd());
		assertEquals(0.0, shownShare(edit), 0);
		assertEquals("1/10", pageCounter(te));
		// The thumb stays hidden until the text is scrolled.
		assertEquals(View.GONE, thumb.getVisibility());
		// Dragging the finger up by 200 pixels scrolls the text and shows the thumb.
		drag(edit, 300, 100);
		assertEquals(View.VISIBLE, thumb.getVisibility());
		// Moves the thumb from its top to the middle of its track, (view height − thumb height) /
		// 2, which lands on block 5 of 10.
		drag(thumb, 0, (edit.getHeight() - thumb.getHeight()) / 2 - thumb.getTop());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("5/10", pageCounter(te));
		assertEquals(0.5, shownShare(edit), 0.05);
		// Dragging by the full view height pushes the thumb to the end of the track, the last
		// block.
		drag(thumb, 0, edit.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("10/10", pageCounter(te));
		assertEquals(1.0, shownShare(edit), 0.05);
	}

	@Test
	public void findInLastBlockMovesThePageCounter() throws Exception {
		final TextEditorActivity te = open(longFile());
		// The long file is split into ten blocks.
		assertEquals(10, te.getEditCtrl().getBlockCount());
		te.setShowMode(2);
		((EditText) inEdit(te, R.id.edtFind)).setText("needle");
		inEdit(te, R.id.btnFindNextFind).performClick();
		idleUntil(() -> te.getEditCtrl().isTextSelection());
		assertEquals("needle", te.getEditCtrl().getMarkedString());
		// A hit in the last block moves the counter to that block.
		assertEquals("10/10", pageCounter(te));

		// after the find, the thumb follows the user's own scroll again
		View thumbPos = te.findViewById(R.id.flScrollPos);
		// The thumb's position is read from flScrollPos's layout height.
		int nThumbPos = thumbPos.getLayoutParams().height;
		drag(te.getEditCtrl(), 300, 100);
		// After the find, a scroll down through the text makes that height grow.
		assertTrue(thumbPos.getLayoutParams().height > nThumbPos);
	}

	@Test
	public void shiftJisFileIsDetectedAndSavedBackInShiftJis() throws Exception {
		File file = new File(dir, "sjis.txt");
		Files.write(file.toPath(), SJIS_TEXT.getBytes("Shift_JIS"));
		final TextEditorActivity te = open(file);
		assertEquals(SJIS_TEXT, text(te));
		// The charset is detected from the bytes alone, with nothing naming it.
		assertEquals("Shift_JIS", te.getCurCharset());

		te.setShowMode(2);
		((EditText) inEdit(te, R.id.edtFind)).setText("テキスト");
		inEdit(te, R.id.btnFindNextFind).performClick();
		idleUntil(() -> te.getEditCtrl().isTextSelection());
		assertEquals("テキスト", te.getEditCtrl().getMarkedString());

		// Replaces the selected "テキスト" with "文章" directly in the Editable.
		te.getEditCtrl().getText().replace(te.getEditCtrl().getSelectBegin(), te.getEditCtrl().getSelectEnd(), "文章");
		File other = new File(dir, "sjis2.txt");
		// Saving to another path writes that file in the detected Shift_JIS.
		OfficeAPI.SaveDocument(other.getPath());
		assertEquals("こんにちは世界\n日本語の文章です\n", new String(Files.readAllBytes(other.toPath()), "Shift_JIS"));
	}

	@Test
	public void newFileStartsEmptyAndEditable() throws Exception {
		// Starts the editor directly rather than through the launcher, with INTCMD 1 and the new
		// file's path in two extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class)
				.putExtra("INTCMD", 1).putExtra("key_new_file", new File(dir, "new.txt").getPath())
				.putExtra("key_filename", new File(dir, "new.txt").getPath());
		ActivityController<TextEditorActivity> c = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
		started.add(c);
		TextEditorActivity te = c.get();
		assertTrue(te.getEditCtrl().isNewFile());
		assertEquals("", text(te));
		// The new file opens in view mode 0 with empty text.
		assertEquals(0, te.getViewMode());
	}
}
