package com.privenex.office.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.polarisprint.print.PrintPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The viewer frame's print job: the page-range dialog, then the print preview of that range.
 */
@RunWith(RobolectricTestRunner.class)
public class EvBaseViewerActivityTest {

    @Test
    public void printRunsFromThePageRangeDialogToThePreview() throws Exception {
        SdkInterface sdk = new SdkInterface();
        sdk.mIUserConfig.bPrint = true;
        OfficeAPI.registerSdkInterface(sdk);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File f = new File(host.getFilesDir(), "print.docx");
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        Intent in = new Intent(host, WordEditorActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
        WordEditorActivity word = Robolectric.buildActivity(WordEditorActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        word.OnActionBarEvent(81);
        assertEquals(Integer.valueOf(30), shadowOf(word).getLastShownDialogId());
        // Robolectric's showDialog only asks onCreateDialog(int); the frame builds its dialogs
        // in onCreateDialog(int, Bundle), as Activity.showDialog calls it on a device.
        AlertDialog range = (AlertDialog) word.onCreateDialog(30, null);
        range.show();
        assertTrue(range.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        Intent preview = shadowOf(word).getNextStartedActivity();
        assertNotNull(preview);
        assertEquals(PrintPreviewActivity.class.getName(), preview.getComponent().getClassName());
        word.finish();
    }

    @Test
    public void deactivateBroadcastClosesTheViewerAfterItWasInTheBackground() throws Exception {
        OfficeAPI.registerSdkInterface(new SdkInterface());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File f = new File(host.getFilesDir(), "bg.docx");
        new FileOutputStream(f).close();
        Intent in = new Intent(host, WordEditorActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
        org.robolectric.android.controller.ActivityController<WordEditorActivity> c =
                Robolectric.buildActivity(WordEditorActivity.class, in).setup();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().restart().start().resume();

        host.sendBroadcast(new Intent("com.privenex.polarisoffice5.entbiz.DEACTIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
    }
}
