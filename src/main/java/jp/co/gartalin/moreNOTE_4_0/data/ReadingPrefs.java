/*
 * Holds reading state for one document: its path, search query and label, four boolean flags and
 * five long values, each with a plain getter and setter. Separately, the static savePreference and
 * loadPreference write and read a single boolean in private SharedPreferences, under a key taken
 * from SettingsStore's current settings. The static pair shares no state with the instances.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * Holds state for a single document; the static methods keep a flag in SharedPreferences.
 */
public class ReadingPrefs {

    /**
     * Starting value for searchQuery and label in the public constructor.
     */
    private static final String EMPTY = "";

    private boolean locked;

    private String searchQuery;
    private String documentPath;
    private String label;
    private boolean selected;
    private boolean pinned;
    private boolean bookmarked;
    private long offset;
    private long lastModified;
    private long zoom;
    private long position;
    private long lastPage;

    /**
     * Leaves every field at its default, so path, query and label are null here.
     */
    private ReadingPrefs() {
    }

    /**
     * Only the path comes from the caller; flags start false and the long values start at 0.
     */
    public ReadingPrefs(String path) {
        this.documentPath = path;
        this.searchQuery = EMPTY;
        this.label = EMPTY;
    }

    // --- Toggle storage (static) ---

    public static void savePreference(boolean value) {
        try {
            Context ctx = ApplicationContextProvider.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences(
                    StringLookup.endsWith("", 5), Context.MODE_PRIVATE);
            // The key is read from SettingsStore on each call, so if that key changes, the flag is
            // stored under a new entry.
            String key = SettingsStore.getInstance().getSettings().getPreferenceKey();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, without reporting failure.
            editor.apply();
        } catch (PreferenceException e) {
            // Silently ignore save failures
        }
    }

    public static boolean loadPreference() {
        boolean result = false;
        try {
            Context ctx = ApplicationContextProvider.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences(
                    StringLookup.endsWith("", 3), Context.MODE_PRIVATE);
            String key = SettingsStore.getInstance().getSettings().getPreferenceKey();
            // Returns false when nothing was saved under the current key.
            result = prefs.getBoolean(key, false);
        } catch (PreferenceException e) {
            // Default to false
        }
        return result;
    }

    // --- Instance accessors ---

    public long getOffset() {
        return offset;
    }

    public void setSelected(boolean flag) {
        try {
            // Setters store values as given, with no check for null, negative or repeated values.
            selected = flag;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSearchQuery(String query) {
        try {
            searchQuery = query;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public void setZoom(long z) {
        try {
            zoom = z;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public void setPosition(long pos) {
        try {
            position = pos;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setLastPage(long page) {
        try {
            lastPage = page;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public void setPinned(boolean flag) {
        try {
            pinned = flag;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public void setDocumentPath(String path) {
        try {
            documentPath = path;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public void setLabel(String lbl) {
        try {
            label = lbl;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public long getZoom() {
        return zoom;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public void setBookmarked(boolean flag) {
        try {
            bookmarked = flag;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setOffset(long o) {
        try {
            offset = o;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public String getLabel() {
        return label;
    }

    public void setLastModified(long timestamp) {
        try {
            lastModified = timestamp;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public long getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLocked(boolean lock) {
        try {
            locked = lock;
        } catch (PreferenceException e) {
            // Suppressed
        }
    }

    public long getLastPage() {
        return lastPage;
    }
}
