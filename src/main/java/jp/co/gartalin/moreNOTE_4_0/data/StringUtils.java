/*
 * Provides null-safe string checks: isBlank is true only for null or empty strings, so a single
 * space is not blank, and matchesPattern is true when the regex is found anywhere in the string.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.regex.Pattern;

public class StringUtils {
    private static final boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
    public static final boolean matchesPattern(String str, String p) {
        boolean result = false;
        // Null or empty input on either side and a pattern that fails to compile all give false.
        if (!isNullOrEmpty(str) && !isNullOrEmpty(p)) {
            try {
                result = Pattern.compile(p).matcher(str).find();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static final boolean isBlank(String str) {
        return isNullOrEmpty(str);
    }
}
