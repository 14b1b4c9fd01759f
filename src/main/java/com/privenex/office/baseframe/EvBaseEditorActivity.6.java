package com.privenex.office.baseframe;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.ResizeImageActivity;
import com.privenex.polarisoffice5.entbiz.R;

import java.io.File;
import java.io.IOException;

public abstract class EvBaseEditorActivity extends EvBaseViewerActivity	implements EvListener.EditorListener, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT,
	E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE,
	E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING,
	E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE,
	E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO,
	E.EV_PARAGRAPH_MASK,
	E.EV_CHART_BAR_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEET_CHART_AXIS,
	E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_STYLE, 
	E.EV_IMAGE_MASK,
	E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, 
	E.EV_ROTATE_TYPE, E.EV_PEN_MODE,
	E.EV_SELECT_CELL_MODE, E.EV_DOC_TYPE, E.EV_FLICK_MODE, E.EV_SAVE_OPTION {
	
	
	/**
	 * Pick object - Image - Camera 값 저장.
	 */
	private Uri mCameraImageUri;
	/**
	 * Pick object - Image - Gallery 값 저장.
	 */
	private String mFilename;	
	/**
	 * 이미지 회전 각도 저장.
	 */
	private int mSpinedImageDegree;		
	/**
	 * insert imate시 사용할 비트맵 저장.
	 */
	private Bitmap mInsertBitmap;
	
	/**
	 * Rotation in degrees; the code compares it only with 0, 90, 180 and 270.
	 */
	private int mImageOrientation;
	/**
	 * Set by the ConvertPxToMm results capped at 558 on the longer side, and sent out through
	 * ConvertMmToPx.
	 */
	int mOriginalWidth;
	int mOriginalHeight;
	private Point mImageSize;
	
	public boolean mIsReplace;
	
	/**
	 * Receives the what 1, 2 and 3 size messages built after decoding.
	 */
	private Handler mExternalHandler;
	
	/**
	 * Caps the longer side at 558 and keeps the aspect ratio. For example, 800 x 1200 gives 372 x
	 * 558.
	 */
	private void OnManualResizeObj(int width, int height) {
		// for manual resize
		if( height > width ) {
			mOriginalWidth = (int) ((float)(Math.min(558, height) * width) / (float)height);
			mOriginalHeight = Math.min(558, height);
		} else {
			mOriginalHeight = (int) ((float)(Math.min(558, width) * height) / (float)width);
			mOriginalWidth = Math.min(558, width);
		}

		Intent intent = new Intent(this, ResizeImageActivity.class);
		intent.putExtra("width", mOriginalWidth);	// width value
		intent.putExtra("height", mOriginalHeight);	// Height value
		intent.putExtra("type", "image");	// image or table
		intent.putExtra("INTCMD", getInternalCmdType());

		// The resize screen returns the chosen width and height as extras under request code 32.
		startActivityForResult(intent, 32);
	}
	
	/**
	 * pz object로 부터 받은 이미지 원래 각도로 변경
	 */
	private void SetOriginalDegree() {
		// 저장된 각도로 회전
		mEvInterface.IRotateFrame(mSpinedImageDegree);
		// 저장된 값 삭제
		mSpinedImageDegree = 0;
	}
	
	/**
	 * 카메라에서 전달받은 데이터로 비트맵을 만들어 삽입한다.
	 */
	public void OnResultCameraActivity(Intent data) {		
		if(mCameraImageUri != null) {
			String filename = mCameraImageUri.getPath();			
			// The EXIF rotation is read on this thread, before the decode starts on a worker
			// thread.
			mSpinedImageDegree = GetExifOrientation(filename);
			if(filename != null){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						OnResizeImage(mCameraImageUri.getPath(), true);		
					}
				}).start();	
				
				// A camera file was written, so the small thumbnail in the intent extras is not
				// used.
				return ;
			}
		}
		
		if( data == null) return ;
		
		Bitmap destBitmap;
		// Fallback when no camera file exists: the "data" extra holds a small preview bitmap.
		Bitmap srcBitmap = (Bitmap) data.getExtras().get("data");

		// RGB_565 형태로 복사한다.
		destBitmap = srcBitmap.copy(Bitmap.Config.RGB_565, true);
		
		if (destBitmap == null) {			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// bitmap 사이즈 제한 적용.
		if(( destBitmap.getWidth() > 1024 || destBitmap.getHeight() > 1024 ) && getDocType() != 2 || 
			( destBitmap.getWidth() > 640 || destBitmap.getHeight() > 640 ) && getDocType() == 2){ // 사이즈 제한 조건.
			
			// bitmap prervious size			
			int width = destBitmap.getWidth();
			int height = destBitmap.getHeight();			
					
			if(getDocType() == 2){// size 640
				if (width >= height) { // w >= h
					// image scale				
					width = (int) 640;
					// The longer side is capped and the other side keeps the ratio with integer
					// division. For example, 2000 x 1500 becomes 640 x 480.
					height = (int) (640 * destBitmap.getHeight() / destBitmap.getWidth());
				} else { // w < h
					
					width = (int) (640 * destBitmap.getWidth() / destBitmap.getHeight());
					height = (int) 640;
				}
			}else{ // size 1024
				if (width >= height) { // w >= h
					// image scale				
					width = (int) 1024;
					// For example, 3000 x 2000 becomes 1024 x 682, because 2048000 / 3000 is
					// truncated.
					height = (int) (1024 * destBitmap.getHeight() / destBitmap.getWidth());
				} else { // w < h
					
					width = (int) (1024 * destBitmap.getWidth() / destBitmap.getHeight());
					height = (int) 1024;
				}
			}
			
			// create scaled bitmap
			Bitmap scaleBitmap =  Bitmap.createScaledBitmap(destBitmap, (int)width, (int)height , true);
			
			destBitmap.recycle();
			destBitmap = scaleBitmap;
			
			if (scaleBitmap == null) {			
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	
		// A size of 0 x 0 is passed, and mIsReplace decides between inserting and replacing.
		mEvInterface.IImageInsert(null, destBitmap, 0, 0, mIsReplace);
		destBitmap.recycle();
	}
	
	/**
	 * The width and height extras default to 0 when absent. They are converted to px for the
	 * insert. mInsertBitmap is recycled afterwards and must not be inserted again.
	 */
	private void OnResultManual_resize(Intent data) {
		
		int width = data.getIntExtra("width", 0);
		int height = data.getIntExtra("height", 0);
		
		if (mInsertBitmap != null) {
			mEvInterface.IImageInsert(null, mInsertBitmap, ConvertMmToPx(width), ConvertMmToPx(height), false);
			mInsertBitmap.recycle();
		}
	}
	
	/**
	 * Returns 0 when the file cannot be read, the tag is missing, or the value is anything other
	 * than the three plain rotations.
	 */
	public static synchronized int GetExifOrientation( String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	
		if (exif != null) {
			// We only recognize a subset of orientation tag values
			int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, -1);
			
			if( orientation != -1 ){
				switch(orientation) {
		            case ExifInterface.ORIENTATION_ROTATE_90:
		            	degree = 90;
		                break;
		 
		            case ExifInterface.ORIENTATION_ROTATE_180:
		            	degree = 180;
		                break;
		 
		            case ExifInterface.ORIENTATION_ROTATE_270:
		            	degree = 270;
		                break;
		        }
			}
		}
		return degree;
	}
	
    public void OnResizeImage(String aFileName, Boolean aDelete) {
        //Image Option setting
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth, outHeight and outMimeType without allocating pixels.
        // On a decode error the sizes are set to -1, which the check below catches.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(aFileName, options);  
        
        // bitmap orientation.
        if(CMModelDefine.B.USE_EXIF_INFO())
        	mImageOrientation = Utils.getExifOrientation(aFileName);
        
        int originWidth;
        int originHeight;
        // For 90 or 270 degrees the stored width and height are swapped, so the sizes describe the
        // image as it will be shown.
        if(mImageOrientation == 0 || mImageOrientation == 180){
        	originWidth = options.outWidth;
        	originHeight = options.outHeight;
        }else{
        	originWidth = options.outHeight;
        	originHeight = options.outWidth;
        }
        
        // Undecodable files stop here, before any size is stored or any message is sent.
        if(options.outWidth < 1 || options.outHeight < 1){
        	return;
        }
        
        mImageSize.set(ConvertPxToMm(originWidth), ConvertPxToMm(originHeight));
        Point resizeImageSize = new Point(mImageSize);
        
        //		resizing
        if (((options.outWidth > 1024 || options.outHeight > 1024) && (getDocType() != 2))
        		|| ((options.outWidth > 640 || options.outHeight > 640) && (getDocType() == 2))){
        	if(getDocType() == 2){
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(640), ConvertPxToMm(640 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(640 * options.outWidth / options.outHeight), ConvertPxToMm(640));
        	}else{
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(1024), ConvertPxToMm(1024 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(1024 * options.outWidth / options.outHeight), ConvertPxToMm(1024));
        	}        	
        }
        // Fixed frame of 640 each side, used only in the replace message for doc types other than
        // 2.
        String sLimitPPTWidth = "640";
        String sLimitPPTHeight = "640";

        Point frameSize = new Point(	ConvertMmToPx(Integer.parseInt(sLimitPPTWidth)),
        								ConvertMmToPx(Integer.parseInt(sLimitPPTHeight)));
        
        Point imageSize = new Point(ConvertMmToPx(mImageSize.x),
									ConvertMmToPx(mImageSize.y));
        Point originSize = new Point(imageSize);
        
        Bitmap bitmap = null;
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        
        // Images within the cap for the doc type are decoded in full, with no sampling.
        if ((imageSize.x <= 1024 && imageSize.y <= 1024 && getDocType() != 2) 
        	|| (imageSize.x <= 640 && imageSize.y <= 640 && getDocType() == 2)) {
        	
            try {
            	bitmap = BitmapFactory.decodeFile(aFileName, options);
            } catch (OutOfMemoryError e) {
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
            }
        } else {
        	int size = 1;
        	options.inJustDecodeBounds = false;
        	
        	// The swap applies only when the doc type is not 2 or an image is being replaced.
        	if ((mImageOrientation == 90 || mImageOrientation == 270) && (getDocType() != 2 || mIsReplace) ) {
        		originSize.x = imageSize.y;
        		originSize.y = imageSize.x;
        	}
        	            	
	
        	if (originSize.x >= originSize.y) {
	            CMLog.e("camera", String.format("x: %d > y: %d", originSize.x, originSize.y));
	            // The longer side picks the sample size and is set to 640 for doc type 2, else
	            // 1024. For example, 4000 x 3000 with another doc type becomes 1024 x 768.
	            size = getSampleSize(originSize.x);
	            
	            if(getDocType() == 2)
	            	originSize.set(640, 640 * originSize.y / originSize.x);
	            else
	            	originSize.set(1024, 1024 * originSize.y / originSize.x);
        	} else {
        		CMLog.e("camera", String.format("x: %d < y: %d", originSize.x, originSize.y));
        		size = getSampleSize(originSize.y);
        		
        		if(getDocType() == 2)
        			originSize.set(640 * originSize.x / originSize.y, 640);
        		else
        			originSize.set(1024 * originSize.x / originSize.y, 1024);

        	}
	                	
	            // Sampling cuts decode memory first; createScaledBitmap then brings the result to
	            // the exact target size.
	            options.inSampleSize = size;
            CMLog.e("size", String.format("%d", size));
            try {
            	bitmap = BitmapFactory.decodeFile(aFileName, options);
            } catch (OutOfMemoryError e) {
            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
            }
            
            if (bitmap != null) {
	            Bitmap bitmap2 = null;	            
	            try {
	            	bitmap2 = Bitmap.createScaledBitmap(bitmap, originSize.x, originSize.y, true);
	            } catch (OutOfMemoryError e) {
	            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
	            }
	            
	            // Bitmap.createScaledBitmap can return the source itself when the size is
	            // unchanged, so the source is recycled only when a distinct bitmap came back;
	            // otherwise the result would be recycled too.
	            if (bitmap2 != null && bitmap.hashCode() != bitmap2.hashCode()) {
	            	try {
	            		bitmap.recycle();
	            	} catch (Exception e) {
	            		e.getStackTrace();
	            	}
	            }
	            bitmap = bitmap2;
	        }
        }
        
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
        } else {
        	// gif는 RGB_565로 변환한다.
        	Bitmap bitmap2 = null;
        	
        	// outMimeType here comes from the full decode above. Only GIFs are forced to 16-bit
        	// RGB_565; other types keep their decoded config.
        	if(options.outMimeType.equalsIgnoreCase("image/gif")){
       			if(bitmap.getConfig() != Bitmap.Config.RGB_565){//16bit color
                	try{
                    	bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
                    	bitmap.recycle();
                    	bitmap = bitmap2;
                    } catch (OutOfMemoryError e) {
                    	// If the copy runs out of memory, the source is recycled and a null bitmap
                    	// goes on to rotation.
                    	bitmap.recycle();
                        bitmap = null;
                    }
                }
        	}
        	
        	// set imageorientation of bitmap
        	mInsertBitmap = Utils.getRotatedBitmap(bitmap, mImageOrientation);
            // For a new insert, the size is capped at 558 on the longer side and sent as what 1 in
            // px. A replace sends what 3 with the image size for doc type 2, else what 2 with the
            // fixed frame size.
            if (!mIsReplace) {
        		mFilename = aFileName;
        		if ((getDocType() == 2) && ((imageSize.x > 640) || (imageSize.y > 640))) {
        			// Only doc type 2 images above 640 use the scaled size. Other images use the
        			// unscaled imageSize.
        			originWidth = ConvertPxToMm(originSize.x);
        			originHeight = ConvertPxToMm(originSize.y);
        		} else {
        			originWidth = ConvertPxToMm(imageSize.x);
        			originHeight = ConvertPxToMm(imageSize.y);
        		}
        		// for manual resize
        		if( originHeight > originWidth ) {
        			mOriginalWidth = (int) ((float)(Math.min(558, originHeight) * originWidth) / (float)originHeight);
        			mOriginalHeight = Math.min(558, originHeight);
        		} else {
        			mOriginalHeight = (int) ((float)(Math.min(558, originWidth) * originHeight) / (float)originWidth);
        			mOriginalWidth = Math.min(558, originWidth);
        		}
        		
        		Message msg = new Message();
        		msg.what = 1;
        		msg.arg1 = ConvertMmToPx(mOriginalWidth);
        		msg.arg2 = ConvertMmToPx(mOriginalHeight);
        		// The handler receives the message 300 ms later, on the handler's own thread.
        		mExternalHandler.sendMessageDelayed(msg, 300);
        		
        		// The source file is removed only after decoding has finished. The camera path
        		// passes true.
        		if (aDelete)
        			new File(aFileName).delete();
        	} else {
        		Message msg = new Message();
        		if(mDocType == 2){
        			msg.what = 3;
        			msg.arg1 = imageSize.x;
        			msg.arg2 = imageSize.y;
        		}
        		else {
        			msg.what = 2;
        			msg.arg1 = frameSize.x;
        			msg.arg2 = frameSize.y;
        		}
        		
        		mExternalHandler.sendMessageDelayed(msg, 300);
        		
        		if(aDelete)
                	new File(aFileName).delete();
        	}
        }
    }
    
    /**
     * Overload for an in-memory bitmap. It reads no EXIF data, so the rotation applied below is
     * whatever mImageOrientation was last set to.
     */
    public void OnResizeImage(Bitmap aBitmap){
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.outWidth = aBitmap.getWidth();
    	options.outHeight = aBitmap.getHeight();

    	int originWidth = options.outWidth;
        int originHeight = options.outHeight;
    	
        if(options.outWidth < 1 || options.outHeight < 1){
        	Toast.makeText(getApplicationContext(), getResources().getString(R.string.dm_file_open_err_unsupport_file), Toast.LENGTH_SHORT).show();
        	return;
        }
        
        mImageSize.set(ConvertPxToMm(originWidth), ConvertPxToMm(originHeight));
        Point resizeImageSize = new Point(mImageSize);
        
        //		resizing
        if (((options.outWidth > 1024 || options.outHeight > 1024) && (getDocType() != 2))
        		|| ((options.outWidth > 640 || options.outHeight > 640) && (getDocType() == 2))){
        	if(getDocType() == 2){
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(640), ConvertPxToMm(640 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(640 * options.outWidth / options.outHeight), ConvertPxToMm(640));
        	}else{
        		if(resizeImageSize.x >= resizeImageSize.y)
                	resizeImageSize.set(ConvertPxToMm(1024), ConvertPxToMm(1024 * options.outHeight / options.outWidth));
                else
                	resizeImageSize.set(ConvertPxToMm(1024 * options.outWidth / options.outHeight), ConvertPxToMm(1024));
        	}        	
        }
        String sLimitPPTWidth = "640";
        String sLimitPPTHeight = "640";

        Point frameSize = new Point(	ConvertMmToPx(Integer.parseInt(sLimitPPTWidth)),
        								ConvertMmToPx(Integer.parseInt(sLimitPPTHeight)));
        
        Point imageSize = new Point(ConvertMmToPx(mImageSize.x),
									ConvertMmToPx(mImageSize.y));
        Point originSize = new Point(imageSize);
        
        Bitmap bitmap = null;
        options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        
        if ((imageSize.x <= 1024 && imageSize.y <= 1024 && getDocType() != 2) 
        	|| (imageSize.x <= 640 && imageSize.y <= 640 && getDocType() == 2)) {
        	
            // The caller's bitmap is used as is and is recycled later by the RGB_565 copy or the
            // scaling step, so the caller must not use aBitmap after this call.
            bitmap = aBitmap;
        } else {
        	options.inJustDecodeBounds = false;
        	
        	if (originSize.x >= originSize.y) {
	            CMLog.e("camera", String.format("x: %d > y: %d", originSize.x, originSize.y));
	            getSampleSize(originSize.x);
	            
	            if(getDocType() == 2)
	            	originSize.set(640, 640 * originSize.y / originSize.x);
	            else
	            	originSize.set(1024, 1024 * originSize.y / originSize.x);
        	} else {
        		CMLog.e("camera", String.format("x: %d < y: %d", originSize.x, originSize.y));
        		getSampleSize(originSize.y);
        		
        		if(getDocType() == 2)
        			originSize.set(640 * originSize.x / originSize.y, 640);
        		else
        			originSize.set(1024 * originSize.x / originSize.y, 1024);

        	}
	                	
            bitmap = aBitmap;
            
            if (bitmap != null) {
	            Bitmap bitmap2 = null;	            
	            try {
	            	bitmap2 = Bitmap.createScaledBitmap(bitmap, originSize.x, originSize.y, true);
	            } catch (OutOfMemoryError e) {
	            	Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
	            }
	            
	            if (bitmap2 != null && bitmap.hashCode() != bitmap2.hashCode()) {
	            	try {
	            		bitmap.recycle();
	            	} catch (Exception e) {
	            		e.getStackTrace();
	            	}
	            }
	            bitmap = bitmap2;
	        }
        }
        
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT).show();
        } else {
        	Bitmap bitmap2 = null;
        	
        	// 16bit color
        	try{
        		// Unlike the file path, which converts only GIFs, every bitmap here is copied to
        		// RGB_565.
        		bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        		bitmap.recycle();
        		bitmap = bitmap2;
        	} catch (OutOfMemoryError e) {
        		bitmap.recycle();
        		bitmap = null;
        	}
        	
        	mInsertBitmap = Utils.getRotatedBitmap(bitmap, mImageOrientation);
        	
            if (!mIsReplace) {
        		if ((getDocType() == 2) && ((imageSize.x > 640) || (imageSize.y > 640))) {
        			originWidth = ConvertPxToMm(originSize.x);
        			originHeight = ConvertPxToMm(originSize.y);
        		} else {
        			originWidth = ConvertPxToMm(imageSize.x);
        			originHeight = ConvertPxToMm(imageSize.y);
        		}
        		
        		// for manual resize
        		if( originHeight > originWidth ) {
        			mOriginalWidth = (int) ((float)(Math.min(558, originHeight) * originWidth) / (float)originHeight);
        			mOriginalHeight = Math.min(558, originHeight);
        		} else {
        			mOriginalHeight = (int) ((float)(Math.min(558, originWidth) * originHeight) / (float)originWidth);
        			mOriginalWidth = Math.min(558, originWidth);
        		}
        		
        		Message msg = new Message();
				msg.what = 1;
				msg.arg1 = ConvertMmToPx(mOriginalWidth);
				msg.arg2 = ConvertMmToPx(mOriginalHeight);
        		mExternalHandler.sendMessageDelayed(msg, 300);
        	} else {
        		Message msg = new Message();
        		if(mDocType == 2){
        			msg.what = 3;
        			msg.arg1 = imageSize.x;
        			msg.arg2 = imageSize.y;
        		}
        		else {
        			msg.what = 2;
        			msg.arg1 = frameSize.x;
        			msg.arg2 = frameSize.y;
        		}
        		
        		mExternalHandler.sendMessageDelayed(msg, 300);
        	}
        }
    }
}
