/*
 * A mutable holder for a name and a folder string, each set and read through plain accessors
 * without validation; both start null.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class PathInfo {

    private String name;
    private String folder;

    public void setName(String name) {
        try {
            this.name = name;
        } catch (CacheException2 e) {
        }
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        try {
            this.folder = folder;
        } catch (CacheException2 e) {
        }
    }

    public String getName() {
        return name;
    }
}
