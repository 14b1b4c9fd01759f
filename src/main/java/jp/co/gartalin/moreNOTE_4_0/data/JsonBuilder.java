/*
 * Builds small JSON strings with org.json. Each static builder fills a fresh JSONObject,
 * serializes it, logs the text through Logger.logDebug and returns it. Keys, and some stored
 * values, come from StringLookup.endsWith applied to the shared KEY_VALUE constant with a numeric
 * selector. A JSONException while filling is printed and makes the builder return an empty string
 * instead of JSON. Calls share no state beyond these constants.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    /**
     * Shared first argument to every StringLookup.endsWith call in this class, and the value
     * getEmptyValue returns.
     */
    public static final String KEY_VALUE = "";

    public static final String KEY_COLOR = "";

    public static final String KEY_DATA = "";

    public static final String KEY_COUNT = "";

    public static final String KEY_PAGE = "";

    public static final String KEY_HEIGHT = "";

    public static final String KEY_LABEL = "";
    public static final String KEY_NAME = "";
    public static final String KEY_SIZE = "";
    public static final String KEY_TYPE = "";
    public static final String KEY_WIDTH = "";

    /**
     * Absence is marked by null for the strings and by -1 for count and width, and absent
     * arguments add no entry; 0 is a real value and is kept. Example: buildFullJson(null, "A4",
     * null, -1, 300) yields an object with two entries: the type string and the integer 300.
     */
    public static String buildFullJson(String name, String type, String size, int count, int width) {
        JSONObject json = new JSONObject();
        try {
            if (name != null) json.put(StringLookup.endsWith(KEY_VALUE, 3465), name);
            if (type != null) json.put(StringLookup.endsWith(KEY_VALUE, 5), type);
            if (size != null) json.put(StringLookup.endsWith(KEY_VALUE, 1053), size);
            if (count != -1) json.put(StringLookup.endsWith(KEY_VALUE, 122), count);
            if (width != -1) json.put(StringLookup.endsWith(KEY_VALUE, 377), width);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        // Serialization runs only after every put succeeded, so a partly filled object is never
        // logged or returned.
        String output = json.toString();
        Logger.logDebug(StringLookup.endsWith(KEY_VALUE, 35), StringLookup.endsWith(KEY_VALUE, 4) + output);
        return output;
    }

    /**
     * Follows the buildFullJson pattern for three optional strings. A null argument is left out
     * rather than stored as JSON null, so an all-null call returns "{}".
     */
    public static String buildNameJson(String label, String color, String data) {
        JSONObject json = new JSONObject();
        try {
            if (label != null) json.put(StringLookup.endsWith(KEY_VALUE, 833), label);
            if (color != null) json.put(StringLookup.endsWith(KEY_VALUE, 50), color);
            if (data != null) json.put(StringLookup.endsWith(KEY_VALUE, 735), data);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(StringLookup.endsWith(KEY_VALUE, 35),
                StringLookup.endsWith(KEY_VALUE, 79) + output);
        return output;
    }

    /**
     * type decides which other arguments are written. Once type is non-null it is stored first,
     * then compared with several looked-up strings in independent if statements, and each matching
     * branch adds its own fields. Arguments that no matching branch reads are ignored, so callers
     * may pass placeholders for them. A null type skips the whole try block and yields "{}" with
     * no error path.
     */
    public static String buildPayloadJson(String type, int page, int count, int color,
                                          double[] coordsX, double[] coordsY, int width,
                                          BigDecimal scale, String label) {
        JSONObject json = new JSONObject();
        if (type != null) {
            try {
                json.put(StringLookup.endsWith(KEY_VALUE, -28), type);
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 151))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 3), page);
                    json.put(StringLookup.endsWith(KEY_VALUE, 5), label);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 77))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 125), count);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 21))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 40), color);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 66))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 85), color);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 735))) {
                    // coordsX and coordsY must be non-null in this branch. Each element is copied
                    // in order into its own JSONArray, so an empty input array becomes [].
                    JSONArray jsonArrayX = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayX.put(coordsX[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 2301), jsonArrayX);
                    JSONArray jsonArrayY = new JSONArray();
                    for (int i = 0; i < coordsY.length; i++) {
                        jsonArrayY.put(coordsY[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 39), jsonArrayY);
                }
                // Only coordsX is read here, so coordsY may be anything. The BigDecimal scale is
                // stored as an object and serialized as a JSON number.
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 102))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 6), count);
                    JSONArray jsonArrayType = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayType.put(coordsX[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 55), jsonArrayType);
                    json.put(StringLookup.endsWith(KEY_VALUE, 23), width);
                    json.put(StringLookup.endsWith(KEY_VALUE, 6), scale);
                }
                // Needs a non-null coordsX; coordsY is not read in this branch.
                if (type.equals(StringLookup.endsWith(KEY_VALUE, -69))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 517), count);
                    JSONArray jsonArrayX = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayX.put(coordsX[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 3), jsonArrayX);
                    json.put(StringLookup.endsWith(KEY_VALUE, 2135), scale);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 675))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, -50), count);
                }
                // Runs for every non-null type after the branch-specific puts. Because put
                // replaces an existing key, this entry wins over any earlier value stored under
                // the same looked-up key.
                json.put(StringLookup.endsWith(KEY_VALUE, 6), StringLookup.endsWith(KEY_VALUE, 110));
            } catch (JSONException ex) {
                ex.printStackTrace();
                return "";
            }
        }
        // With a null type, json is still empty here and the output is "{}".
        String output = json.toString();
        Logger.logDebug(
                StringLookup.endsWith(KEY_VALUE, 121),
                StringLookup.endsWith(KEY_VALUE, 775) + output);
        return output;
    }

    /**
     * The int is turned into text before storing, so 42 is written as the JSON string "42", not
     * the number 42.
     */
    public static String buildIntJson(int value) {
        String valueStr = String.valueOf(value);
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.endsWith(KEY_VALUE, 243), valueStr);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(
                StringLookup.endsWith(KEY_VALUE, -25),
                StringLookup.endsWith(KEY_VALUE, 6) + output);
        return output;
    }

    /**
     * Needs no input: it stores one looked-up string under one looked-up key.
     */
    public static String buildDefaultJson() {
        String empty = StringLookup.endsWith(KEY_VALUE, 5);
        JSONObject json = new JSONObject();
        try {
            json.put(StringLookup.endsWith(KEY_VALUE, 14), empty);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(
                StringLookup.endsWith(KEY_VALUE, 5),
                StringLookup.endsWith(KEY_VALUE, 183) + output);
        return output;
    }

    /**
     * Returns the shared KEY_VALUE constant; unlike the builders, it is an instance method.
     */
    public String getEmptyValue() {
        try {
            return KEY_VALUE;
        } catch (JsonParseException ex) {
            return null;
        }
    }
}
