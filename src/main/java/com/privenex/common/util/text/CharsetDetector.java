package com.privenex.common.util.text;

/**
 * Charset detection for the text editor, over Android's ICU detector (android.icu.text). Adds a
 * default language, and UTF-8 when nothing matches (no bytes): among the matches as sure as the best one, a charset of that language wins.
 */
public class CharsetDetector {

	private final android.icu.text.CharsetDetector mDetector = new android.icu.text.CharsetDetector();
	private String mLanguage = null;

	public CharsetDetector() {
	}

	public CharsetDetector setText(byte[] in) {
		mDetector.setText(in);
		return this;
	}

	/** ISO 639 language of the user, e.g. "ja" (Locale.getLanguage()). */
	public void setDefaultLanguage(String language) {
		mLanguage = language;
	}

	public CharsetMatch detect() {
		android.icu.text.CharsetMatch[] matches = mDetector.detectAll();
		if (matches == null || matches.length == 0)
			return new CharsetMatch("UTF-8", 0, null);
		android.icu.text.CharsetMatch best = matches[0];
		if (mLanguage != null) {
			for (android.icu.text.CharsetMatch m : matches) {
				if (m.getConfidence() < best.getConfidence())
					break;
				if (mLanguage.equals(m.getLanguage())) {
					best = m;
					break;
				}
			}
		}
		return new CharsetMatch(best.getName(), best.getConfidence(), best.getLanguage());
	}

	public static String[] getAllDetectableCharsets() {
		return android.icu.text.CharsetDetector.getAllDetectableCharsets();
	}
}
