/*
 * Keeps one SettingInfo in memory and moves it to and from an XML file whose path buildStorageKey
 * builds from the storage manager's SD path. loadSettings reads and deserializes that file through
 * XmlStore, falls back to a fresh SettingInfo, and may fill in a product key when AppSettings
 * reports a purchase. saveSettings deletes the old file and writes newly serialized XML.
 * persistEncoded rewrites the file after passing its text through normalizeText. FolderException2
 * is caught without logging in the key builder, the normalizer and both writers.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE.Data.SettingInfo;

public class SettingsStore {

    /**
     * The path is the SD path, then KEY_PREFIX, then a looked-up name. KEY_SUFFIX is the first
     * argument to every StringLookup.endsWith call in this class.
     */
    private static final String KEY_PREFIX = "";
    private static final String KEY_SUFFIX = "";

    /**
     * Current settings: replaced whole by loadSettings, serialized by saveSettings and returned as
     * the same object by getSettings.
     */
    SettingInfo settings;
    private static SettingsStore instance = null;

    /**
     * Concatenates the SD path, KEY_PREFIX and a looked-up name. If FolderException2 is thrown,
     * key stays null and null is returned; the callers pass it straight to FileUtils2.
     */
    private final String buildStorageKey() {
        String key = null;
        try {
            StorageManager manager = StorageManager.getInstance();
            String sdPath = manager.getSdPath();
            StringBuffer buffer = new StringBuffer()
                    .append(sdPath)
                    .append(KEY_PREFIX)
                    .append(StringLookup.endsWith(KEY_SUFFIX, 217));
            key = new String(buffer);
        } catch (FolderException2 fex2) {
        }
        return key;
    }

    // Applies a fixed sequence of regex replacements to the stored text.
    private static String normalizeText(String input) {
        String output = null;
        try {
            // replaceAll treats each first argument as a regular expression and each second as a
            // replacement string in which $ and \ are special. The calls apply left to right, each
            // to the previous result, so reordering them can change the output. input must be
            // non-null, since a NullPointerException is not caught here.
            output = input.replaceAll(StringLookup.endsWith(KEY_SUFFIX, 4), StringLookup.endsWith(KEY_SUFFIX, 5))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 68), StringLookup.endsWith(KEY_SUFFIX, 87))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 70), StringLookup.endsWith(KEY_SUFFIX, 1767))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 4), StringLookup.endsWith(KEY_SUFFIX, 21))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 80), StringLookup.endsWith(KEY_SUFFIX, 94))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 3465), StringLookup.endsWith(KEY_SUFFIX, -69))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 6), StringLookup.endsWith(KEY_SUFFIX, 3))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 104), StringLookup.endsWith(KEY_SUFFIX, 585))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, -44), StringLookup.endsWith(KEY_SUFFIX, 2809))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 2067), StringLookup.endsWith(KEY_SUFFIX, -61))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, -74), StringLookup.endsWith(KEY_SUFFIX, -26))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 4), StringLookup.endsWith(KEY_SUFFIX, 975))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 5), StringLookup.endsWith(KEY_SUFFIX, 190))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 6), StringLookup.endsWith(KEY_SUFFIX, 585))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 817), StringLookup.endsWith(KEY_SUFFIX, 111))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 1075), StringLookup.endsWith(KEY_SUFFIX, 49))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 101), StringLookup.endsWith(KEY_SUFFIX, 5))
                    .replaceAll(StringLookup.endsWith(KEY_SUFFIX, 52), StringLookup.endsWith(KEY_SUFFIX, 79));
        } catch (FolderException2 fex2) {
        }
        // null is returned if FolderException2 interrupts the chain.
        return output;
    }

    /**
     * The first call creates the shared instance with empty settings; loadSettings must still be
     * called to read the file.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public SettingsStore() {
        settings = new SettingInfo();
    }

    /**
     * Starts from a fresh SettingInfo, overlays the stored file when possible, and may fill in the
     * product key. Only then does it replace settings.
     */
    public void loadSettings() {
        SettingInfo settingInfo;
        String key = buildStorageKey();
        settingInfo = new SettingInfo();
        // Only an existing, readable file is parsed; otherwise settingInfo stays the fresh
        // default.
        if (FileUtils2.fileExists(key) && FileUtils2.canReadFile(key)) {
            StorageManager manager = StorageManager.getInstance();
            String xml = manager.readFile(key);
            XmlStore xmlStore = new XmlStore();
            xmlStore.registerAlias(StringLookup.endsWith(KEY_SUFFIX, 5), SettingInfo.class);
            try {
                // Any exception, including a failed cast, is printed and the fresh SettingInfo
                // from above is kept, so a corrupt file yields default settings rather than an
                // error.
                settingInfo = (SettingInfo) xmlStore.deserialize(xml);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.isPurchased()) {
            String productKey = settingInfo.getProductKey();
            if (productKey == null || productKey.equals("")) {
                // The ternary calls isPurchased again. If it still returns true, the looked-up key
                // is stored; otherwise the existing null or empty key is written back.
                settingInfo.setProductKey((AppSettings.getInstance().isPurchased()) ? StringLookup.endsWith(KEY_SUFFIX, 13) : productKey);
            }
        }
        settings = settingInfo;
    }

    /**
     * Acts only when the file exists and is readable: it reads the text, normalizes it, removes
     * the old file and writes the normalized text under the same path.
     */
    public void persistEncoded() {
        try {
            String key = buildStorageKey();
            if (FileUtils2.fileExists(key) && FileUtils2.canReadFile(key)) {
                StorageManager manager = StorageManager.getInstance();
                String xml = normalizeText(manager.readFile(key));
                // Trace: if the file exists and deleteFile succeeds, the inner test is false, its
                // negation true, and the text is written. If deletion fails, only the debug
                // message is logged. If the file is already gone, the text is written and
                // deleteFile is not called.
                if (!(FileUtils2.fileExists(key) && !FileUtils2.deleteFile(key))) {
                    manager.writeFile(xml, key);
                    return;
                }
                Logger.logDebug(
                        StringLookup.endsWith(KEY_SUFFIX, 4),
                        StringLookup.endsWith(KEY_SUFFIX, 50));
            }
        } catch (FolderException2 fex2) {
        }
    }

    /**
     * An existing file must be deleted first. If deletion fails, a debug message is logged and
     * nothing is written, leaving the old file as it was.
     */
    public void saveSettings() {
        try {
            String key = buildStorageKey();
            if (FileUtils2.fileExists(key) && !FileUtils2.deleteFile(key)) {
                Logger.logDebug(
                        StringLookup.endsWith(KEY_SUFFIX, 6),
                        StringLookup.endsWith(KEY_SUFFIX, 6));
                return;
            }

            String xml = "";
            XmlStore xmlStore = new XmlStore();
            boolean aliasRegistered = xmlStore.registerAlias(StringLookup.endsWith(KEY_SUFFIX, 49), SettingInfo.class);

            // When registerAlias reports failure, only a debug message is logged; the file was
            // already deleted above, so none remains.
            if (!aliasRegistered) {
                Logger.logDebug(
                        StringLookup.endsWith(KEY_SUFFIX, 163),
                        StringLookup.endsWith(KEY_SUFFIX, 147));
            } else {
                // A null settings field still produces a file, holding a default SettingInfo.
                if (settings == null) {
                    xml = xmlStore.serialize(new SettingInfo());
                } else {
                    xml = xmlStore.serialize(settings);
                }
                StorageManager manager = StorageManager.getInstance();
                manager.writeFile(xml, key);
            }
        } catch (FolderException2 fex2) {
        }
    }

    /**
     * Returns the live object, not a copy, so a caller's changes are what the next saveSettings
     * writes.
     */
    public SettingInfo getSettings() {
        return settings;
    }
}
