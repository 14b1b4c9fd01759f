package jp.co.gartalin.moreNOTE_4_0.data;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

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

    public static String buildFullJson(String name, String type, String size, int count, int width) {
        JSONObject json = new JSONObject();
        try {
            if (name != null) json.put(StringTable.valueOf(3465, KEY_VALUE), name);
            if (type != null) json.put(StringTable.valueOf(5, KEY_VALUE), type);
            if (size != null) json.put(StringTable.valueOf(1053, KEY_VALUE), size);
            if (count != -1) json.put(StringTable.valueOf(122, KEY_VALUE), count);
            if (width != -1) json.put(StringLookup.endsWith(KEY_VALUE, 377), width);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(StringTable.valueOf(35, KEY_VALUE), StringLookup.endsWith(KEY_VALUE, 4) + output);
        return output;
    }

    public static String buildNameJson(String label, String color, String data) {
        JSONObject json = new JSONObject();
        try {
            if (label != null) json.put(StringLookup.endsWith(KEY_VALUE, 833), label);
            if (color != null) json.put(StringTable.valueOf(50, KEY_VALUE), color);
            if (data != null) json.put(StringTable.valueOf(735, KEY_VALUE), data);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(StringTable.valueOf(35, KEY_VALUE),
                StringTable.valueOf(79, KEY_VALUE) + output);
        return output;
    }

    public static String buildPayloadJson(String type, int page, int count, int color,
                                          double[] coordsX, double[] coordsY, int width,
                                          BigDecimal scale, String label) {
        JSONObject json = new JSONObject();
        if (type != null) {
            try {
                json.put(StringTable.valueOf(-28, KEY_VALUE), type);
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 151))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 3), page);
                    json.put(StringLookup.endsWith(KEY_VALUE, 5), label);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 77))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 125), count);
                }
                if (type.equals(StringTable.valueOf(21, KEY_VALUE))) {
                    json.put(StringTable.valueOf(40, KEY_VALUE), color);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 66))) {
                    json.put(StringTable.valueOf(85, KEY_VALUE), color);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 735))) {
                    JSONArray jsonArrayX = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayX.put(coordsX[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 2301), jsonArrayX);
                    JSONArray jsonArrayY = new JSONArray();
                    for (int i = 0; i < coordsY.length; i++) {
                        jsonArrayY.put(coordsY[i]);
                    }
                    json.put(StringTable.valueOf(39, KEY_VALUE), jsonArrayY);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, 102))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, 6), count);
                    JSONArray jsonArrayType = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayType.put(coordsX[i]);
                    }
                    json.put(StringTable.valueOf(55, KEY_VALUE), jsonArrayType);
                    json.put(StringTable.valueOf(23, KEY_VALUE), width);
                    json.put(StringTable.valueOf(6, KEY_VALUE), scale);
                }
                if (type.equals(StringLookup.endsWith(KEY_VALUE, -69))) {
                    json.put(StringTable.valueOf(517, KEY_VALUE), count);
                    JSONArray jsonArrayX = new JSONArray();
                    for (int i = 0; i < coordsX.length; i++) {
                        jsonArrayX.put(coordsX[i]);
                    }
                    json.put(StringLookup.endsWith(KEY_VALUE, 3), jsonArrayX);
                    json.put(StringLookup.endsWith(KEY_VALUE, 2135), scale);
                }
                if (type.equals(StringTable.valueOf(675, KEY_VALUE))) {
                    json.put(StringLookup.endsWith(KEY_VALUE, -50), count);
                }
                json.put(StringTable.valueOf(6, KEY_VALUE), StringTable.valueOf(110, KEY_VALUE));
            } catch (JSONException ex) {
                ex.printStackTrace();
                return "";
            }
        }
        String output = json.toString();
        Logger.logDebug(
                StringTable.valueOf(121, KEY_VALUE),
                StringTable.valueOf(775, KEY_VALUE) + output);
        return output;
    }

    public static String buildIntJson(int value) {
        String valueStr = String.valueOf(value);
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.valueOf(243, KEY_VALUE), valueStr);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(
                StringTable.valueOf(-25, KEY_VALUE),
                StringTable.valueOf(6, KEY_VALUE) + output);
        return output;
    }

    public static String buildDefaultJson() {
        String empty = StringLookup.endsWith(KEY_VALUE, 5);
        JSONObject json = new JSONObject();
        try {
            json.put(StringTable.valueOf(14, KEY_VALUE), empty);
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        String output = json.toString();
        Logger.logDebug(
                StringLookup.endsWith(KEY_VALUE, 5),
                StringTable.valueOf(183, KEY_VALUE) + output);
        return output;
    }

    public String getEmptyValue() {
        try {
            return KEY_VALUE;
        } catch (JsonParseException ex) {
            return null;
        }
    }
}
