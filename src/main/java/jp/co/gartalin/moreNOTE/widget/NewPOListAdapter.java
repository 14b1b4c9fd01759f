/*
 * Binds a list of FileEntry items to rows that show a thumbnail, a name and a checkbox, in a mode
 * fixed at construction. In view mode the checkbox is hidden. In select mode it is shown, and each
 * position's checked state lives in a SparseBooleanArray that the checkbox listener and setChecked
 * write to and that row binding reads back. Rows are reused through a ViewHolder kept as the
 * view's tag.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.FileEntry;
import jp.co.gartalin.moreNOTE_4_0.data.PrintFailure;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ThumbnailLoader;

public class NewPOListAdapter extends ArrayAdapter<FileEntry> implements CompoundButton.OnCheckedChangeListener {

	public static final int MODE_VIEW = 0; 
	public static final int MODE_SELECT = 1;  

	private List<FileEntry> items;
	/**
	 * Checked state is keyed by list position, not by item id, and a position that was never
	 * stored reads as false.
	 */
	private SparseBooleanArray checkedStates;
	private int mode;
	private LayoutInflater inflater;
	private int selectedIndex;
	
	private static class ViewHolder {
		public ImageView thumbnail;
		public TextView nameView;
		public CheckBox checkBox;
	}

	/**
	 * The inflater comes from the system service named by the looked-up string. The state array is
	 * only sized from the list, so every position starts unchecked.
	 */
	public NewPOListAdapter(Context context, int textViewResourceId, List<FileEntry> objects, int mode) {
		super(context, textViewResourceId, objects);
		items = objects;
		inflater = (LayoutInflater) getContext().getSystemService(
				StringLookup.endsWith("", 105));
		this.mode = mode;
		this.checkedStates = new SparseBooleanArray(objects.size());
	}

	public ArrayList<Integer> getItemIds() {
		ArrayList<Integer> itemIds = new ArrayList<Integer>();
		
		for(int i=0;i<items.size();i++){
			itemIds.add(items.get(i).getId());
		}
		
		return itemIds;
	}

	public boolean isChecked(int posiotion) {
		boolean isCheched = false;

		try {
			isCheched = checkedStates.get(posiotion);
		} catch (PrintFailure e) {
			// Take no action.
		}

		return isCheched;
	}

	/**
	 * The list is redrawn after storing so the bound checkbox shows the new value.
	 * onCheckedChanged skips this because the checkbox already shows it.
	 */
	public void setChecked(int posiotion, boolean isChecked) {
		try {
			checkedStates.put(posiotion, isChecked);
			notifyDataSetChanged();
		} catch (PrintFailure e) {
			// Take no action.
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		try {
			// The tag is the row's Integer position, which getView sets before it attaches this
			// listener.
			checkedStates.put((Integer) buttonView.getTag(), isChecked);
		} catch (PrintFailure e) {
			// Take no action.
		}
	}

	public void setSelectedIndex(int index){
		try {
			selectedIndex = index;
		} catch (PrintFailure e) {
			// Take no action.
		}	
	}

	/**
	 * Keys are visited in ascending order, so the result is the highest position stored as
	 * unchecked, and positions never stored are ignored. For example, states {0 true, 2 false, 5
	 * false, 7 true} give 5, and no false entries give -1.
	 */
	public int findLastUnchecked(){
		int lastIndex = -1;

		try {
			for (int i = 0; i < checkedStates.size(); i++) {
				int key = checkedStates.keyAt(i);
				if(checkedStates.get(key) == false){
					lastIndex = checkedStates.keyAt(i);
				}
			}
		} catch (PrintFailure e) {
			lastIndex = 0;
		}

		return lastIndex;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
               
        if (convertView == null) {
        		
        	holder = new ViewHolder();
        	
        	View view;
            switch (mode) {
                case MODE_VIEW:
                	view = inflater.inflate(R.layout.newpo_content_row, null);
                	holder.thumbnail = (ImageView)view.findViewById(R.id.NewPOListEditContentImageView);
					holder.nameView = (TextView)view.findViewById(R.id.NewPOListEditContentNameTextView);
					holder.checkBox = (CheckBox)view.findViewById(R.id.NewPOListRadioButton);
					// The thumbnail is loaded on every bind, for new and for recycled rows,
					// because a recycled ImageView still shows its previous item.
					ThumbnailLoader.loadThumbnail(getContext(), items.get(position), holder.thumbnail);

                    break;
                case MODE_SELECT:                	
                	view = inflater.inflate(R.layout.newpo_content_row, null);
                	holder.thumbnail = (ImageView)view.findViewById(R.id.NewPOListEditContentImageView);
					holder.nameView = (TextView)view.findViewById(R.id.NewPOListEditContentNameTextView);
					holder.checkBox = (CheckBox)view.findViewById(R.id.NewPOListRadioButton);
					ThumbnailLoader.loadThumbnail(getContext(), items.get(position), holder.thumbnail);
                    break;
				default:
					view = null;
                	
            }
            convertView = view;
            
            if(convertView != null) {
            		convertView.setTag(holder);
            }
            
        }else {
        	
            holder = (ViewHolder) convertView.getTag();
            ThumbnailLoader.loadThumbnail(getContext(), items.get(position), holder.thumbnail);
            
        }
        
        FileEntry item = items.get(position);
        
        switch (mode) {
            case MODE_VIEW:
            	holder.nameView.setText(item.getName());
            	holder.checkBox.setVisibility(View.GONE);
                break;
            case MODE_SELECT:
            	
            	holder.nameView.setText(item.getName());
            	holder.checkBox.setVisibility(View.VISIBLE);
            	// The tag is updated before setChecked. If the recycled checkbox's listener fires
            	// while its state is restored, it then writes to this row's own position with the
            	// value already stored.
            	holder.checkBox.setTag(Integer.valueOf(position));
            	holder.checkBox.setChecked(checkedStates.get(position));
            	holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBox.setChecked(isChecked(position));
                break;
			default:
				break;
            	
        }
        
        return convertView;
    }

}
