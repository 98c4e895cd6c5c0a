package app.util;

import app.helper.common.util.AesCrypto;

/**
 * The AES helper under the name the QR screen uses: a 16-byte key, decrypt() of Base64 text.
 */
public class AesCipher extends AesCrypto {

	public AesCipher(String key) {
		super(key);
	}
}
