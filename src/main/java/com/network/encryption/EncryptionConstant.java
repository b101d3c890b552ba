/*
 * Holds the cipher names that AesCbcEncryption and RSAEncryption read on every call. The setters
 * change static fields, so a new value applies to every later call in the process.
 */
package com.network.encryption;

public class EncryptionConstant {

	private static String algorithm = "AES";

	private static String aesType = "AES/CBC/PKCS5Padding";

	private static String rsaType = "RSA/ECB/PKCS1Padding";

	public static String getAlgorithm() {
		return algorithm;
	}

	public static void setAlgorithm(String algorithm) {
		EncryptionConstant.algorithm = algorithm;
	}

	public static String getAesType() {
		return aesType;
	}

	public static void setAesType(String aesType) {
		EncryptionConstant.aesType = aesType;
	}

	public static String getRsaType() {
		return rsaType;
	}

	public static void setRsaType(String rsaType) {
		EncryptionConstant.rsaType = rsaType;
	}
}
