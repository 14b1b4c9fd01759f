/*
 * Decides what an ImageView shows for a file entry: a placeholder icon, a decoded thumbnail, a
 * file-type icon, or one of these drawn under a badge. loadThumbnail picks the type icon from the
 * file path and swaps in a loading icon while a thumbnail is still being fetched. When a badge
 * applies, it composites the content image and the badge into one bitmap. loadThumbnailFor builds
 * a FileEntry from a note and its bookmark, then hands it to loadThumbnail.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import jp.co.gartalin.moreNOTE.widget.FileListAdapter;
import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * サムネイルローダ
 */
public class ThumbnailLoader {

    private static final String TAG = "ContentThumbnailImage";

    /**
     * サムネイル画像をImageViewに読み込む。
     *
     * @param context コンテキスト
     * @param fileEntry FileEntry
     * @param imageView ImageView
     */
    public static void loadThumbnail( final Context context, final FileEntry fileEntry,
                                     final ImageView imageView ) {
       int contentIconRes = FileListAdapter.getFileIconRes(FileItem.typeOf(fileEntry.getFilePath()));
       
       //ファイルのサムネイルがあるか
       Bitmap thumbnailBitmap = null;
       // A thumbnail path takes precedence over the loading state. If decoding that file fails,
       // the bitmap is null and the type icon is used instead.
       if (fileEntry.getThumbnailPath() != null)
       thumbnailBitmap = BitmapFactory.decodeFile( fileEntry.getThumbnailPath() );
       else if(fileEntry.isThumbnailLoading()){
          thumbnailBitmap = null;
          //サムネイルの取得中はロードアイコンにする
          contentIconRes = R.drawable.file_icon_loading;
       }

        final Bitmap contentIcon;
        
        //アイコンとサムネイルを読み込み先のimageViewに配置
        
        if ( fileEntry.isPlaceholder() ) {
            imageView.setImageResource(R.drawable.file_icon_mnp);
        }
        else {
            Resources resources = context.getResources();

            Bitmap badge = null;
            // Only NEW and UPDATED choose a badge in this block.
            if ( fileEntry.getBadgeType() == Note2.BadgeType.NEW || fileEntry.getBadgeType() == Note2.BadgeType.UPDATED ) {
                if ( fileEntry.getBadgeType() == Note2.BadgeType.NEW)
                    badge = BitmapFactory.decodeResource( resources, R.drawable.file_badge_new );
                else if ( fileEntry.getBadgeType() == Note2.BadgeType.UPDATED)
                    badge = BitmapFactory.decodeResource( resources, R.drawable.file_badge_update );
                else if ( fileEntry.getBadgeType() == Note2.BadgeType.ERROR ) {
                	Logger.logDebug(StringLookup.endsWith("", 149),StringLookup.endsWith("\u6700\u9610\u5246\u30ce\u30f0\u30b7\u3083\u30b5\u3083\u8820\u7973", 1855));
                }
            }

            // Checked after the block above, so the local badge replaces a new or updated badge
            // when both apply.
            if ( fileEntry.isLocal() && fileEntry.isLocalBadgeEnabled() ) {
                badge = BitmapFactory.decodeResource( resources, R.drawable.file_badge_local );
            }
            
            if ( badge != null ){
            	if ( thumbnailBitmap == null ){
                    contentIcon = BitmapFactory.decodeResource( resources, contentIconRes );
                } else {
            		contentIcon = thumbnailBitmap;
            	}
            	//両方を１枚の画像とする
                Bitmap bitmap = Bitmap.createBitmap( badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888 );
                Canvas canvas = new Canvas( bitmap );
                canvas.drawBitmap( contentIcon, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                canvas.drawBitmap( badge, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                imageView.setImageBitmap( bitmap );
            }
            else {
                // Without a badge, the thumbnail is shown at its own size; otherwise the type or
                // loading icon resource is shown.
                if ( thumbnailBitmap != null )
                    imageView.setImageBitmap( thumbnailBitmap );
                else
                    imageView.setImageResource( contentIconRes );
            }

        }
    }

    /**
     * Noteからサムネイル画像を読み込み画像をImageViewに読み込む。
     *
     * @param context コンテキスト
     * @param noteStore NoteStore
     * @param note Note
     * @param imageView ImageView
     */
    public static void loadThumbnailFor( final Context context, final NoteStore noteStore, final Note2 note, final ImageView imageView )  {
    	// A fresh FileEntry is built on every call, so no state carries over between notes.
    	FileEntry fileEntry = new FileEntry();
        Bookmark bm = noteStore.getBookmark(note.bookmarkId);
        fileEntry.setBookmark(bm);

        // When folderId is -9, folder resolution is skipped and the folder is set to null.
        if (note.folderId != -9) {
           fileEntry.setFolder(BusyFlag.resolveFolder(context, note.folderPath));
        } else
           fileEntry.setFolder(null);
        fileEntry.setTitle(note.title);
        // This call runs after either branch above, so it is the last folder value set before
        // loading.
        fileEntry.setFolder(note.folderPath);
        fileEntry.setSortKey(note.sortKey);
        fileEntry.setLocal(note.local);
        loadThumbnail( context, fileEntry, imageView );

    }

}
