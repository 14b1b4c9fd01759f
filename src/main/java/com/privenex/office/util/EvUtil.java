/*
 * Static helpers for a viewer screen: view and rectangle geometry, showing and hiding the soft
 * keyboard, mapping a touch to a character offset in a TextView, hex and zero-stripping string
 * helpers, and saving a bitmap as a numbered JPEG. All keyboard methods share one cached
 * InputMethodManager in mImm, which is filled lazily by whichever of them runs first.
 * getItemRectByCenter always returns the same static Rect. tempImageCounter carries file numbering
 * across calls to SaveBitmapToFileCache.
 */
package com.privenex.office.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.text.Layout;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseViewerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EvUtil {
    
    /***********************************************************************
     * Variables
     ***********************************************************************/
    private static Rect mRect = new Rect();
    /**
     * Once set, later calls reuse this manager and ignore the Context they are given, until
     * setInputMethodManager replaces it.
     */
    private static InputMethodManager mImm = null;
    /**
     * Appended to each temp image name and incremented per call, so names in one process run are
     * 0.jpg, 1.jpg and so on; being public, other code can also change it.
     */
    public static int tempImageCounter = 0;

    /***************************************************************
     * NAME         :   public int getCenterXOfView(View)
     * FUNCTION     :   The View's center x each
     * PARAMETER    :   View view
     * RETURN       :   int
     ***************************************************************/

    public static int getCenterXOfView(View view) {
        // getLeft is relative to the parent, so the result is in the parent's coordinates; integer
        // division truncates, e.g. left 10 and width 5 give 12.
        return view.getLeft() + view.getWidth() / 2;
    }

    /***************************************************************
     * NAME         :   public int getCenterYOfView(View)
     * FUNCTION     :   The View's center y each
     * PARAMETER    :   View view
     * RETURN       :   int
     ***************************************************************/
    public static int getCenterYOfView(View view) {
        return view.getTop() + view.getHeight() / 2;
    }

    /***************************************************************
     * NAME         :   public int getCenterXOfRect(Rect)
     * FUNCTION     :   The rect's center x each
     * PARAMETER    :   Rect rect
     * RETURN       :   int
     ***************************************************************/
    public static int getCenterXOfRect(Rect rect) {
        // Truncating division, e.g. left 3 and right 8 give 11 / 2 = 5.
        return (rect.left + rect.right) / 2;
    }

    /***************************************************************
     * NAME         :   public int getCenterYOfRect(Rect)
     * FUNCTION     :   The rect's center y each
     * PARAMETER    :   Rect rect
     * RETURN       :   int
     ***************************************************************/
    public static int getCenterYOfRect(Rect rect) {
        return (rect.top + rect.bottom) / 2;
    }

    public static InputMethodManager getInputMethodManager(Context context){

        // Only the first call's Context is used to look the service up.
        if( mImm == null ) {
            mImm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        return mImm;

    }

    public static void setInputMethodManager(InputMethodManager imm) {
        CMLog.e("EvUtil", "setInputMethodManager imm: " + imm);
        mImm = imm;
    }

    /**
     * True when the given height is at most half the display height, e.g. with a 1920 pixel
     * display, 960 gives true and 961 gives false.
     */
    public static boolean isActiveKeyboard(Context context, int Height) {

        Display dis = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int DisHeight = dis.getHeight();
        if(DisHeight / 2 >= Height)
            return true;

        return false;
    }

    /**
     * Ensures mImm is set, then tries to show the keyboard 50 ms later, falling back first to the
     * activity's focused view and then to the viewer's own view. The context of the given view
     * must be an Activity for the fallback.
     */
    public static void showIme(final View view){

        final Context context = view.getContext();
        if(mImm == null){
            
            final InputMethodManager _imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            setInputMethodManager(_imm);
        }else{
            final InputMethodManager _imm = mImm;
        }
        
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {    
            @Override
            public void run() {
                try{
                    // showSoftInput returns false when the request is not accepted, e.g. when the
                    // view does not have focus yet.
                    if( !mImm.showSoftInput(view,  0) ) {
                        
                        View currentFocusedView = ((Activity)context).getCurrentFocus();
                        if (currentFocusedView != null) {
                            mImm.showSoftInput(currentFocusedView, 0);
                        } else if (context instanceof EvBaseViewerActivity) {
                            EvBaseViewerActivity ebva = (EvBaseViewerActivity)context; 

                            View mView = ebva.getmView();
                            if (mView != null) {
                                mView.requestFocus();
                                mImm.showSoftInput(mView, 0);
                            }
                        }
                    }
                }catch (Exception e) {
                    // Any failure, including a ClassCastException when the view's context is not
                    // an Activity, is only logged, and the keyboard stays hidden.
                    CMLog.e("#####", "Exception Occured : " + e.getMessage());
                }
            }
        }, 50);
    }

    public static void hideIme(Context context, IBinder windowToken) {
    	
    	InputMethodManager _imm = null;
        if (mImm != null) {
            _imm = mImm;
        } else {            
            _imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            setInputMethodManager(_imm);
        }
        
        // Hiding is only attempted when the manager reports it is active.
        if (_imm != null && _imm.isActive()) {
            _imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
    
    /**
     * Builds a rectangle of the view's size centred on the given point, e.g. a 100 x 50 view at
     * (200, 300) gives (150, 275, 250, 325); an odd width such as 101 yields a width of 100. The
     * same static Rect is overwritten and returned on every call, so callers must copy it before
     * calling again.
     */
    public static final Rect getItemRectByCenter(View v, int centerX, int centerY) {       
        final int halfWidth = v.getWidth() / 2;
        final int halfHeight = v.getHeight() / 2;
        
        mRect.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);       
        return mRect;
    }

    /**
     * Each UTF-16 char becomes its unpadded hex code followed by a space, e.g. "A\n" gives "41 a
     * "; the buffer size of three per char is only an initial capacity.
     */
    public static String stringToHexa(String text) {
        StringBuffer buff = new StringBuffer(text.length() * 3);
        char s = 0x20;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i);
            buff.append(Integer.toHexString(c)).append(s);
        } // for
        return buff.toString();
    }
    
    /**
     * Converts the touch point into the text layout's coordinates by removing padding, adding
     * scroll and subtracting the content view's top, then asks the Layout for the character
     * offset. The view must already be laid out, because getLayout is dereferenced without a
     * check.
     */
    public static int getTextIndex(TextView view, MotionEvent event, Activity activity) {

        int positionX = (int)event.getX();
        int positionY = (int)event.getY();

        /***
         * 터치한 positionY 값을 변형시켜서 해당 positionY가 포함된 line을 구해낸다.
         ***/

        positionX -= view.getTotalPaddingLeft();
        positionY -= view.getTotalPaddingTop();

        positionX += view.getScrollX();
        positionY += view.getScrollY();

        positionY -= getcontentViewTop( activity );

        int lines = positionY / view.getLineHeight();
        if (positionY % view.getLineHeight()  != 0) {
            lines++;
        }

        if (lines > view.getLineCount()) {

        }

        Layout layout = view.getLayout();

        // getLineForVertical clamps to the first or last line, so touches above or below the text
        // still map to a valid line.
        int line = layout.getLineForVertical(positionY);
        int off = layout.getOffsetForHorizontal(line, positionX);

        return off;
    }

    /**
     * Returns the top of android.R.id.content inside its window, which is the height taken by any
     * title bar above the content.
     */
    private static int getcontentViewTop( Activity activity ) {

        //statusBar의 height를 구한다.
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        //titleBar의 height를 구해낸다.
        int contentViewTop = window.findViewById( android.R.id.content).getTop();

        return contentViewTop;
    }
    
    /**
     * Strips every leading '0' when the string is longer than one char, e.g. "007" gives "7" and
     * "00" gives an empty string, while "0" is returned as is. A null argument throws
     * NullPointerException.
     */
    public static String removeZeroValue(String a_sNumber){

        if(a_sNumber.length() > 1){
            while(a_sNumber.startsWith("0"))
                a_sNumber = a_sNumber.substring(1);

            return a_sNumber;
        }

        return a_sNumber;
    }


    public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) throws IOException {


        // The file name in strFilePath is dropped: the output goes to a tempImage folder under its
        // parent, e.g. "/a/b/c.png" gives "/a/b//tempImage/0.jpg".
        String [] oriPath = strFilePath.split( "/" );
        String tempPath = "/";

        if(oriPath != null && oriPath.length > 0){

            // Index 0 is the empty piece before the leading slash and the last piece is the file
            // name, so both are skipped.
            for(int i = 1; i < (oriPath.length - 1); i++){
                if(oriPath[i] != null)
                    tempPath += oriPath[i];

                tempPath += ("/");
            }
            tempPath += "/tempImage/";
            // Post-increment makes each call use the next number.
            tempPath += tempImageCounter++;
            tempPath += ".jpg";
        }

        File fileCacheItem = new File(tempPath);

       OutputStream out = null;
       try{

                // createNewFile does not create the tempImage directory. If it is missing, the
                // exception is caught, printed and thrown on, and nothing is written.
                fileCacheItem.createNewFile();
               out = new FileOutputStream(fileCacheItem);
               // Quality 100 is the highest JPEG quality; a false return is turned into an
               // IOException.
               if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                   throw new IOException("Bitmap compress failed: " + tempPath);

       }catch (Exception e){
           e.printStackTrace();
           // IOExceptions are rethrown as they are; any other exception is wrapped in a new
           // IOException that keeps only its text.
           if(e instanceof IOException)
               throw (IOException)e;
           throw new IOException(e.toString());
       }finally{

           // close() can also throw IOException out of this method. Failures while creating or
           // compressing are printed above and thrown as IOException.
           if(out != null)
               out.close();
       }
    }
    
}
