/*
 * Holds one shared set of folder paths and the file operations built on them. init must run first:
 * it sets rootPath, a moreNOTE folder under the app's files directory, and cachePath, both ending
 * in a separator, and asks FileUtils2 to make the data and work folders. Every path getter appends
 * names to those two strings. Paths registered with addEntry are deleted by cleanUp, which then
 * empties and remakes the work folder.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * アプリのフォルダ構成とファイル操作
 *
 * ルート（filesDir/moreNOTE/）の下に、ダウンロードしたコンテンツ（data/）と作業用（work/）を置く。
 * 作業中に作った一時ファイルは addEntry で登録し、cleanUp で消す。
 */
public class StorageManager {

    private static final String ROOT_DIR = "moreNOTE";
    private static final String BASE_DIR = "data";
    private static final String WORK_DIR = "work";
    private static final String PAGE_DIR = "pages";
    private static final String IMAGE_DIR = "images";

    /**
     * Created when the class loads, so getInstance needs no locking; its paths stay null until
     * init.
     */
    private static final StorageManager INSTANCE = new StorageManager();

    private String rootPath;
    private String cachePath;
    /**
     * A LinkedHashSet drops duplicate paths and keeps insertion order, which is the order cleanUp
     * deletes them in.
     */
    private final Set<String> entries = new LinkedHashSet<String>();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        rootPath = withSeparator(new File(context.getFilesDir(), ROOT_DIR).getPath());
        cachePath = withSeparator(context.getCacheDir().getPath());
        FileUtils2.makeDirectories(getBasePath());
        FileUtils2.makeDirectories(getWorkPath());
    }

    private static String withSeparator(String path) {
        // "a/b" becomes "a/b/" and "a/b/" is returned unchanged, so getters can append names
        // without doubling the separator.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getSdPath() {
        return rootPath;
    }

    /** ダウンロードしたコンテンツのフォルダ */
    public String getBasePath() {
        return rootPath + BASE_DIR + File.separator;
    }

    /** 作業用フォルダ */
    public String getWorkPath() {
        return rootPath + WORK_DIR + File.separator;
    }

    /** ファイルを作業用に展開するフォルダ */
    public String getWorkDirectory(String path) {
        String dir = getWorkPath();
        FileUtils2.makeDirectories(dir);
        return dir;
    }

    /** ページ画像のキャッシュ */
    public String getCacheDirectory() {
        // Built on cachePath, not rootPath: "/c/" gives "/c/pages/". The folder is requested again
        // on every call.
        String dir = cachePath + PAGE_DIR + File.separator;
        FileUtils2.makeDirectories(dir);
        return dir;
    }

    /** フィット画像のフォルダ */
    public String getImageDirectory() {
        String dir = cachePath + IMAGE_DIR + File.separator;
        FileUtils2.makeDirectories(dir);
        return dir;
    }

    /** パスのあるフォルダ（区切りつき） */
    public String getFolderPath(String path) {
        // When FileUtils2 finds no parent (null), the root folder is used; otherwise "/x/y"
        // becomes "/x/y/".
        String parent = FileUtils2.getParentPath(path);
        return parent == null ? rootPath : withSeparator(parent);
    }

    /** 一時ファイルを登録します。 */
    public synchronized void addEntry(String path) {
        entries.add(path);
    }

    public synchronized void removeEntry(String path) {
        entries.remove(path);
    }

    /** 登録した一時ファイルと作業用フォルダの中身を消します。 */
    public synchronized void cleanUp() {
        // Each entry is deleted as a tree, so a registered folder goes with its contents; failures
        // are ignored and the entry is still cleared.
        for (String path : entries) {
            deleteTree(new File(path));
        }
        entries.clear();
        // Before init rootPath is null, so only the registered entries are removed and the work
        // folder is left alone.
        if (rootPath != null) {
            processPath(getWorkPath());
        }
    }

    /** フォルダを空にして作り直します。 */
    public boolean processPath(String path) {
        // The folder itself is deleted and then remade. If the deletion fails, false is returned
        // and nothing is remade.
        if (FileUtils2.fileExists(path) && !deleteTree(new File(path))) {
            return false;
        }
        return FileUtils2.makeDirectories(path);
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder. A child that
                // stays makes the final delete return false.
                deleteTree(child);
            }
        }
        return file.delete();
    }

    public String readFile(String path) {
        byte[] data = FileUtils2.load(path);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public boolean writeFile(String data, String path) {
        try {
            FileUtils2.makeDirectories(FileUtils2.getParentPath(path));
            return FileUtils2.write(path, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public boolean moveFile(String from, String to) {
        FileUtils2.makeDirectories(FileUtils2.getParentPath(to));
        // File.renameTo can fail, for example across file systems. The copy-and-delete fallback
        // deletes the source only after the copy succeeds.
        if (new File(from).renameTo(new File(to))) {
            return true;
        }
        return FileUtils2.copyFile(from, to) && FileUtils2.deleteFile(from);
    }

    public boolean copyFile(String from, String to) {
        FileUtils2.makeDirectories(FileUtils2.getParentPath(to));
        return FileUtils2.copyFile(from, to);
    }

    /** 暗号化してコピーします。 */
    public boolean copyEncrypted(String from, String to) {
        // The whole encrypted content is built in memory. A null result returns false with nothing
        // written, though the parent folder is still requested.
        byte[] data = FileCrypto.encryptFile(new File(from));
        FileUtils2.makeDirectories(FileUtils2.getParentPath(to));
        return data != null && FileUtils2.write(to, data);
    }

    public boolean deleteFile(String path) {
        return FileUtils2.deleteFile(path);
    }

    public long getFileSize(String path) {
        File file = new File(path);
        // Missing paths and folders both give 0, the same as an empty file.
        return file.isFile() ? file.length() : 0;
    }
}
