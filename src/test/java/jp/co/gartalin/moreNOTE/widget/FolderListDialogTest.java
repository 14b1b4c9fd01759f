/*
 * Checks which folders in the folder dialog count as having deeper levels. A small NoteStore is
 * built with folders 1 and 3 having parent -1 and folder 2 placed under folder 1.
 * hasUnrelatedFolder is expected to be true only for folder 1, the one folder with a child.
 */
package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE_4_0.data.Folder;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;

@RunWith(RobolectricTestRunner.class)
public class FolderListDialogTest {

    /**
     * Builds a folder with the given id and parent, named "f" plus the id; in this test, -1 is the
     * parent of folders that sit under no other folder.
     */
    private static Folder folder(int id, int parentId) {
        Folder folder = new Folder();
        folder.id = id;
        folder.parentId = parentId;
        folder.name = "f" + id;
        return folder;
    }

    @Test
    public void nextLevelArrowOnlyForFoldersThatHaveSubfolders() {
        NoteStore store = new NoteStore();
        store.addFolder(folder(1, -1));
        store.addFolder(folder(2, 1));
        store.addFolder(folder(3, -1));
        FolderListDialog dialog = new FolderListDialog(RuntimeEnvironment.getApplication());
        dialog.setFolderData(store);

        assertTrue(dialog.hasUnrelatedFolder(1));
        assertFalse(dialog.hasUnrelatedFolder(2));
        assertFalse(dialog.hasUnrelatedFolder(3));
    }
}
