/*
 * Checks the secure-file handler that DocumentManager.createDocument installs in the office SDK's
 * InterfaceManager. A 2500-byte file is read through prepareFileTransfer, then readFileData called
 * until it gives null, then endFileTransfer.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.app.Activity;

import com.privenex.polarisoffice4.api.interfaces.ISecureFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DocumentManagerTest {

    /** The office suite reads a new document through the secure-file handler the DocumentManager registers:
     *  it gets the file's bytes in blocks, the last one short, then null at the end. */
    @Test
    public void secureFileReadsExactBlocks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentManager.getInstance().createDocument(activity, ".txt", "memo");

        File file = new File(activity.getCacheDir(), "doc.txt");
        FileOutputStream out = new FileOutputStream(file);
        // 2500 zero bytes come back as 1000 + 1000 + 500, which shows a block size of 1000.
        out.write(new byte[2500]);
        out.close();
        ISecureFile secure = com.privenex.polarisoffice5.InterfaceManager.getInstance()
                .getSdkInterface().mISecureFile;

        // In READ mode, prepareFileTransfer answers with the file's length in bytes.
        assertEquals(2500, secure.prepareFileTransfer(ISecureFile.IFT_MODE.READ, file.getPath()));
        assertEquals(1000, secure.readFileData(file.getPath()).length);
        assertEquals(1000, secure.readFileData(file.getPath()).length);
        assertEquals(500, secure.readFileData(file.getPath()).length);
        assertNull(secure.readFileData(file.getPath()));
        // The transfer is closed with the same mode and path it was opened with.
        secure.endFileTransfer(ISecureFile.IFT_MODE.READ, file.getPath());
    }
}
