/*
 * Encrypts outgoing request bodies and decrypts response bodies with AES, using the key and IV
 * stored as base64 strings in the profile data. Both methods decode the key and IV from
 * ProfileData on every call, so those values must be stored before either method runs. The cipher
 * names come from EncryptionConstant. Ciphertext travels as base64 text, and either method logs
 * any exception and returns null, so callers must handle a null result.
 */
package com.network.encryption;

import android.content.Context;

import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcEncryption {

	/**
	 * Returns the base64 encryption of the data
	 * @param c
	 * @param data
	 * @return
     */
	public static String encryptRequestBody(Context c, String data) {
		try {
			// The decoded key length picks the AES key size (16, 24 or 32 bytes); any other length
			// makes init throw, and the method then returns null.
			byte[] encKey= android.util.Base64.decode(ProfileData.getEncryptionKey(c), android.util.Base64.DEFAULT);
			// For CBC the IV must decode to exactly 16 bytes, or init fails.
			byte[] encIV = android.util.Base64.decode(ProfileData.getEncryptionIv(c), android.util.Base64.DEFAULT);

			Cipher cipher= Cipher.getInstance(EncryptionConstant.getAesType());
			Key keyS=new SecretKeySpec(encKey,EncryptionConstant.getAlgorithm());
			IvParameterSpec ivParameterSpec=new IvParameterSpec(encIV);
			cipher.init(Cipher.ENCRYPT_MODE,keyS,ivParameterSpec);
			// getBytes uses the platform default charset, and decryptResponseData rebuilds the
			// text with the same default, so both sides must agree on it.
			byte[] encryptedBytes = cipher.doFinal(data.getBytes());
			// The Apache encoder adds no line breaks, unlike the android Base64.DEFAULT form used
			// for the stored key and IV.
			return new String(org.apache.commons.codec.binary.Base64.encodeBase64(encryptedBytes));
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Returns the decrypted response data
	 * @param c
	 * @param encryptedData
	 * @return
     */
	public static String decryptResponseData(Context c, String encryptedData) {
		try
		{

			byte[] encKey= android.util.Base64.decode(ProfileData.getEncryptionKey(c), android.util.Base64.DEFAULT);
			byte[] encIV = android.util.Base64.decode(ProfileData.getEncryptionIv(c), android.util.Base64.DEFAULT);
			byte[] dataBytes = encryptedData.getBytes();

			Cipher cipher= Cipher.getInstance(EncryptionConstant.getAesType());

			Key keyS=new SecretKeySpec(encKey,EncryptionConstant.getAlgorithm());
			IvParameterSpec ivParameterSpec=new IvParameterSpec(encIV);

			// The Apache decoder skips characters outside the base64 alphabet, so input that
			// contains line breaks still decodes.
			byte[] encryptedBytes= org.apache.commons.codec.binary.Base64.decodeBase64(dataBytes);

			cipher.init(Cipher.DECRYPT_MODE,keyS,ivParameterSpec);
			// A wrong key or IV, or truncated input, usually fails here with a padding or
			// block-size exception, which the catch below turns into null.
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes);

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
		return null;
	}
}
