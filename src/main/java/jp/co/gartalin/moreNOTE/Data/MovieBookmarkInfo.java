/*
 * Stores a bookmark time in milliseconds, 0 by default; EMPTY_TIME is the constant -1.
 */
package jp.co.gartalin.moreNOTE.Data;

public class MovieBookmarkInfo {
  private int mTimeMs;

	public MovieBookmarkInfo() {
		this.mTimeMs = 0;
	}

	public MovieBookmarkInfo(int timeMs) {
	  mTimeMs = timeMs;
	}
	
	public int getTimeMs() {
	  return mTimeMs;
	}
	
	public static final int EMPTY_TIME = -1;
}
