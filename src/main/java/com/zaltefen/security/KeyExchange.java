package com.zaltefen.security;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Diffie-Hellman key agreement over the 2048-bit MODP group of RFC 3526 (generator 2). Prime, base
 * and public keys travel as decimal text. From the shared secret each side derives two AES-256
 * keys: SHA-256(secret || public key of the sender) for the direction that sender encrypts, so
 * one side's encrypt key is the other's decrypt key.
 */
public final class KeyExchange {
	private static final BigInteger PRIME = new BigInteger(
			"FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
			+ "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
			+ "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
			+ "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
			+ "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
			+ "15728E5A8AACAA68FFFFFFFFFFFFFFFF", 16);
	private static final BigInteger BASE = BigInteger.valueOf(2);
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final BigInteger privateKey;
	private final BigInteger publicKey;
	private byte[] encryptKey;
	private byte[] decryptKey;

	public KeyExchange() {
		SecureRandom random = new SecureRandom();
		BigInteger x;
		do {
			x = new BigInteger(256, random);
		} while (x.compareTo(BigInteger.ONE) <= 0);
		privateKey = x;
		publicKey = BASE.modPow(privateKey, PRIME);
	}

	public String getPrime() {
		return PRIME.toString();
	}

	public String getBase() {
		return BASE.toString();
	}

	public String getPublicKey() {
		return publicKey.toString();
	}

	/**
	 * Compute the shared secret with the peer's public key and derive both AES keys.
	 * 
	 * @return false when the peer's key is not a number in (1, prime - 1)
	 */
	public boolean getDHKeyExchanges(String peerPublicKey) {
		BigInteger peer;
		try {
			peer = new BigInteger(peerPublicKey.trim());
		} catch (Exception e) {
			return false;
		}
		if (peer.compareTo(BigInteger.ONE) <= 0 || peer.compareTo(PRIME.subtract(BigInteger.ONE)) >= 0) {
			return false;
		}
		byte[] secret = peer.modPow(privateKey, PRIME).toByteArray();
		encryptKey = deriveKey(secret, publicKey);
		decryptKey = deriveKey(secret, peer);
		return true;
	}

	private static byte[] deriveKey(byte[] secret, BigInteger sender) {
		byte[] label = sender.toByteArray();
		byte[] material = new byte[secret.length + label.length];
		System.arraycopy(secret, 0, material, 0, secret.length);
		System.arraycopy(label, 0, material, secret.length, label.length);
		return Hashing.getMessageSHA256(material);
	}

	public byte[] getEncryptKey() {
		return encryptKey;
	}

	public byte[] getDecryptKey() {
		return decryptKey;
	}

	public static byte[] getEncryptString(byte[] data, byte[] key, byte[] iv) {
		return crypt(Cipher.ENCRYPT_MODE, data, key, iv);
	}

	public static byte[] getDecryptString(byte[] data, byte[] key, byte[] iv) {
		return crypt(Cipher.DECRYPT_MODE, data, key, iv);
	}

	private static byte[] crypt(int mode, byte[] data, byte[] key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv, 0, 16));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
		}
	}
}
