/*
 * Handles uncaught exceptions by writing the throwable's stack trace to a timestamped file in a
 * log directory under StorageManager's root path. It may also copy that file into a directory on
 * external storage, but only when the storage state matches a looked-up value and a command's
 * output mentions the external storage path. Every path piece and date pattern comes from
 * StringLookup or a system property named by a looked-up key. After logging, control always passes
 * to the handler that was the default when this class was initialized.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.Environment;


import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler
{
    /**
     * Set once during class initialization from whatever default handler existed then;
     * uncaughtException hands every exception on to it after logging.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler;

    static
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Builds the external-storage directory as the given path plus two looked-up segments, with
     * the value of a looked-up system property appended after the path and after each segment, so
     * the result ends with that value. Returns null if a lookup throws GuardException.
     */
    public static String buildBackupPath(final String externalStoragePath) {
        String finalBackupPath = null;
        try {
            final String systemPropertyString = System.getProperty(StringLookup.endsWith("", 2035));
            final StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(externalStoragePath);
            stringBuffer.append(systemPropertyString);
            stringBuffer.append(StringLookup.endsWith("", 141));
            stringBuffer.append(systemPropertyString);
            stringBuffer.append(StringLookup.endsWith("", 6));
            stringBuffer.append(systemPropertyString);
            finalBackupPath = new String(stringBuffer);
        }
        catch (GuardException ex) {
        }
        return finalBackupPath;
    }

    /**
     * Same join pattern as buildBackupPath, rooted at StorageManager's root path; the trailing
     * property value lets uncaughtException append the timestamp directly. Returns null on
     * GuardException.
     */
    public static String buildLogFileName() {
        String finalLogFileName = null;
        try {
            final String systemPropertyString = System.getProperty(StringLookup.endsWith("", 6));
            final StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StorageManager.getInstance().getRootPath());
            stringBuffer.append(systemPropertyString);
            stringBuffer.append(StringLookup.endsWith("", 18));
            stringBuffer.append(systemPropertyString);
            stringBuffer.append(StringLookup.endsWith("", -37));
            stringBuffer.append(systemPropertyString);
            finalLogFileName = new String(stringBuffer);
        }
        catch (GuardException ex) {
        }
        return finalLogFileName;
    }

    // Runs a command and reports whether any line of its output contains the given path.
    public static boolean execContains(final String externalStorageWritablePath) {
        BufferedReader bufferedReader = null;
        boolean found = false;
        try {
            // The command string comes from StringLookup.
            final Process exec = Runtime.getRuntime().exec(StringLookup.endsWith("", 85));
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Reading stops at the first matching line, so one match is enough to return true.
                if (line.contains(externalStorageWritablePath)) {
                    found = true;
                    break;
                }
            }
            // Waits for the process to exit before the reader is closed in finally.
            exec.waitFor();
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {
                }
            }
        }
        return found;
    }

    protected static void prepare()
    {
    }

    /**
     * Formats the current time with two looked-up date patterns, joins the results and adds a
     * looked-up suffix; the output becomes the log file's name. Returns null if a lookup throws
     * GuardException.
     */
    protected String buildTimestamp() {
        String finalTimeStamp = null;
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringLookup.endsWith("", 90));
            final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(StringLookup.endsWith("", 345));
            final Date time = Calendar.getInstance().getTime();
            final StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(simpleDateFormat.format(time));
            stringBuffer.append("");
            stringBuffer.append(simpleDateFormat2.format(time));
            stringBuffer.append(StringLookup.endsWith("", 41));
            finalTimeStamp = new String(stringBuffer);
        }
        catch (GuardException ex) {
        }
        return finalTimeStamp;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        final String buildLogFileName = buildLogFileName();
        final String buildTimestamp = this.buildTimestamp();
        // The log file path is the directory name followed directly by the timestamp.
        final String fName = buildLogFileName + buildTimestamp;
        PrintWriter printWriter = null;
        try {
            // Creates the log directory first, because FileOutputStream does not create missing
            // parent directories.
            FileUtils2.makeDirectories(buildLogFileName);
            printWriter = new PrintWriter(new FileOutputStream(fName));
            throwable.printStackTrace(printWriter);
            // Flushes and closes before the copy below, so the copy reads the complete trace.
            printWriter.flush();
            printWriter.close();
            // The backup is written only when both conditions hold; otherwise only the local log
            // exists.
            if (StringLookup.endsWith("", 4).equals(Environment.getExternalStorageState()) && execContains(Environment.getExternalStorageDirectory().getPath())) {
                final String buildBackupPath = buildBackupPath(Environment.getExternalStorageDirectory().getPath());
                // The backup uses the same timestamp as the local log, so the two file names
                // match.
                final String backupFileName = buildBackupPath + "" + buildTimestamp;
                FileUtils2.makeDirectories(buildBackupPath);
                final FileInputStream fileInputStream = new FileInputStream(fName);
                final FileOutputStream fileOutputStream = new FileOutputStream(backupFileName);
                final FileChannel channel = fileInputStream.getChannel();
                final FileChannel channel2 = fileOutputStream.getChannel();
                // Copies the whole file, from offset 0 for the channel's full size, in one
                // transfer.
                channel.transferTo(0L, channel.size(), channel2);
                channel.close();
                channel2.close();
                fileInputStream.close();
                fileOutputStream.close();
            }
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            // Covers an exception thrown between opening and the earlier close; closing a
            // PrintWriter twice has no effect.
            if (printWriter != null) {
                printWriter.close();
            }
        }
        CrashReporter.defaultHandler.uncaughtException(thread, throwable);
    }
}
