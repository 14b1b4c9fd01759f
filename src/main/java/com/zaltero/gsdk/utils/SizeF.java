package com.zaltero.gsdk.utils;

/**
 * Represents floating-point ordered pair of width and height dimensions.
 */
public class SizeF {

	/**
	 * There are no setters or constructors, so both components stay 0 in this class.
	 */
	private float width = 0;
	private float height = 0;
	
	/**
	 * Gets the height.
	 * 
	 * @return The height component of this SizeF.
	 */
	public float getHeight() {
		return height;
	}
	
	/**
	 * Gets the width.
	 * 
	 * @return The width component of this SizeF.
	 */
	public float getWidth() {
		return width;
	}
}
