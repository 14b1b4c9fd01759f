/*
 * Records reading activity as formatted text entries in an encrypted log file, sends finished log
 * files to the server through MOServer, and passes diagnostic messages on to android.util.Log.
 * init must run first: it sets the log directory from the app's files directory, moves an existing
 * active file to a numbered copy, and queues an upload for each pending file. The single INSTANCE
 * is the callback for those uploads and deletes a file once its request completes. The event
 * methods and the page timing share static state: the user and document ids from the setters, the
 * current page, its start time and a location tracker that is started only when first needed. Each
 * entry is built with String.format and added through writeLog, which rewrites the whole file.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

/**
 * Writes formatted log entries to encrypted files, uploads the log files
 * through MOServer and passes diagnostic messages to android.util.Log.
 */
public class Logger implements RequestCallback {

    /**
     * Read once when the class loads; it supplies both the purchase check that gates debug, info
     * and verbose output and the device object used for location.
     */
    private static AppSettings config = AppSettings.getInstance();

    private static final Locale LOCALE = Locale.JAPANESE;
    private static final String EMPTY = ""; // Empty string constant

    // System property appended to each log entry
    private static String systemProperty() {
        // Looked up on every call, so a property changed at run time shows up in later entries.
        return System.getProperty(StringLookup.endsWith("", 1989));
    }

    /**
     * Created after config; it is passed as the upload callback and holds no instance state of its
     * own.
     */
    private static final Logger INSTANCE = new Logger();

    /**
     * Stays EMPTY until init runs, so init must come before any logging or upload.
     */
    private static String logDir = EMPTY;
    /**
     * -1 means not set; userId is written as it is, but a documentId of -1 is written as EMPTY
     * instead of a number.
     */
    private static int userId = -1;
    private static int documentId = -1;
    /**
     * startTime is in epoch milliseconds; flushPageTime sets both it and currentPage back to -1,
     * which means no page is being timed.
     */
    private static long startTime = -1;
    private static int currentPage = -1;
    /**
     * Null until ensureLocation starts a tracker, and null again after releaseLocation.
     */
    private static DeviceInfo locationTracker = null;

    /** Event type codes written to the log file. */
    private static final int EVENT_TYPE_OPEN       = 2;
    private static final int EVENT_TYPE_CLOSE      = 3;
    private static final int EVENT_TYPE_PAGE_VIEW  = 4;
    private static final int EVENT_TYPE_PAGE_LEAVE = 5;
    private static final int EVENT_TYPE_ERROR      = 6;
    private static final int EVENT_TYPE_DEVICE     = 9;

    // --- Setup and teardown ---

    /**
     * Initialize the log directory and rotate/upload any existing logs.
     */
    public static void init(Context ctx) {
        // Every later path, both for writing and for the upload scan, is built by appending a
        // looked-up file name to this directory.
        logDir = ctx.getFilesDir().toString() + StringLookup.endsWith("", 1083);

        String activePath = logDir + EMPTY + StringLookup.endsWith("", 86);
        // An active file left from an earlier run is copied to a numbered name before the upload
        // scan, so new entries start a fresh file.
        if (FileUtils2.fileExists(activePath)) {
            rotateLogFile();
        }

        uploadLogs();
    }

    /** Flush the final page duration and release resources. */
    public static void reset() {
        // Unlike flushPageTime, this leaves currentPage and startTime unchanged; it only logs the
        // open page's time and stops location tracking.
        if (currentPage > 0) {
            Date now = new Date();
            long elapsed = (now.getTime() - startTime) / 1000;
            logPageDuration(currentPage, elapsed);
        }
        releaseLocation();
    }

    // --- Event logging methods ---

    public static void logPageEvent(int pageNumber) {
        // Getting the location may start the tracker, because currentLocation calls ensureLocation
        // when no tracker is running.
        String location = currentLocation();
        // The arguments are timestamp, user id, document id or EMPTY, page, event code, location
        // and system property; the looked-up format string has to take them in this order.
        String entry = String.format(LOCALE, StringLookup.endsWith("", 4),
                currentTimestamp(), userId,
                -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                pageNumber, EVENT_TYPE_DEVICE, location, systemProperty());
        writeLog(entry);
    }

    public static void logSearch(int pageNumber) {
        // Writes an EVENT_TYPE_OPEN entry with the same fields as logPageEvent but without
        // location.
        String entry = String.format(LOCALE, StringLookup.endsWith("", 1023),
                currentTimestamp(), userId,
                -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                pageNumber, EVENT_TYPE_OPEN, systemProperty());
        writeLog(entry);
    }

    public static void logPageOpen(int pageNumber) {
        try {
            // Only LogException is swallowed here, so any other runtime error from formatting or
            // writing the file still reaches the caller.
            String entry = String.format(LOCALE, StringLookup.endsWith("", 697),
                    currentTimestamp(), userId,
                    -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                    pageNumber, EVENT_TYPE_PAGE_VIEW, systemProperty());
            writeLog(entry);
        } catch (LogException e) {
        }
    }

    public static void logScroll(int pageNumber) {
        // Writes an EVENT_TYPE_CLOSE entry for the given page, without location.
        String entry = String.format(LOCALE, StringLookup.endsWith("", 90),
                currentTimestamp(), userId,
                -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                pageNumber, EVENT_TYPE_CLOSE, systemProperty());
        writeLog(entry);
    }

    public static void logPageMove(int errorCode) {
        // The error code goes where the other entries put the page number, and the entry is tagged
        // EVENT_TYPE_ERROR.
        String entry = String.format(LOCALE, StringLookup.endsWith("", 11),
                currentTimestamp(), userId,
                -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                errorCode, EVENT_TYPE_ERROR, systemProperty());
        writeLog(entry);
    }

    // --- Page timing ---

    /** Make sure location tracking runs and restart timing for the current page. */
    public static void startTimer() {
        // Restarts timing only when the current page is above zero; with page 0 or no page set,
        // startTime keeps its old value.
        ensureLocation();
        if (currentPage > 0) {
            startTime = new Date().getTime();
        }
    }

    /**
     * Called when the visible page changes. Flushes duration for the
     * previous page and resets the timer for the new page.
     */
    public static void onPageChanged(int newPage) {
        try {
            Date now = new Date();
            // A negative current page means nothing is being timed, so the first call only records
            // the page and the time it started.
            if (currentPage < 0) {
                // First page: just start timing
                currentPage = newPage;
                startTime = now.getTime();
            } else if (currentPage != newPage) {
                // Page changed: flush previous page duration
                long elapsed = (now.getTime() - startTime) / 1000;
                // Example: page 3 opens at 10,000 ms and page 4 at 25,500 ms; this logs 15 seconds
                // for page 3, because integer division drops the 0.5, and starts timing page 4. A
                // repeat call with page 4 changes nothing.
                logPageDuration(currentPage, elapsed);
                currentPage = newPage;
                startTime = now.getTime();
            }
        } catch (LogException e) {
        }
    }

    /** Flush the accumulated duration and reset the timer. */
    public static void flushPageTime() {
        Date now = new Date();
        // A current page of 0 is reset here without its time being logged.
        if (currentPage > 0) {
            long elapsed = (now.getTime() - startTime) / 1000;
            logPageDuration(currentPage, elapsed);
        }
        // After this reset, the next onPageChanged treats its page as the first one, so no
        // duration covers the gap.
        currentPage = -1;
        startTime = -1;
    }

    // --- Configuration ---

    public static void setMuserId(int userId1) {
        // Every entry written from now on carries this id; entries already written are not
        // rewritten.
        userId = userId1;
    }

    public static void setEid(int documentId1) {
        // Passing -1 again makes later entries carry EMPTY in the document field.
        documentId = documentId1;
    }

    // --- Upload ---

    /**
     * Scan the log directory for pending log files and upload them.
     */
    private static void uploadLogs() {
        // A null listing sends nothing. Each file whose extension matches the looked-up one and
        // whose base name is not empty gets its own POST request.
        String[] entries = FileUtils2.listFileNames(logDir);
        if (entries != null) {
            List<String> files = Arrays.asList(entries);
            for (String filename : files) {
                String ext = FileUtils2.getExtension(filename);
                if (ext.equals(StringLookup.endsWith("", 5))) {
                    String baseName = FileUtils2.extractFileName(filename, false);
                    if (!baseName.isEmpty()) {
                        String fullPath = logDir + EMPTY + filename;
                        MOServerReqItem request = new MOServerReqItem();
                        // INSTANCE is the callback, so onRequestComplete deletes the path stored
                        // under ParamKey.FILE_PATH once an ENCODED_POST finishes.
                        request.setupLogUpload(INSTANCE, fullPath);
                        MOServer.getInstance().dispatchPostRequest(request);
                    }
                }
            }
        }
    }

    // --- Private helpers ---

    /** Append an entry to the encrypted log file. */
    private static void writeLog(String entry) {
        // The directory is created on every write, so the first entry after the folder is removed
        // still finds a place to go.
        FileUtils2.makeDirectories(logDir);
        String activePath = logDir + EMPTY + StringLookup.endsWith("", -41);
        ByteBuffer combined;

        // Append new entry to existing decrypted content
        if (FileUtils2.fileExists(activePath)) {
            // The whole file is decrypted, the new bytes are appended and the result is encrypted
            // again, so each call costs time and memory in proportion to the file size.
            byte[] existingBytes = FileCrypto.decryptFile(new File(activePath));
            // The buffer is sized exactly to old plus new bytes, so array() returns just the
            // combined content with no spare room.
            combined = ByteBuffer.allocate(existingBytes.length + entry.getBytes().length);
            combined.put(existingBytes);
            combined.put(entry.getBytes());
        } else {
            combined = ByteBuffer.allocate(entry.getBytes().length);
            combined.put(entry.getBytes());
        }

        // The file is replaced as a whole with the newly encrypted content.
        FileUtils2.write(activePath, FileCrypto.encrypt(combined.array()));
    }

    /**
     * Copy the log file to the first free numbered name, then delete it.
     */
    private static void rotateLogFile() {
        String activePath = logDir + EMPTY + StringLookup.endsWith("", 4);

        int rotationIndex;
        String targetPath;
        // Tries suffixes from 0 upward and stops at the first path that does not exist; if copies
        // with suffixes 0 and 1 exist, the file goes to suffix 2.
        for (rotationIndex = 0; FileUtils2.fileExists(
                targetPath = activePath + String.format(StringLookup.endsWith("", 12), rotationIndex));
             ++rotationIndex) {
        }

        // The active file is deleted only after a successful copy, so a failed copy leaves its
        // entries where they are.
        if (FileUtils2.copyFile(activePath, targetPath)) {
            FileUtils2.deleteFile(activePath);
        }
    }

    /** Log accumulated page duration. */
    private static void logPageDuration(int page, long duration) {
        String location = currentLocation();
        // Uses the same fields as logPageEvent with the duration, in whole seconds, placed between
        // location and system property, and is tagged EVENT_TYPE_PAGE_LEAVE.
        String entry = String.format(LOCALE, StringLookup.endsWith("", 527),
                currentTimestamp(), userId,
                -1 == documentId ? EMPTY : Integer.valueOf(documentId),
                page, EVENT_TYPE_PAGE_LEAVE, location, duration, systemProperty());
        writeLog(entry);
    }

    /** Build a formatted timestamp string for log entries. */
    private static String currentTimestamp() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. If LogException is caught, null is returned and goes into the entry.
        String timestamp = null;
        try {
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(
                    StringLookup.endsWith("", 3), LOCALE);
            timestamp = formatter.format(now);
        } catch (LogException e) {
        }
        return timestamp;
    }

    /** Stop and release the location tracker. */
    private static void releaseLocation() {
        // Clearing the field lets ensureLocation start a tracker again on the next timer start or
        // location lookup.
        if (locationTracker != null) {
            locationTracker.stopTracking();
            locationTracker = null;
        }
    }

    /** Format the current coordinates, or return the default string if none are known. */
    private static String currentLocation() {
        // Starts with the looked-up default and replaces it only when a fix that carries accuracy
        // data is available.
        String result = StringLookup.endsWith("", 3111);

        if (locationTracker == null) {
            ensureLocation();
        }

        if (locationTracker != null) {
            Location gpsData = locationTracker.getLocation();
            // A location without accuracy data is treated as no location.
            if (gpsData != null && gpsData.hasAccuracy()) {
                Double lat = gpsData.getLatitude();
                Double lon = gpsData.getLongitude();
                result = String.format(LOCALE, StringLookup.endsWith("", 2451),
                        lat.toString(), lon.toString());
            }
        }

        return result;
    }

    /** Start the location tracker if the settings allow it. */
    private static void ensureLocation() {
        if (locationTracker == null) {
            // Availability is asked each time no tracker is running, so tracking can begin later
            // once it is allowed.
            boolean trackingAllowed = config.getStorage().isAvailable();
            if (trackingAllowed) {
                // The tracker is the same object that config.getStorage() returns; it is started
                // here and stopped only by releaseLocation.
                locationTracker = config.getStorage();
                locationTracker.startTracking();
            }
        }
    }

    /**
     * Deletes the uploaded log file when a log upload request completes.
     */
    @Override
    public void onRequestComplete(MOServerReqItem result) {
        try {
            // Only ENCODED_POST results trigger a deletion; for any other type the file stays on
            // disk.
            RequestType type = result.getType();
            switch (type) {
                case ENCODED_POST:
                    FileUtils2.deleteFile((String) result.getParams().get(ParamKey.FILE_PATH));
                    break;
                default:
                    break;
            }
        } catch (LogException e) {
        }
    }

    @Override
    public void onRequestProgress(MOServerReqItem result, LocalizedMessage progress) {
        try {
            // Every request type takes the default branch, so progress updates have no effect.
            RequestType type = result.getType();
            switch (type) {
                default:
                    break;
            }
        } catch (LogException e) {
        }
    }

    @Override
    public boolean shouldIgnoreError(MOServerReqItem result) {
        try {
            // Returns false for every request type.
            RequestType type = result.getType();
            switch (type) {
                default:
                    break;
            }
        } catch (LogException e) {
        }
        return false;
    }

    // --- Diagnostic pass-through methods (to Android Log) ---

    public static int logDebug(String tag, String message) {
        // Returns 0 without logging when isLoggingEnabled is false; otherwise it returns the
        // result of Log.d.
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.d(tag, message);
            }
        } catch (LogException e) {
        }
        return result;
    }

    /**
     * Errors go to Log.e whether or not isLoggingEnabled is true.
     */
    public static int logError(String tag, String message) {
        int result = 0;
        try {
            result = Log.e(tag, message);
        } catch (LogException e) {
        }
        return result;
    }

    /**
     * Gated by isLoggingEnabled, like debug and verbose; it returns 0 when the gate is closed.
     */
    public static int logInfo(String tag, String message) {
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.i(tag, message);
            }
        } catch (LogException e) {
        }
        return result;
    }

    /**
     * Warnings go to Log.w whether or not isLoggingEnabled is true.
     */
    public static int logWarning(String tag, String message) {
        int result = 0;
        try {
            result = Log.w(tag, message);
        } catch (LogException e) {
        }
        return result;
    }

    public static int logVerbose(String tag, String message) {
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.v(tag, message);
            }
        } catch (LogException e) {
        }
        return result;
    }

    /**
     * The WithCause variants follow the same gate: debug, info and verbose need isLoggingEnabled,
     * but error and warning do not.
     */
    public static int logDebugWithCause(String tag, String message, Throwable throwable) {
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.d(tag, message, throwable);
            }
        } catch (LogException e) {
        }
        return result;
    }

    public static int logErrorWithCause(String tag, String message, Throwable throwable) {
        int result = 0;
        try {
            result = Log.e(tag, message, throwable);
        } catch (LogException e) {
        }
        return result;
    }

    public static int logInfoWithCause(String tag, String message, Throwable throwable) {
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.i(tag, message, throwable);
            }
        } catch (LogException e) {
        }
        return result;
    }

    public static int logWarningWithCause(String tag, String message, Throwable throwable) {
        int result = 0;
        try {
            result = Log.w(tag, message, throwable);
        } catch (LogException e) {
        }
        return result;
    }

    public static int logVerboseWithCause(String tag, String message, Throwable throwable) {
        int result = 0;
        try {
            boolean enabled = isLoggingEnabled();
            if (enabled) {
                result = Log.v(tag, message, throwable);
            }
        } catch (LogException e) {
        }
        return result;
    }

    /**
     * Reads the purchase flag from settings on every call, so the gate follows later changes; it
     * returns false if LogException is caught.
     */
    public static boolean isLoggingEnabled() {
        boolean result = false;
        try {
            result = config.isPurchased();
        } catch (LogException e) {
        }
        return result;
    }
}
