/*
 * Turns a list of FavoriteListItem into rows for the favorites screens. One of six mode constants,
 * fixed at construction, picks both the row layout and how each row is filled. getView builds a
 * row and caches its child views in a ViewHolder tag only when no recycled view is given, then
 * binds the item at that position, asking the FavoriteManager singleton for group editability,
 * content counts and content ids. isEnabled uses the same manager data to make some rows
 * unclickable. The list passed in is kept by reference and read directly by getView, isEnabled and
 * getItemIds.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Model.FavoriteManager;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.CryptoException;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailLoader;

public class FavoriteListAdapter extends ArrayAdapter<FavoriteListItem> {
	/** グループ一覧表示 */
	public static final int	MODE_GROUP_VIEW				= 0;
	/** グループ削除 */
	public static final int	MODE_GROUP_DELETE			= 1;
	/** グループ名変更 */
	public static final int	MODE_GROUP_RENAME			= 2;
	/** コンテンツ削除 */
	public static final int	MODE_CONTENT_DELETE			= 3;
	/** コンテンツ表示 */
	public static final int	MODE_CONTENT_VIEW			= 4;
	/** お気に入り選択 */
	public static final int	MODE_FAVORITE_SELECT		= 5;
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row. Which fields are
	 * filled depends on the mode's layout and the rest stay null, so each binding case must touch
	 * only the fields its own layout set.
	 */
	private static class ViewHolder {
		ImageView iconView;
		ImageView contentIcon;
		TextView nameText;
		CheckBox checkBox;
		ImageView actionIcon;
		ProgressBar progressBar; // ダウンロード中にプログレスバー
	}
	
	private List<FavoriteListItem> items;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime, so a recycled convertView always carries the layout that
	 * was inflated for this same mode and its tag can be cast back safely.
	 */
	private int mode;
	
	public FavoriteListAdapter(Context context, int resourceId, List<FavoriteListItem> objects,int mode) {
		super(context, resourceId, objects);
		items = objects;
		// The service name comes from StringLookup and the result is cast to LayoutInflater, which
		// getView needs for every new row.
		inflater = (LayoutInflater) getContext().getSystemService(StringLookup.endsWith("", -5));
		this.mode = mode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The three group modes fall through to share one row layout, and content view and
			// content delete share another.
			switch (mode) {
			case MODE_GROUP_VIEW:
				/*グループ一覧表示*/
			case MODE_GROUP_DELETE:
				/*グループ削除*/
			case MODE_GROUP_RENAME:
				/*グループ名変更*/
				convertView = inflater.inflate(R.layout.favorite_edit_group_row, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.FavoriteListEditGroupImageView);
				holder.nameText = (TextView) convertView.findViewById(R.id.FavoriteListEditGroupNameTextView);
				holder.actionIcon = (ImageView)convertView.findViewById(R.id.FavoriteListTypeIcon);
				break;
			case MODE_CONTENT_DELETE:
			case MODE_CONTENT_VIEW:
				/*コンテンツ削除*/
				convertView = inflater.inflate(R.layout.favorite_edit_content_row, null);
				holder.contentIcon = (ImageView) convertView
						.findViewById(R.id.FavoriteListEditContentImageView);
				holder.nameText = (TextView) convertView.findViewById(R.id.FavoriteListEditContentNameTextView);
				holder.actionIcon = (ImageView) convertView
						.findViewById(R.id.FavoriteListEditContentDeleteImageView);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.FiledownloadProgressBar);
				break;

			case MODE_FAVORITE_SELECT:
				/*お気に入り選択*/
				convertView = inflater.inflate(R.layout.favorite_row, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.FavoriteListImageView);
				holder.nameText = (TextView) convertView.findViewById(R.id.FavoriteListNameTextView);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.FavoriteListCheckBox);
				break;
			
			// For any other mode nothing is inflated and convertView stays null; the binding
			// switch below matches no case and null is returned.
			default:
				
			}
			// Guards the case where no layout was inflated, so setTag is never called on null.
			if (convertView != null) {
				convertView.setTag(holder);
			}
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FavoriteManager manager = FavoriteManager.getInstance();
		// Declared final so the checkbox listener below can capture this row's item.
		final FavoriteListItem item = items.get(position);
		switch (mode) {
		case MODE_GROUP_VIEW:
			
			// Groups that are not editable get the star icon and editable ones the folder icon;
			// the same rule is used in the delete, rename and selection modes.
			if (!manager.isGroupEditable(item.getId())) {
				holder.iconView.setImageResource(R.drawable.mylist_star);
			} else {
				holder.iconView.setImageResource(R.drawable.folder_icon);
			}
			holder.nameText.setText(item.getName());
			// The count is looked up through the manager's group id at this row position, not
			// through item.getId(), so it assumes the items are in the manager's group order; for
			// example, row 2 checks manager.getGroupId(2).
			if(0 < manager.getContentCount(manager.getGroupId(position))){
				// VISIBLE is set explicitly because a recycled row may have been left GONE by an
				// earlier bind.
				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.actionIcon.setImageResource(R.drawable.mylist_triangle);
			}else{
				holder.actionIcon.setVisibility(View.GONE);
			}
			break;
			
		case MODE_GROUP_DELETE:
			
			holder.nameText.setText(item.getName());
			if (!manager.isGroupEditable(item.getId())) {
				holder.iconView.setImageResource(R.drawable.mylist_star);
				// INVISIBLE keeps the icon's space, unlike GONE, so names stay aligned with the
				// rows of editable groups.
				holder.actionIcon.setVisibility(View.INVISIBLE);
			}else{
				holder.iconView.setImageResource(R.drawable.folder_icon);
				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.actionIcon.setImageResource(R.drawable.mylist_delete);
			}
			break;
			
		case MODE_GROUP_RENAME:
			holder.nameText.setText(item.getName());
			if(!manager.isGroupEditable(item.getId())){
				holder.iconView.setImageResource(R.drawable.mylist_star);
				holder.actionIcon.setVisibility(View.INVISIBLE);
			}else{
				holder.iconView.setImageResource(R.drawable.folder_icon);
				holder.actionIcon.setVisibility(View.VISIBLE);
				holder.actionIcon.setImageResource(R.drawable.mylist_rename);
			}
			break;
		case MODE_CONTENT_VIEW:
			//内容の、ダウンロードの進捗
			int contentID = manager.getContentId(item.getId(), position);

			holder.nameText.setText(item.getName());
			// A thumbnail is loaded only when the note exists; otherwise contentIcon keeps
			// whatever image a recycled row last showed.
			NoteStore nstore = BusyFlag.getNoteStore();
			Note2 note = nstore.getNote(contentID);
			if (null != note) {
				ThumbnailLoader.loadThumbnailFor(getContext(), nstore, note,
						holder.contentIcon);
			}
			if (MODE_CONTENT_DELETE == mode) {
				holder.actionIcon.setVisibility(View.GONE);
			}else{
				holder.actionIcon.setVisibility(View.VISIBLE);
			} 
			// Both typefaces are set explicitly because recycled rows would otherwise keep a bold
			// name from another item.
			if(item.isHighlighted()){
				holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
			}else{
				holder.nameText.setTypeface(Typeface.DEFAULT);
			}
			// findViewById can return null if the layout has no such bar, so the progress bar is
			// updated only when it was found.
			if(null != holder.progressBar ){
				// A total of 0 means no download, and the bar is hidden; otherwise, for example, a
				// total of 200 with progress 50 shows the bar a quarter full.
				if(0 != item.getDownloadTotal()){
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setMax(item.getDownloadTotal());
					holder.progressBar.setProgress(item.getDownloadProgress());
				}else{
					holder.progressBar.setVisibility(View.GONE);
				}
			}
			break;
		// Binds exactly as the content view case does, using its own local names.
		case MODE_CONTENT_DELETE:
			//内容の、ダウンロードの進捗
			int DeleteContentID = manager.getContentId(item.getId(), position);

			holder.nameText.setText(item.getName());
			NoteStore delstore = BusyFlag.getNoteStore();
			Note2 delnote = delstore.getNote(DeleteContentID);
			if (null != delnote) {
				ThumbnailLoader.loadThumbnailFor(getContext(), delstore, delnote,
						holder.contentIcon);
			}
			if (MODE_CONTENT_DELETE == mode) {
				holder.actionIcon.setVisibility(View.GONE);
			}else{
				holder.actionIcon.setVisibility(View.VISIBLE);
			} 
			if(item.isHighlighted()){
				holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
			}else{
				holder.nameText.setTypeface(Typeface.DEFAULT);
			}
			if(null != holder.progressBar ){
				if(0 != item.getDownloadTotal()){
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.progressBar.setMax(item.getDownloadTotal());
					holder.progressBar.setProgress(item.getDownloadProgress());
				}else{
					holder.progressBar.setVisibility(View.GONE);
				}
			}
			break;
		/** お気に入り選択 */
		case MODE_FAVORITE_SELECT:
			// The listener is replaced on every bind so a recycled checkbox writes to the item it
			// now shows. It is set before setChecked below, so that call writes the same value
			// back into this item rather than into an earlier one.
			holder.checkBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
					try {
						item.setChecked( isChecked );
					}
					catch( CryptoException e ) {
					}
				}
			});
			
			if( !manager.isGroupEditable(item.getId()) ) {
				holder.iconView.setImageResource(R.drawable.mylist_star);
			}
			else {
				holder.iconView.setImageResource(R.drawable.folder_icon);
			}
			holder.checkBox.setChecked( item.isChecked() );
			holder.nameText.setText( item.getName() );
			break;
		}
		
		return convertView;
	}
	
	/**
	 * A disabled row cannot be clicked. In the group list, groups with no content are disabled,
	 * looked up by position just as in getView. In delete and rename modes, non-editable groups
	 * are disabled. Every row is enabled in all other modes.
	 */
	@Override
	public boolean isEnabled(int position) {
		FavoriteManager manager = FavoriteManager.getInstance();
		FavoriteListItem item = items.get(position);
		if (MODE_GROUP_VIEW == mode) {
			if(0 == manager.getContentCount(manager.getGroupId(position)))
				return false;
			
		} else if(((MODE_GROUP_DELETE == mode) || (MODE_GROUP_RENAME == mode)) && (!manager.isGroupEditable(item.getId())) )
				return false;
		
		return true;
	}
	
	/**
	 * 全項目のIDリストを取得
	 * 
	 * @return IDリスト
	 */
	public ArrayList<Integer> getItemIds() {
		// Collects each item's entry id in list order; an item never given one contributes -1.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		for (int index = 0; index < items.size(); index++) {
			idList.add(items.get(index).getEntryId());
		}
		return idList;
	}
}
