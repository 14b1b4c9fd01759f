/*
 * Keeps the page count and cache directory for PDF pages that were rendered to image files, and
 * maps a page index to the path of its image. getPagePath formats a string resource with the index
 * to build the filename. It returns a path only when the index is inside the page count and the
 * file exists as a regular file. PageImageSize uses that path to read an image's width and height
 * without decoding its pixels. setPageCount and setCacheDirectory must run before lookups, or
 * every index fails the range check.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.File;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.PagerException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 *  PDFページ画像のキャッシュ情報を管理する
 */
public class PDFFileViewerPager
{
	// ------------------------------------------------------------------------
	// プライベートメンバ

	/** ページ数 */
	private int pageCount = 0;

	/** キャッシュディレクトリ */
	String cacheDirectory = null;

	/** アクティビティ参照 */
	private Activity activity;


	// ------------------------------------------------------------------------
	// パブリックメンバ

	/**
	 * コンストラクタ
	 *
	 * @param activity 親アクティビティ
	 */
	public PDFFileViewerPager(Activity activity)
	{
		this.activity = activity;
	}


	/**
	 * キャッシュディレクトリを取得する
	 *
	 * @return キャッシュディレクトリ
	 */
	public String getCacheDirectory()
	{
		return cacheDirectory;
	}


	/**
	 * アクティビティを設定する
	 *
	 * @param activity 親アクティビティ
	 */
	final void setActivity(Activity activity)
	{
		try
		{
			this.activity = activity;
		}
		catch (PagerException ex) {}
	}


	/**
	 * ページ数を設定する
	 *
	 * @param pageCount ページ数
	 */
	public void setPageCount(int pageCount)
	{
		try
		{
			this.pageCount = pageCount;
		}
		catch (PagerException ex) {}
	}


	/**
	 * キャッシュディレクトリを設定する
	 *
	 * @param cacheDirectory キャッシュディレクトリ
	 */
	public void setCacheDirectory(String cacheDirectory)
	{
		try
		{
			this.cacheDirectory = cacheDirectory;
		}
		catch (PagerException ex) {}
	}


	/**
	 * ページ数を取得する
	 * 
	 * @return ページ数
	 */
	public int getPageCount()
	{
		return pageCount;
	}


	/**
	 * ページ画像へのパスを検索する
	 *
	 * @param index ページのインデックス
	 * @return ページ画像へのパス 失敗時はnull
	 */
	final String getPagePath(int index)
	{
		String retVal = null;

		try
		{
			// The valid range is 0 to pageCount-1. With pageCount 3, indexes 0, 1 and 2 are looked
			// up, while -1 or 3 return null at once.
			if (0 <= index && pageCount > index)
			{
				// The filename comes from the PDF_CACHEIMAGE_FILENAME resource formatted with the
				// index, so the file naming rule lives in resources, not here.
				String filename = this.activity.getString(R.string.PDF_CACHEIMAGE_FILENAME, index);
				File pageImageFile = new File(cacheDirectory, filename);
				// A missing file or a directory of that name gives null rather than a path.
				if (pageImageFile.exists() && pageImageFile.isFile())
				{
					if (pageImageFile.getPath() == null)
					{
						throw new NullPointerException(StringLookup.endsWith("\u30fd\u30b2\u3091\u30e4\u30b1\u3080\u30f7\u30f3\u30b3\u3015\u538c\u5fcc\u303b\u3010\u3034\u301b\u3042", -48));
					}
					retVal = pageImageFile.getPath();
				}
			}
		}
		catch (PagerException ex) {}

		return retVal;
	}


	/**
	 * 指定されたページ画像のサイズを取得
	 *
	 */
	public final class PageImageSize
	{
		// インスタンス変数
		private int width = 0;
		private int height = 0;

		/**
		 * コンストラクタ
		 *
		 * @param index ページのインデックス
		 */
		PageImageSize(int index)
		{
			// When no image exists for the index, both sizes stay 0.
			String imagePath = getPagePath(index);
			if (imagePath != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// inJustDecodeBounds makes decodeFile read only the header: it fills outWidth and
				// outHeight and returns no bitmap. If the file cannot be decoded, these stay at
				// -1.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, opt);

				width = opt.outWidth;
				height = opt.outHeight;
			}
		}


		/**
		 * 高さを取得する
		 *
		 * @return 高さ
		 */
		public int getHeight()
		{
			return height;
		}


		/**
		 * 幅を取得する
		 *
		 * @return 幅
		 */
		public int getWidth()
		{
			return width;
		}
	}
}
