/*
 * Unchecked exception without a message; PersistentCookieStore catches it and carries on silently.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class CookieFailure extends RuntimeException {

	public CookieFailure() {
		super();
	}
}
