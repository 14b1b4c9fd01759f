/*
 * Robolectric tests of the word editor frame. One checks that the clipboard folder it creates is
 * writable by its owner and closed to others. One checks that an unsupported gallery video still
 * ends in the unsupported-file toast after the check on a worker thread. One checks that a failed
 * Save As leaves the open path in place. Each test opens the editor through openEditor on an empty
 * .docx file and finishes it at the end.
 */
package com.privenex.office.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.privenex.office.baseframe.porting.EvClipboardHelper;
import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.word.WordEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

/**
 * The editor frame's clipboard folder, its gallery video insert and its saves.
 */
@RunWith(RobolectricTestRunner.class)
public class EvBaseEditorActivityTest {

    /**
     * Registers an SDK interface before the editor starts, gives it an empty existing file to
     * open, and idles the main looper so work posted during setup has run before the test acts.
     */
    private static WordEditorActivity openEditor(Activity host) throws Exception {
        OfficeAPI.registerSdkInterface(new SdkInterface());
        File f = new File(host.getFilesDir(), "doc.docx");
        new FileOutputStream(f).close();
        Intent in = new Intent(host, WordEditorActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
        WordEditorActivity editor = Robolectric.buildActivity(WordEditorActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void clipboardFolderIsTheUsersOwn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The clipboard root is a static field, so it is pointed at a fresh cache folder here and
        // restored in the finally block so later tests see the old value.
        String given = EvClipboardHelper.mClipboardRootPath;
        File dir = new File(host.getCacheDir(), ".clipboard");
        EvClipboardHelper.mClipboardRootPath = dir.getPath();
        try {
            openEditor(host).finish();
            Set<PosixFilePermission> mode = Files.getPosixFilePermissions(dir.toPath());
            assertTrue(mode.contains(PosixFilePermission.OWNER_WRITE));
            assertFalse(mode.contains(PosixFilePermission.OTHERS_READ));
            assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
        } finally {
            EvClipboardHelper.mClipboardRootPath = given;
        }
    }

    /** A gallery video of a kind that can't be inserted is checked on a worker thread; its message still shows. */
    @Test
    public void unsupportedGalleryVideoShowsItsMessage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WordEditorActivity editor = openEditor(host);
        File clip = new File(host.getFilesDir(), "clip.xyz");
        new FileOutputStream(clip).close();
        ShadowToast.reset();
        // Request code 17 is the one this test feeds the editor for a gallery pick.
        editor.onActivityResult(17, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(clip), "video/x-xyz"));
        // The type check runs off the main thread, so this polls for up to 50 × 100 ms, about five
        // seconds, and idles the main looper each time so a posted toast can appear.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(editor.getString(R.string.dm_file_open_err_unsupport_file), ShadowToast.getTextOfLatestToast());
        editor.finish();
    }

    /** A Save As that fails (its folder is a file) leaves the document where it was for the next save. */
    @Test
    public void aFailedSaveAsLeavesTheNextSaveInPlace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WordEditorActivity editor = openEditor(host);
        String path = editor.getOpenFilePath();
        // The open file is used as a folder, so the copy's parent is a regular file and the Save
        // As cannot write.
        editor.OnSaveAsDocument(new File(path, "copy.docx").getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        editor.OnSaveDoc(1);
        assertEquals(path, editor.getOpenFilePath());
        editor.finish();
    }
}
