/*
 * ReplacementTransformationMethod maps each character of getOriginal to the one at the same index
 * in getReplacement, so both arrays must stay equal in length and in matching order.
 */
package com.selmenix.android_new_energy_car.activity;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows what is typed in upper case (licence plates, terminal numbers) while the text itself
 * keeps what was typed: every lower-case letter a to z is displayed as its capital.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
