/*
 * Row model with a title, an icon resource id and a long id, all set once by the constructor and
 * read through getters.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class ListItem {
    public static final int NONE = -1;
    private String title;
    private int iconResId;
    private long id;

    public ListItem(String title, int iconResId, long id) {
        this.title = title;
        this.iconResId = iconResId;
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public long getId() {
        return this.id;
    }
}
