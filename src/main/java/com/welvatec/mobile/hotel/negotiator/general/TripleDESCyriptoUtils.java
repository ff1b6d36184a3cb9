/*
 * Keeps one lazily created instance whose key is the MD5 digest of a fixed passphrase, and uses it
 * for AES encryption and decryption with the provider's default mode and padding for "AES".
 * getAppHash links it to the rest of the app: it Base64-decodes the value the Controller holds,
 * decrypts it and returns the text, or an empty string if anything fails.
 */
package com.welvatec.mobile.hotel.negotiator.general;

import android.util.Base64;

import com.welvatec.mobile.hotel.negotiator.controller.Controller;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TripleDESCyriptoUtils {
	private static TripleDESCyriptoUtils instance;
	private MessageDigest md;
	private byte[] digestOfPassword;

	private TripleDESCyriptoUtils() throws Exception {

		md = MessageDigest.getInstance("md5");
		// The digest is computed once here and reused as key material by every encrypt and decrypt
		// call.
		digestOfPassword = md.digest("PASSWORD_PLACEHOLDER".getBytes("utf-8"));

	}

	public static TripleDESCyriptoUtils getInstance() throws Exception {
		if (instance == null)
			instance = new TripleDESCyriptoUtils();
		return instance;
	}

	public String createUniqueString() {
		// The pattern mixes minutes (mm) with months (MM) and repeats fields, so the result is a
		// 24-digit string built from the current time rather than a readable date, and two calls
		// within the same second return the same string.
		SimpleDateFormat sdf = new SimpleDateFormat("ddyymmssHHMMssHHyyddMMmm");
		Date date = new Date();
		return sdf.format(date);
	}

	public byte[] encrypt(String message) throws Exception {
		final byte[] keyBytes = bytesToBytes16(digestOfPassword);
		final byte[] plainTextBytes = message.getBytes("utf-8");
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		final byte[] encrypted = cipher.doFinal(plainTextBytes);
		return encrypted;

	}

	public String decrypt(byte[] message) throws Exception {
		final byte[] keyBytes = bytesToBytes16(digestOfPassword);
		final SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		final Cipher decipher = Cipher.getInstance("AES");
		decipher.init(Cipher.DECRYPT_MODE, key);
		final byte[] plainText = decipher.doFinal(message);
		return new String(plainText, "UTF-8");
	}

	public byte[] base64Decode(String encoded) {
		byte[] base64Decoded;
		base64Decoded = Base64.decode(encoded, Base64.NO_WRAP);
		return base64Decoded;
	}

	public String getAppHash() {
		// Reads the encrypted value from the Controller, so setAppHash must have been called
		// first, as SetCommonURL does.
		byte[] appHash = base64Decode(Controller.getInstance().getAppHash());
		String s = "";
		try {
			TripleDESCyriptoUtils trip = TripleDESCyriptoUtils.getInstance();
			s = trip.decrypt(appHash);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Copies the first 16 bytes of the source into a 16-byte key, zero-padded.
	 */
	private byte[] bytesToBytes16(byte[] source) {
		byte[] keyBytes = source;
		byte[] keyBytes16 = new byte[16];
		// An MD5 digest is 16 bytes, so the whole digest becomes the AES-128 key; a shorter source
		// would leave the remaining bytes zero.
		System.arraycopy(keyBytes, 0, keyBytes16, 0,
				Math.min(keyBytes.length, 16));
		return keyBytes16;
	}
}
