/*
 * Keeps a single rendered page bitmap in a lazily created singleton, so repeated requests for the
 * same page reuse it. getBitmap renders again through the viewer only when nothing is cached or
 * the view's page index differs from the stored one. clear drops both, so the next call always
 * renders.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.graphics.Bitmap;

import jp.co.gartalin.moreNOTE.widget.PDFFileViewer;
import jp.co.gartalin.moreNOTE.widget.PDFImageView;

public class PageBitmapCache {
	private static PageBitmapCache instance;
	private Bitmap bitmap = null;
	/**
	 * A value of -1 together with a null bitmap marks an empty cache, which forces a render on the
	 * next getBitmap.
	 */
	private int pageIndex = -1;

	private PageBitmapCache() {}

	/**
	 * インスタンスの取得
	 */
	public static PageBitmapCache getInstance() {
		if (instance == null) {
			instance = new PageBitmapCache();
		}
		return instance;
	}

	/**
	 * 捨てる。
	 */
	public void clear() {
		try{
			bitmap = null;
			pageIndex = -1;
		}catch(AlarmFailure e){}
	}

	/**
	 * ビットマップ取得
	 * 
	 * @param viewer
	 *            PDFFileViewer
	 * @param pageView
	 *            PDFImageView
	 * @return Bitmap
	 */
	public Bitmap getBitmap(PDFFileViewer viewer, PDFImageView pageView) {
		// キャッシュが無いか別のページの場合描きなおす。
		if (bitmap == null || pageIndex != pageView.getPageIndex()) {
			// ページのビットマップを取得
			pageIndex = pageView.getPageIndex();
			// Only the page index is compared with the cache; size and offset are passed to
			// rendering, but a change in them alone does not cause a new render.
			int[] pageViewSize = pageView.getPageSize();
			int[] pageOffset = pageView.getPageOffset();
			bitmap = viewer.renderPageBitmap(pageIndex,
					StringLookup.endsWith("", -41), pageViewSize, pageOffset);
			Logger.logDebug(StringLookup.endsWith("", -67),
					StringLookup.endsWith("", 123) + pageIndex);
			Logger.logDebug(StringLookup.endsWith("", 6),StringLookup.endsWith("", -96) + bitmap.getWidth());
			Logger.logDebug(StringLookup.endsWith("", 4),StringLookup.endsWith("", 18) + bitmap.getHeight());
		}
		return bitmap;
	}

}
