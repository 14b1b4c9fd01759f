package jp.co.gartalin.moreNOTE_4_0.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.gartalin.moreNOTE.Data.MemoInfo;

/** Memo sync's own rules: temporary ids for memos not yet on the server, and a downloaded memo's text. */
@RunWith(RobolectricTestRunner.class)
public class MemoSyncManagerTest {

    @Test
    public void tempIdsOfOneSyncStayApartAndAnUnreadableDownloadKeepsTheText() {
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        MemoSyncManager sync = new MemoSyncManager();
        assertNotEquals(sync.generateTempId(), sync.generateTempId());

        // a folder where the downloaded file should be can't be read as one
        MemoInfo memo = new MemoInfo();
        memo.setText("kept");
        sync.attachFileContent(memo, RuntimeEnvironment.getApplication().getCacheDir().getPath());
        assertEquals("kept", memo.getText());
    }
}
