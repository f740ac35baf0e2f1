/*
 * Hashes text with MD5 from the Java security provider and spells the digest in hex.
 */
package com.fenronex.vendors.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5 {

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking gives 0 to 255 and %02x pads, so each byte is exactly two digits, e.g.
				// 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
