// Stand-in for the image loader library's disk-cache key helper under its obfuscated name
// com.a.a.a.a.h.
package com.a.a.a.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class h {

    private h() {
    }

    /** The disk-cache key of a URL: the MD5 of it, in hex. */
    public static String a(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            StringBuilder key = new StringBuilder();
            for (byte value : digest) {
                key.append(String.format("%02x", value & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
