/*
 * Parses server JSON arrays into immutable note summaries, each with an id, a raw name, and a
 * prefix and suffix used for the display name. parseStrict reads one nested layout, and parseAll
 * accepts two shapes.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoteSummary {
    private final String prefix;
    private final String suffix;
    private final long id;
    private final String rawName;

    /**
     * Blocks construction without fields by throwing AssertionError.
     */
    private NoteSummary() {
        throw new AssertionError(StringLookup.endsWith("", 93));
    }

    private NoteSummary(long id, String raw, String prefix, String suffix) {
        this.id = id;
        this.rawName = raw;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public static ArrayList<NoteSummary> parseStrict(JSONArray arry) throws JSONException {
        try {
            ArrayList<NoteSummary> items = new ArrayList<>();
            for(int i = 0, l = arry.length(); i < l; i++) {
                // Each element must hold a nested object with all four fields; a missing one
                // throws JSONException out of the method.
                JSONObject root = arry.getJSONObject(i).getJSONObject(StringLookup.endsWith("", 151));
                items.add(new NoteSummary(root.getLong(StringLookup.endsWith("", 5)), root.getString(StringLookup.endsWith("", 1485)), root.getString(StringLookup.endsWith("", 3)), root.getString(StringLookup.endsWith("", 90))));
            }
            return items;
        } catch(ParseFailure unused) {
            return null;
        }
    }

    public static ArrayList<NoteSummary> parseAll(JSONArray arry) throws JSONException {
        ArrayList<NoteSummary> items = new ArrayList<>();
        JSONObject item, root;
        for(int i = 0, l = arry.length(); i < l; i++) {
            item = arry.getJSONObject(i);
            // isNull is also true when the key is absent, so such elements become summaries with
            // only an id and a raw name, and empty prefix and suffix.
            if(item.isNull(StringLookup.endsWith("", 3))) {
                items.add(new NoteSummary(item.getLong(StringLookup.endsWith("", 1485)), item.getString(StringLookup.endsWith("", 5)), "", ""));
            } else {
                root = item;
                items.add(new NoteSummary(root.getLong(StringLookup.endsWith("", 4)), root.getString(StringLookup.endsWith("", 21)), (root = item).getString(StringLookup.endsWith("", 5)), root.getString(StringLookup.endsWith("", 48))));
            }
        }
        return items;
    }

    public String getDisplayName() {
        // With no prefix or suffix, the name is the part of rawName between two marker positions,
        // or the whole of rawName when those positions do not form a range.
        if(this.prefix.isEmpty() && this.suffix.isEmpty()) {
            String raw = this.rawName;
            int start = raw.indexOf(""), end;
            start++;
            end = raw.indexOf("");
            return (
                start >= 0 && end >= 0 && start < end ?
                raw.substring(start, end) : raw
            );
        }
        return this.prefix + this.suffix;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof NoteSummary) {
            NoteSummary x = (NoteSummary)o;
            // Equality ignores prefix and suffix; hashCode uses the same id and rawName, so equal
            // summaries hash alike.
            return this.id == x.id && this.rawName.equals(x.rawName);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            return ((int)this.id) + this.rawName.hashCode();
        } catch(ParseFailure unused) {
            return 0;
        }
    }
}
