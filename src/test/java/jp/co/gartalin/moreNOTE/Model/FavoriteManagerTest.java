/*
 * Checks FavoriteManager's group rules on the Robolectric application. Initially there is one
 * built-in group, named by the TEXTID_WORD_FAVORITE string, that can't be edited or renamed.
 * createGroup reports an error code for a duplicate name, an empty name and a full set of
 * MAX_GROUPS groups.
 */
package jp.co.gartalin.moreNOTE.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    @Test
    public void groupRules() {
        // Storage is initialised before FavoriteManager.init, and both come before getInstance, in
        // this order.
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        FavoriteManager.init(RuntimeEnvironment.getApplication());
        FavoriteManager fm = FavoriteManager.getInstance();

        assertEquals(1, fm.getGroupCount());
        int defaultId = fm.getGroupId(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TEXTID_WORD_FAVORITE),
                fm.getGroupName(defaultId));
        assertFalse(fm.isGroupEditable(defaultId));
        assertFalse(fm.renameGroup(defaultId, "Other").succeeded);
        // With a single group, the default id plus 1000 names no group, so no content can be found
        // in it.
        assertFalse(fm.containsContent(1, defaultId + 1000));

        assertTrue(fm.createGroup("Trip").succeeded);
        assertEquals(FavoriteManager.OperationResult.ERROR_DUPLICATE_NAME, fm.createGroup("Trip").errorCode);
        assertEquals(FavoriteManager.OperationResult.ERROR_EMPTY_NAME, fm.createGroup("").errorCode);
        // The loop starts at the current count, which is 2 after "Trip" (the default group plus
        // it). It therefore creates exactly enough groups to reach MAX_GROUPS, so the next
        // createGroup hits the limit.
        for (int i = fm.getGroupCount(); i < FavoriteManager.MAX_GROUPS; i++) {
            assertTrue(fm.createGroup("Group " + i).succeeded);
        }
        assertEquals(FavoriteManager.OperationResult.ERROR_LIMIT_REACHED, fm.createGroup("One more").errorCode);
    }
}
