/*
 * Encrypts a string with AES and returns the ciphertext as uppercase hex digits.
 */
package app.router.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 现在提供ＡＥＳ加密<br>
 *
 */
public final class AesUtils {

	/**
	 * Key bytes come from secret in the platform default charset, so AES accepts the key only when
	 * it is 16, 24 or 32 bytes long; any failure prints the stack trace and returns null.
	 */
	public static String encrypt(String secret, String sign) {
		try {
			byte[] raw = secret.getBytes();
			byte[] clear = sign.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			byte[] encryped = cipher.doFinal(clear);
			return toHex(encryped);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toHex(byte[] buf) {
		// A null array gives an empty string. Otherwise each byte becomes two digits, high nibble
		// first, and the 0x0f mask keeps negative bytes in range, so -1 (0xFF) becomes FF.
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		String HEX = "0123456789ABCDEF";
		for (int i = 0; i < buf.length; i++) {
			result.append(HEX.charAt((buf[i] >> 4) & 0x0f)).append(HEX.charAt(buf[i] & 0x0f));
		}
		return result.toString();
	}

}
