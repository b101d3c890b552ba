/*
 * Encrypts raw bytes with the RSA public key stored in the profile data and returns single-line
 * base64. encrypt parses the stored key text on every call through stringToPublicKey, then runs
 * the transformation named in EncryptionConstant. A failure in either step is logged and ends in a
 * null return, never a thrown exception.
 */
package com.network.encryption;

import android.content.Context;
import android.util.Base64;

import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA Encryption class to encrypt keys for the header
 *
 */
class RSAEncryption {

    private Context mContext;

    public RSAEncryption(Context context){
        mContext = context;
    }

    /**
     * Return base64 encoding of the encrypted data
     * @param data
     * @return
     */
    public String encrypt(byte[] data) {
        try {
            // If the stored key text cannot be parsed, this is null, init below fails, and the
            // catch blocks return null.
            PublicKey publicKey = stringToPublicKey(ProfileData.getPuk(mContext));
            Cipher cipher = Cipher.getInstance(EncryptionConstant.getRsaType());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding the input may be at most the modulus size minus 11 bytes: a
            // 2048-bit key takes up to 245 bytes, so a 32-byte AES key fits.
            byte[] encodedBytes = cipher.doFinal(data);
            // NO_WRAP keeps the result on one line, which matters because EncryptionGenerator
            // joins two of these results with "::" into one token.
            return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            CommonMethods.printStackTrace(e);
        } catch (NoSuchPaddingException e) {
            CommonMethods.printStackTrace(e);
        } catch (BadPaddingException e) {
            CommonMethods.printStackTrace(e);
        } catch (IllegalBlockSizeException e) {
            CommonMethods.printStackTrace(e);
        } catch (InvalidKeyException e) {
            CommonMethods.printStackTrace(e);
        } catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        return null;
    }

    /**
     * Parses the public key string
     *
     * @param key
     * @return
     */
    private static PublicKey stringToPublicKey(String key){
        PublicKey publicKey = null;
        try{
            String publickey_no_headline = key;
            // Only the PEM marker text is removed; the line breaks that remain do not matter,
            // because android Base64 decoding skips them.
            if(publickey_no_headline.contains("-----BEGIN PUBLIC KEY-----") || publickey_no_headline.contains("-----END PUBLIC KEY-----")){
                publickey_no_headline = publickey_no_headline.replace("-----BEGIN PUBLIC KEY-----","");
                publickey_no_headline = publickey_no_headline.replace("-----END PUBLIC KEY-----","");
            }
            byte[] arrayPublic = Base64.decode(publickey_no_headline, Base64.DEFAULT);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(arrayPublic);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form that a BEGIN PUBLIC KEY
            // block wraps; other encodings throw InvalidKeySpecException, which leaves publicKey
            // null.
            publicKey = factory.generatePublic(publicKeySpec);
        } catch(NoSuchAlgorithmException e){
            CommonMethods.printStackTrace(e);
        } catch(InvalidKeySpecException e){
            CommonMethods.printStackTrace(e);
        }
        return publicKey;
    }
}
