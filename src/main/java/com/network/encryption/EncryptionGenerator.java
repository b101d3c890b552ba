package com.network.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galridex.models.ProfileData;
import com.network.NetworkManager;

import java.security.SecureRandom;

public class EncryptionGenerator {

	/**
	 * Generate Random key and iv then save it in the preferences
	 * @param context
     */
	public static void generateKeyAndIv(Context context){
		if (TextUtils.isEmpty(ProfileData.getEncryptionKey(context))) {
			final int outputKeyLength = 32;
			SecureRandom secureRandom = new SecureRandom();
			byte[] keys = new byte[outputKeyLength];
			secureRandom.nextBytes(keys);
			byte[] newKey = secureRandom.generateSeed(outputKeyLength);

			// Iv Generation by using SecureRandom
			final int outputIvLength = 16;
			SecureRandom secureRandomIv = new SecureRandom();
			byte[] iv = new byte[outputIvLength];
			secureRandomIv.nextBytes(iv);
			byte[] newIv = secureRandomIv.generateSeed(outputIvLength);

			ProfileData.saveEncryptionKey(context, Base64.encodeToString(newKey, Base64.DEFAULT));
			ProfileData.saveEncryptionIv(context, Base64.encodeToString(newIv, Base64.DEFAULT));
			generateToken(context);
		}
	}

	/**
	 * After a new public key is stored: the key and iv are encrypted again with it (made first
	 * when there are none yet).
	 * @param context
	 */
	public static void refreshKey(Context context){
		if (TextUtils.isEmpty(ProfileData.getEncryptionKey(context))) {
			generateKeyAndIv(context);
		} else {
			generateToken(context);
		}
	}

	/**
	 * Generate the RSA encryption token
	 * @param context
     */
	private static void generateToken(Context context){
		RSAEncryption rsaEncryption = new RSAEncryption(context);
		String encKey = rsaEncryption.encrypt(Base64.decode(ProfileData.getEncryptionKey(context), Base64.DEFAULT));
		String encIv = rsaEncryption.encrypt(Base64.decode(ProfileData.getEncryptionIv(context), Base64.DEFAULT));
		String token = encKey+ "::" + encIv;
		ProfileData.saveEncryptionToken(context, token);
		NetworkManager.updateHeaders();
	}
}
