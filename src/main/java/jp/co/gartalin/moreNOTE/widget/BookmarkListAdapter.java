/*
 * Fills each row of the bookmark dialog from a BookmarkInfo. A row view is inflated once and then
 * reused, with its child views cached in a ViewHolder stored as the view's tag. A page number of
 * -1 hides the thumbnail and the page text. Otherwise a thumbnail file named from a string
 * resource is loaded from pdfDirectory when it exists, and the delete icon shows only for real
 * pages when the mode is not READ_ONLY.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.co.gartalin.moreNOTE.Data.BookmarkDataInfo;
import jp.co.gartalin.moreNOTE.Data.BookmarkInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * ブックマークダイアログに表示させるためのListAdapterクラス
 */
public class BookmarkListAdapter extends ArrayAdapter<BookmarkInfo> {

	private Context context;
	private List<BookmarkInfo> bm;
	private BookmarkDataInfo dataInfo;
	/**
	 * If this is null, new File(null, name) treats the file name alone as the path.
	 */
	private String pdfDirectory = null;

	public BookmarkListAdapter(Context context, int textViewResourceId, List<BookmarkInfo> object, BookmarkDataInfo dataInfo, String pdfDirectory) {
		super(context, textViewResourceId, object);
		this.context   		  = context;
		this.bm        		  = object;
		this.dataInfo  		  = dataInfo;
		this.pdfDirectory 	  = pdfDirectory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", -43));
			convertView = inflater.inflate(R.layout.bookmarklist_cell, null);
			holder = new ViewHolder();
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.BookmarkThumbnailImage);
			holder.pageNumberView = (TextView) convertView.findViewById(R.id.BookmarkPageNo);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.BookmarkDeleteImage);
			// The holder is kept as the view's tag, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookmarkInfo item = bm.get(position);
		// A page number of -1 marks an entry with no page to show.
		boolean hasHelpPage = item.getPageNo() != -1;
		if (hasHelpPage) {

			// サムネイル画像表示
			holder.thumbnailView.setVisibility(View.VISIBLE);

			// サムネイル画像取得
			final int PAGE_OFFSET = 1;
			// One is subtracted before the number goes into the PDF_THUMBNAIL_FILENAME format, so
			// page 5 passes 4.
			int page =  item.getPageNo() - PAGE_OFFSET;
			String filename = context.getString(R.string.PDF_THUMBNAIL_FILENAME, page);
			// サムネイルファイルが存在する場合のみ画像をセットする
			File thumbnail = new File(pdfDirectory, filename);
			// When the file is missing, the image is cleared with null so that a recycled row does
			// not keep the previous bookmark's thumbnail.
			if (!thumbnail.isDirectory() && thumbnail.isFile() && thumbnail.exists()) {
				holder.thumbnailView.setImageURI(Uri.parse(thumbnail
						.toString()));
			} else {
				holder.thumbnailView.setImageDrawable(null);
			}
			// ページ番号をセットする
			holder.pageNumberView.setText(String.valueOf(item.getPageNo()));
		}
		else {

			// サムネイル画像非表示
			holder.thumbnailView.setVisibility(View.INVISIBLE);
			// ページ番号非表示
			holder.pageNumberView.setText("");
		}
		// READ_ONLY hides the delete icon on every row; otherwise it shows only when the page is
		// not -1. GONE frees the icon's space, unlike the INVISIBLE used for the thumbnail, which
		// keeps the row layout.
		if (dataInfo.getMode() == BookmarkDataInfo.ViewMode.READ_ONLY) {
			holder.deleteButton.setVisibility(View.GONE);
		}
		else {
			if (item.getPageNo() != -1) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		// サムネイル画像
		ImageView thumbnailView;
		// ページ番号
		TextView pageNumberView;
		// 削除ボタン
		ImageView deleteButton;
	}
}
