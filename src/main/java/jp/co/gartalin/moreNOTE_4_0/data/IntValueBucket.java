package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;

/**
 * Holds an index together with a list of integer values.<br>
 */
public class IntValueBucket {
	
	private int index;								// index value for the bucket
	private ArrayList<Integer> values;				// array of integer values
	
	/**
	 * Create a new Integer bucket with an empty list of Integer values.
	 * 
	 * @param bucketIndex int value containing the index.
	 */
	public IntValueBucket(int bucketIndex) {
		this(bucketIndex, null);
	}
	
	/**
	 * Create a new Integer bucket using the supplied list of Integer values.
	 * 
	 * @param bucketIndex int value containing the index.
	 * @param intValues Integer list to use in this Integer Bucket, or null for an empty list.
	 */
	public IntValueBucket(int bucketIndex, ArrayList<Integer> intValues) {
		this.index = bucketIndex;
		if (intValues == null) {
			this.values = new ArrayList<Integer>();
		} else {
			this.values = intValues;
		}
	}
	
	/**
	 * Adds the specified value to the Integer Bucket list.
	 * 
	 * @param value int value to add to the list.
	 */
	public void addValue(int value) {
		try {
			this.values.add(Integer.valueOf(value));
		} catch (ListAddException lae) {
			// Do nothing!
		}
	}

	/**
	 * Returns the bucket index.
	 * 
	 * @return int value containing the index.
	 */
	public int getIndex() { return this.index; }
	
	/**
	 * Returns the bucket integer list.
	 * 
	 * @return ArrayList of Integer instances.
	 */
	public ArrayList<Integer> getValues() { return this.values; }
}
