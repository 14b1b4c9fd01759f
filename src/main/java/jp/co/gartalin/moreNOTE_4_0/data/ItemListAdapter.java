/*
 * Binds a list of ListItem objects to cells of the choose_photo_list_cell layout, showing each
 * item's icon and its title in white. The adapter keeps its own reference to the list it hands to
 * the superclass and reads rows from that list by position. A view holder stored as each row's tag
 * lets recycled rows skip the findViewById lookups.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;

public class ItemListAdapter extends ArrayAdapter<ListItem> {

	/**
	 * Highest color channel value, used for the alpha and the text color.
	 */
	static final int MAX_CHANNEL = 255;
	
	private List<ListItem> photos;
	private LayoutInflater inflater;			
	private Context context;

	public ItemListAdapter(Context context, int resource,
			List<ListItem> objects) {
		super(context, resource, objects);
		this.context = context;
		this.photos = objects;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(StringLookup.endsWith("", 45));
	}

	@Override
	public long getItemId(int position) {
		// Returns the item's own id rather than its position, so an id stays with its item if the
		// list order changes.
		return photos.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		try {
			PhotoViewHolder viewHolder;

			if (rowView == null) {
				rowView = this.inflater.inflate(
						R.layout.choose_photo_list_cell, null);
				viewHolder = new PhotoViewHolder();
				viewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.item_image);
				viewHolder.titleView = (TextView) rowView
						.findViewById(R.id.item_title);
				rowView.setTag(viewHolder);
			} else {
				// A recycled row already carries the holder created when it was first inflated.
				viewHolder = (PhotoViewHolder) rowView.getTag();
			}

			ListItem item = photos.get(position);
			
			// Before Jelly Bean the int overload of setAlpha is used, and 255 makes the image
			// fully opaque.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.imageView.setAlpha(MAX_CHANNEL);
			}
			viewHolder.imageView.setImageResource(item.getIconResId());
			viewHolder.titleView.setText(item.getTitle());
			viewHolder.titleView.setTextColor(Color.rgb(MAX_CHANNEL, MAX_CHANNEL, MAX_CHANNEL));
				
		} catch (MemoException re) {
			// If a MemoException escapes while binding, the method returns null instead of a row.
			rowView = null;
		}

		return rowView;
	}

	/**
	 * Helper inner class for widgets holder.
	 */
	private static class PhotoViewHolder {
		ImageView imageView;
		TextView titleView;
	}

}
