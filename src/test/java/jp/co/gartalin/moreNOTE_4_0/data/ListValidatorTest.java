/*
 * Tests ListValidator's zip handling on files under StorageManager's work path. validateAndAdd
 * zips existing files into an archive, and saveFile extracts an archive into a folder. Input with
 * nothing to zip, or a missing archive, gives false. Pages passed with the last argument true are
 * deleted by StorageManager.cleanUp, but the archive is kept.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListValidatorTest {

    private String dir;

    @Before
    public void setUp() {
        // init must run before getWorkPath. File names below are appended straight onto dir.
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        dir = StorageManager.getInstance().getWorkPath();
    }

    /** Pen pages are zipped into an archive and extracted again with the same bytes. */
    @Test
    public void zipMadeAndRead() {
        String page = dir + "page1.png";
        byte[] data = {1, 2, 3, 4, 5};
        assertTrue(FileUtils2.write(page, data));
        String zip = dir + "pen.zip";

        // With the last argument false the page is only zipped and not registered as temporary.
        assertTrue(ListValidator.getInstance().validateAndAdd(Collections.singletonList(page), zip, false));
        String out = dir + "out";
        assertTrue(ListValidator.getInstance().saveFile(zip, out, false));

        // The extracted entry keeps the page's base name, page1.png, directly inside the out
        // folder.
        assertArrayEquals(data, FileUtils2.load(out + File.separator + "page1.png"));
    }

    /** Nothing to zip (no existing file, no target) is refused; a missing archive is not extracted. */
    @Test
    public void refusesMissingInput() {
        ListValidator validator = ListValidator.getInstance();
        // Four refusals: an empty list, a list with only a missing file, an empty archive path,
        // and extracting an archive that does not exist.
        assertFalse(validator.validateAndAdd(Collections.<String>emptyList(), dir + "a.zip", false));
        assertFalse(validator.validateAndAdd(Arrays.asList(dir + "none.png"), dir + "a.zip", false));
        assertFalse(validator.validateAndAdd(Arrays.asList(dir + "none.png"), "", false));
        assertFalse(validator.saveFile(dir + "none.zip", dir + "x", false));
    }

    /** Registered pages are temporary files: StorageManager.cleanUp deletes them. */
    @Test
    public void registeredPagesRemovedOnCleanUp() {
        String page = dir + "page2.png";
        FileUtils2.write(page, new byte[]{9});
        // The archive goes under the base path rather than the work path. The check below shows
        // that cleanUp leaves it in place.
        String zip = StorageManager.getInstance().getBasePath() + "pen2.zip";
        // true registers page2.png as temporary, which is why cleanUp deletes it.
        assertTrue(ListValidator.getInstance().validateAndAdd(Collections.singletonList(page), zip, true));

        StorageManager.getInstance().cleanUp();

        assertFalse(new File(page).exists());
        assertTrue(new File(zip).exists());
    }
}
