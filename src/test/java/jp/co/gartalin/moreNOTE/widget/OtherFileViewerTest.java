/*
 * Shows a small local HTML file in OtherFileViewer inside a bare activity and checks the result.
 * The web view must be visible and have last loaded the file's URI, the title view must show the
 * name passed in, and the menu view must stay invisible. The file is written to the cache
 * directory first, because showFile takes a path.
 */
package jp.co.gartalin.moreNOTE.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.gartalin.moreNOTE_4_0.R;

@RunWith(RobolectricTestRunner.class)
public class OtherFileViewerTest {

    @Test
    public void showsALocalHtmlFileWithItsTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OtherFileViewer viewer = new OtherFileViewer(activity, null);
        activity.setContentView(viewer);
        File html = new File(activity.getCacheDir(), "page.html");
        FileOutputStream out = new FileOutputStream(html);
        out.write("<html><body>hello</body></html>".getBytes("UTF-8"));
        out.close();

        viewer.showFile("Page", html.getPath(), activity);

        WebView web = (WebView) viewer.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(Uri.fromFile(html).toString(), shadowOf(web).getLastLoadedUrl());
        assertEquals("Page", ((TextView) viewer.findViewById(R.id.contentTitle)).getText().toString());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.otherMenuView).getVisibility());
    }
}
