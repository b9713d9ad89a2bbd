package com.ui.attrs;

import com.my.carcam.R;

/**
 * Groups of styleable attribute ids.
 */
public final class AttrIds {

	/**
	 * The position of each id in an array is its index in a TypedArray read with that array.
	 */
	public static final int[] overlayImageAttrs = new int[] {
			R.attr.customSrc, R.attr.customText, R.attr.customUnselectedSrc1,
			R.attr.customUnselectedSrc2 };

	public static final int[] attrGroupTwo = new int[] {
			R.attr.customIsReverse, R.attr.maxCount, R.attr.selectedSrc };

	/** ViditImageButton: the normal image, the pressed image, and whether the text may wrap. */
	public static final int[] imageButtonAttrs = new int[] { R.attr.imageNormal, R.attr.imagePressed, R.attr.multiLines };
	public static final int[] attrGroupThree = new int[] { R.attr.customText1,
			R.attr.customText2, R.attr.customText3 };
}
