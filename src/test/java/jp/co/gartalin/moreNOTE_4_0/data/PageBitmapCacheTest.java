package jp.co.gartalin.moreNOTE_4_0.data;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.gartalin.moreNOTE.widget.CustomViewPager;
import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PageBitmapCacheTest {

    /** The viewer's layout inflates this view by name. */
    static final Class<?> PAGER = CustomViewPager.class;

    /** Counts the pages the viewer is asked to render. */
    static class CountingViewer extends PDFFileViewer {
        int renders;

        CountingViewer(Activity activity) {
            super(activity, null);
        }

        @Override
        public Bitmap renderPageBitmap(int page, String renderMode, int[] screenSize, int[] thumbnailSize) {
            renders++;
            return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        }
    }

    /** The cached bitmap is reused for the same page and rendered anew for another page. */
    @Test
    public void cachesOnePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountingViewer viewer = new CountingViewer(activity);
        PDFImageView page1 = new PDFImageView(activity);
        page1.setPageIndex(1);
        PDFImageView page2 = new PDFImageView(activity);
        page2.setPageIndex(2);
        PageBitmapCache cache = PageBitmapCache.getInstance();
        cache.clear();

        Bitmap first = cache.getBitmap(viewer, page1);
        assertSame(first, cache.getBitmap(viewer, page1));
        assertEquals(1, viewer.renders);

        Bitmap second = cache.getBitmap(viewer, page2);
        assertEquals(2, viewer.renders);
        assertSame(second, cache.getBitmap(viewer, page2));
    }
}
