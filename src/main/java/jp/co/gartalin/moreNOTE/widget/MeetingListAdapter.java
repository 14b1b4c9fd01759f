/*
 * Supplies rows for a day-grouped list of NoteItem meetings. Each row shows a title and start and
 * end text, and a day label sits above the first meeting of each calendar day. formatDayLabel
 * names yesterday, today, tomorrow and the day after from string resources, and formats any other
 * date in the Japanese locale. When selection mode is on, each row shows a checkbox. Its clicks
 * are recorded by position in selectedStates, and isChecked reads those states back for callers
 * such as a save action.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.MediaFailure;
import jp.co.gartalin.moreNOTE_4_0.data.NoteItem;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * ミーティング一覧用アダプタクラス
 */
public class MeetingListAdapter extends BaseAdapter {

	/****メンバ変数***************************************************/
	private ArrayList<NoteItem> items = new ArrayList<NoteItem>();
	/**
	 * Keyed by list position, not note id. setItems does not clear it, so after a reload a stored
	 * check applies to whatever item now sits at that position.
	 */
	private SparseBooleanArray selectedStates;
	private Context context;
	/**
	 * Read by getView to decide whether rows show a checkbox; false until setSelectionMode changes
	 * it.
	 */
	boolean selectionMode;
	String label;
	boolean showHeader;

	Date now;
	SimpleDateFormat dateFormat;
	String nowText;
	
    private LayoutInflater inflater;

    MeetingListAdapter(Context context) {
    	this.selectedStates = new SparseBooleanArray();
    	this.selectionMode = false;
        this.label = "";
        this.showHeader = false;

        // The creation time is formatted once, with a pattern from StringLookup, and is not
        // refreshed afterwards.
        this.now = new Date();
        this.dateFormat = new SimpleDateFormat(StringLookup.endsWith("", -29));
        this.nowText = dateFormat.format(this.now);
    	
        inflater = (LayoutInflater)context.getSystemService(
        		StringLookup.endsWith("", 97));
        this.context = context;
    }

    //アイテムの数を返す
    @Override
    public int getCount() {
    	try{
    		return items.size();
    	}catch(MediaFailure ime){
						
			}
        return 0;
    }

    //指定した位置のアイテムを返す
    @Override
    public Object getItem(int position) {
    	try{
    		return items.get(position);
    	}catch(MediaFailure ime){
						
			}
        return null;
    }

    //アイテムのIDを返す
    @Override
    public long getItemId(int position) {
    	try{
    		return items.get(position).getNoteId();
    	}catch(MediaFailure ime){
						
			}
        return 0;
    }

    //指定した位置のViewを返す
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	
    	// A fresh row is inflated on every call and the passed-in view is ignored. The header and
    	// checkbox therefore start from the layout's default state, because the code below only
    	// ever makes them visible.
    	view = inflater.inflate(R.layout.meeting_list_item,parent, false);
        Calendar currentItemStartDate = items.get(position).getStart();
        // A header appears when the start differs from the previous item's start in year, month or
        // day. For starts on the 3rd at 10:00, the 3rd at 14:00 and the 4th at 09:00, only
        // positions 0 and 2 get a label. This relies on the items being ordered by start.
        if(position>0){
        	Calendar beforeItemStartDate = items.get(position-1).getStart();
			if(currentItemStartDate.get(Calendar.YEAR)!=beforeItemStartDate.get(Calendar.YEAR)
				|| currentItemStartDate.get(Calendar.MONTH)!=beforeItemStartDate.get(Calendar.MONTH)
				|| currentItemStartDate.get(Calendar.DATE)!=beforeItemStartDate.get(Calendar.DATE)){
				((TextView) view.findViewById(R.id.meetingEntry)).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.meetingEntry)).setText(formatDayLabel(currentItemStartDate));
			}
        }else{
        	((TextView) view.findViewById(R.id.meetingEntry)).setVisibility(View.VISIBLE);
        	((TextView) view.findViewById(R.id.meetingEntry)).setText(formatDayLabel(currentItemStartDate));
        }
			
        String[] durationSplit = items.get(position).getDateRange().toString().split("", 0);
        ((TextView) view.findViewById(R.id.meetingName)).setText(items.get(position).getTitle());
        ((TextView) view.findViewById(R.id.meetingPeriodStart)).setText(durationSplit[0]);
        ((TextView) view.findViewById(R.id.meetingPeriodEnd)).setText(durationSplit[1]);
        // The tag stores the row position, so the shared checkListener knows which entry was
        // clicked. The checkbox's state is restored from selectedStates each time the row is
        // rebuilt.
        if (this.selectionMode) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.meetingSelection);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setTag(position);
            checkBox.setChecked(isChecked(position));
            checkBox.setOnClickListener(this.checkListener);
        }
        // The whole row is also tagged with its position for click handlers outside this adapter.
        view.setTag(position);

        return view;
    }

    // チェックボックスのチェックアイテムをトラッキングするリスナ用クラス
    View.OnClickListener checkListener = new View.OnClickListener() {
        // Depends on getView having set an Integer position tag on the checkbox; the new checked
        // state overwrites any earlier one for that position.
        public void onClick(View v) {
        	try{
	            CheckBox checkBox = (CheckBox) v;
	            int position = (Integer) checkBox.getTag();
	            selectedStates.put(position, checkBox.isChecked());
	        }catch(MediaFailure ime){
							
				}
        }
    };

    /**
     * あるポジションのアイテムのチェックボックス選択状態を得る。
     */

    public boolean isChecked(int position) {
    	// A position that was never clicked reports unchecked.
    	Boolean state = this.selectedStates.get(position);
    	return (state == null ? false : state.booleanValue());
    }

    /**
     * 補助関数
     */
    private final String formatDayLabel(Calendar cal){
    	//昨日・今日・明日・明後日はその語で、それ以外は日付書式で表示する
    
    	String convertedDate;
    	// A single Calendar starts one day before now and moves forward a day at each step. For a
    	// meeting today, the first test fails, and after one +1 step the dates match, so TODAY is
    	// returned.
    	Calendar yesterDay = Calendar.getInstance();
    	yesterDay.add(Calendar.DATE, -1);
    	if(isSameDay(yesterDay, cal)){
    		convertedDate = (String) context.getString(R.string.TEXTID_WORD_YESTERDAY);
    		return convertedDate;
    	}
    	
    	yesterDay.add(Calendar.DATE, +1);
    	if(isSameDay(yesterDay, cal)){
    		convertedDate = (String) context.getString(R.string.TEXTID_WORD_TODAY);
    		return convertedDate;
    	}
    	
    	yesterDay.add(Calendar.DATE, +1);
    	if(isSameDay(yesterDay, cal)){
    		convertedDate = (String) context.getString(R.string.TEXTID_WORD_TOMORROW);
    		return convertedDate;
    	}
    	
    	yesterDay.add(Calendar.DATE, +1);
    	if(isSameDay(yesterDay, cal)){
    		convertedDate = (String) context.getString(R.string.TEXTID_WORD_AFTER_TOMORROW);
    		return convertedDate;
    	}
    	
    	// Any date outside the four-day window, such as two days ago or three days ahead, is
    	// formatted with a pattern from StringLookup in the Japanese locale.
    	convertedDate = new SimpleDateFormat(
    			StringLookup.endsWith("", 4),
    			Locale.JAPAN).format(cal.getTime());
    	
    	return convertedDate;
    }
    
    /**
     * Only the year, month and day-of-month fields are compared, so the time of day is ignored.
     * Each calendar is read in its own time zone.
     */
    private final boolean isSameDay(Calendar a, Calendar b){
    	if(a.get(Calendar.YEAR)==b.get(Calendar.YEAR) 
    			&& a.get(Calendar.MONTH)==b.get(Calendar.MONTH) 
    			&& a.get(Calendar.DATE)==b.get(Calendar.DATE)){
			return true;
		}else {
			return false;
		}
    }

    public void setItems(ArrayList<NoteItem> items) {
    	try{
    		// The copy is shallow: the list is new, but the NoteItem objects are shared with the
    		// caller.
    		this.items =(ArrayList<NoteItem>)items.clone();
    	}catch(MediaFailure ime){
						
			}
	}
    
    /**
     * Returns the internal list, not a copy.
     */
    public ArrayList<NoteItem> getItems(){
    	return items;
    }
    
    /**
     * Joins the item list and the inflater with separator text from StringLookup; null is returned
     * only when MediaFailure is caught.
     */
    public String toString(){
    	try{
    	return StringLookup.endsWith("", 5)+items
    		+StringLookup.endsWith("", 14)
    		+inflater
    		+"";
    	}catch(MediaFailure ime){
						
    	}
    	return null;
    }
    //チェックボックスをリスト一覧に表示するか

	public void setSelectionMode(boolean selectionMode) {
		try{
			// Rows already on screen change only when getView runs again, for example after
			// notifyDataSetChanged.
			this.selectionMode = selectionMode;
		}catch(MediaFailure ime){
						
		}
	}
}
