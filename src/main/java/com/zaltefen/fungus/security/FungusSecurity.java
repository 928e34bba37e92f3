package com.zaltefen.fungus.security;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.security.Hashing;
import com.zaltefen.security.KeyExchange;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class FungusSecurity {
	private static final String TAG = "FungusSecurity";

	private static final String LOG_NO_ENCRYPT = "Not Encrypt";
	private static final String LOG_PLAIN_TEXT = "PlainText";
	private static final String LOG_CIPHER_HEX = "Hex Cipher Text: ";
	private static final String LOG_HASHING_MATCH = "Hashing comparation is match";
	private static final String LOG_HASHING_NOT_MATCH = "Hashing comparation isn't match";
	private static final String LOG_DECRYPT_ERROR = "Decrypt data error ";
	private static final String DEFAULT_IV = "VULCANN_PLATFORM";
	public static final boolean SECURITY = true;

	private static byte[] encryptKey = new byte[32];
	private static byte[] decryptKey = new byte[32];
	private static byte[] initialVector = new byte[32];

	public static void setEncryptKey(byte[] encKey) {
		encryptKey = encKey;
	}

	public static void setDecryptKey(byte[] decKey) {
		decryptKey = decKey;
	}

	public static void setInitialVector(byte[] iv) {
		initialVector = iv;
	}

	public static byte[] getEncryptData(String plainText) {
		return KeyExchange.getEncryptString(plainText.getBytes(), encryptKey, initialVector);
	}

	/**
	 * @param plainText
	 *            the message you want to send out
	 * @param isEncryptData
	 *            whether to encrypt the message; ignored while offline
	 * @return Encrypted data followed by its SHA-256 hash, or the plain bytes
	 */
	public static byte[] getFungusEncryptData(String plainText, boolean isEncryptData) {

		// offline
		if (!Debugger.isOnline()) {
			isEncryptData = false;
			Debugger.log(TAG, LOG_NO_ENCRYPT);
		}

		if(isEncryptData)
		{
			// random 8 string to salt data 
			String salt = FungusUtilities.getRandomText(8);
			//Prefix the salt to the data
			plainText = salt + plainText;
			byte[] cipherBytes = KeyExchange.getEncryptString(plainText.getBytes(), encryptKey, initialVector);					
			//Hashing data
			byte[] hashBytes = Hashing.getMessageSHA256(cipherBytes);
			
			int size = cipherBytes.length + hashBytes.length;
			
			byte[] sendBytesData = new byte[size];
			//Copy text data to sending data
			System.arraycopy(cipherBytes,0,sendBytesData,0, cipherBytes.length);
			//Copy hashing data to sending data right after the cipher text
			System.arraycopy(hashBytes,0,sendBytesData,cipherBytes.length, hashBytes.length);
		
			return sendBytesData;
				
		}else
		{
			return plainText.getBytes();
		}
	}
	
	/**
	 * @param cipher
	 *            cipher bytes followed by their SHA-256 hash
	 * @return Decrypted data in String form, or the input as text if it cannot be verified or decrypted
	 */
	public static String getFungusDecryptData(byte[] cipher) {
		
		try
		{
				//Separate data in cipher to raw data and hashing data
				int hashSize = Hashing.getSizeMessageSHA256();
				
				byte[] byteHashing = new byte[hashSize];
				/*
				   Like 
				   byteHashing = [48,34,53..95]      // hashing to compare later
				   byteRawData = [48,45,56,10...128] // raw data until the end of array - hashing size 
				*/
				for(int i =0; i < hashSize; i++)
				{
					byteHashing[i] = cipher[cipher.length - ( hashSize - i)];
				}
						
				byte[] byteRawData = new byte[cipher.length - hashSize];
				for(int i =0 ; i < byteRawData.length; i++)
				{
					byteRawData[i] = cipher[i];
				}
				
				//Hashing Raw data and compare to received hashing data
				byte[] hashingRawData = Hashing.getMessageSHA256(byteRawData);
						
				if(Arrays.equals(byteHashing, hashingRawData))
				{
					Debugger.log(TAG, LOG_HASHING_MATCH);
					
					String realData = "";
					byte[] decryptData = KeyExchange.getDecryptString(byteRawData, decryptKey, initialVector);
					
					try {
						realData = new String(decryptData,"UTF-8");						
					} catch (UnsupportedEncodingException e1) {
						realData = new String(decryptData);
					}
					// drop the 8 character salt
					return realData.substring(8, realData.length());
					
				}else
				{
					Debugger.logE(TAG, LOG_HASHING_NOT_MATCH);		
				}
		}catch(Exception ex)
		{
			Debugger.logE(TAG, LOG_DECRYPT_ERROR+ex.getMessage());
		}	

		
		try {
			return new String(cipher,"UTF-8");
			
		} catch (UnsupportedEncodingException e) {
			
			return new String(cipher);
		}

	}
	

}
