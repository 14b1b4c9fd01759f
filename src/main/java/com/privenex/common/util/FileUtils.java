package com.privenex.common.util;

import android.content.Context;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.privenex.common.define.CMDefine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * File names, document types, folders and free space for the office code.
 * Document types (getTypeByFileName): 1 doc, 2 ppt, 3 xls, 4 docx, 5 pptx, 6 xlsx, 7 pdf, 8 txt,
 * 9 hwp, 0 unsupported. Categories (isDocumentType): 1 word, 2 slide, 3 sheet, 7 pdf, 8 text, 9 hwp.
 */
public class FileUtils {

    /** The storage roots documents can be on: the primary storage, then the mounted SD cards. */
    public static ArrayList<String> m_oStorageList = new ArrayList<String>();

    /** Below this much free space a save is refused. */
    private static final long MIN_FREE_SIZE = 1024 * 1024;

    /** Starts the storage list again with the primary storage alone. */
    public static void initStorageList(Context context) {
        m_oStorageList.clear();
        m_oStorageList.add(CMDefine.OfficeDefaultPath.SDROOT_PATH);
    }

    public static String getFileName(String path) {
        if (path == null)
            return null;
        int idx = path.lastIndexOf('/');
        return idx < 0 ? path : path.substring(idx + 1);
    }

    private static String extension(String nameOrExt) {
        if (nameOrExt == null)
            return "";
        int idx = nameOrExt.lastIndexOf('.');
        return (idx < 0 ? nameOrExt : nameOrExt.substring(idx + 1)).toLowerCase(Locale.US);
    }

    public static int getTypeByFileName(String path) {
        String ext = extension(path);
        if (ext.equals("doc") || ext.equals("dot") || ext.equals("rtf")) return 1;
        if (ext.equals("ppt") || ext.equals("pot") || ext.equals("pps")) return 2;
        if (ext.equals("xls") || ext.equals("xlt") || ext.equals("csv")) return 3;
        if (ext.equals("docx") || ext.equals("dotx")) return 4;
        if (ext.equals("pptx") || ext.equals("potx") || ext.equals("ppsx")) return 5;
        if (ext.equals("xlsx") || ext.equals("xltx")) return 6;
        if (ext.equals("pdf")) return 7;
        if (ext.equals("txt") || ext.equals("asc")) return 8;
        if (ext.equals("hwp")) return 9;
        return 0;
    }

    /** The extension of a document type (see getTypeByFileName), or null for an unknown type. */
    public static String getFileExtension(int type, boolean withDot) {
        String[] exts = {null, "doc", "ppt", "xls", "docx", "pptx", "xlsx", "pdf", "txt", "hwp"};
        if (type < 1 || type >= exts.length)
            return null;
        return withDot ? "." + exts[type] : exts[type];
    }

    public static boolean isSdcard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /** ext is an extension (with or without the dot) or a file name. */
    public static boolean isDocumentType(int category, String ext) {
        switch (getTypeByFileName("." + extension(ext))) {
            case 1: case 4: return category == 1;
            case 2: case 5: return category == 2;
            case 3: case 6: return category == 3;
            case 7: return category == 7;
            case 8: return category == 8;
            case 9: return category == 9;
            default: return false;
        }
    }

    public static boolean isSupported(String ext) {
        return getTypeByFileName("." + extension(ext)) != 0;
    }

    /** Documents that can be shown in a broadcast (presentation) session. */
    public static boolean isSupportedBroadcast(String ext) {
        int type = getTypeByFileName("." + extension(ext));
        return type != 0 && type != 8 && type != 9;
    }

    public static String getMimeTypeFromExtension(String ext) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(ext));
        return mime != null ? mime : "application/octet-stream";
    }

    public static long getFreeSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** Whether the folder of path (or path itself when a folder) has room for a save. */
    public static boolean isSufficientStorage(String path) {
        if (path == null)
            return false;
        File f = new File(path);
        File dir = f.isDirectory() ? f : f.getParentFile();
        while (dir != null && !dir.exists())
            dir = dir.getParentFile();
        return dir != null && getFreeSize(dir.getPath()) >= MIN_FREE_SIZE;
    }

    /** Whether the folder of path exists and can be written to. */
    public static boolean isSavableDirectory(Context context, String path) {
        if (path == null)
            return false;
        File f = new File(path);
        File dir = f.isDirectory() ? f : f.getParentFile();
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static void makeDirectories(String path) {
        if (path != null)
            new File(path).mkdirs();
    }

    /** Creates the folder (emptied first when clear) and returns its path. */
    public static String makeDirectory(String path, boolean clear, Context context) {
        File dir = new File(path);
        if (clear && dir.isDirectory())
            deleteAllFilesInDirectory(path);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder for a document's page thumbnails, ending in a separator (file names are appended). */
    public static String makeThumbnailDir(Context context, int handle) {
        File dir = new File(CMDefine.OfficeDefaultPath.TEMP_PATH, "thumbnail" + File.separator + handle);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** customRoot/name when a custom root is given, else defaultPath; the folder is created. */
    public static String createCustomPath(String customRoot, String name, String defaultPath, Context context) {
        File dir = (customRoot != null && customRoot.length() > 0) ? new File(customRoot, name) : new File(defaultPath);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes everything below path, and path itself when deleteSelf. */
    public static void deleteDirectory(String path, boolean deleteSelf) {
        if (path == null)
            return;
        File dir = new File(path);
        deleteAllFilesInDirectory(path);
        if (deleteSelf)
            dir.delete();
    }

    public static void deleteAllFilesInDirectory(String path) {
        if (path == null)
            return;
        File[] files = new File(path).listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                deleteDirectory(f.getPath(), true);
            else
                f.delete();
        }
    }

    public static void changePermissons(File file, int mode, boolean ownerOnly) {
        if (file == null)
            return;
        boolean others = !ownerOnly;
        if (ownerOnly) {
            file.setReadable(false, false);
            file.setWritable(false, false);
            file.setExecutable(false, false);
        }
        file.setReadable((mode & 0444) != 0, ownerOnly || (mode & 0044) == 0);
        file.setWritable((mode & 0222) != 0, ownerOnly || (mode & 0022) == 0);
        file.setExecutable((mode & 0111) != 0, ownerOnly || (mode & 0011) == 0);
        if (others && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null)
                for (File c : children)
                    changePermissons(c, mode, ownerOnly);
        }
    }

    /** Up to maxLength characters of a text file, or null when it cannot be read. */
    public static String getTextFromFile(Context context, String path, int maxLength) {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            char[] buf = new char[1024];
            int n;
            while (sb.length() < maxLength && (n = in.read(buf)) > 0)
                sb.append(buf, 0, Math.min(n, maxLength - sb.length()));
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null)
                try { in.close(); } catch (IOException ignore) { }
        }
    }
}
