package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A BitmapDrawable that keeps a weak reference to the PageRenderTask
 * it belongs to.
 */
public class ThumbnailDrawable extends BitmapDrawable {

   private final WeakReference<PageRenderTask> owner;

	public ThumbnailDrawable(Resources res, Bitmap bitmap, PageRenderTask task) {
		super(res, bitmap);

		owner = new WeakReference<PageRenderTask>(task);
	}
	
	public PageRenderTask getOwner() {
		return owner.get();
	}
}
