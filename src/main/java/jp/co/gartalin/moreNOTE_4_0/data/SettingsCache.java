/*
 * Process-wide singleton cache of ReadingPrefs keyed by string and persisted as one XML file under
 * the storage root. reload reads the file into the map, getPrefs looks up or creates entries, and
 * save writes the map back. clear empties the map only after the file is gone. The value getters
 * look up the current user's key from SettingsStore and fall back to fixed defaults when there is
 * no entry. The map starts empty, so until reload runs every getter returns its default.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.HashMap;
import java.util.Map;

public class SettingsCache {
    /**
     * Created when the class loads; with a private constructor, this is the only instance.
     */
    private static final SettingsCache INSTANCE = new SettingsCache();
    private Map<String, ReadingPrefs> entries = null;
    /**
     * Defaults used when the user has no entry. DEFAULT_M_VALUE, 1/24, is the scale getThirdValue
     * gives an offset of 60, since 60 / 1440 = 1/24.
     */
    private static final int DEFAULT_H_VALUE = 5;
    private static final double DEFAULT_E_VALUE = 7;
    private static final double DEFAULT_M_VALUE = 1/24.;
    private static final double DEFAULT_Q_VALUE = 0.5;
    private static final String EMPTY_KEY = "";
    private static final String EMPTY_PREFIX = "";
    private static final String EMPTY_SUFFIX = "";
    final static double NO_VALUE = -1.;

    private SettingsCache() {
        entries = new HashMap<String, ReadingPrefs>();
    }

    /**
     * Replaces the whole map with the file's contents. A missing or unreadable file, or a failed
     * parse, leaves an empty map rather than the previous entries.
     */
    private final void loadEntries() {
        entries.clear();
        final String key = getFileKey();
        HashMap<String, ReadingPrefs> map = new HashMap<String, ReadingPrefs>();
        if (FileUtils2.fileExists(key) && FileUtils2.canReadFile(key)) {
            String s = StorageManager.getInstance().readFile(key);
            XmlStore store = new XmlStore();
            store.registerAlias(StringLookup.endsWith(EMPTY_KEY, 136), ReadingPrefs.class);
            try {
                @SuppressWarnings("unchecked")
                HashMap<String, ReadingPrefs> m = (HashMap<String, ReadingPrefs>)store.deserialize(s);
                map = m;
            } catch (Exception e) {
                Logger.logDebug(StringLookup.endsWith(EMPTY_PREFIX, 44) , e.toString());
            }
        }
        entries = map;
    }

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    /**
     * True when no file existed at p. Otherwise it is the result of deleteFile if the file is
     * writable, and false if it is not.
     */
    private final boolean isValid(String p) {
        boolean valid = false;
        try {
            if (FileUtils2.fileExists(p)) {
                valid = !FileUtils2.canWriteFile(p) ? false : FileUtils2.deleteFile(p);
            } else {
                valid = true;
            }
        } catch (DateFailure e) {
        }
        return valid;
    }

    /**
     * An empty map returns true without writing or deleting anything. Otherwise the old file must
     * be deleted first; if that fails, nothing is written and false is returned.
     */
    private final boolean saveEntries() {
        boolean success = false;
        try {
            if (entries.isEmpty()) {
                success = true;
            } else {
                final String key = getFileKey();
                if (!FileUtils2.fileExists(key) || FileUtils2.deleteFile(key)) {
                    XmlStore store = new XmlStore();
                    if (store.registerAlias(StringLookup.endsWith(EMPTY_PREFIX, 41), ReadingPrefs.class)) {
                        String s = store.serialize(entries);
                        success = StorageManager.getInstance().writeFile(s, key);
                    }
                } else {
                    Logger.logDebug(StringLookup.endsWith(EMPTY_PREFIX, 22), StringLookup.endsWith(EMPTY_KEY, 203));
                }
            }
        } catch (DateFailure e) {
        }
        return success;
    }

    private final String getBasePath() {
        String s = null;
        try {
            final String user = StorageManager.getInstance().getRootPath();
            StringBuffer sb = new StringBuffer();
            s = new String(sb.append(user).append(EMPTY_SUFFIX));
        } catch (DateFailure e) {
        }
        return s;
    }

    /**
     * The key is the storage root path, then EMPTY_SUFFIX, then a fixed string from StringLookup;
     * the path is shared by load, save and clear.
     */
    private final String getFileKey() {
        String key = null;
        try {
            StringBuffer sb = new StringBuffer();
            key = new String(sb.append(getBasePath()).append(StringLookup.endsWith(EMPTY_PREFIX, -43)));
        } catch (DateFailure e) {
        }
        return key;
    }

    public boolean save() {
        boolean saved = false;
        try {
            if (saveEntries()) {
                saved = true;
            }
        } catch (DateFailure e) {
        }
        return saved;
    }

    /**
     * Returns the current user's last-modified value, or DEFAULT_E_VALUE (7) when that user has no
     * entry; this lookup never creates an entry.
     */
    public double getFirstValue() {
        double value = 0;
        try {
            ReadingPrefs prefs = getPrefs(SettingsStore.getInstance().getSettings().getUserKey(), false);
            if (prefs == null) {
                value = DEFAULT_E_VALUE;
            } else {
                value = prefs.getLastModified();
            }
        } catch (DateFailure e) {
        }
        return value;
    }

    /**
     * If deleting an existing file fails, the in-memory entries are kept and false is returned.
     */
    public boolean clear() {
        boolean cleared = false;
        try {
            final String key = getFileKey();
            if (isValid(key)) {
                entries.clear();
                cleared = true;
            } else {
                Logger.logDebug(StringLookup.endsWith(EMPTY_PREFIX, 3), StringLookup.endsWith(EMPTY_PREFIX, 60));
            }
        } catch (DateFailure ef) {
        }
        return cleared;
    }

    /**
     * Does the same lookup as getFirstValue, returning the last page or DEFAULT_H_VALUE (5).
     */
    public double getSecondValue() {
        double value = 0;
        try {
            ReadingPrefs prefs = getPrefs(SettingsStore.getInstance().getSettings().getUserKey(), false);
            if (prefs == null) {
                value = DEFAULT_H_VALUE;
            } else {
                value = prefs.getLastPage();
            }
        } catch (DateFailure e) {
        }
        return value;
    }

    public void reload() {
        loadEntries();
    }

    /**
     * Turns the stored offset into a fraction of a day. For example, an offset of 720 gives 720 /
     * 1440 = 0.5.
     */
    public double getThirdValue() {
        double d = 0;
        try {
            ReadingPrefs prefs = getPrefs(SettingsStore.getInstance().getSettings().getUserKey(), false);
            if (prefs == null) {
                d = DEFAULT_M_VALUE;
            } else {
                d = prefs.getOffset() * (1. / (24 * 60));
            }
        } catch (DateFailure e) {
        }
        return d;
    }

    /**
     * Returns DEFAULT_Q_VALUE (0.5) whatever the lookup finds; only a DateFailure thrown during
     * the lookup changes the result to 0.
     */
    public double getAvailability() {
        double value = DEFAULT_Q_VALUE;
        try {
            getPrefs(SettingsStore.getInstance().getSettings().getUserKey(), false);
        } catch (DateFailure ef) {
            value = 0.;
        }
        return value;
    }

    /**
     * A null key always yields null. Otherwise it returns the stored entry, and creates and stores
     * a new ReadingPrefs for the key only when create is true; the map holds at most one entry per
     * key.
     */
    public ReadingPrefs getPrefs(String key, boolean create) {
        ReadingPrefs prefs = null;
        if (key == null) {
        } else {
            ReadingPrefs rp = entries.get(key);
            if (rp == null && create) {
                rp = new ReadingPrefs(key);
                entries.put(key, rp);
            }
            prefs = rp;
        }
        return prefs;
    }
}
