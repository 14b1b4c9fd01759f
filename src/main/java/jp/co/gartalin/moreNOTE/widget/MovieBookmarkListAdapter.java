/*
 * Shows movie bookmarks as rows with a thumbnail, a playback time and a delete icon. Each row is
 * bound from a MovieBookmarkInfo whose time in milliseconds both names a thumbnail file inside
 * folder and is rendered by formatTime. A time of -1 yields a row with no thumbnail, no time text
 * and no delete icon. The kind of dataInfo decides whether delete icons may appear at all.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Data.MovieBookmarkDataInfo;
import jp.co.gartalin.moreNOTE.Data.MovieBookmarkInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * 動画メニューブックマークリストをカスタマイズするためのアダプタ
 */
public class MovieBookmarkListAdapter extends ArrayAdapter<MovieBookmarkInfo>
{
	// メンバ変数宣言
	private Context context = null;
	private List<MovieBookmarkInfo> bookmarks = null;
	/**
	 * Only its kind is read here; READ_ONLY hides every delete icon.
	 */
	private MovieBookmarkDataInfo dataInfo = null;
	/**
	 * This is the directory searched for thumbnail files; it is joined with the file name built
	 * from each bookmark's time.
	 */
	private String folder = null;

	/**
	 * コンストラクタ
	 *
	 * @param context			コンテキスト
	 * @param resourceId		レイアウト
	 * @param bookmarks			セルとして表示するブックマーク
	 * @param dataInfo			ブックマークデータ情報
	 * @param folder			サムネイルのあるフォルダ
	 */
	public MovieBookmarkListAdapter( Context context, int resourceId, List<MovieBookmarkInfo> bookmarks, MovieBookmarkDataInfo dataInfo, String folder )
	{
		super( context, resourceId, bookmarks );
		this.context = context;
		this.bookmarks = bookmarks;
		this.dataInfo = dataInfo;
		this.folder = folder;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder;
		View view = null;

		if( null == convertView )
		{
			// 生成したViewにviewHolderを設定し、再利用時に使いまわす
			LayoutInflater inflater = (LayoutInflater)context.getSystemService( StringLookup.endsWith("", 1037) );
			view = inflater.inflate( R.layout.movie_menu_bookmark_list, null );

			holder = new ViewHolder();
			holder.thumbnailView = (ImageView)view.findViewById( R.id.BookmarkThumbnailImage );
			holder.timeView = (TextView)view.findViewById( R.id.BookmarkTime );
			holder.deleteView = (ImageView)view.findViewById( R.id.BookmarkDeleteImage );
			view.setTag( holder );
		}
		else
		{
			// convertViewは「セルその物」
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}

		MovieBookmarkInfo bookmark = bookmarks.get( position );
		int time = bookmark.getTimeMs();

		// -1 means the entry has no time, so the thumbnail is made INVISIBLE and the time text
		// cleared.
		if( -1 != time  )
		{
			holder.thumbnailView.setVisibility( View.VISIBLE );

			// サムネイルがすでに作成されていればそれを使う
			final String thumbnail = context.getString( R.string.PDF_THUMBNAIL_FILENAME, time );
			// The file name comes from formatting the PDF_THUMBNAIL_FILENAME string resource with
			// the time, so each time maps to one file in folder.
			File thumbnailFile = new File( folder, thumbnail );
			// A stored thumbnail is used only if the path is an existing regular file; otherwise
			// the file_icon_snd drawable is shown.
			if( false == thumbnailFile.isDirectory() && true == thumbnailFile.isFile() && true == thumbnailFile.exists() )
				holder.thumbnailView.setImageURI( Uri.parse( thumbnailFile.toString() ) );
			else
				holder.thumbnailView.setImageResource( R.drawable.file_icon_snd );

			holder.timeView.setText( formatTime(time) );
		}
		else
		{
			holder.thumbnailView.setVisibility( View.INVISIBLE );
			holder.timeView.setText( "" );
		}

		// The delete icon is GONE for READ_ONLY data and for -1 entries, so it is visible only for
		// timed bookmarks in data of any other kind.
		if( MovieBookmarkDataInfo.Kind.READ_ONLY != dataInfo.getKind() )
		{
			if( -1 != time )
				holder.deleteView.setVisibility( View.VISIBLE );
			else
				holder.deleteView.setVisibility( View.GONE );
		}
		else
			holder.deleteView.setVisibility( View.GONE );

		return view;
	}

	/**
	 * 時間をミリ秒からテキストに変換
	 *
	 * @param msec	ミリ秒
	 * @return		変換後の時間を表す文字
	 */
	public String formatTime(int msec)
	{
		int seconds;
		int minutes;
		int hours;

		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter( formatBuilder, Locale.getDefault() );
		// For 3725000 ms the steps give seconds = 3725 % 60 = 5, minutes = 3725 / 60 % 60 = 2 and
		// hours = 3725 / 3600 = 1.
		seconds = msec / 1000;
		seconds = seconds % 60;
		minutes = (msec / 1000) / 60 % 60;
		hours = (msec / 1000) / 60 / 60;

		formatBuilder.setLength( 0 );
		// With hours 0, as for 65000 ms giving 1 minute and 5 seconds, the two-value pattern is
		// used; any positive hour count picks the three-value pattern. Both patterns come from
		// StringLookup.
		String text = ( hours > 0 )
				? formatter.format( StringLookup.endsWith("", 1189) , hours, minutes, seconds).toString()
				: formatter.format( StringLookup.endsWith("", 6), minutes, seconds ).toString();

		// The text has already been taken by toString, so closing the Formatter here loses
		// nothing.
		formatter.close();
		return text;
	}

	/**
	 *	セルのビューを保持する
	 */
	private static class ViewHolder
	{
		ImageView thumbnailView;
		TextView timeView;
		ImageView deleteView;
	}
}
