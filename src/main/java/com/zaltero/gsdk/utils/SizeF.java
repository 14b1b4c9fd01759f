package com.zaltero.gsdk.utils;

/**
 * Represents floating-point ordered pair of width and height dimensions.
 */
public class SizeF {

	private float width = 0;
	private float height = 0;

	public SizeF() {
	}

	public SizeF(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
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
