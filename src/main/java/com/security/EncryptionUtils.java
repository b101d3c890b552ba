/*
 * Encrypts and decrypts preference strings with AES/CBC under one 256-bit key that getKey creates
 * on first use and keeps, base64-encoded, in its own private preferences file. encrypt puts a
 * random 16-byte IV in front of the cipher text and base64-encodes both together, and decrypt
 * splits them apart again with the same key. Failures are swallowed: encrypt gives null and
 * decrypt gives an empty string.
 */
package com.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older scheme for values kept in preferences: AES/CBC with a key made once on this install
 * and a fresh IV per value, stored as base64 of IV followed by the cipher text.
 */
public class EncryptionUtils {

    private static final String KEY_FILE = "security_keys";
    private static final String KEY_NAME = "pref_key";

    public static String encrypt(Context context, String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // getKey runs on every call, so the first encrypt on an install creates and stores the
            // key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(context), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(Context context, String value) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV written by encrypt, and the cipher text starts at
            // offset 16.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey(context), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad base64, a different key and broken padding all end here as an empty string, not
            // null.
            return "";
        }
    }

    /**
     * synchronized so that two first calls cannot each create and store a different key.
     */
    private static synchronized byte[] getKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String key = preferences.getString(KEY_NAME, null);
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply() writes in the background, but the key is decoded from the local string, so
            // this call can use it at once.
            preferences.edit().putString(KEY_NAME, key).apply();
        }
        return Base64.decode(key, Base64.NO_WRAP);
    }
}
