/*
 * Backs a list of Note entries for one meeting. setItems stores a shallow copy of the caller's
 * list, and getView inflates meeting_content_item rows that show each note's name. For every row
 * it builds a NoteStore2 and looks up the Note2 with the same id. The name is bold when that
 * record is highlighted, and in the default typeface otherwise, including when no record is found.
 * The count, item and id methods all read the same stored list, so new contents reach the view
 * through setItems followed by notifyDataSetChanged.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Note;
import jp.co.gartalin.moreNOTE_4_0.data.Note2;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore2;
import jp.co.gartalin.moreNOTE_4_0.data.StorageException4;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * ミーティング用コンテンツアダプタクラス
 */
public class MeetingContentsListAdapter extends BaseAdapter {

	/****メンバ変数***************************************************/
    private ArrayList<Note> items = new ArrayList<Note>();
    /**
     * Kept so that getView can build a NoteStore2 for each row it renders.
     */
    private Context context;
    public View rootView;
    private LayoutInflater inflater;

    public MeetingContentsListAdapter(Context context){
        // The inflater is fetched once, by a system-service name from StringLookup, and reused for
        // every row.
        inflater = (LayoutInflater)context.getSystemService(
        		StringLookup.endsWith("", 28));
        this.context = context;
    }

    //アイテムの数を返す
    @Override
    public int getCount() {
    	try{
	    	return items.size();
    	}catch(StorageException4 ime){
						
			}
    	// Reached only when the size call throws StorageException4; the list then counts as empty.
    	return 0;
    }

    //指定した位置のアイテムを返す
    @Override
    public Object getItem(int position) {
        try{
    		return items.get(position);
        }catch(StorageException4 ime){
						
			}
        return null;
    }

    //アイテムのIDを返す
    @Override
    public long getItemId(int position) {
    	try{
    		return items.get(position).getId();
    	}catch(StorageException4 ime){
			
		}
        return 0;
    }

    //指定した位置のViewを返す
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        Note2 memo;

        NoteStore2 noteStore = new NoteStore2(this.context);
        // The same position indexes both this item and the name set below, so both always refer to
        // the same Note.
        Note meetingContent = (Note) this.getItem(position);

        View view = convertView;
        // A recycled row is reused as it is, so every visual property must be set again below.
        if( view == null ) {
            view = inflater.inflate(R.layout.meeting_content_item,parent, false);
        }
        
        ((TextView) view.findViewById(R.id.meetingContentItem)).setText(items.get(position).getName());
        // The highlight flag is read from storage on every getView call, not cached, so scrolling
        // repeats the lookup.
        memo = noteStore.getNote(meetingContent.id);
        if(memo != null){
        	// Both branches set a typeface on purpose: a recycled row that was bold must be reset
        	// to DEFAULT, or it would stay bold for a note that is not highlighted.
        	if(memo.highlighted == true){
    			((TextView) view.findViewById(R.id.meetingContentItem)).setTypeface(Typeface.DEFAULT_BOLD);
        	}else{
        		((TextView) view.findViewById(R.id.meetingContentItem)).setTypeface(Typeface.DEFAULT);
        	}
    	}else{
    		((TextView) view.findViewById(R.id.meetingContentItem)).setTypeface(Typeface.DEFAULT);
        }
        return view;
    }
    
    public void setItems(ArrayList<Note> items) {
    	try{
    		// ArrayList.clone is shallow. Adding or removing entries in the caller's list later
    		// does not change the adapter, but the Note objects are shared.
    		this.items =(ArrayList<Note>)items.clone();
    	}catch(StorageException4 ime){
						
		}
	}
    
    public void refresh(){
    	
    }
   
    /**
     * Returns the internal list itself, so a caller's edits change the rows without going through
     * setItems.
     */
    public ArrayList<Note> getItems(){
    	return items;
    }

    public class ViewHolder{

    }
    
}
