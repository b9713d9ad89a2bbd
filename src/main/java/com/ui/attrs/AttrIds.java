package com.ui.attrs;

/**
 * Groups of styleable attribute ids.
 */
public final class AttrIds {

	/**
	 * The position of each id in an array is its index in a TypedArray read with that array.
	 */
	public static final int[] attrGroupOne = new int[] {
			R.attr.customSrc, R.attr.customText, R.attr.customUnselectedSrc1,
			R.attr.customUnselectedSrc2 };

	public static final int[] attrGroupTwo = new int[] {
			R.attr.customIsReverse, R.attr.maxCount, R.attr.selectedSrc };

	public static final int[] attrGroupThree = new int[] { R.attr.customText1,
			R.attr.customText2, R.attr.customText3 };
}
