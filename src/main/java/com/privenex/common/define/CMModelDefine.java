package com.privenex.common.define;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Locale;

/**
 * Model feature switches of the office code (the second layer beside PLProject.CONFIG), for the
 * plain SDK build: no vendor, no broadcast, no dictionary, printing through the engine.
 */
public class CMModelDefine {

    /** No custom print or temp folder: FileUtils.createCustomPath uses the default paths. */
    public static final String CUSTOM_PRINT_PATH = "";
    public static final String CUSTOM_TEMP_PATH = "";

    public static boolean isChina() {
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean usePptMemo() {
        return true;
    }

    public static class B {
        public static boolean HIDE_INDICATOR_BAR() { return false; }
        public static boolean SAVE_2007() { return true; }
        public static boolean USE_PRINT() { return true; }
        public static boolean USE_POLARIS_PRINT() { return false; }
        public static boolean USE_HYPERLINK() { return true; }
        public static boolean USE_HWP_EDIT_SUPPORT() { return false; }
        public static boolean USE_LOW_STORAGE_CHECK() { return true; }
        public static boolean USE_SETTING_AUTOFIT() { return false; }
        public static boolean USE_SHEET_TITLE_NAME() { return false; }
        public static boolean USE_STANDARD_UI() { return false; }
        public static boolean USE_WEB_VIEW() { return true; }
        public static boolean USE_EXIF_INFO() { return true; }
        public static boolean USE_EMAIL_FILTER() { return false; }
        public static boolean USE_CLOUD_BROADCAST() { return false; }
        public static boolean USE_CHECK_MEMORYLEAK() { return false; }
    }

    public static class S {
        /** No device vendor customisation. */
        public static String CURRENT_VENDOR() { return ""; }
    }

    public static class I {
        public static int DIALOG_THEME() { return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT; }
    }

    public static class HOME {
        public static boolean USE_BROADCAST(Context context) { return false; }
    }

    public static class Diotek {
        public static boolean USE_DICTIONARY_SEARCH(Context context) { return false; }
        public static boolean isLoadComplete() { return sLoadComplete; }

        private static boolean sLoadComplete;

        /** Loads the dictionary when dictionary search is in use. */
        public static void initialize() {
            sLoadComplete = false;
        }
    }
}
