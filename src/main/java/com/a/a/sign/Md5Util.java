/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 uppercase hex characters.
 */
package com.a.a.sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String md5(String str) {
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// encoding.
		byte[] src = str.getBytes();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(src);
			byte[] b = md.digest();
			char[] buf = new char[b.length * 2];
			int j = 0;
			for (int i = 0; i < b.length; i++) {
				// The byte is sign-extended before shifting, so the mask keeps only the high
				// nibble; byte 0xAB yields 'A' then 'B'.
				buf[j++] = HEX_CHARS[b[i] >>> 4 & 0xf];
				buf[j++] = HEX_CHARS[b[i] & 0xf];
			}
			return new String(buf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Returns null only when the MD5 algorithm is unavailable.
		return null;
	}

}
