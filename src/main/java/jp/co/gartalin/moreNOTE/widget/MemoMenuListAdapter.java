/*
 * Binds MemoInfo entries to rows inflated from memolist_cell for the memo menu list, showing text,
 * a formatted date and an edited marker. Unlike MemoListAdapter, it forces black text on each
 * newly inflated row and has no catch around binding. Views are recycled through a tagged
 * ViewHolder, and an entry with id 0 is shown blank.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Data.MemoInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * @brief	メモ一覧リストをカスタマイズするためのアダプタ
 */
public class MemoMenuListAdapter extends ArrayAdapter<MemoInfo>
{
	// 定数宣言
	public static final String EMPTY_TEXT = "";

	// メンバ変数宣言
	private Context context = null;
    /**
     * This is the same list given to the superclass; getView indexes it directly by position, so
     * both must hold the same items.
     */
    private List<MemoInfo> memos = null;

    /**
     * @brief			コンストラクタ
     * @param context	コンテキスト
     * @param memos		セルとして表示するデータ
     */
	public MemoMenuListAdapter( Context context, int textViewResourceId, List<MemoInfo> memos )
	{
		super( context, textViewResourceId, memos );
		this.context = context;
		this.memos = memos;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		final MemoInfo memoInfo = memos.get( position );
		ViewHolder holder;
		View view = null;
		// The text colour is set only here, when the row is first inflated; recycled rows keep it
		// because nothing else in this adapter changes the colour.
		if( null == convertView )
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService( StringLookup.endsWith(EMPTY_TEXT, -68) );
			view = inflater.inflate( R.layout.memolist_cell, null );

			holder = new ViewHolder();
			holder.text = (TextView)view.findViewById( R.id.MemoText );
			holder.dateTime = (TextView)view.findViewById( R.id.MemoDateTime );
			holder.editedFlag = (ImageView)view.findViewById( R.id.MemoEditedFlag );

			holder.text.setTextColor( Color.BLACK );
			holder.dateTime.setTextColor( Color.BLACK );

			view.setTag( holder );
		}
		else
		{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}

		// Id 0 stands for an empty slot, so text and date are blanked and the edited marker
		// hidden, leaving a recycled row with nothing stale.
		if( 0 != memoInfo.getId() )
		{
			holder.text.setText( memoInfo.getText() );
			if( null != memoInfo.getDate() )
			{
				// The date pattern is looked up through StringLookup, and formatting uses the
				// Japanese locale.
				DateFormat dataFormat = new SimpleDateFormat( StringLookup.endsWith(EMPTY_TEXT, 6), Locale.JAPANESE );
				holder.dateTime.setText( dataFormat.format(memoInfo.getDate() ) );
			}

			// The marker switches between VISIBLE and INVISIBLE rather than GONE, so the row keeps
			// the marker's layout space whether or not the memo was edited.
			if( true == memoInfo.isEdited() )
			{
				holder.editedFlag.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.editedFlag.setVisibility( View.INVISIBLE );
			}
		}
		else
		{
			holder.text.setText( EMPTY_TEXT );
			holder.dateTime.setText( EMPTY_TEXT );
			holder.editedFlag.setVisibility( View.INVISIBLE );
		}
		return view;
	}

	/**
	 * @brief セルのビューを保持する
	 */
    private static class ViewHolder
    {
        TextView text;
        TextView dateTime;
        ImageView editedFlag;
    }
}
