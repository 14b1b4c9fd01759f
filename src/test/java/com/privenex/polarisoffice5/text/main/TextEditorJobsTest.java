/*
 * Drives TextEditorActivity through its jobs other than plain typing: preferences, text-to-speech,
 * printing, view and edit switching, file info, sharing, save and undo shortcuts, large files,
 * find options and the back-key save prompt. Each job is checked by what it starts, shows or
 * writes. Before every test, setUp registers an editable SdkInterface, fakes free storage and
 * writes TEXT to jobs.txt. start opens a file with the launcher's extras and records its
 * controller so tearDown can close it. Results that arrive later on the main looper are waited for
 * with idleUntil, which polls a condition while advancing the looper.
 */
package com.privenex.polarisoffice5.text.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.FileInfoActivity;
import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.manager.PrintManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTextToSpeech;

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
 * The text editor's other jobs, each started the way its control starts it; the editor itself is
 * started with the extras OfficeLauncher gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorJobsTest {

	/**
	 * The text is plain ASCII, so its bytes read the same under UTF-8 and ISO-8859-1; the
	 * preferences test relies on this when it switches encoding and still expects identical text.
	 * Its sentence ends drive the text-to-speech steps.
	 */
	private static final String TEXT = "First sentence. Second one!\nThird line\n";

	/**
	 * The file is rewritten in setUp before every test, so what one test saves never reaches the
	 * next.
	 */
	private File file;

	private final ArrayList<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/** The editors are closed after each test, as the host closes them (the open editor is app-wide). */
	@After
	public void tearDown() {
		// Each controller goes through pause, stop and destroy in that order, so the editor's
		// shutdown callbacks run as they do on a device.
		for (ActivityController<?> c : started)
			c.pause().stop().destroy();
	}

	@Before
	public void setUp() throws Exception {
		// The configuration is registered before start builds any editor, with read-only off and
		// edit mode on.
		SdkInterface sdk = new SdkInterface();
		sdk.mIUserConfig.bReadOnly = false;
		sdk.mIUserConfig.bOpenEditMode = true;
		OfficeAPI.registerSdkInterface(sdk);
		// free space, which the launcher and the save check
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 10000, 10000, 10000);
		// Both the data directory and external storage report 10000 blocks, all free and
		// available, so a space check on either passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// The file lives in the app's files directory; the back-key test expects jobs_backup.txt
		// beside it.
		file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jobs.txt");
		Files.write(file.toPath(), TEXT.getBytes("UTF-8"));
	}

	/**
	 * The condition is checked before each round. A round advances the main looper by 100 ms of
	 * virtual time and sleeps 10 ms of real time for background threads, for at most 200 rounds
	 * (20 s virtual, about 2 s real). On timeout it returns quietly, so the assertion that follows
	 * reports the failure.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/**
	 * Opens f as the launcher would: INTCMD 0 plus the path in key_filename. setup() takes the
	 * activity through create, start and resume to visible, and the 300 ms of looper time then
	 * lets the first load run.
	 */
	private TextEditorActivity start(File f) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class)
				.putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
		ActivityController<TextEditorActivity> c = Robolectric.buildActivity(TextEditorActivity.class, intent).setup();
		// The controller is recorded before any assertion, so tearDown closes it even when the
		// test fails.
		started.add(c);
		TextEditorActivity te = c.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return te;
	}

	@Test
	public void preferencesChangeFontThemeAndEncoding() throws Exception {
		TextEditorActivity te = start(file);
		te.findViewById(R.id.te_actionbar_edit_root).findViewById(R.id.btnProperties).performClick();
		// getNextStartedActivity consumes the intent; it is kept both to build the preferences
		// screen and to route its result back.
		Intent toPrefs = shadowOf(te).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), toPrefs.getComponent().getClassName());
		PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, toPrefs).setup().get();
		// spinners: font size, theme, encoding ("auto", then the editor's charset list); then OK
		ArrayList<View> views = new ArrayList<View>();
		// collect adds a parent before its children, in child order, so the spinners come out in
		// layout order.
		collect(prefs.getWindow().getDecorView(), views);
		ArrayList<Spinner> spinners = new ArrayList<Spinner>();
		for (View v : views)
			if (v instanceof Spinner)
				spinners.add((Spinner) v);
		spinners.get(1).setSelection(1);
		// Position 0 is the automatic choice, so a charset at list index i sits at spinner
		// position i + 1; for example, index 3 maps to position 4.
		spinners.get(2).setSelection(te.getCharsetList().indexOf("ISO-8859-1") + 1);
		// The OK button is matched by its label text rather than looked up by view.
		for (View v : views)
			if (v instanceof Button && ((Button) v).getText().toString().equals(prefs.getString(R.string.cm_btn_ok)))
				v.performClick();
		Intent result = shadowOf(prefs).getResultIntent();
		assertEquals(1, result.getIntExtra("Theme", -1));
		// Feeding the result back as RESULT_OK is expected to switch the editor's charset;
		// idleUntil waits for the switch.
		shadowOf(te).receiveResult(toPrefs, Activity.RESULT_OK, result);
		idleUntil(() -> te.getCurCharset().equals("ISO-8859-1"));
		assertEquals("ISO-8859-1", te.getCurCharset());
		// TEXT is ASCII, so reading it again in ISO-8859-1 must reproduce it exactly.
		assertEquals(TEXT, te.getEditCtrl().getText().toString());
	}

	private static void collect(View v, ArrayList<View> out) {
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void textToSpeechReadsFromTheCaret() throws Exception {
		TextEditorActivity te = start(file);
		te.getEditCtrl().setSelection(0);
		// Option item 2 is expected to enter show mode 4 and create a TextToSpeech engine.
		te.optionPopupItemEvent(2, null);
		assertEquals(4, te.getShowMode());
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The test calls the init listener with SUCCESS itself so that speaking can begin.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idleUntil(() -> tts.getLastSpokenText() != null);
		// With the caret at 0, reading stops at the first sentence end: "First sentence." without
		// the space after it.
		assertEquals("First sentence.", tts.getLastSpokenText());
		assertTrue(te.isTTSToolbarEnable());
		te.findViewById(R.id.te_tts_next).performClick();
		// The next piece starts where the last one ended, so it keeps the leading space.
		assertEquals(" Second one!", tts.getLastSpokenText());
		te.findViewById(R.id.te_actionbar_edit_root).findViewById(R.id.btnDone).performClick();
		assertEquals(1, te.getShowMode());
	}

	@Test
	public void printWritesPagesAndOpensPreview() throws Exception {
		TextEditorActivity te = start(file);
		te.optionPopupItemEvent(3, null);
		// peek does not consume the intent, so the get on the next line still returns it.
		idleUntil(() -> shadowOf(te).peekNextStartedActivity() != null);
		Intent preview = shadowOf(te).getNextStartedActivity();
		assertEquals(12, preview.getIntExtra("doc_type", 0));
		// The short TEXT fits one page, so the range holds a single entry, written as
		// page_0001.png in the print folder.
		assertEquals(1, preview.getIntArrayExtra("key_print_page_range").length);
		assertTrue(new File(PrintManager.getPrintFolder(), "page_0001.png").length() > 0);
	}

	@Test
	public void viewEditSwitchFileInfoHelpAndShare() throws Exception {
		TextEditorActivity te = start(file);
		assertEquals(0, te.getViewMode());
		// Item 16 moves the editor to view mode 1, where insertion is off; item 15 moves it back
		// to 0.
		te.optionPopupItemEvent(16, null);
		assertEquals(1, te.getViewMode());
		assertFalse(te.getEditCtrl().getEnableInsert());
		te.optionPopupItemEvent(15, null);
		assertEquals(0, te.getViewMode());

		te.optionPopupItemEvent(8, null);
		Intent info = shadowOf(te).getNextStartedActivity();
		assertEquals(FileInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(file.getPath(), info.getStringExtra("key_current_file"));

		te.optionPopupItemEvent(7, null);
		assertNotNull(shadowOf(te).getNextStartedActivity());

		// One handler is registered for ACTION_SEND with type message/rfc822, so a mail target
		// resolves; the share is then expected as a chooser intent.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "mail.example";
		mail.activityInfo.name = "mail.example.Send";
		shadowOf(te.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
		te.optionPopupItemEvent(4, null);
		Intent share = shadowOf(te).getNextStartedActivity();
		assertNotNull(share);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
	}

	@Test
	public void ctrlSAfterSharingChangedTextSavesTheFile() throws Exception {
		TextEditorActivity te = start(file);
		te.getEditCtrl().getText().insert(0, "A ");
		// sharing changed text first writes a temp copy to send
		te.optionPopupItemEvent(4, null);
		// Waits for the temporary copy to finish writing before editing again.
		idleUntil(() -> !te.getEditCtrl().getLoadingProgress());
		te.getEditCtrl().getText().insert(0, "B ");
		// Key events go to the focused edit control, so focus is set before Ctrl+S is sent as a
		// press and release.
		te.getEditCtrl().requestFocus();
		te.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S, 0, KeyEvent.META_CTRL_ON));
		te.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_S, 0, KeyEvent.META_CTRL_ON));
		idleUntil(() -> new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("B "));
		// Both inserts went in at offset 0, so the buffer reads "B A " + TEXT, and the save writes
		// all of it, including the edit made before sharing.
		assertEquals("B A " + TEXT, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	public void keyboardShortcutsAndRememberedPosition() throws Exception {
		TextEditorActivity te = start(file);
		te.getEditCtrl().getText().insert(0, "x");
		te.getEditCtrl().setSelection(5);
		// Ctrl+Z on the editor undoes the typing
		te.getEditCtrl().requestFocus();
		// Ctrl+Z is expected to remove the "x" inserted at offset 0 and restore TEXT exactly.
		te.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z, 0, KeyEvent.META_CTRL_ON));
		te.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z, 0, KeyEvent.META_CTRL_ON));
		idleUntil(() -> te.getEditCtrl().getText().toString().equals(TEXT));
		assertEquals(TEXT, te.getEditCtrl().getText().toString());

		te.getEditCtrl().setSelection(7);
		// The position is stored in the "textinfo" preferences under the file path; with the caret
		// at 7 the stored value is "7|0".
		te.setLastDisplayPosition();
		SharedPreferences sp = te.getSharedPreferences("textinfo", 0);
		assertEquals("7|0", sp.getString(file.getPath(), null));
		te.getEditCtrl().setSelection(0);
		te.returnLastDisplayPosition();
		assertTrue(te.getEditCtrl().getSelectBegin() >= 0);
	}

	@Test
	public void tooLargeFileOpensReadOnly() throws Exception {
		File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.txt");
		// 5 × 1024 × 1024 + 10 = 5,242,890 bytes, ten bytes over 5 MiB.
		byte[] data = new byte[5 * 1024 * 1024 + 10];
		java.util.Arrays.fill(data, (byte) 'a');
		Files.write(big.toPath(), data);
		TextEditorActivity te = start(big);
		// A file over that size is expected to open in view mode 2 with insertion off.
		assertEquals(2, te.getViewMode());
		assertTrue(te.isOver5mb());
		assertFalse(te.getEditCtrl().getEnableInsert());
	}

	@Test
	public void optionMenuSaveAndMatchCaseOption() throws Exception {
		TextEditorActivity te = start(file);
		te.getEditCtrl().getText().insert(0, "A ");
		// the format icon shows the file menu; its save row saves
		te.getFormatIconBtn().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.actionList);
		// The save row is the one whose item id is 0; its position is found by scanning the
		// adapter.
		int save = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItemId(i) == 0)
				save = i;
		// performItemClick is given a row view built by the adapter for that position.
		list.performItemClick(list.getAdapter().getView(save, null, list), save, 0);
		idleUntil(() -> new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("A "));
		assertEquals("A " + TEXT, new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		// match case from the find options: "first" no longer finds "First"
		te.setShowMode(2);
		View bar = te.findViewById(R.id.te_actionbar_edit_root);
		bar.findViewById(R.id.btnFindOption).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the find options shown, item 9 is expected to turn on match case.
		te.optionPopupItemEvent(9, null);
		((EditText) bar.findViewById(R.id.edtFind)).setText("first");
		te.getEditCtrl().setSelection(0);
		// Earlier toasts are cleared so that the wait below sees only the one from this search.
		ShadowToast.reset();
		bar.findViewById(R.id.btnFindNextFind).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(te.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(te.getEditCtrl().isTextSelection());
	}

	@Test
	public void backWithChangesOffersSaveAndKeepsBackup() throws Exception {
		// Preference 12 is turned on before the editor starts; with it on, the test expects a
		// backup copy after saving.
		RuntimeConfig.getInstance().setBooleanPreference(RuntimeEnvironment.getApplication(), 12, true);
		TextEditorActivity te = start(file);
		te.getEditCtrl().getText().append("more");
		te.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(te.getString(R.string.dm_save_changes_conform), shadowOf(dialog).getMessage().toString());
		// The positive button saves the changes, then the editor finishes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> te.isFinishing());
		assertTrue(te.isFinishing());
		assertEquals(TEXT + "more", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// The backup name is the base name plus "_backup" plus the extension: jobs.txt gives
		// jobs_backup.txt, in the same folder.
		File backup = new File(file.getParent(), "jobs_backup.txt");
		assertEquals(TEXT + "more", new String(Files.readAllBytes(backup.toPath()), "UTF-8"));
	}
}
