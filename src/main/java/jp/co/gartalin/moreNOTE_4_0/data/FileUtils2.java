/*
 * Static helpers for file-system checks, byte and stream copying, whole-file reads and writes,
 * directory listing, name and extension parsing, and size formatting. A null path yields false,
 * null or an empty string instead of an exception, and caught IOExceptions become false or null.
 * Streams that these helpers open themselves are closed in finally blocks through close, which
 * swallows errors on close.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * ファイル操作の共通処理
 */
public class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean canReadFile(String path) {
        return path != null && new File(path).canRead();
    }

    public static boolean canWriteFile(String path) {
        return path != null && new File(path).canWrite();
    }

    public static boolean isFile2(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** ファイル（または空のフォルダ）を削除します。 */
    public static boolean deleteFile(String path) {
        // File.delete fails on a non-empty directory, so this returns false there.
        return path != null && new File(path).delete();
    }

    public static boolean makeDirectories(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // Returns true when the directory already exists, so repeated calls succeed.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            // The source is opened before the target, so a missing source returns false without
            // creating the target.
            return copyStream(in, out, 8192);
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Leaves both streams open; the caller owns them, as copyFile does with its finally block.
     */
    public static boolean copyStream(InputStream in, OutputStream out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean write(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the data replaces its contents.
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static byte[] load(String path) {
        if (!isFile2(path)) {
            return null;
        }
        File file = new File(path);
        // The buffer is sized once from the file length and filled in a loop, because one read may
        // return fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int offset = 0;
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** フォルダ内のファイル名の一覧 */
    public static String[] listFileNames(String dir) {
        // File.list gives null when dir is not a directory or cannot be read.
        return dir == null ? null : new File(dir).list();
    }

    /** フォルダ内のファイルのフルパスの一覧 */
    public static String[] listFilePaths(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        return paths;
    }

    /** 拡張子（ドットなし、なければ空文字） */
    public static String getExtension(String name) {
        String fileName = getFileName(name);
        // Only the last name is searched, so "dir.v2/readme" gives "" and "a.tar.gz" gives "gz".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** パスの最後の名前 */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** 拡張子を除いた名前 */
    public static String stripExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        // The test dot <= slash covers both the no-dot case (-1) and a dot that sits only in a
        // folder name. For example, "a/b.txt" gives "a/b", while "dir.v2/readme" is returned
        // whole.
        return dot <= slash ? name : name.substring(0, dot);
    }

    /**
     * パス（または Content-Disposition の filename=）からファイル名を取り出します。
     *
     * @param withExtension false のとき拡張子を除く
     */
    public static String extractFileName(String value, boolean withExtension) {
        if (value == null) {
            return "";
        }
        String name = value;
        // The match is case-insensitive. For attachment; filename="r.pdf"; size=10, the text after
        // filename= is cut at the ';', trimmed and unquoted, which leaves r.pdf.
        int index = name.toLowerCase(Locale.US).indexOf("filename=");
        if (index >= 0) {
            name = name.substring(index + "filename=".length());
            int end = name.indexOf(';');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            name = name.trim().replace("\"", "");
        }
        name = getFileName(name);
        return withExtension ? name : stripExtension(name);
    }

    /** 親フォルダのパス */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        // A relative path resolves against the working directory, and a root path has no parent,
        // so it gives null.
        return new File(path).getAbsoluteFile().getParent();
    }

    /** 表示用のファイルサイズ */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB. For example, 1536
        // gives 1.5 KB and 1048576 gives 1.0 MB, while a size under 1024 is returned as whole
        // bytes, such as 1023 B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
