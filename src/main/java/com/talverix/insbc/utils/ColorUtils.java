/*
 * Converts ARGB color ints to '#AARRGGBB' strings, and strings back to ints through
 * Color.parseColor.
 */
package com.talverix.insbc.utils;

import android.graphics.Color;

public class ColorUtils {

	private ColorUtils() {
	}

	public static String colorToHex(int color) {
		String generatedHex = Integer.toHexString(color).toUpperCase();

		// Pads to eight digits; for example 0xFF00 becomes '#0000FF00'.
		String padded = "00000000".substring(generatedHex.length())
				+ generatedHex;

		return "#" + padded;
	}

	public static int hexToColor(String hex) {

		return Color.parseColor(hex);
	}
}
