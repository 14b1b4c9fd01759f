/*
 * A singleton that packs a list of file paths into a zip archive and extracts an archive into a
 * directory. When the boolean flag is set, it also updates StorageManager's entries: it adds the
 * packed paths or removes the extracted archive. Both public operations are synchronized on the
 * single instance, so one archive operation runs at a time.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.List;

public class ListValidator
{
    private static final String EMPTY = "";
    private static ListValidator instance;

    static {
        ListValidator.instance = new ListValidator();
    }

    private ListValidator() {
        super();
    }

    public static ListValidator getInstance() {
        return ListValidator.instance;
    }

    /**
     * Only paths that exist at this moment are added; missing ones are skipped without notice.
     */
    private final void registerValidEntries(final List<String> list) {
        for (final String s : list) {
            if (FileUtils2.fileExists(s)) {
                StorageManager.getInstance().addEntry(s);
            }
        }
    }

    /**
     * Returns true as soon as one listed path exists, so a list with only one real file still
     * passes.
     */
    private final boolean containsValidEntry(final List<String> list) {
        for (final String s : list) {
            if (FileUtils2.fileExists(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects, in order, an empty list, a blank target and a list with no existing file, each with
     * a debug log. It then zips and, on success, registers the existing entries only if b is true.
     * A FileOperationException yields false.
     */
    public final synchronized boolean validateAndAdd(final List<String> list, final String s, final boolean b) {
        try {
            if (list.size() == 0) {
                Logger.logDebug(StringLookup.endsWith("", 56), StringLookup.endsWith("", 2021));
                return false;
            }
            if (StringUtils.isBlank(s)) {
                Logger.logDebug(StringLookup.endsWith("", 4), StringLookup.endsWith("", -56));
                return false;
            }
            if (!this.containsValidEntry(list)) {
                Logger.logDebug(StringLookup.endsWith("", 85), StringLookup.endsWith("", 53));
                return false;
            }
            if (ZipUtils.addFilesToZip(list, s)) {
                if (b) {
                    this.registerValidEntries(list);
                }
                return true;
            }
            Logger.logDebug(StringLookup.endsWith("", -31), StringLookup.endsWith("", 24));
            return false;
        }
        catch (FileOperationException ex) {
            return false;
        }
    }

    /**
     * Extracts archive s into directory s2 and creates s2 first if it is missing. A missing
     * archive returns false before anything is created. If b is true, a successful extract removes
     * s's entry from StorageManager.
     */
    public final synchronized boolean saveFile(final String s, final String s2, final boolean b) {
        if (!FileUtils2.fileExists(s)) {
            Logger.logDebug(StringLookup.endsWith("", 73), StringLookup.endsWith("", 188));
            return false;
        }
        if (!FileUtils2.fileExists(s2)) {
            FileUtils2.makeDirectories(s2);
        }
        if (ZipUtils.extractZip(s, s2)) {
            if (b) {
                StorageManager.getInstance().removeEntry(s);
            }
            return true;
        }
        return false;
    }
}
