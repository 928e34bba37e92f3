package com.zaltefen.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests, as appended to every encrypted message.
 */
public final class Hashing {
	private static final int SIZE_SHA256 = 32;

	public static byte[] getMessageSHA256(byte[] message) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(message);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getSizeMessageSHA256() {
		return SIZE_SHA256;
	}

	/**
	 * Lower-case hexadecimal text, two digits a byte.
	 */
	public static String getHexString(byte[] data) {
		StringBuilder hex = new StringBuilder(data.length * 2);
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
