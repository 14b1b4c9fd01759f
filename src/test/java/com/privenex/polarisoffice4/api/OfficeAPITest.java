package com.privenex.polarisoffice4.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.ISecureFile;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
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
    private final List<ActivityController<?>> mOpened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // The launcher's low-storage check measures the data directory: give it room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        SdkInterface sdk = new SdkInterface();
        sdk.mIUserConfig.bReadOnly = false;
        sdk.mIUserConfig.bOpenEditMode = true;
        OfficeAPI.registerSdkInterface(sdk);
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mOpened)
            c.pause().stop().destroy();
        MyApplication.getInstance().setCurrentViewer(null);
        if (OfficeAPI.dialog != null)
            OfficeAPI.dialog.dismiss();
    }

    private File doc(String name) throws IOException {
        File f = new File(mHost.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(("content of " + name).getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** OpenDocument → OfficeLauncher → the intent it starts (null when it starts nothing). */
    private Intent launch(String path) {
        OfficeAPI.OpenDocument(mHost, path, 100);
        Intent toLauncher = shadowOf(mHost).getNextStartedActivity();
        assertEquals(OfficeLauncher.class.getName(), toLauncher.getComponent().getClassName());
        ActivityController<OfficeLauncher> launcher = Robolectric.buildActivity(OfficeLauncher.class, toLauncher).setup();
        assertTrue(launcher.get().isFinishing());
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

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
        assertFalse(OfficeAPI.checkModifyViewer());
    }

    @Test
    public void opensEachDocumentTypeInItsActivity() throws IOException {
        assertFalse(OfficeAPI.checkModifyViewer());
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("a.docx").getPath()));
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
        assertEquals(show, MyApplication.getInstance().getSlideShow());
    }

    @Test
    public void openingWhileADocumentIsOpenAsksFirst() throws IOException {
        open(WordEditorActivity.class, launch(doc("first.docx").getPath()));
        OfficeAPI.OpenDocument(mHost, doc("second.docx").getPath(), 100);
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
        tearDown();
        mOpened.clear();
        open(PDFViewerActivity.class, launch(pdf("second.pdf", 3).getPath()));
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    @Test
    public void launcherRefusesRtfAnAlreadyOpenFileAndAnIntentWithoutDocument() throws IOException {
        assertNull(launch(doc("r.rtf").getPath()));
        assertEquals(mHost.getString(R.string.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());

        String path = doc("twice.docx").getPath();
        open(WordEditorActivity.class, launch(path));
        Intent again = new Intent(mHost, OfficeLauncher.class).putExtra("INTCMD", 0).putExtra("key_filename", path);
        OfficeLauncher second = Robolectric.buildActivity(OfficeLauncher.class, again).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(mHost.getString(R.string.po_already_open), ShadowToast.getTextOfLatestToast());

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
        word.OnActionBarEvent(1);                        // the editor's save, in place
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OfficeAPI.IsModified());

        word.OnActionBarEvent(25);
        shadowOf(Looper.getMainLooper()).idle();
        File target = new File(mHost.getFilesDir(), "copy.docx");
        OfficeAPI.SaveDocument(target.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.isFile());
        assertEquals(src.length(), target.length());
        assertFalse(OfficeAPI.IsModified());

        OfficeAPI.CloseDocument();
        assertTrue(word.isFinishing());
    }

    @Test
    public void findIsRefusedOnAnEmptyFieldAndSearchesTheDocumentOtherwise() throws IOException {
        WordEditorActivity word = open(WordEditorActivity.class, launch(doc("find.docx").getPath()));
        word.OnActionBarEvent(4);
        shadowOf(Looper.getMainLooper()).idle();
        View next = word.findViewById(R.id.find_next_button);
        assertEquals(View.VISIBLE, word.findViewById(R.id.find_bar).getVisibility());
        assertFalse(next.isEnabled());

        ((android.widget.EditText) word.findViewById(R.id.find_edit)).setText("missing words");
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mHost.getString(R.string.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cipherModulesEncryptWhatTheyDecrypt() throws Exception {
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
            enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 0, 16384), false);
            enc.saveFileData(f.getPath(), java.util.Arrays.copyOfRange(plain, 16384, plain.length), true);
            enc.endFileTransfer(ISecureFile.IFT_MODE.SAVE, f.getPath());
            assertFalse(java.util.Arrays.equals(plain, java.util.Arrays.copyOf(readAll(f), plain.length)));

            ISecureFile dec = OfficeAPI.getCipherModule(type, key, mHost);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            dec.prepareFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
            byte[] part;
            while ((part = dec.readFileData(f.getPath())) != null)
                out.write(part);
            dec.endFileTransfer(ISecureFile.IFT_MODE.READ, f.getPath());
            assertTrue(type.toString(), java.util.Arrays.equals(plain, out.toByteArray()));
        }
    }

    private static byte[] readAll(File f) throws IOException {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }
}
