/*
 * Keeps one process-wide memo list, created eagerly in a static initializer, that maps memo IDs to
 * MemoInfo entries and also stores count and size limits. getSortedMemos copies the map's values
 * into a new list ordered newest date first, and can pad that list with empty MemoInfo
 * placeholders. reset swaps in a fresh, empty MemoListInfo, so code still holding the old memoList
 * object keeps seeing the old entries.
 */
package jp.co.gartalin.moreNOTE.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.gartalin.moreNOTE_4_0.data.ValidationException;

public class MemoDataInfo {

	//Singleton
	private static final MemoDataInfo INSTANCE;
	static{ INSTANCE = new MemoDataInfo(); }
	
	public static MemoDataInfo getInstance() { return INSTANCE; }
	
	public static class MemoListInfo {

		public long mMemoMaxNum;
		public long mMemoSizeMaxNum;
		/**保存されたメモ(MemoID : MemoInfo)*/
		public Map<Long, MemoInfo> mMemoInfoList = new HashMap<Long, MemoInfo>();

	}
	
	/** メモ一覧 */
	public MemoListInfo memoList;

	//Constant data
	private static final int MIN_LIST_SIZE = 10;
	public Boolean modified   = false;
	public long timestamp;
	public long lastAccessTime;
	public Map<Long, MemoInfo> memoMap;
	
	//Constructors
	private MemoDataInfo()
	{
		this.memoList = new MemoListInfo();
	}
	
	/**
	 * メモの最大数と最大サイズを設定
	 * @param mem 最大メモ数
	 * @param fil 最大サイズ
	 */
	public void setLimits(int mem, int fil)
	{
		try {
			memoList.mMemoMaxNum = mem;
			memoList.mMemoSizeMaxNum = fil;
		} catch (ValidationException e) {
		}
	}
	
	public List<MemoInfo> getSortedMemos(boolean includeBlanks)
	{
		List<MemoInfo> sorted = new ArrayList<MemoInfo>();
		
		//Number of entries to return
		int desiredSize = memoList.mMemoInfoList.size();
		// With includeBlanks the result has at least MIN_LIST_SIZE entries. For example, with 3
		// stored memos, 7 blank MemoInfo objects follow the sorted ones; with 15 memos, none are
		// added.
		if (includeBlanks)
		{	
			desiredSize = Math.max(desiredSize, MIN_LIST_SIZE);			
		}
		
		for (MemoInfo memo : memoList.mMemoInfoList.values())
		{
			sorted.add(memo);
		}
		
		Collections.sort(sorted, new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				try {
					return compareByDate((MemoInfo) lhs, (MemoInfo) rhs);
				} catch (ValidationException e) {
					return 0;
				}
			}

			public int compareByDate(MemoInfo lhs, MemoInfo rhs) {
				try {
					// Comparing rhs to lhs sorts newest first. Both memos must have a non-null
					// date, since a null one raises NullPointerException. The blank padding
					// entries are added only after sorting, so they are never compared.
					return rhs.getDate().compareTo(lhs.getDate());
				} catch (ValidationException e) {
					return 0;
				}
			}
		});
		
		//Pad based on desired size
		if (desiredSize > sorted.size())
		{
			int blanks = desiredSize - sorted.size();
			for(int i = 0; i < blanks; i++)
				sorted.add(new MemoInfo());
		}
		
		return sorted;		
	}
	
	public void reset()
	{
		try {
			this.memoList = new MemoListInfo();
		} catch (ValidationException e) {
		}
	}
}
