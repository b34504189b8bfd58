package com.dorvazo.kinside.security;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the data exchanged with the game's server under the shared key of the platform.
 * <p>
 * The cipher is AES-256 in GCM mode. The AES key is the SHA-256 digest of the key string (in
 * UTF-8). The output is Base64 (no line breaks) of a random 12-byte IV followed by the cipher text
 * and its 16-byte tag. Because GCM is authenticated, text encrypted under another key, or changed
 * in any way, does not decrypt: {@link #decryption} returns null for it.
 */
public final class Security {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private Security() {
	}

	/**
	 * Encrypts text under key.
	 *
	 * @param key the shared key string
	 * @param text the plain text
	 * @param charset the charset name of the plain text; null means UTF-8
	 * @return the Base64 cipher text, or null when key or text is null or the charset is unknown
	 */
	public static String encryption(String key, String text, String charset) {
		if (key == null || text == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(charsetOf(charset)));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Decrypts text made by {@link #encryption} under the same key.
	 *
	 * @param key the shared key string
	 * @param text the Base64 cipher text
	 * @param charset the charset name of the plain text; null means UTF-8
	 * @return the plain text, or null when key or text is null, text is not valid Base64, is too
	 *         short, or does not decrypt under key
	 */
	public static String decryption(String key, String text, String charset) {
		if (key == null || text == null) {
			return null;
		}
		try {
			byte[] in = Base64.getDecoder().decode(text.trim());
			if (in.length < IV_LENGTH + TAG_BITS / 8) {
				return null;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key),
					new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(plain, charsetOf(charset));
		} catch (GeneralSecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256")
				.digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}

	/**
	 * @throws IllegalArgumentException when the charset name is not known
	 */
	private static Charset charsetOf(String charset) {
		return charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
	}
}
