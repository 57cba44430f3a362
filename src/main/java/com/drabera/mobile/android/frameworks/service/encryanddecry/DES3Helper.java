/*
 * Works like AESHelper but with 3DES-CBC and an 8-byte IV, and its exceptions reach the caller.
 * Note the parameter order here is key first, then content.
 */
package com.drabera.mobile.android.frameworks.service.encryanddecry;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES加解密: 密钥为任意字符串, 取其SHA-256前24字节; DESede/CBC/PKCS5Padding, 随机IV置于密文前,
 * 结果为Base64文本。解密失败时抛出异常。
 */
public class DES3Helper {

	public static String encrypt(String key, String content) throws Exception {
		// CBC needs an unpredictable IV, so a new random one is drawn for each call.
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		// PKCS5 padding rounds the text up to whole 8-byte blocks. For example, 5 bytes pad to 8,
		// plus the 8-byte IV, give 16 bytes, which become 24 Base64 characters.
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array(),
				Base64.NO_WRAP);
	}

	public static String decrypt(String key, String content) throws Exception {
		byte[] in = Base64.decode(content, Base64.NO_WRAP);
		return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 8)).doFinal(in, 8, in.length - 8),
				"UTF-8");
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		// The first 24 bytes of the SHA-256 digest form the three-part DESede key.
		byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 24);
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(iv));
		return cipher;
	}
}
