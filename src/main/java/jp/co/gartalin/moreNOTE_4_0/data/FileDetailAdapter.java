package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * Defines an ArrayAdapter for the rows of a file detail view.<br>
 */
public class FileDetailAdapter extends ArrayAdapter<Item> {

	private List<Item> items;				// row item list
	private LayoutInflater inflater;
	private Context context;

	/****************************************************************************************
	 * 	Constructor method for this ArrayAdapter instance.
	 * 
	 * 	@param context		Context instance for the adapter.
	 * 	@param resource		int resource identifier for the row layout resource.
	 * 	@param objects		List of Item instances for data and name labels.
	 ***************************************************************************************/
	public FileDetailAdapter(Context context, int resource, List<Item> objects) {
		super(context, resource, objects);
		this.context = context;
		this.items = objects;
		this.inflater = (LayoutInflater) this.context.getSystemService(StringLookup.endsWith("", 231));
	}

	/****************************************************************************************
	 * 	@see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 ***************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		DetailViewHolder detailHolder;
	
		// Check if an existing view is being reused, otherwise inflate the view
		if (rowView == null) {
			rowView = this.inflater.inflate(R.layout.file_detail_view_row, null);
			detailHolder = new DetailViewHolder();
			detailHolder.nameView = (TextView) rowView.findViewById(R.id.infoName);
			detailHolder.dataView = (TextView) rowView.findViewById(R.id.infoData);
			rowView.setTag(detailHolder);
		} else {
			detailHolder = (DetailViewHolder) rowView.getTag();
		}
		
		Item item = this.items.get(position);
		
		// Assign the name and data views
		detailHolder.nameView.setText(item.getCount());
		detailHolder.dataView.setText(item.getLabel());
		
		return rowView;
	}
	
	/****************************************************************************************
	 * 		Turns off the list item click feedback for the detail view.
	 * 		@see android.widget.Adapter#isEnabled(int)
	 ***************************************************************************************/
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Helper inner class containing view references for the individual detail row item.
	 */
	private static class DetailViewHolder {
		TextView nameView;
		TextView dataView;
	}

}
