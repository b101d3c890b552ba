package com.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galridex.constants.CommonMethods;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device-side scheme for preference values stored before the server's AES key is in use:
 * AES/CBC under a key and IV made once on the device and kept with the preferences.
 */
public class EncryptionUtils {

    private static final String KEY_DEVICE_KEY = "key_device_encryption_key";
    private static final String KEY_DEVICE_IV = "key_device_encryption_iv";

    private static byte[] stored(Context context, String key, int size) {
        String value = (String) CommonMethods.getPreferences(context, key, 2);
        if (TextUtils.isEmpty(value)) {
            byte[] bytes = new byte[size];
            new SecureRandom().nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
            CommonMethods.saveStringPreferences(context, key, value);
        }
        return Base64.decode(value, Base64.NO_WRAP);
    }

    private static Cipher cipher(Context context, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(stored(context, KEY_DEVICE_KEY, 16), "AES"),
                new IvParameterSpec(stored(context, KEY_DEVICE_IV, 16)));
        return cipher;
    }

    public static String encrypt(Context context, String value) {
        try {
            return Base64.encodeToString(cipher(context, Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return null;
        }
    }

    public static String decrypt(Context context, String value) {
        try {
            return new String(cipher(context, Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return null;
        }
    }
}
