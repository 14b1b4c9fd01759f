/*
 * Robolectric tests that open documents through OfficeAPI the way a host app does. A host activity
 * calls OpenDocument or NewDocument, and the OfficeLauncher it starts is built by hand. The intent
 * the launcher starts then comes up as the viewer or editor, and the tests drive its action bar,
 * panels, keys and touches. They check the results through EvInterface, undo counts and toasts.
 * Every opened activity is recorded in mOpened so tearDown can destroy it. closeAll does the same
 * in the middle of a test and checks that OfficeAPI no longer sees an editable viewer.
 */
package com.privenex.polarisoffice4.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.ISecureFile;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.common.CommonInputFieldActivity;
import com.privenex.polarisoffice5.panel.EditPanelInsertShape;
import com.privenex.polarisoffice5.panel.EditPanelInsertSymbol;
import com.privenex.polarisoffice5.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.ppt.SlidePreviewActivity;
import com.privenex.polarisoffice5.ppt.SlideTransitionActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.viewer.ViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opening documents through OfficeAPI as the host does: OfficeLauncher routes by extension and
 * the viewer/editor comes up with its action bar on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeAPITest {

    private Activity mHost;
    /**
     * Controllers of the activities opened by open(); tearDown and closeAll walk it, so anything
     * opened another way is not destroyed here.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // The launcher's low-storage check measures the data directory: give it room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        SdkInterface sdk = new SdkInterface();
        // Edit mode on and read-only off make documents open in the editor rather than the viewer;
        // undoRedoSaveAndInsertFollowTheEditorsEdits relies on this.
        sdk.mIUserConfig.bReadOnly = false;
        sdk.mIUserConfig.bOpenEditMode = true;
        OfficeAPI.registerSdkInterface(sdk);
        // The host stands in for the calling app; intents started from it are read back with
        // shadowOf(mHost).
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mOpened)
            c.pause().stop().destroy();
        // The current viewer is held on the application object, so it is cleared here to keep it
        // from reaching the next test.
        MyApplication.getInstance().setCurrentViewer(null);
        // A dialog left by openingWhileADocumentIsOpenAsksFirst is dismissed.
        if (OfficeAPI.dialog != null)
            OfficeAPI.dialog.dismiss();
    }

    private File doc(String name) throws IOException {
        File f = new File(mHost.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // The file gets bytes of its own, so its length is not zero; the save test compares this
        // length with the copy.
        out.write(("content of " + name).getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** OpenDocument → OfficeLauncher → the intent it starts (null when it starts nothing). */
    private Intent launch(String path) {
        // Request code 100 is the one every test here passes.
        OfficeAPI.OpenDocument(mHost, path, 100);
        Intent toLauncher = shadowOf(mHost).getNextStartedActivity();
        assertEquals(OfficeLauncher.class.getName(), toLauncher.getComponent().getClassName());
        ActivityController<OfficeLauncher> launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup();
        // The launcher only routes: it must finish during setup, and what it started is the
        // result.
        assertTrue(launcher.get().isFinishing());
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    /**
     * Builds the routed activity, checks it is the expected class, and records it for teardown. It
     * then idles the looper so posted setup has run, and checks that the action bar exists and is
     * shown.
     */
    private <T extends EvBaseViewerActivity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        T activity = c.get();
        assertNotNull(activity.getMainActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_switcher).getVisibility());
        return activity;
    }

    private void closeAll() {
        for (ActivityController<?> c : mOpened) {
            c.get().finish();
            c.pause().stop().destroy();
        }
        mOpened.clear();
        // With every activity gone, OfficeAPI must report no editable viewer.
        assertFalse(OfficeAPI.checkModifyViewer());
    }

    @Test
    public void opensEachDocumentTypeInItsActivity() throws IOException {
        assertFalse(OfficeAPI.checkModifyViewer());
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("a.docx").getPath()));
        // The type codes checked here are 1 for .docx, 3 for .pptx, 2 for .xlsx and 0 for .xml in
        // the plain viewer.
        assertEquals(1, word.getDocType());
        assertTrue(OfficeAPI.checkModifyViewer());
        closeAll();
        assertEquals(3, open(PPTMainActivity.class, launch(doc("b.pptx").getPath())).getDocType());
        closeAll();
        assertEquals(2, open(SheetEditorActivity.class, launch(doc("c.xlsx").getPath())).getDocType());
        closeAll();
        assertEquals(0, open(ViewerActivity.class, launch(doc("e.xml").getPath())).getDocType());
        closeAll();
        SlideShowActivity show = open(SlideShowActivity.class, launch(doc("f.ppsx").getPath()));
        // A .ppsx opens straight into the slide show, which registers itself on the application.
        assertEquals(show, MyApplication.getInstance().getSlideShow());
    }

    @Test
    public void openingWhileADocumentIsOpenAsksFirst() throws IOException {
        open(WordEditorActivity.class, launch(doc("first.docx").getPath()));
        OfficeAPI.OpenDocument(mHost, doc("second.docx").getPath(), 100);
        // With a document already open, OpenDocument starts nothing and asks through
        // OfficeAPI.dialog instead.
        assertNull(shadowOf(mHost).getNextStartedActivity());
        assertTrue(OfficeAPI.dialog.isShowing());
    }

    @Test
    public void opensPdfInThePdfViewer() throws IOException {
        open(PDFViewerActivity.class, launch(doc("d.pdf").getPath()));
    }

    /** A PDF of the given number of empty pages. */
    private File pdf(String name, int pages) throws IOException {
        File f = new File(mHost.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // A header line, then one page-object line per page. For example, pdf(name, 3) writes four
        // lines, and the engine is expected to report three pages.
        out.write("%PDF-1.4\n".getBytes("US-ASCII"));
        for (int i = 0; i < pages; i++)
            out.write("<< /Type /Page >>\n".getBytes("US-ASCII"));
        out.close();
        return f;
    }

    @Test
    public void aPdfOpenedAfterAnotherViewerWentShowsItsOwnPages() throws IOException {
        // The first viewer is destroyed without closing its document, as the system (or the end
        // of each test here) destroys one.
        open(PDFViewerActivity.class, launch(pdf("first.pdf", 2).getPath()));
        // Destroys the first viewer without closing its document; clearing mOpened stops the real
        // tearDown from destroying it a second time.
        tearDown();
        mOpened.clear();
        open(PDFViewerActivity.class, launch(pdf("second.pdf", 3).getPath()));
        // Three is the second file's count; two would mean the first document's pages were still
        // shown.
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void launcherRefusesRtfAnAlreadyOpenFileAndAnIntentWithoutDocument() throws IOException {
        // An .rtf is refused with the unsupported-file toast and nothing is started.
        assertNull(launch(doc("r.rtf").getPath()));
        assertEquals(mHost.getString(R.string.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());

        String path = doc("twice.docx").getPath();
        open(WordEditorActivity.class, launch(path));
        // Built by hand to reach the launcher with the path that is already open; the extras match
        // what the launcher reads.
        Intent again = new Intent(mHost, OfficeLauncher.class).putExtra("INTCMD", 0).putExtra("key_filename", path);
        OfficeLauncher second = Robolectric.buildActivity(OfficeLauncher.class, again).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(mHost.getString(R.string.po_already_open), ShadowToast.getTextOfLatestToast());

        // An intent with no document extras only finishes the launcher.
        OfficeLauncher bare = Robolectric.buildActivity(OfficeLauncher.class, new Intent(mHost, OfficeLauncher.class)).setup().get();
        assertTrue(bare.isFinishing());
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    @Test
    public void newOfficeDocumentsStartFromTheTemplateList() {
        String[] names = {"n.docx", "n.pptx", "n.xlsx"};
        for (int i = 0; i < names.length; i++) {
            OfficeAPI.NewDocument(mHost, new File(mHost.getFilesDir(), names[i]).getPath(), 100);
            Intent toLauncher = shadowOf(mHost).getNextStartedActivity();
            OfficeLauncher launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup().get();
            Intent templates = shadowOf(launcher).getNextStartedActivity();
            assertEquals(com.privenex.filemanager.TemplateListActivity.class.getName(), templates.getComponent().getClassName());
            // The content types checked are 4 for .docx, 5 for .pptx and 6 for .xlsx, in the order
            // of names.
            assertEquals(4 + i, templates.getIntExtra("key_content_type", 0));
        }
    }

    @Test
    public void saveWritesTheDocumentAndClearsTheModifiedState() throws IOException {
        File src = doc("save.docx");
        WordEditorActivity word = open(WordEditorActivity.class, launch(src.getPath()));
        assertFalse(OfficeAPI.IsModified());
        word.OnActionBarEvent(25);                       // insert a text box: an engine edit
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OfficeAPI.IsModified());
        // Event 1 saves in place and clears the modified state.
        word.OnActionBarEvent(1);                        // the editor's save, in place
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OfficeAPI.IsModified());

        word.OnActionBarEvent(25);
        shadowOf(Looper.getMainLooper()).idle();
        File target = new File(mHost.getFilesDir(), "copy.docx");
        // Save As to a new path after a second edit: the copy must exist with the source's length,
        // and the modified flag must clear again.
        OfficeAPI.SaveDocument(target.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.isFile());
        assertEquals(src.length(), target.length());
        assertFalse(OfficeAPI.IsModified());

        // Closing through the API finishes the editor.
        OfficeAPI.CloseDocument();
        assertTrue(word.isFinishing());
    }

    /** The button of the action bar now shown (view and edit bars hold the same ids). */
    private static View barButton(Activity a, int id) {
        // Picks the current child of the switcher; findViewById on the activity alone could return
        // the hidden bar's button with the same id.
        return ((android.widget.ViewSwitcher) a.findViewById(R.id.actionbar_switcher)).getCurrentView().findViewById(id);
    }

    @Test
    public void zoomButtonShowsTheZoomMenuAndItsLevelReachesTheEngine() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("zoom.docx").getPath()));
        barButton(word, R.id.actionbar_zoom).performClick();
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        // Clicks the menu item labelled "200%"; the engine is expected to hold it as 20000.
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(shadowOf(menu).getItems()).indexOf("200%"));
        assertEquals(20000, EvInterface.getInterface().IGetConfig().nZoomRatio);
    }

    @Test
    public void drawButtonInEditModeShowsTheDrawToolbar() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("draw.docx").getPath()));
        barButton(word, R.id.actionbar_draw2).performClick();
        // The toolbar appears after a delay, so the looper is run 500 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.VISIBLE, word.findViewById(R.id.toolbar).getVisibility());
        assertTrue(word.findViewById(R.id.toolbar_draw_shape).isSelected());
    }

    @Test
    public void ctrlSOnTheDocumentSavesIt() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("keys.docx").getPath()));
        word.OnActionBarEvent(25);                       // insert a text box: an engine edit
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OfficeAPI.IsModified());
        // A key-down of S with Ctrl held; the 300 ms idle lets the posted save finish.
        word.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_S, 0, android.view.KeyEvent.META_CTRL_ON));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(OfficeAPI.IsModified());
    }

    @Test
    public void undoRedoSaveAndInsertFollowTheEditorsEdits() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("undo.docx").getPath()));
        EvInterface ev = EvInterface.getInterface();
        View bar = word.findViewById(R.id.actionbar_edit_root);
        assertFalse(word.IsViewerMode());                        // opened for editing
        // Save is disabled while nothing is edited, and the four insert items are enabled in edit
        // mode.
        assertFalse(popoverItem(bar, R.id.actionbar_save, 1).isEnabled());
        for (int item : new int[] {16, 25, 17, 89})
            assertTrue("insert item " + item, popoverItem(bar, R.id.actionbar_insert, item).isEnabled());

        word.OnActionBarEvent(25);                       // insert a text box: an engine edit
        shadowOf(Looper.getMainLooper()).idle();
        View undo = bar.findViewById(R.id.actionbar_undo);
        View redo = bar.findViewById(R.id.actionbar_redo);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        undo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One edit, then undo: the undo top drops to 0 and the redo top rises to 1; redo reverses
        // both.
        assertEquals(0, ev.IGetTopUndoDataInfo());
        assertEquals(1, ev.IGetTopRedoDataInfo());
        assertTrue(redo.isEnabled());
        redo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ev.IGetTopUndoDataInfo());
        assertEquals(0, ev.IGetTopRedoDataInfo());

        View save = popoverItem(bar, R.id.actionbar_save, 1);
        assertTrue(save.isEnabled());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OfficeAPI.IsModified());
    }

    /** Clicks an action-bar button and returns the item of the popover it opens. */
    private View popoverItem(View bar, int button, int item) {
        ((EvBaseViewerActivity) bar.getContext()).getMainActionBar().dismissMenuPopup();
        bar.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((EvBaseViewerActivity) bar.getContext()).getMainActionBar()
                .getPopupMenu().getContentView().findViewById(item);
    }

    @Test
    public void thumbnailsTellDocumentTypesApart() {
        // Only the top-left pixel is compared; it must differ for each pair of types.
        int docx = OfficeAPI.getThumbnail(mHost, "t.docx").getPixel(0, 0);
        int xlsx = OfficeAPI.getThumbnail(mHost, "t.xlsx").getPixel(0, 0);
        int pptx = OfficeAPI.getThumbnail(mHost, "t.pptx").getPixel(0, 0);
        assertTrue(docx != xlsx && xlsx != pptx && pptx != docx);
    }

    @Test
    public void findIsRefusedOnAnEmptyFieldAndSearchesTheDocumentOtherwise() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("find.docx").getPath()));
        word.OnActionBarEvent(4);
        shadowOf(Looper.getMainLooper()).idle();
        View next = word.findViewById(R.id.find_next_button);
        assertEquals(View.VISIBLE, word.findViewById(R.id.find_bar).getVisibility());
        // An empty field leaves Next disabled; the disabled drawable is kept to check that typing
        // changes the button's look.
        assertFalse(next.isEnabled());
        android.graphics.drawable.Drawable disabled = ((android.widget.ImageButton) next).getDrawable().getCurrent();

        ((android.widget.EditText) word.findViewById(R.id.find_edit)).setText("missing words");
        assertTrue(next.isEnabled());
        assertTrue(disabled != ((android.widget.ImageButton) next).getDrawable().getCurrent());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The document holds only "content of find.docx", so the search fails and the failure
        // toast shows.
        assertEquals(mHost.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLayoutDialogSetsTheHeaderFooterPagesInTheEngine() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("layout.docx").getPath()));
        word.OnActionBarEvent(9);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = (ListView) ((ViewGroup) dlg.findViewById(android.R.id.custom)).getChildAt(0);
        // Position 1 of the first list in the dialog's custom view; confirming must set the option
        // in the engine and mark the document modified.
        options.performItemClick(null, 1, 1);                 // different odd and even pages
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EvInterface.getInterface().IGetHeaderFooterOption().a_diffOddEvenPages);
        assertTrue(OfficeAPI.IsModified());
    }

    @Test
    public void viewSettingDialogTurnsReflowOnInTheEngine() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("view.docx").getPath()));
        word.OnActionBarEvent(119);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dlg.findViewById(android.R.id.list);
        // The last row of the dialog's list; after confirming, the editor reports reflow and the
        // engine reports web mode 1.
        rows.performItemClick(null, rows.getCount() - 1, 0);  // reflow text, the last row
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.getReflowText());
        assertEquals(1, EvInterface.getInterface().IsWebMode());
    }

    @Test
    public void slideNoteShowsTheMemoView() throws IOException {
        PPTMainActivity ppt = open(PPTMainActivity.class, launch(doc("note.pptx").getPath()));
        ppt.OnActionBarEvent(48);
        assertEquals(View.VISIBLE, ppt.mMemo_view.getVisibility());
    }

    @Test
    public void screenTransitionSetsTheSlideEffectAndOpensThePreview() throws IOException {
        PPTMainActivity ppt = open(PPTMainActivity.class, launch(doc("effect.pptx").getPath()));
        ppt.OnActionBarEvent(114);
        // Event 114 starts the transition screen rather than acting in place.
        Intent next = shadowOf(ppt).getNextStartedActivity();
        assertEquals(SlideTransitionActivity.class.getName(), next.getComponent().getClassName());
        SlideTransitionActivity transition = Robolectric.buildActivity(SlideTransitionActivity.class, next).setup().get();
        transition.findViewById(R.id.ico_slide_subtle_03).performClick();
        // The chosen effect is applied to slide 1 with type 2; the title-bar button then opens the
        // preview.
        assertEquals(2, EvInterface.getInterface().IGetSlideShowEffect(1).nEffectType);
        transition.actionTitleBarButtonClick();
        assertEquals(SlidePreviewActivity.class.getName(), shadowOf(transition).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transitionOptionIsShownAgainWhenTheScreenReopens() throws IOException {
        PPTMainActivity ppt = open(PPTMainActivity.class, launch(doc("bars.pptx").getPath()));
        ppt.OnActionBarEvent(114);
        Intent next = shadowOf(ppt).getNextStartedActivity();
        SlideTransitionActivity transition = Robolectric.buildActivity(SlideTransitionActivity.class, next).setup().get();
        // random bars, then its second option
        transition.findViewById(R.id.ico_slide_subtle_08).performClick();
        transition.findViewById(R.id.ico_ani_option_randombar_02).performClick();
        // A new screen built from the same intent must show the option picked on the earlier one,
        // so the choice outlives that instance.
        SlideTransitionActivity again = Robolectric.buildActivity(SlideTransitionActivity.class, next).setup().get();
        assertTrue(again.findViewById(R.id.ico_ani_option_randombar_02).isSelected());
    }

    @Test
    public void textInputShowsTheTitleItIsGiven() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("input.docx").getPath()));
        // The label id and old text are passed as given; only the title shown by the input screen
        // is checked.
        word.OpenCommonTextInput(R.id.slide_text_label, R.string.dm_text_input, "old");
        Intent input = shadowOf(word).getNextStartedActivity();
        CommonInputFieldActivity field = Robolectric.buildActivity(CommonInputFieldActivity.class, input).setup().get();
        assertEquals(word.getString(R.string.dm_text_input), field.getTitle().toString());
    }

    @Test
    public void cipherModulesEncryptWhatTheyDecrypt() throws Exception {
        // A 16-byte key of multiples of 7 and 40000 bytes cycling through 0 to 250.
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++)
            key[i] = (byte) (i * 7);
        byte[] plain = new byte[40000];
        for (int i = 0; i < plain.length; i++)
            plain[i] = (byte) (i % 251);
        for (OfficeAPI.CIPHER_TYPE type : OfficeAPI.CIPHER_TYPE.values()) {
            File f = new File(mHost.getFilesDir(), "secure-" + type);
            ISecureFile enc = OfficeAPI.getCipherModule(type, key, mHost);
            enc.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, f.getPath());
            // Each cipher saves in two pieces, 16384 and 23616 bytes, and only the last is flagged
            // final.
            enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 0, 16384), false);
            enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 16384, plain.length), true);
            enc.endFileTransfer(ISecureFile.IFT_MODE.SAVE, f.getPath());
            // The stored bytes must differ from the plain text; copyOf pads with zeros if the file
            // is shorter.
            assertFalse(java.util.Arrays.equals(plain, java.util.Arrays.copyOf(readAll(f), plain.length)));

            ISecureFile dec = OfficeAPI.getCipherModule(type, key, mHost);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            dec.prepareFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
            byte[] part;
            // Reads pieces until null and joins them; the result must equal the plain text byte
            // for byte.
            while ((part = dec.readFileData(f.getPath())) != null)
                out.write(part);
            dec.endFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
            assertTrue(type.toString(), java.util.Arrays.equals(plain, out.toByteArray()));
        }

        // ARIA keeps pieces shorter than a block until the block fills
        File f = new File(mHost.getFilesDir(), "secure-pieces");
        ISecureFile enc = OfficeAPI.getCipherModule(OfficeAPI.CIPHER_TYPE.ARIA, key, mHost);
        enc.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, f.getPath());
        // Pieces of 10, 3 and 27 bytes make 40; the first two together are only 13, under one
        // 16-byte block, yet a single read must return all 40.
        enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 0, 10), false);
        enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 10, 13), false);
        enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 13, 40), true);
        enc.endFileTransfer(ISecureFile.IFT_MODE.SAVE, f.getPath());
        ISecureFile dec = OfficeAPI.getCipherModule(OfficeAPI.CIPHER_TYPE.ARIA, key, mHost);
        dec.prepareFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
        byte[] read = dec.readFileData(f.getPath());
        dec.endFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
        assertTrue(java.util.Arrays.equals(java.util.Arrays.copyOf(plain, 40), read));
    }

    /** The real button (an item of the insert popover when item > 0), then the panel it shows. */
    private View panel(EvBaseViewerActivity editor, int item, int type) {
        View bar = editor.findViewById(R.id.actionbar_edit_root);
        // A positive item is opened from the insert popover, and 0 uses the property button. After
        // 200 ms the panel main must report the given type with that panel visible.
        if (item > 0)
            popoverItem(bar, R.id.actionbar_insert, item).performClick();
        else
            bar.findViewById(R.id.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(type, editor.getMainActionBar().getPanelMain().getPanelType());
        View panel = editor.getMainActionBar().getPanelMain().getPanel(type);
        assertTrue(panel.isShown());
        return panel;
    }

    @Test
    public void aSymbolChosenInItsPanelIsInsertedInTheDocument() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("symbol.docx").getPath()));
        int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
        ((EditPanelInsertSymbol) panel(word, 89, 16)).getGridViewArray().get(0).performItemClick(null, 0, 0);
        assertEquals(undo + 1, EvInterface.getInterface().IGetTopUndoDataInfo());
    }

    @Test
    public void aFreeformShapeChosenInItsPanelIsDrawnFromTheNextTouch() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("shape.docx").getPath()));
        int undo = EvInterface.getInterface().IGetTopUndoDataInfo();
        // Insert item 17 opens panel type 17; the last cell of the first grid is chosen, and the
        // next tap draws it.
        android.widget.GridView shapes = ((EditPanelInsertShape) panel(word, 17, 17)).getGridViewArray().get(0);
        shapes.performItemClick(null, shapes.getCount() - 1, 0);            // shape 112
        tap(word, 5, 5);
        assertEquals(undo + 1, EvInterface.getInterface().IGetTopUndoDataInfo());
    }

    /** A tap on the document view at (x, y) of the view. */
    private static void tap(EvBaseViewerActivity editor, int x, int y) {
        int[] at = new int[2];
        editor.getScreenView().getLocationOnScreen(at);
        long t = android.os.SystemClock.uptimeMillis();
        // A down (action 0) and an up (action 1) 10 ms apart, at screen coordinates found from the
        // view's position plus (x, y).
        editor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, at[0] + x, at[1] + y, 0));
        editor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, 1, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTableStylePanelSendsTheChosenStyle() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("table.docx").getPath()));
        popoverItem(word.findViewById(R.id.actionbar_edit_root), R.id.actionbar_insert, 18).performClick();
        Intent toTable = shadowOf(word).getNextStartedActivityForResult().intent;
        com.privenex.polarisoffice5.common.InsertTableActivity table = Robolectric.buildActivity(
                com.privenex.polarisoffice5.common.InsertTableActivity.class, toTable).setup().get();
        // Accepts the table screen's defaults, and its result is delivered back to the editor.
        table.actionTitleBarButtonClick();                                   // 2 x 2
        shadowOf(word).receiveResult(toTable, Activity.RESULT_OK, shadowOf(table).getResultIntent());
        tap(word, 5, 5);                                                     // on the table
        // A tap at (5, 5) selects the new table, which the screen view reports as control type 4;
        // the property button then opens panel type 11.
        assertEquals(4, word.getScreenView().GetObjCtrlType());
        panel(word, 0, 11).findViewById(R.id.style5).performClick();
        // style5 must reach the engine as style id 5 and show as selected.
        assertEquals(5, EvInterface.getInterface().IGetTableStyleInfo().nID);
        assertTrue(word.findViewById(R.id.style5).isSelected());
        word.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property).performClick(); // closes it
        // A tap near the bottom-right corner leaves the table, so the control type returns to 0
        // and the property panel is type 1.
        tap(word, word.getScreenView().getWidth() - 5, word.getScreenView().getHeight() - 5);
        assertEquals(0, word.getScreenView().GetObjCtrlType());
        panel(word, 0, 1);
    }

    @Test
    public void typedTextAndADeleteReachTheEngine() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("type.docx").getPath()));
        EvInterface ev = EvInterface.getInterface();
        int undo = ev.IGetTopUndoDataInfo();
        word.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_H, 0, android.view.KeyEvent.META_SHIFT_ON));
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_I));
        word.getScreenView().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Hi", 1);
        assertEquals(undo + 4, ev.IGetTopUndoDataInfo());
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals(undo + 5, ev.IGetTopUndoDataInfo());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popoverItem(word.findViewById(R.id.actionbar_edit_root), R.id.actionbar_save, 1).isEnabled());

        word.OnActionBarEvent(105);                                          // drawing a table: no text
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_I));
        // In the mode set by event 105, a typed key adds no undo step.
        assertEquals(undo + 5, ev.IGetTopUndoDataInfo());
    }

    @Test
    public void aColourChosenInThePickerReachesTheOpenPanel() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("colour.docx").getPath()));
        word.OnActionBarEvent(25);                                           // insert a text box
        tap(word, 5, 5);                                                     // and select it
        // Inserting a text box and tapping it gives control type 3, so the property button opens
        // panel type 1.
        assertEquals(3, word.getScreenView().GetObjCtrlType());
        panel(word, 0, 1).findViewById(R.id.fontColorMore).performClick();
        Intent toPicker = shadowOf(word).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(com.privenex.polarisoffice5.common.ColorPickerActivity.class, toPicker).setup().get();
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The fifth cell of the picker's grid; its result must set fontColor to 0xFFE53935.
        grid.getChildAt(4).performClick();                                   // red
        shadowOf(word).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(0xFFE53935, ((CommonPanelColor) word.findViewById(R.id.fontColor)).getColor());
    }

    private static byte[] readAll(File f) throws IOException {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }
}
