/*
 * Encrypts a string with Triple DES in CBC mode with PKCS5 padding, using a fixed key and IV held
 * in static fields, and returns the ciphertext as Base64 text; nothing is kept between calls.
 */
package com.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密: Triple DES (CBC, PKCS5 padding) of the UTF-8 text, Base64 text out.
 */
public class DES3 {
	// 密钥与向量，须与服务器端一致
	static final String secretKey = "lawyerquery@dalsato#2015";
	/**
	 * DESede in CBC mode needs an 8-byte IV, and this ASCII string gives exactly 8 UTF-8 bytes.
	 */
	static final String iv = "01234567";

	public String encrypt(String plainText) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the array and throws InvalidKeyException if
		// there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(spec),
				new IvParameterSpec(iv.getBytes("UTF-8")));
		// NO_WRAP keeps the Base64 on one line with no trailing newline.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
