package mb.encryption;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCrypto {

	/**
	 * AES with a 128-bit key taken from the SHA-256 of the seed; ECB keeps the result the same for
	 * the same input, so it can be looked up. The cipher text comes back as upper-case hex.
	 */
	public static String encrypt(String seed, String cleartext) throws Exception {
		// Only the first 16 of SHA-256's 32 bytes are kept, which makes an AES-128 key.
		byte[] key = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(cleartext.getBytes("UTF-8")))
			hex.append(String.format("%02X", b));
		return hex.toString();
	}
}
