/*
 * Converts between text and Base64 through UTF-8 bytes in both directions.
 */
package com.ts.wby.support.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, without line breaks.
 */
public final class Base64Util {

	public static String encode(String text) {
		// NO_WRAP keeps the whole result on one line; "=" padding is still added.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Throws IllegalArgumentException for input that is not Base64.
	 */
	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
