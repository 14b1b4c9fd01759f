/*
 * Lists meeting members as plain text rows from a private array of NoteSummary that setMembers
 * replaces as a whole. Each row is a new black-text TextView with 5-pixel padding showing the
 * member's display name, and each row id is that entry's hashCode.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.co.gartalin.moreNOTE_4_0.data.CacheException4;
import jp.co.gartalin.moreNOTE_4_0.data.NoteSummary;

/**
 * ミーティングメンバ一覧アダブタクラス
 */
public class MeetingMemberListAdapter extends BaseAdapter {

	/****メンバ変数***************************************************/
	private final Context context;
	/**
	 * Starts as an empty array, so the count is 0 until setMembers is called.
	 */
	private NoteSummary[] members = new NoteSummary[0];


	public MeetingMemberListAdapter(Context c) {
		context = c;
	}


	@Override
	public int getCount() {
		try{
			return members.length;
		}catch(CacheException4 ime){

		}
		return 0;
	}


	@Override
	public Object getItem(int position) {
		try{
			return members[position];
		}catch(CacheException4 ime){

		}
		return null;
	}


	@Override
	public long getItemId(int position) {
		try{
			return members[position].hashCode();
		}catch(CacheException4 ime){

		}
		return 0L;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			// A new TextView is built on every call and convertView is not reused, so no state
			// carries over between rows.
			TextView tv = new TextView(context);
			tv.setPadding(5, 5, 5, 5);
			tv.setTextColor(0xff000000);
			tv.setText(members[position].getDisplayName());
			return tv;
		}catch(CacheException4 ime){

		}
		return null;
	}

	public void setMembers(NoteSummary[] mos) {
		try{
			// The array is copied, so later changes to the caller's array do not affect the rows,
			// but the NoteSummary objects are shared. Rows update only after notifyDataSetChanged.
			members = new NoteSummary[mos.length];
			System.arraycopy(mos, 0, members, 0, mos.length);
		}catch(CacheException4 ime){
		}
	}

}
