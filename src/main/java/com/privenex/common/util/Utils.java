/*
 * Static helpers shared by the office screens: unit conversion, toasts placed under buttons,
 * locale codes, network and picker checks, EXIF rotation of bitmaps, view teardown and a click
 * guard. The guard is the only shared state. setButtonDisable stamps the time of a click, and
 * isButtonEnable reports whether the guard time has passed since then, so callers check first and
 * stamp afterwards. The other helpers work only on their arguments and the framework objects these
 * give them.
 */
package com.privenex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;

import java.io.IOException;
import java.util.Locale;

/**
 * Screen, locale, image and tooltip helpers of the office code.
 */
public class Utils {

    /** Languages with their own locale code; any other language is 0. */
    private static final String[] LOCALE_LANGUAGES = {"en", "ko", "ja", "zh", "de", "fr", "es", "it", "ru", "pt"};

    /** Button clicks closer together than this are dropped (see isButtonEnable). */
    private static final long BUTTON_GUARD_MS = 500;
    /**
     * Time of the last setButtonDisable on the elapsedRealtime clock. It stays 0 until the first
     * click, which lets the first check pass.
     */
    private static long sButtonDisabledAt;

    public static int dipToPixel(Context context, float dip) {
        // The cast truncates toward zero: 10 dip at density 1.5 gives 15, and 1 dip at density 1.5
        // gives 1 (from 1.5).
        return (int) dipToPx(context, dip);
    }

    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Both bar variants show the same toast placed under the button.
     */
    public static void showActionBarToolTip(Activity activity, View bar, View button, int resId) {
        showToolTip(activity, bar, button, resId);
    }

    public static void showTTSbarToolTip(Activity activity, View bar, View button, int resId) {
        showToolTip(activity, bar, button, resId);
    }

    /** Draws the memo's divider lines one pixel high in the divider colour. */
    public static void setMemoLine(Context context, java.util.ArrayList<View> lines) {
        for (View line : lines) {
            if (line == null)
                continue;
            // Null entries in the list are skipped, and a line without layout params gets the
            // colour but keeps its height.
            line.setBackgroundColor(context.getResources().getColor(com.privenex.polarisoffice5.entbiz.R.color.dlg_divideline_color));
            ViewGroup.LayoutParams lp = line.getLayoutParams();
            if (lp != null) {
                // The height is in pixels, so the line stays one pixel high on every density.
                lp.height = 1;
                line.setLayoutParams(lp);
            }
        }
    }

    /** Shows the button's label as a short toast just below the button. */
    public static void showToolTip(Activity activity, View parent, View button, int resId) {
        Toast toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
        int[] pos = new int[2];
        // The toast is placed at the button's left edge and one button height below its top, which
        // is just under it. A button at (40, 200) that is 48 px high gives offsets 40 and 248.
        button.getLocationOnScreen(pos);
        toast.setGravity(Gravity.TOP | Gravity.START, pos[0], pos[1] + button.getHeight());
        toast.show();
    }

    public static void fullScreenActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Shows the status bar again, whatever the orientation. */
    public static void setScreenMode(Window window, int orientation) {
        // The orientation argument does not change what is done.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getCurrentLocaleType(Resources res) {
        return getLocaleType(res.getConfiguration().locale);
    }

    public static int getLocaleType(Locale locale) {
        if (locale == null)
            return 0;
        String lang = locale.getLanguage();
        // The code is the list position plus one: "en" gives 1, "zh" gives 4 and "pt" gives 10. A
        // language not in the list, or a null locale, gives 0.
        for (int i = 0; i < LOCALE_LANGUAGES.length; i++)
            if (LOCALE_LANGUAGES[i].equals(lang))
                return i + 1;
        return 0;
    }

    public static int getDensityDpi(Activity activity) {
        return activity.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isKnoxMode(Context context) {
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as not connected.
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }

    public static boolean isImagePickEnable(Activity activity) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // True when at least one installed activity can pick from the external image store.
        return !activity.getPackageManager().queryIntentActivities(i, 0).isEmpty();
    }

    public static Intent getImageVideoContentIntent(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        // The wildcard type together with EXTRA_MIME_TYPES lets pickers that honour the extra
        // offer both images and videos.
        i.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
        return i;
    }

    public static CMDefine.MimeInfo getMimeInfo(Activity activity, String uriString) {
        CMDefine.MimeInfo info = new CMDefine.MimeInfo();
        if (uriString == null)
            return info;
        Uri uri = Uri.parse(uriString);
        info.mimeType = activity.getContentResolver().getType(uri);
        // Only a file: URI yields a path. For content: and other schemes filePath stays null, and
        // mimeType is null when the resolver does not know the type. A null uriString leaves both
        // fields null.
        if ("file".equals(uri.getScheme()))
            info.filePath = uri.getPath();
        return info;
    }

    public static int getExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are mapped. Mirrored orientations, a missing tag or
            // an unreadable file give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0)
            return bitmap;
        Matrix m = new Matrix();
        // Building the bitmap with the rotation matrix makes createBitmap size the result to the
        // rotated bounds, so 90 degrees on a 400x300 bitmap gives 300x400.
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // The source is recycled only when a new bitmap came back, so callers must use the
        // returned bitmap, not the one they passed in.
        if (rotated != bitmap)
            bitmap.recycle();
        return rotated;
    }

    public static void unbindDrawables(View view) {
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        // AdapterView is skipped because it does not support removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++)
                unbindDrawables(vg.getChildAt(i));
            // Children are unbound first and then detached, so the whole subtree drops its
            // background callbacks.
            vg.removeAllViews();
        }
    }

    /** False while a button click is still within the guard time of the last one (a clock that went back frees it). */
    public static boolean isButtonEnable() {
        long since = SystemClock.elapsedRealtime() - sButtonDisabledAt;
        // Example: stamped at 10000 ms, a check at 10300 gives 300 and false, and a check at 10600
        // gives 600 and true.
        return since < 0 || since >= BUTTON_GUARD_MS;
    }

    public static void setButtonDisable() {
        // isButtonEnable never changes this stamp, so a caller must call this after each click it
        // accepts.
        sButtonDisabledAt = SystemClock.elapsedRealtime();
    }
}
