package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;

/**
 * Holds a list of file entries together with index, sort key and enabled values.<br>
 */
public class FileBrowserState extends PathInfo {
	// State values
	public static final int UNSET = -1;
	public static final int NOT_LOADED = -2;
	public static final int LOADING = -3;
	public static final int FAILED = -4;
	public static final int OFFLINE = -5;
	public static final int CANCELLED = -6;
	public static final int DENIED = -7;
	public static final int TIMEOUT = -8;
	public static final int EMPTY = -9;
	public static final int INVALID = -10;
	
	// Currently loaded item list
	private ArrayList<FileEntry> entries;
	
	// The last index
	private int lastIndex;
	
	// The value to use for sorting the item list
	private int sortKey;
	
	// Reference to the current item, or one of the state constants
	private int currentIndex;
	
	// Determines if the item list is enabled
	private boolean enabled;

	/****************************************************************************************
	 * 	Creates a new instance of an item list.
	 ***************************************************************************************/
	public FileBrowserState() {
		super();
		// Initialize the item list
		this.entries = new ArrayList<FileEntry>();
		this.lastIndex = UNSET;
		this.sortKey = NOT_LOADED;
		this.currentIndex = NOT_LOADED;
		this.enabled = false;
	}
	
	/****************************************************************************************
	 * 	Changes the current item index.
	 * 
	 * 	@param newIndex	int value containing the new item index.
	 ***************************************************************************************/
	public void setCurrentIndex(int newIndex) {
		try {
			this.currentIndex = newIndex;
		} catch (StateException exc) {
			// Do nothing!
		}
	}
	
	/****************************************************************************************
	 * 	Changes the last index for the item list.
	 * 
	 * 	@param lastIndex	int value containing the last index.
	 ***************************************************************************************/
	public void setLastIndex(int lastIndex) {
		try {
			this.lastIndex = lastIndex;
		} catch (StateException exc) {
			// Do nothing!
		}
	}
	
	/****************************************************************************************
	 * 	Changes the sort key for the item list.
	 * 
	 * 	@param sortKey	int value containing the item value to use for sorting.
	 ***************************************************************************************/
	public void setSortKey(int sortKey) {
		try {
			this.sortKey = sortKey;
		} catch (StateException exc) {
			// Do nothing!
		}
	}
	
	/****************************************************************************************
	 * 	Adds the specified file entry to the end of the current list.
	 * 
	 * 	@param item	FileEntry instance to add to the item list.
	 ***************************************************************************************/
	public void addEntry(final FileEntry item) {
		try {
			this.entries.add(item);
		} catch (StateException exc) {
			// Do nothing!
		}
	}
	
	/****************************************************************************************
	 * 	Enables or disables the item list.
	 * 
	 * 	@param isEnabled	boolean value of false if the list is disabled, else true.
	 ***************************************************************************************/
	public void setEnabled(boolean isEnabled) {
		try {
			this.enabled = isEnabled;
		} catch (StateException exc) {
			// Do nothing!
		}
	}
	
	/****************************************************************************************
	 * 	Returns the marked items.
	 * 
	 * 	@return				ArrayList of FileEntry instances which are marked.
	 ***************************************************************************************/
	public ArrayList<FileEntry> getMarkedItems() {
		ArrayList<FileEntry> marked = new ArrayList<FileEntry>();
		for (FileEntry entry: this.entries) {
			if (entry.isMarked()) {
				marked.add(entry);
			}
		}
		return marked;
	}
	
	/****************************************************************************************
	 * 	Returns the unmarked item entries.
	 * 
	 * 	@return				ArrayList of FileEntry instances which are not marked.
	 ***************************************************************************************/
	public ArrayList<FileEntry> getUnmarkedItems() {
		ArrayList<FileEntry> unmarked = new ArrayList<FileEntry>();
		for (FileEntry entry: this.entries) {
			if (!entry.isMarked()) {
				unmarked.add(entry);
			}
		}
		return unmarked;
	}
	
	/****************************************************************************************
	 * 	Returns the file entry list with unmarked items first.
	 * 
	 * 	@return				ArrayList of FileEntry items ordered by marked status.
	 ***************************************************************************************/
	public ArrayList<FileEntry> getUnmarkedThenMarked() {
		ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
		//	Get the unmarked items, then the marked items
		for (FileEntry entry: this.entries) {
			if (!entry.isMarked()) {
				fileList.add(entry);
			}
		}
		for (FileEntry entry: this.entries) {
			if (entry.isMarked()) {
				fileList.add(entry);
			}
		}
		return fileList;
	}
	
	/****************************************************************************************
	 * 	Returns the current index value reference.
	 * 
	 * 	@return				int value containing the current item index or state constant.
	 ***************************************************************************************/
	public int getPosition() { return this.currentIndex; }
	
	/****************************************************************************************
	 * 	Returns the last index value reference.
	 * 
	 * 	@return				int value containing the last item index or state constant.
	 ***************************************************************************************/
	public int getLastIndex() { return this.lastIndex; }
	
	/****************************************************************************************
	 * 	Returns the sort key reference.
	 * 
	 * 	@return				int value containing the item sort key or state constant.
	 ***************************************************************************************/
	public int getSortKey() { return this.sortKey; }
	
	/****************************************************************************************
	 * 	Returns an ArrayList of all of the file entries.
	 * 
	 * 	@return				ArrayList of FileEntry instances contained in the list.
	 ***************************************************************************************/
	public ArrayList<FileEntry> getEntries() { return this.entries; }
	
	/****************************************************************************************
	 * 	Returns a boolean value representing the enabled status of the item list.
	 * 
	 * 	@return				boolean value of true if the item list is enabled, else false.
	 ***************************************************************************************/
	public boolean isEnabled() { return this.enabled; }
}
