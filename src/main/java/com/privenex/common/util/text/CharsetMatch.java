/*
 * Holds one charset detection result as fixed values: the charset name, the confidence, and the
 * language, which may be null.
 */
package com.privenex.common.util.text;

/**
 * One result of CharsetDetector.
 */
public class CharsetMatch {

	private final String mName;
	private final int mConfidence;
	private final String mLanguage;

	/**
	 * Package-private, so only code in this package, such as CharsetDetector, creates results.
	 */
	CharsetMatch(String name, int confidence, String language) {
		mName = name;
		mConfidence = confidence;
		mLanguage = language;
	}

	public String getName() {
		return mName;
	}

	public int getConfidence() {
		return mConfidence;
	}

	public String getLanguage() {
		return mLanguage;
	}
}
