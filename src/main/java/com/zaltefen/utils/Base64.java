package com.zaltefen.utils;

/**
 * Standard Base64 (RFC 4648) text of binary data.
 */
public final class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
