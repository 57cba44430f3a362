/*
 * Each encrypt call draws a new random 12-byte IV and prepends it to the ciphertext. decrypt
 * splits the IV off again, and both use one shared key-derivation and cipher setup.
 */
package com.drabera.mobile.android.frameworks.service.encryanddecry;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密: 密钥为任意字符串, 取其SHA-256前16字节; AES/GCM, 随机IV置于密文前, 结果为Base64文本。
 * 解密失败(密钥不对、内容被改、非Base64)返回空串。
 */
public class AESHelper {

	public static String encrypt(String content, String key) {
		try {
			// Because the nonce is random, encrypting the same text twice gives different output.
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			// The layout is 12 IV bytes, then the ciphertext with a 16-byte tag. For example, 5
			// bytes of text give 33 bytes, which become 44 Base64 characters.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes("UTF-8"));
			return Base64.encodeToString(ByteBuffer.allocate(iv.length + out.length).put(iv).put(out).array(),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String decrypt(String content, String key) {
		try {
			byte[] in = Base64.decode(content, Base64.NO_WRAP);
			// Input shorter than 12 bytes, or with a tag that does not match, throws inside the
			// try, so the result is an empty string.
			return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 12)).doFinal(in, 12, in.length - 12),
					"UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		// Truncating SHA-256 maps a key string of any length to a 128-bit AES key, and the same
		// string always gives the same key.
		byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}
}
