package app.helper.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-byte key (ECB, PKCS5 padding). decrypt() takes the Base64 text that follows
 * "jm://" in a scanned QR code and returns the plain text.
 */
public class AesCrypto {

	private final SecretKeySpec keySpec;

	public AesCrypto(String key) {
		this.keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}

	public String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
