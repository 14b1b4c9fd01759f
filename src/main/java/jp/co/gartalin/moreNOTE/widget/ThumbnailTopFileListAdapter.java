/*
 * Turns the entry list held by a FileBrowserState into list cells that show a title, a thumbnail
 * or folder icon, a download progress bar and selection shading. Each cell passes taps and long
 * presses to the listener, which does the actual work. The adapter redraws only when a tap's
 * action reports that the list changed. Counts and items are read from state.getEntries() on every
 * call, so the adapter keeps no copy and shows whatever the state holds when it redraws.
 * requestDownloadAll collects the IDs of the non-folder entries into one bucket and hands it to
 * the listener.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.FileBrowserState;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.IntValueBucket;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailLoader;

/**
 * サムネイル付きのファイル一覧。タップで開く、長押しで詳細やフォルダを開く。
 */
public class ThumbnailTopFileListAdapter extends BaseAdapter {

	/**
	 * 一覧の操作を受け取るリスナー
	 */
	public interface IfThumbailListActionListener {
		void onFolderOpenRequested(int fileId);

		/**
		 * @param action 0: 開く, 1: その他の操作（詳細）
		 * @return 一覧が変わった場合にtrue
		 */
		boolean onItemAction(FileItem entry, FileBrowserState manager, int action, int position);

		void onValueBucketEvent(IntValueBucket array);
	}

	private final Context context;
	private final FileBrowserState state;
	private final IfThumbailListActionListener listener;

	public ThumbnailTopFileListAdapter(Context context, FileBrowserState state, IfThumbailListActionListener listener) {
		this.context = context;
		this.state = state;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return state.getEntries().size();
	}

	@Override
	public Object getItem(int position) {
		return state.getEntries().get(position);
	}

	@Override
	public long getItemId(int position) {
		// getItem returns an element of state.getEntries() as an Object. An element that is not a
		// FileItem would throw ClassCastException here and in getView.
		return ((FileItem) getItem(position)).getId();
	}

	/**
	 * 表示中のファイルすべてのダウンロードを要求する
	 */
	public void requestDownloadAll() {
		// Folders are skipped, so a list that holds only folders still sends a bucket, with no IDs
		// added to it.
		IntValueBucket bucket = new IntValueBucket(-1);
		for (int i = 0; i < getCount(); i++) {
			FileItem entry = (FileItem) getItem(i);
			if (!entry.isFolder()) {
				bucket.addValue(entry.getId());
			}
		}
		listener.onValueBucketEvent(bucket);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout_ attributes are not
			// applied. A recycled convertView skips inflation and keeps every setting made on its
			// last use.
			convertView = LayoutInflater.from(context).inflate(R.layout.top_thumbnail_list_cell_item, null);
		}
		final FileItem entry = (FileItem) getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.FileListThumbnail);
		TextView title = (TextView) convertView.findViewById(R.id.FileListTitle);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.FiledownloadProgressBar);
		title.setText(entry.getTitle());
		// Color, typeface, icon, progress bar and background are all set on every call. A recycled
		// cell would otherwise keep the bold title or highlight of the entry it showed before.
		title.setTextColor(Color.BLACK);
		title.setTypeface(entry.isUnread() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		if (entry.isFolder()) {
			// Icon precedence runs multi-pairing (either flag), then private, then public, then
			// every other folder type.
			icon.setImageResource(entry.isMultiPairing() || entry.hasMultiPairing() ? R.drawable.folder_multipairing
					: entry.getType() == FileItem.FileType.PRIVATE_FOLDER ? R.drawable.folder_private
					: entry.getType() == FileItem.FileType.PUBLIC_FOLDER ? R.drawable.folder_public : R.drawable.folder_other);
		} else {
			ThumbnailLoader.loadThumbnail(context, entry, icon);
		}
		// A max of 0 hides the bar. For example, max 200 with progress 50 shows the bar a quarter
		// full.
		if (entry.getProgressMax() != 0) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setMax(entry.getProgressMax());
			progressBar.setProgress(entry.getProgress());
		} else {
			progressBar.setVisibility(View.GONE);
		}
		// 0 is a fully transparent color, which clears the gray highlight left on a recycled cell.
		convertView.setBackgroundColor(entry.isSelected() ? Color.GRAY : 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action 0 is open. The list is refreshed only when the listener returns true.
				if (listener.onItemAction(entry, state, 0, position)) {
					notifyDataSetChanged();
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (entry.isFolder()) {
					// Folders are opened by getFolderId rather than getId. Returning true consumes
					// the long press, so the click listener does not also fire.
					listener.onFolderOpenRequested(entry.getFolderId());
				} else {
					listener.onItemAction(entry, state, 1, position);
				}
				return true;
			}
		});
		return convertView;
	}
}
