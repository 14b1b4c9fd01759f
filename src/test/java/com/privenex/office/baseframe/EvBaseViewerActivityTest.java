/*
 * Tests the shared viewer frame through two concrete activities. One writes a three-page PDF and
 * opens it in PDFViewerActivity, then fires action 81. It fills the page-range dialog with 1 to 3
 * and follows the started intent into PrintPreviewActivity, where it counts the pages. The other
 * opens an empty .docx in WordEditorActivity, sends it through background and foreground, then
 * broadcasts DEACTIVE and expects the editor to be finishing.
 */
package com.privenex.office.baseframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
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
        // Printing is enabled in the config before registration, so the registered SdkInterface
        // carries it.
        sdk.mIUserConfig.bPrint = true;
        OfficeAPI.registerSdkInterface(sdk);
        // A plain Activity used only as the context for the files directory and the intents.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File f = new File(host.getFilesDir(), "print.pdf");
        FileOutputStream out = new FileOutputStream(f);
        // Three "/Type /Page" entries, matching the range 1 to 3 typed below.
        out.write("%PDF-1.4\n<< /Type /Page >>\n<< /Type /Page >>\n<< /Type /Page >>\n%%EOF\n".getBytes("US-ASCII"));
        out.close();
        Intent in = new Intent(host, PDFViewerActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
        EvBaseViewerActivity pdf = Robolectric.buildActivity(PDFViewerActivity.class, in).setup().get();
        // Runs what the viewer posted during setup before the action is fired.
        shadowOf(Looper.getMainLooper()).idle();

        pdf.OnActionBarEvent(81);
        // Action 81 must have shown dialog 30, the page-range dialog built below.
        assertEquals(Integer.valueOf(30), shadowOf(pdf).getLastShownDialogId());
        // Robolectric's showDialog only asks onCreateDialog(int); the frame builds its dialogs
        // in onCreateDialog(int, Bundle), as Activity.showDialog calls it on a device: the range
        // dialog and the progress dialog that printing shows.
        AlertDialog range = (AlertDialog) pdf.onCreateDialog(30, null);
        pdf.onCreateDialog(26, null);
        range.show();
        // print_page is clicked before the start and end fields are filled in.
        range.findViewById(R.id.print_page).performClick();
        ((EditText) range.findViewById(R.id.print_start_page)).setText("1");
        ((EditText) range.findViewById(R.id.print_end_page)).setText("3");
        // performClick returns true only when a click listener is set, so this also checks that
        // the positive button is wired.
        assertTrue(range.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // One second of looper time passes before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        Intent preview = shadowOf(pdf).getNextStartedActivity();
        assertEquals(PrintPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PrintPreviewActivity pages = Robolectric.buildActivity(PrintPreviewActivity.class, preview).setup().get();
        ViewGroup root = (ViewGroup) pages.findViewById(android.R.id.content);
        // The preview's nested container must hold three children: pages 1 to 3 inclusive give 3 -
        // 1 + 1 = 3.
        assertEquals(3, ((ViewGroup) ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildCount());
        pdf.finish();
    }

    @Test
    public void deactivateBroadcastClosesTheViewerAfterItWasInTheBackground() throws Exception {
        OfficeAPI.registerSdkInterface(new SdkInterface());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File f = new File(host.getFilesDir(), "bg.docx");
        // An empty file is enough, since nothing about its content is checked.
        new FileOutputStream(f).close();
        Intent in = new Intent(host, WordEditorActivity.class).putExtra("INTCMD", 0).putExtra("key_filename", f.getPath());
        org.robolectric.android.controller.ActivityController<WordEditorActivity> c =
                Robolectric.buildActivity(WordEditorActivity.class, in).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // pause, stop, restart, start, resume: the path an activity takes when it goes to the
        // background and comes back.
        c.pause().stop().restart().start().resume();

        // The broadcast is sent from the host with only its action set. The looper is then idled
        // so it is delivered before isFinishing is read.
        host.sendBroadcast(new Intent("com.privenex.polarisoffice5.entbiz.DEACTIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
    }
}
