/*
 * Reports whether the shared cookie store still holds at least one unexpired cookie. A null or
 * empty cookie list, or one where every cookie has expired, counts as invalid.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.net.HttpCookie;
import java.util.List;

/**
 * 保存したセッションクッキーがまだ使えるかを調べる
 */
public class CookieChecker {

    private CookieChecker() {
    }

    /** 期限切れでないクッキーが一つでもあれば true */
    public static boolean isValid() {
        List<HttpCookie> cookies = AppHolder.getInstance().getCookieStore().getCookies();
        if (cookies == null) {
            return false;
        }
        for (HttpCookie cookie : cookies) {
            if (!cookie.hasExpired()) {
                return true;
            }
        }
        return false;
    }
}
