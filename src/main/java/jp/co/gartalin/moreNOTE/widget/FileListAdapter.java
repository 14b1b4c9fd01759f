/*
 * Turns a list of FileItem entries into rows for a list or grid widget, with the layout and look
 * chosen by an integer view mode. getView sends each position to one of four cell builders
 * according to viewMode. Each builder inflates its own layout only when it has no view to reuse,
 * and stores the looked-up child views in a ViewHolder kept as the view's tag. Every builder then
 * calls bindViewHolder, which fills those views from the item's folder, group, unread, selection
 * and progress state. getFileIds and getFileIdsFor collect the ids of the non-folder items.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileFailure;
import jp.co.gartalin.moreNOTE_4_0.data.FileItem;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailLoader;

public class FileListAdapter extends ArrayAdapter<FileItem>  {
	public static final int VIEW_MODE_DEFAULT_5 = 5;
	// 右側の余白領域の幅
	private static final int TOUCH_MARGIN_DIMEN = R.dimen.morenote_default_40dp;

	public static final int VISIBILITY_GONE_VALUE = View.GONE;

	/**
	 * Kept to read resources and dimensions and to get the LayoutInflater service for the cell
	 * layouts.
	 */
	private Context context;
	/**
	 * The same list handed to the ArrayAdapter constructor; bindViewHolder and getFileIdsFor read
	 * it directly by position.
	 */
	private List<FileItem> items; 
	/**
	 * Fixed at construction, so all cells from one adapter use the same builder and binding
	 * branches.
	 */
	private int viewMode;
	/**
	 * Header text shown above the first row, only in VIEW_MODE_LIST and only when not null.
	 */
	private String dirTitle;

	public static final int VIEW_MODE_12 = 12;
	static final int VIEW_MODE_10 = 10;
	static final int VIEW_MODE_11 = 11;

	static final int VIEW_MODE_TOP = 0; // トップ画面
	static final int VIEW_MODE_LIST = 1; // リスト
	static final int VIEW_MODE_FOLDER_TREE = 2; // フォルダーツリー
	static final int VIEW_MODE_GRID = 3; // グリッド
	static final int VIEW_MODE_GRID_SMALL = 4; // 小さなグリッド
	static final int VIEW_MODE_FOLDER_LIST = 6; // フォルダーリスト
	static final int VIEW_MODE_HISTORY = 7; // 履歴
	public static final int VIEW_MODE_THUMBNAIL_LIST = 9;	// サムネイルリスト
	/**
	 * Passed as the target id by getFileIds; being negative, it never makes getFileIdsFor return
	 * null.
	 */
	static final int NO_POSITION = -1;

	/**
	 * Each builder fills only the fields its layout has, so the rest stay null; bindViewHolder
	 * checks dirTitle, subTitle and progressBar for null, but the history branch uses dateText
	 * without a check.
	 */
	private static class ViewHolder {
		TextView dirTitle;
		LinearLayout itemRow;
		ImageView icon;
		TextView title;
		TextView subTitle;
		ProgressBar progressBar;
		TextView dateText;
	}

	public FileListAdapter(Context context, int layout, List<FileItem> items, int viewMode, String dirTitle) {
		super(context, layout, items);
		this.context = context;
		this.items = items;
		this.viewMode = viewMode;
		this.dirTitle = dirTitle;
	}

	/**
	 * Builder for list, thumbnail-list and folder-tree modes. A recycled view is assumed to carry
	 * a ViewHolder from this same layout in its tag.
	 */
	private final View createFileListCell(int position, View convertView){		
		FileListAdapter.ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringLookup.endsWith("", -28));
			convertView = inflater.inflate(R.layout.filelist_cell, null);
			holder = new FileListAdapter.ViewHolder();
			holder.itemRow = (LinearLayout) convertView.findViewById(R.id.FileListItemRow);
			holder.dirTitle = (TextView) convertView.findViewById(R.id.FileListDirTitle);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// Thumbnail-list cells leave subTitle null, so bindViewHolder skips the item-count
			// text for them.
			if(viewMode != VIEW_MODE_THUMBNAIL_LIST) {
				holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
			}
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.FiledownloadProgressBar);
			convertView.setTag(holder);
		} else {
			holder = (FileListAdapter.ViewHolder) convertView.getTag();
		}
		bindViewHolder(position, holder);

		return convertView;
	}

	/**
	 * Views are recycled, so each state is set in both directions (visible or gone, colored or
	 * cleared background), which stops a row from keeping the look of the item it showed before.
	 */
	private final void bindViewHolder(int position, FileListAdapter.ViewHolder holder){
		FileItem entry = items.get(position);

		// グレースケール表示にする（モノクロ画像）
		int textColorForGrid = Color.BLACK;
		// Only grid modes change the text color; elsewhere textColorForGrid stays black when it is
		// applied near the end.
		if (viewMode == VIEW_MODE_GRID || viewMode == VIEW_MODE_GRID_SMALL) {

			// フォルダまたは未読の場合は通常表示
			if (entry.isFolder() || entry.isUnread()) {
				holder.icon.clearColorFilter(); // フィルターをクリア
				textColorForGrid = Color.WHITE;
			} else {
				// LightingColorFilter(GRAY, 0) multiplies each RGB channel by 0x88/0xFF, about
				// 53%, so a full 255 channel becomes 136, darkening the icons of read files.
				int color = Color.GRAY;
				LightingColorFilter theColorFilter = new LightingColorFilter(color, 0);
				holder.icon.setColorFilter(theColorFilter); // 画像に対してフィルターをかける
				textColorForGrid = Color.GRAY;
			}
		}

		if(!entry.isFolder()) {
			ThumbnailLoader.loadThumbnail(context,entry, holder.icon);
			// In history mode this whole block is skipped; createHistoryCell sets icon visibility
			// and background itself after binding.
			if (viewMode != VIEW_MODE_HISTORY) {

				// Group entries hide the icon and give the title the full 130x180dp grid cell,
				// while plain files keep the icon and get a 130x50dp title below it.
				if(entry.isGroup()) {
					holder.icon.setVisibility(View.GONE);
					if((viewMode == VIEW_MODE_GRID) || (viewMode == VIEW_MODE_GRID_SMALL)) {
						LinearLayout.LayoutParams llp = 
								new LinearLayout.LayoutParams(
										context.getResources().getDimensionPixelSize(R.dimen.morenote_default_130dp), 
										context.getResources().getDimensionPixelSize(R.dimen.morenote_default_180dp));
						llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
						holder.title.setLayoutParams(llp);
					} else {
						LinearLayout.LayoutParams llp = 
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.gravity = Gravity.CENTER_VERTICAL;
						holder.title.setLayoutParams(llp);
					}

				} else {
					holder.icon.setVisibility(View.VISIBLE);
					if((viewMode == VIEW_MODE_GRID) || (viewMode == VIEW_MODE_GRID_SMALL)) {
						LinearLayout.LayoutParams llp = 
								new LinearLayout.LayoutParams(
										context.getResources().getDimensionPixelSize(R.dimen.morenote_default_130dp), 
										context.getResources().getDimensionPixelSize(R.dimen.morenote_default_50dp));
						llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
						holder.title.setLayoutParams(llp);
					} else {
						LinearLayout.LayoutParams llp = 
								new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.gravity = Gravity.CENTER_VERTICAL;
						holder.title.setLayoutParams(llp);
					}
				}

				// Grid cells never get a selection background; in list modes a selected file row
				// is gray and a selected folder row is blue.
				if((viewMode != VIEW_MODE_GRID) && (viewMode != VIEW_MODE_GRID_SMALL)) {
					if(entry.isSelected()) {
						holder.itemRow.setBackgroundColor(Color.GRAY);
					} else {
						holder.itemRow.setBackgroundColor(0);
					}
				}
			}
		} else {
			// Folder-tree folders get no icon here because their row is hidden below and only the
			// dirTitle text is shown.
			if (viewMode != VIEW_MODE_FOLDER_TREE) {// フォルダーツリーの場合には使用しない
				/* フォルダアイコンの選択 */
				int folderIcon;
				if(entry.getType() == FileItem.FileType.PRIVATE_FOLDER) {
					folderIcon = ((viewMode == FileListAdapter.VIEW_MODE_GRID) || (viewMode == FileListAdapter.VIEW_MODE_GRID_SMALL)) ? R.drawable.folder_private_256 : R.drawable.folder_private;
				} else if(entry.getType() == FileItem.FileType.PUBLIC_FOLDER) {
					folderIcon = ((viewMode == FileListAdapter.VIEW_MODE_GRID) || (viewMode == FileListAdapter.VIEW_MODE_GRID_SMALL)) ? R.drawable.folder_public_256 : R.drawable.folder_public;
				} else {
					folderIcon = ((viewMode == FileListAdapter.VIEW_MODE_GRID) || (viewMode == FileListAdapter.VIEW_MODE_GRID_SMALL)) ? R.drawable.folder_other_256 : R.drawable.folder_other;
				}
				/* 多重ペアリング */
				if(entry.isMultiPairing() || entry.hasMultiPairing()) {
					// The multi-pairing icon takes priority over the private, public or other icon
					// chosen just above.
					folderIcon = ((viewMode == FileListAdapter.VIEW_MODE_GRID) || (viewMode == FileListAdapter.VIEW_MODE_GRID_SMALL)) ? R.drawable.folder_multipairing_256 : R.drawable.folder_multipairing;
				}

				holder.icon.setImageResource(folderIcon);
				holder.icon.setVisibility(View.VISIBLE);
				if((viewMode != VIEW_MODE_GRID) && (viewMode != VIEW_MODE_GRID_SMALL) && (viewMode != VIEW_MODE_HISTORY)) {
					if(entry.isSelected()) {
						holder.itemRow.setBackgroundColor(Color.BLUE);
					} else {
						holder.itemRow.setBackgroundColor(0);
					}
				}
			}
		}

		// A folder in the tree mode shows its title in the dirTitle header and hides itemRow, so
		// the icon, title and background set in itemRow are not visible.
		if(viewMode == VIEW_MODE_FOLDER_TREE && entry.isFolder()) {
			String replaceString = entry.getTitle();

			holder.dirTitle.setVisibility(View.VISIBLE);
			holder.dirTitle.setText(replaceString);

			holder.itemRow.setVisibility(View.GONE);
		} else if ( viewMode != VIEW_MODE_HISTORY ) { // 履歴ビューモード以外の処理
			holder.itemRow.setVisibility(View.VISIBLE);
			// Thumbnail and top-list holders never set dirTitle, so it is null for them.
			if(holder.dirTitle != null) {
				holder.dirTitle.setVisibility(View.GONE);
			}
			// List-mode holders come from filelist_cell, which sets dirTitle, so no null check is
			// made here.
			if(viewMode == VIEW_MODE_LIST) {
				if(position == 0 && dirTitle != null) {
					holder.dirTitle.setVisibility(View.VISIBLE);
					holder.dirTitle.setText(dirTitle);
				} else {
					holder.dirTitle.setVisibility(View.GONE);
				}
			}
			holder.title.setText(entry.getTitle());
		} else { // 履歴ビューモードの処理
			holder.title.setText(entry.getTitle());
			holder.dateText.setText(DateUtils.convertDateFormat(entry.getDate()));
		}

		if (holder.subTitle != null) {
			if (entry.isFolder()) {
				holder.subTitle.setVisibility(View.VISIBLE);
				// Zero uses its own text; otherwise the count fills the format string, for example
				// 3 gives the "N in folder" text with 3.
				if (entry.getItemCount() == 0) {
					holder.subTitle.setText(context.getString(R.string.TEXTID_WORD_DATA_ZERO_IN_DIR));
				} else {
					holder.subTitle.setText(context.getString(R.string.TEXTID_WORD_DATA_NUM_IN_DIR, entry.getItemCount()));
				}
			} else {
				holder.subTitle.setVisibility(View.GONE);
			}
		}

		// Black in non-grid modes; white or gray in grid modes, as chosen at the top of this
		// method.
		holder.title.setTextColor(textColorForGrid);	// 文字色を設定する

		// 未読ならば太字にする
		if (entry.isUnread()) {
			holder.title.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			holder.title.setTypeface(Typeface.DEFAULT);
		}

		// Top-list holders have no progress bar. A max of 0 hides it; max 200 with progress 50
		// shows a quarter-filled bar.
		if (holder.progressBar != null) {
			// プログレス値セット、非表示設定
			if (entry.getProgressMax() != 0) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setMax(entry.getProgressMax());
				holder.progressBar.setProgress(entry.getProgress());
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only DOCUMENT, PDF and SOUND get their own icons; every other type keeps the generic
	 * file_icon.
	 */
	public static int getFileIconRes(FileItem.FileType fileType){
		int iconRes = R.drawable.file_icon;

		try {
			switch (fileType) {
			case DOCUMENT:
				iconRes = R.drawable.file_icon_doc;
				break;
			case PDF:
				iconRes = R.drawable.file_icon_pdf;
				break;
			case SOUND:
				iconRes = R.drawable.file_icon_snd;
				break;
			}
		} catch (FileFailure e) {
			// 0 is not a valid resource id, so callers get no icon when FileFailure is caught.
			iconRes = 0;
		}

		return iconRes;
	}

	/**
	 * Builder for both grid modes. A recycled view is reused only when it carries a tag; otherwise
	 * a new cell is inflated.
	 */
	private final View createThumbnailCell(int position, View convertView){
		View resultConvertView = null;

		try {
			FileListAdapter.ViewHolder holder = null;
			if (convertView != null && convertView.getTag() != null) {
				holder = (FileListAdapter.ViewHolder) convertView.getTag();
				resultConvertView = convertView;
			} else {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringLookup.endsWith("", 3));
				resultConvertView = inflater.inflate(R.layout.top_thumbnail_list_cell_item, null);

				holder = new FileListAdapter.ViewHolder();
				holder.itemRow = (LinearLayout) resultConvertView.findViewById(R.id.FileListItemRow);
				holder.icon = (ImageView) resultConvertView.findViewById(R.id.FileListThumbnail);
				holder.title = (TextView) resultConvertView.findViewById(R.id.FileListTitle);
				holder.subTitle = null;
				holder.progressBar = (ProgressBar) resultConvertView.findViewById(R.id.FiledownloadProgressBar);
				resultConvertView.setTag(holder);
			}
			bindViewHolder(position, holder);
		} catch (FileFailure e) {
			// Returning null on FileFailure passes no view back to getView's caller.
			resultConvertView=null;
		}

		return resultConvertView;
	}

	/**
	 * Builder for the top list and every mode not matched in getView. Any non-null recycled view
	 * is reused as is, with its tag taken as the holder.
	 */
	private final View createTopFileListCell(int position, View convertView){
		View resultConvertView = null;

		try{
			FileListAdapter.ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringLookup.endsWith("", 4));
				resultConvertView = inflater.inflate(R.layout.top_filelist_cell, null);
				holder = new FileListAdapter.ViewHolder();

				holder.itemRow = (LinearLayout) resultConvertView.findViewById(R.id.TopFileListItemRow);
				holder.icon = (ImageView) resultConvertView.findViewById(R.id.TopFileListItemImage);
				holder.title = (TextView) resultConvertView.findViewById(R.id.TopFileListItemTitle);
				holder.subTitle = (TextView) resultConvertView.findViewById(R.id.TopFileListItemSubTitle);

				resultConvertView.setTag(holder);
			} else {
				holder = (FileListAdapter.ViewHolder) convertView.getTag();
				resultConvertView = convertView;
			}

			bindViewHolder(position, holder);
		}catch (FileFailure e) {
			resultConvertView=null;
		}

		return resultConvertView;
	}

	/**
	 * Builder for history mode. Its holder has dateText but no itemRow, subTitle or dirTitle.
	 */
	private final View createHistoryCell(int position, View convertView) {
		FileListAdapter.ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", 37));
			convertView = inflater.inflate(R.layout.file_history_cell, null);
			holder = new FileListAdapter.ViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.FiledownloadProgressBar);
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (FileListAdapter.ViewHolder) convertView.getTag();
		}

		bindViewHolder(position, holder);

		// These settings run after binding because the history branch of bindViewHolder skips
		// them; INVISIBLE keeps the icon's space for groups, unlike the GONE used elsewhere.
		FileItem entry = items.get(position);
		if (!entry.isFolder()) {
			if (entry.isGroup()) {
				holder.icon.setVisibility(View.INVISIBLE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
			}

			if (entry.isSelected()) {
				convertView.setBackgroundColor(Color.GRAY);
			} else {
				convertView.setBackgroundColor(0);
			}
		}

		//ファイル名領域を押下した場合に処理が走らないようにする
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;

				try {
					// A new listener replaces the previous one each time the cell is bound.
					ImageView icon = (ImageView) v.findViewById(R.id.image);
					TextView title = (TextView) v.findViewById(R.id.title);

					// タッチした位置がサムネイル＋タイトル上の位置に無い場合
					if ((event.getX() > (icon.getWidth() + title.getWidth()))
							// もしくは右側の余白領域をタッチされた場合
							|| event.getX() > (v.getWidth() - context.getResources().getDimension(TOUCH_MARGIN_DIMEN))) {
						// Returning true consumes the touch so the row does not react. With the
						// icon 100px and title 300px wide, a touch at x=450 is consumed; with a
						// 1000px row and an 80px margin, any touch past x=920 is consumed too.
						result = true; // 処理を行わない
					}
				} catch (FileFailure e) {
				}
				return result;
			}
		});

		return convertView;
	}

	/**
	 * LIST, THUMBNAIL_LIST and FOLDER_TREE share one builder, GRID and GRID_SMALL another, HISTORY
	 * has its own, and every other mode value falls to the top-list builder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(viewMode == VIEW_MODE_LIST || viewMode == VIEW_MODE_THUMBNAIL_LIST) {
			return createFileListCell(position, convertView);
		} else if (viewMode == VIEW_MODE_FOLDER_TREE) { // フォルダーツリーの場合
			return createFileListCell(position, convertView);
		} else if (viewMode == VIEW_MODE_GRID || viewMode == VIEW_MODE_GRID_SMALL) {
			return createThumbnailCell(position, convertView);
		} else if (viewMode == VIEW_MODE_HISTORY) { // 履歴の場合
			return createHistoryCell(position, convertView);
		} else { //TOPファイルリストの場合
			return createTopFileListCell(position, convertView);
		}
	}

	public ArrayList<Integer> getFileIds() {
		// 全データを対象にする(idは未設定を指す)
		ArrayList<Integer> fileIds = null;

		try {
			// With the negative target, this returns the ids of all files; null comes only when
			// FileFailure is caught.
			fileIds = getFileIdsFor(NO_POSITION);
		} catch (FileFailure e) {
		}

		return fileIds;
	}

	/**
	 * For items [folder 1, file 5, file 7]: target 7 gives [5, 7], target 9 gives null, target -1
	 * gives [5, 7]. Ids keep list order, and duplicates stay.
	 */
	public ArrayList<Integer> getFileIdsFor(int target_id) {
		ArrayList<Integer> fileIds = new ArrayList<Integer>();

		boolean exist = false;
		for (int i = 0; i < items.size(); i++) {
			FileItem item = (FileItem) items.get(i);

			// フォルダを外し、ファイルだけを対象にする
			if (!item.isFolder()) {
				fileIds.add(items.get(i).getId());

				// 対象IDが存在するかチェック
				if (item.getId() == target_id) {
					exist = true;
				}
			}
		}

		// データが存在しない場合はnullを返す
		if (target_id >= 0 && exist == false) {
			// Only a non-negative target that matches no file gives null; negative targets always
			// return the list, even an empty one.
			fileIds = null;
		}

		return fileIds;
	}
}
