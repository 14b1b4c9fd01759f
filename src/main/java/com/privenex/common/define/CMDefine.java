package com.privenex.common.define;

import android.os.Environment;

/**
 * Storage paths of the office code. EXternalPath is the shared document folder; OfficeLauncher
 * points it at the app's private "Document" folder when storage permission is missing.
 */
public class CMDefine {

    public static String EXternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static class OfficeDefaultPath {
        public static final String SDROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static final String OFFICE_ROOT_PATH = SDROOT_PATH + "/.office";
        public static final String TEMP_PATH = OFFICE_ROOT_PATH + "/temp";
        public static final String TEMP_SAVE_PATH = OFFICE_ROOT_PATH + "/tempsave/";
        public static final String BOOKMARK_PATH = OFFICE_ROOT_PATH + "/bookmark";
        public static final String PRINT_PATH = OFFICE_ROOT_PATH + "/print";
        public static final String SEND_EMAIL_PATH = OFFICE_ROOT_PATH + "/email";
    }

    /** What a picked content URI holds: its MIME type and, when known, its file path. */
    public static class MimeInfo {
        public String mimeType;
        public String filePath;
    }
}
