package jp.co.gartalin.moreNOTE.Data;

public class BookmarkInfo {
	/**
	 * What page number should be considered invalid
	 */
	public static final int EMPTY_PAGE_NO = -1;


	private int mPageNo;

	public BookmarkInfo() {
		this.mPageNo = 0;
	}

	public BookmarkInfo(int pageNo) {
		mPageNo = pageNo;
	}

	public int getPageNo() {
		return mPageNo;
	}
}
