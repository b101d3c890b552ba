/*
 * Checks the BackendServer's routes by speaking its wire protocol directly with OkHttp instead of
 * through the app's screens. setUp saves the server's URL as the app's base URL, fetches the
 * server's RSA public key with a plain request, and makes a random AES key and IV that are sent
 * RSA-encrypted as the h-token header. call then AES-encrypts each JSON body, posts it with that
 * header and decrypts the reply's "data" field. The userId and accessToken fields feed the
 * identity headers on every post, so a test sets them to act as a user and clears them to act
 * anonymously.
 */
package com.galridex.backend;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.galridex.constants.CommonMethods;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.encryption.EncryptionConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The backend stand-in's rules, spoken to as the app's com.network classes do: a password login
 * takes only the password the user set, payments stay unpaid, strangers and activation codes are
 * refused. (The key exchange, OTP login and a water log go through NetworkManager in
 * NetworkManagerTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * One client is shared by all posts in a test; each response is closed after it is read.
     */
    private final OkHttpClient client = new OkHttpClient();
    private byte[] key, iv;
    /**
     * Empty strings, not null, so the identity headers are always present and blank until a test
     * sets them.
     */
    private String token, userId = "", accessToken = "";

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        // The app finds the server only through its base-URL setting.
        CommonMethods.saveDefaultBaseUrl(context, server.getUrl());
        // Key exchange as EncryptionGenerator does it: a plain call brings the public key.
        String reply = post("user/response_based_on_location", "{\"location\":\"IN\"}", null);
        // The reply's data.puk field holds the public key as Base64 X.509 bytes, which is why it
        // is decoded into an X509EncodedKeySpec.
        String puk = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("puk").getAsString();
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(puk, Base64.DEFAULT)));
        // 32 random bytes give a 256-bit AES key; the IV is 16 bytes, the AES block size.
        key = new SecureRandom().generateSeed(32);
        iv = new SecureRandom().generateSeed(16);
        // The key and the IV are RSA-encrypted separately and joined with "::"; every encrypted
        // call sends this same token.
        token = rsa(publicKey, key) + "::" + rsa(publicKey, iv);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emailLoginTakesOnlyThePasswordTheUserSetAndPaymentsStayUnpaid() throws Exception {
        // The JSON is left unclosed so each call can append its own fields; the mixed-case address
        // is later looked up in lower case by getOtp and email_login.
        String email = "{\"email\":\"Ana@Mail.example\",\"type\":\"email\"";
        call("sso/galridex_login", email + "}");
        call("sso/verify_login", email + ",\"otp\":\"" + server.getOtp("ana@mail.example") + "\"}");
        JsonObject created = call("sso/create_user", email + "}").getAsJsonObject("data");
        // Once set, these make every later post carry the new user's identity headers.
        userId = created.get("galridexUserId").getAsString();
        accessToken = created.get("galridexAccessToken").getAsString();
        // This MD5 hex string is sent as the password in both login attempts.
        String md5 = "5f4dcc3b5aa765d61d8327deb882cf99";
        // No password has been set yet, so a login with this one is refused with 401.
        assertEquals(401, call("flow/email_login", "{\"email\":\"ana@mail.example\",\"password\":\"" + md5 + "\"}").get("code").getAsInt());

        // Sent with the new user's headers, so it sets the password for this user.
        call("user/change_user_password", "{\"password\":\"" + md5 + "\"}");
        // The payment-status route answers 402 for this user, who has made no payment.
        assertEquals(402, call("razorpay/fetch_razorpay_transaction_status_v2", "{}").get("code").getAsInt());
        // Clearing the identity makes the next login anonymous, so only the email and password can
        // identify the user.
        userId = accessToken = "";
        JsonObject login = call("flow/email_login", "{\"email\":\"ana@mail.example\",\"password\":\"" + md5 + "\"}");
        assertEquals("login", login.getAsJsonObject("data").get("action").getAsString());
        assertEquals(created.get("galridexUserId"), login.getAsJsonObject("data").get("galridexUserId"));
    }

    @Test
    public void refusesStrangersAndActivationCodes() throws Exception {
        // No identity headers are set in this test, so fetching a profile is refused with 401.
        assertEquals(401, call("ruser/fetch_profile", "{}").get("code").getAsInt());
        assertEquals(400, call("user/isvalidactivationcode", "{\"activationCode\":\"ANY-CODE\"}").get("code").getAsInt());
        // create_user without a verified OTP for the address is refused with 403.
        assertEquals(403, call("sso/create_user", "{\"email\":\"a@b.example\",\"type\":\"email\"}").get("code").getAsInt());
    }

    /** An encrypted call as NetworkManager makes it; returns the decrypted reply. */
    private JsonObject call(String path, String json) throws Exception {
        JsonObject body = new JsonObject();
        // NO_WRAP keeps the Base64 text on one line inside the JSON string.
        body.addProperty("data", Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, json.getBytes()), Base64.NO_WRAP));
        String reply = post(path, body.toString(), token);
        // The outer reply is plain JSON; only its data field holds Base64 AES ciphertext, which is
        // decrypted with the same key and IV.
        String data = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT)))).getAsJsonObject();
    }

    private String post(String path, String body, String hToken) throws Exception {
        // The URL is built from the base URL saved in setUp, so the test reaches the server the
        // same way the app does.
        Request.Builder request = new Request.Builder().url(CommonMethods.getBaseUrl(context) + path)
                .post(RequestBody.create(MediaType.parse("text/plain"), body))
                .header("h-goqiiuserid", userId).header("h-goqiiaccesstoken", accessToken);
        // Null only for the key-exchange request, which is sent before any key exists.
        if (hToken != null) {
            request.header("h-token", hToken);
        }
        try (okhttp3.Response response = client.newCall(request.build()).execute()) {
            // Any non-200 status fails the test here; refusals arrive as a code field inside the
            // decrypted JSON, which the tests check.
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    private byte[] aes(int mode, byte[] input) throws Exception {
        // The transformation and key algorithm come from EncryptionConstant, so both sides use the
        // app's cipher settings.
        Cipher cipher = Cipher.getInstance(EncryptionConstant.getAesType());
        cipher.init(mode, new SecretKeySpec(key, EncryptionConstant.getAlgorithm()), new IvParameterSpec(iv));
        return cipher.doFinal(input);
    }

    private static String rsa(PublicKey publicKey, byte[] input) throws Exception {
        // The RSA transformation also comes from EncryptionConstant; the ciphertext is returned as
        // one-line Base64.
        Cipher cipher = Cipher.getInstance(EncryptionConstant.getRsaType());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
    }
}
