/*
 * Static helpers for dates, Julian day values, hiding the soft keyboard, WebView text zoom and the
 * GL texture size limit, plus a nested set of resource name constants. Date strings flow from
 * currentDateString through parseDays into parseJulianDay, which turns them into fractional Julian
 * days, and currentJulianDay chains these steps. Most helpers catch ComputeException and fall back
 * to a default: 0 for day values, null for formatted strings and false for validation. Nothing is
 * shared between calls, since formatters are built per call, so the methods can be used in any
 * order.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 共通の静的ユーティリティクラス。
 */
public class DateUtils {

	/**
	 * String constants naming resources; names ending in .json or .txt carry file extensions, and
	 * updateContentFilePrefix ends in a slash, marking it as a prefix rather than a full name.
	 */
	public static class ResourceNames {
		public static final String authDeviceId = "authDeviceID";
		public static final String authUserLogin = "authUserLogin";
		public static final String authUserLogout = "authUserLogout";
		public static final String changePasswordFile = "changePassword.json";
		public static final String requestAccess = "requestAccess";
		public static final String paringStart = "paringStart";
		public static final String paringStop = "paringStop";
		public static final String paringFolderFile = "paringFolder.json";
		public static final String checkListFile = "checkList.txt";
		public static final String tenantInfo = "tenantInfo";
		public static final String addMeetingContent = "addMeetingContent";
		public static final String keepAlive = "keepAlive";
		public static final String tenantAnnounce = "tenantAnnounce";
		public static final String oplog = "oplog";
		public static final String meetingContentListFile = "meetingContentList.json";
		public static final String contentDetailFile = "contentDetail.json";
		public static final String contentListFile = "contentList.json";
		public static final String contentTagsFile = "contentTags.json";
		public static final String contentGroupsFile = "contentGroups.json";
		public static final String manageContentGroupsFile = "manageContentGroups.json";
		public static final String createContentGroup = "createContentGroup";
		public static final String createContentFile = "createContentFile";
		public static final String uploadContentFileMeta = "uploadContentFile.json";
		public static final String updateContentFilePrefix = "updateContentFile/";
		public static final String userNameListFile = "userNameList.txt";
		public static final String memoList = "memoList";
		public static final String memoDownload = "memoDownload";
		public static final String memoUpload = "memoUpload";
		public static final String memoDelete = "memoDelete";
		public static final String sendLog = "sendLog";
		public static final String contentTypesFile = "contentTypes.json";
		public static final String updateMeetingMember = "updateMeetingMember";
		public static final String meetingDetailFile = "meetingDetail.json";

	}

	/** 1時間（日単位）	*/
	public static final double HOUR_FRACTION = 1d / 24d;
	/** 1分（日単位）	*/
	public static final double MINUTE_FRACTION = 0.0006944444444444445;

	/**
	 * Wraps parseJulianDay with nextDay false; a ComputeException leaves the result at 0, the same
	 * value parseJulianDay gives for input it cannot read.
	 */
	public static double parseDays(String source) {
		double result = 0;
		try {
			result = parseJulianDay(source, false);
		} catch (ComputeException e) {
		}
		return result;
	}

	/**
	 * Formats the current time with a looked-up pattern in the Japanese locale and returns null if
	 * a ComputeException occurs; currentJulianDay feeds this output into parseDays.
	 */
	public static String currentDateString() {
		String result = null;
		try {
			Date currentDate = Calendar.getInstance().getTime();
			DateFormat dateFormat = new SimpleDateFormat(StringLookup.endsWith("", 0x91), Locale.JAPANESE);
			result = dateFormat.format(currentDate);
		} catch (ComputeException e) {
		}
		return result;
	}

	public static void hideKeyboard(View inputView, Context context) {
		try {
			// A null view or context makes this a no-op; HIDE_NOT_ALWAYS hides the keyboard unless
			// it was originally shown with SHOW_FORCED.
			if (null != inputView && null != context) {
				((InputMethodManager)context.getSystemService(StringLookup.endsWith("", 0xa3))).hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (ComputeException e) {
		}
	}

	/**
	 * Shrinks WebView text as screen density rises, with each bound inclusive: density 1.0 gives
	 * 100%, 1.5 gives 75%, 2.0 gives 50% and anything above 2 gives 33%, while 0.75 and below
	 * gives 75%.
	 */
	public static void applyTextZoom(Context context, WebView webView) {
		float density = context.getResources().getDisplayMetrics().density;
		WebSettings webSettings = webView.getSettings();
		if (density <= 0.75) {
			webSettings.setTextZoom(75);
		} else if (density <= 1) {
			// mdpi
			webSettings.setTextZoom(100);
		} else if (density <= 1.5) {
			// hdpi
			webSettings.setTextZoom(75);
		} else if (density <= 2) {
			// xhdpi
			webSettings.setTextZoom(50);
		} else {
			webSettings.setTextZoom(33);
		}
	}

	/**
	 * String.matches requires the whole input to fit the looked-up pattern, not just part of it;
	 * null input returns false.
	 */
	public static boolean isValidDate(String input) {
		boolean result = false;
		try {
			final String pattern = StringLookup.endsWith("", 0x535);
			if (null != input && input.matches(pattern)) {
				result = true;
			}
		} catch (ComputeException e) {
		}
		return result;
	}

	/**
	 * Formats the date with the caller's pattern in the Japanese locale; returns null when a
	 * ComputeException is thrown.
	 */
	public static String formatDate(Date date, String pattern) {
		String result = null;
		try {
			DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.JAPANESE);
			result = dateFormat.format(date);
		} catch (ComputeException e) {
		}
		return result;
	}

	// 日付と時刻の文字列をユリウス日に変換する
	public static double parseJulianDay(String jpnTime, boolean nextDay) {
		// Null input, empty input and two looked-up sentinel strings all return 0, the same result
		// as a parse failure.
		if (null == jpnTime) {
			return 0;
		}

		try {
			if (jpnTime.equals(StringLookup.endsWith("", 0x201)) || jpnTime.equals(StringLookup.endsWith("-hrde#", 5)) || jpnTime.isEmpty()) {
				return 0;
			}

			// A single space separates the date part from the optional time part.
			String[] timeZone = jpnTime.split(" ");
			if (1 == timeZone.length) {
				timeZone = jpnTime.split("");
			}

			// match "yyyy-mm-dd"
			String[] date = timeZone[0].split("-");
			// Fewer than three dash-separated fields means no full date, so 0 is returned.
			if (3 > date.length) {
				return 0;
			}
			int year = Integer.parseInt(date[0]);
			int month = Integer.parseInt(date[1]);
			double day = Integer.parseInt(date[2]);

			double hour = 0;
			double min = 0;
			double sec = 0;
			// With no time part the time stays 00:00:00, or becomes 23:59:59 when nextDay is set,
			// so the value falls at the end of that day.
			if (1 >= timeZone.length) {
				if (nextDay) {
					hour = 23;
					min = 59;
					sec = 59;
				}
			} else {
				// match "hh:MM:ss"
				String[] time = timeZone[1].split(":");
				// A time part without all three colon-separated fields also yields 0.
				if (3 > time.length) {
					return 0;
				}
				hour = Integer.parseInt(time[0]);
				min = Integer.parseInt(time[1]);
				sec = Integer.parseInt(time[2]);
			}

			// (14 - month) / 12 is integer division done before widening, so it is 1 for January
			// and February and 0 for other months, which moves those two months to the end of the
			// previous year.
			double monthOffset = (14 - month) / 12;
			// Adding 4800 keeps the year positive for the floor terms of the
			// Gregorian-to-Julian-day formula.
			year += 4800;
			double y = year - monthOffset;

			// Whole days come from the Gregorian formula, and the time is added as a fraction
			// shifted by 12 hours so each day begins at noon; for 2000-01-01 12:00:00, monthOffset
			// is 1, y is 6799, the month term is floor(1532/5) = 306, and 306 + 1 + 2481635 + 1699
			// - 67 + 16 - 32045 = 2451545.0, while 00:00:00 on the same day gives 2451544.5.
			return sec / 86400d + (min / 1440d + ((hour - 12d) / 24d
					+ (Math.floor(((month + monthOffset * 12d - 3d) * 153d + 2d) / 5d) + day + 365d * y
					+ Math.floor(y / 4d) - Math.floor(y / 100d) + Math.floor(y / 400d) - 32045d)));
		} catch (ComputeException e) {
		}

		// Reached only after a ComputeException.
		return 0;
	}

	/**
	 * Upper cap on whatever limit the EGL query finds.
	 */
	private static final int MAX_TEXTURE_SIZE = 3072;
	/**
	 * Takes the smallest positive EGL_MAX_PBUFFER_WIDTH across all configs, falls back to 2048 if
	 * none is found or EGL fails to link, and caps the result at 3072; configs reporting 4096 and
	 * 8192 give 4096, which is returned as 3072.
	 */
	public static int maxTextureSize() {
		int maximumTextureSize = Integer.MAX_VALUE;
		try {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(display, version);

		int[] totalConfigurations = new int[1];
		// This first call passes a null array only to learn the config count, which sizes the
		// array for the second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);

		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

		int[] textureSize = new int[1];

		for (int i = 0; i < totalConfigurations[0]; i++) {
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

			// Keeps the smallest positive width, so configs reporting zero or a negative value are
			// ignored.
			if (maximumTextureSize > textureSize[0] && textureSize[0] > 0) {
				maximumTextureSize = textureSize[0];
			}
		}

		// Releases the display initialized above.
		egl.eglTerminate(display);
		} catch (LinkageError e) {
			// No native EGL on this host: the default size below applies
		}

		// MAX_VALUE still means no config reported a positive width, or the EGL classes failed to
		// link.
		if (maximumTextureSize == Integer.MAX_VALUE) {
			// Fall back to a default size when no maximum could be determined
			maximumTextureSize = 2048;
		}

		Logger.logDebug(StringLookup.endsWith("", 0xffffffb7), StringLookup.endsWith("", 0x3c9) + maximumTextureSize);
		Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 0xffffffc5));

		return Math.min(maximumTextureSize, MAX_TEXTURE_SIZE);
	}


	public static String convertDateFormat(String input) {
		// The default DateFormat is cast to SimpleDateFormat so its pattern can be replaced with
		// the looked-up input pattern.
		SimpleDateFormat inputFormat = (SimpleDateFormat)DateFormat.getInstance();
		inputFormat.applyPattern(StringLookup.endsWith("", 0x3));

		Date outputFormat;
		try {
			outputFormat = inputFormat.parse(input);
		} catch (ParseException e) {
			Logger.logError(StringLookup.endsWith("", 0x8f), StringLookup.endsWith("", 0xa8) + input);
			// Input that does not parse is logged and returned unchanged instead of being
			// reformatted.
			return input;
		}

		SimpleDateFormat dateFormat;
		// Only an exact US default locale gets the English output pattern; every other locale,
		// including other English ones, gets the Japanese pattern.
		if (Locale.getDefault().equals(Locale.US)) {
			dateFormat = new SimpleDateFormat(StringLookup.endsWith("", 6), Locale.ENGLISH);
		} else {
			dateFormat = new SimpleDateFormat(StringLookup.endsWith("", 0xffffff9f), Locale.JAPANESE);
		}
		return dateFormat.format(outputFormat);
	}

	/**
	 * Formats the current time and parses it back, so the result holds only the time fields the
	 * formatting pattern writes; a null string from currentDateString yields 0.
	 */
	public static double currentJulianDay() {
		double result = 0;
		try {
			result = parseDays(currentDateString());
		} catch (ComputeException e) {
		}
		return result;
	}
}
