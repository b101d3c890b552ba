/*
 * Builds OAuth 1.0 signed GET requests to the FatSecret REST endpoint, one for a food search and
 * one for a single food lookup, and hands the parsed replies to caller callbacks. Each request
 * method gathers the OAuth fields and adds its own query parameters. It signs the sorted set with
 * searchSign, appends the signature, and sends the URL through NetworkManager without encryption.
 * Both the signed text and the sent query are ordered by paramify, so they match. The region comes
 * from a static field that each call rewrites.
 */
package com.galridex.foodlogrevamp.fatsecretapi;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.galridex.constants.CommonMethods;
import com.galridex.foodlogrevamp.FoodLogApiManager;
import com.galridex.foodlogrevamp.fatsecretapi.interfaces.FatSecretSearchResponse;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;
import com.galridex.foodlogrevamp.interfaces.FatSecretGetFoodByIdResponse;
import com.galridex.foodlogrevamp.models.FoodGetByIdRespModel;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Response;

public class FatSecretApiManager {

    /**
     * Replaced on each searchFood call, but the search callbacks below use the method parameter of
     * the same name, which shadows this field.
     */
    public FatSecretSearchResponse fatSecretSearchResponse;
    public FatSecretGetFoodByIdResponse fatSecretGetFoodByIdResponse;
    /**
     * Static, so every instance shares it; it holds the country code read by the latest searchFood
     * or getFoodById call.
     */
    public static String COUNTRY_CODE;

    /**
     * Requests page pageNumber of foods.search.v2 with 20 results per page. A parsed body goes
     * first to FoodLogApiManager for upload and then to the callback, and a network failure
     * reports null. A null result, or an exception while building the URL, gives no callback at
     * all.
     */
    public void searchFood(Context context, String searchQuery, final int pageNumber, FatSecretSearchResponse fatSecretSearchResponse) {
        this.fatSecretSearchResponse = fatSecretSearchResponse;
        COUNTRY_CODE = CommonMethods.getFoodCountryCode(context);
        List<String> oauthParams = new ArrayList<>(Arrays.asList(searchGenerateOauthParams(pageNumber, 20)));
        // The query loses its parentheses and quotes and is URI-encoded once here; searchSign
        // encodes the whole parameter string again, as the OAuth signature base string expects.
        String[] foodNameParams = new String[]{ "method=foods.search.v2", "flag_default_serving=true", "region=" + COUNTRY_CODE, "search_expression=" + Uri.encode(replaceSpecialCharacters(searchQuery)) };
        oauthParams.add(foodNameParams[0]);
        oauthParams.add(foodNameParams[1]);
        oauthParams.add(foodNameParams[2]);
        oauthParams.add(foodNameParams[3]);
        // The signature is computed before oauth_signature is added, because the signature
        // parameter is not part of the text it signs.
        String oauth_signature = searchSign("GET", serverApi(context), oauthParams.toArray(new String[0]));
        oauthParams.add("oauth_signature=" + oauth_signature);
        try {
            // paramify sorts again here, so the query string order matches the order that was
            // signed.
            URL url = new URL(serverApi(context) + "?" + paramify(oauthParams.toArray(new String[0])));
            NetworkManager.getInstance().requestUnencrypted( context , url.toString() , REQUEST.FAT_SEACRET_SEARCH, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response result) {
                    if(result != null){
                        SearchV2Response searchV2Response = (SearchV2Response) result.body();
                        new FoodLogApiManager().callFoodSearchUploadAPI(context,searchV2Response);
                        if (fatSecretSearchResponse != null){
                            fatSecretSearchResponse.onResponseSuccess(searchV2Response);
                        }
                    }
                }
                @Override
                public void onFailure(REQUEST request, Response error) {
                    if (fatSecretSearchResponse != null){
                        fatSecretSearchResponse.onResponseSuccess(null);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("FatSecret Error", e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Uses the same signing flow for food.get.v2 with one food_id. Unlike the search, a null
     * result and an exception while building the URL both report null to the callback, and no
     * upload step runs.
     */
    public void getFoodById(Context context, String foodId,FatSecretGetFoodByIdResponse callback) {
        fatSecretGetFoodByIdResponse = callback;
        COUNTRY_CODE = CommonMethods.getFoodCountryCode(context);
        List<String> oauthParams = new ArrayList<>(Arrays.asList(searchGenerateOauthParamsId()));
        String[] foodNameParams = new String[]{"method=food.get.v2", "flag_default_serving=true" ,"region=" + COUNTRY_CODE,  "food_id=" + foodId };
        oauthParams.add(foodNameParams[0]);
        oauthParams.add(foodNameParams[1]);
        oauthParams.add(foodNameParams[2]);
        oauthParams.add(foodNameParams[3]);
        String oauth_signature = searchSign("GET", serverApi(context), oauthParams.toArray(new String[0]));
        oauthParams.add("oauth_signature=" + oauth_signature);
        try {
            URL url = new URL(serverApi(context) + "?" + paramify(oauthParams.toArray(new String[0])));
            NetworkManager.getInstance().requestUnencrypted( context , url.toString() , REQUEST.FAT_SECRET_GET_BY_ID, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response result) {
                    if(result != null){
                        FoodGetByIdRespModel foodGetByIdRespModel = (FoodGetByIdRespModel) result.body();
                        if (fatSecretGetFoodByIdResponse != null){
                            fatSecretGetFoodByIdResponse.onFatSecretGetByIdSuccess(foodGetByIdRespModel);
                        }
                    }else{
                        if (callback != null){
                            fatSecretGetFoodByIdResponse.onFatSecretGetByIdSuccess(null);
                        }
                    }
                }
                @Override
                public void onFailure(REQUEST request, Response error) {
                    if (callback != null){
                        fatSecretGetFoodByIdResponse.onFatSecretGetByIdSuccess(null);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("FatSecret Error", e.toString());
            e.printStackTrace();
            if (callback != null){
                fatSecretGetFoodByIdResponse.onFatSecretGetByIdSuccess(null);
            }
        }
    }

    /**
     * FatSecret's REST endpoint, or the one the setting "KEY_FATSECRET_URL" names (a server on
     * this machine).
     */
    public static String serverApi(Context context) {
        String url = (String) CommonMethods.getPreferences(context, "KEY_FATSECRET_URL", 2);
        return url == null || url.isEmpty() ? "https://platform.fatsecret.com/rest/server.api" : url;
    }

    /**
     * Removes only the characters ( ) ' and ", so Ben's (large) becomes Bens large.
     */
    public String replaceSpecialCharacters(String searchQuery){
        Pattern charsToRemove = Pattern.compile("[()'\"]");
        return charsToRemove.matcher(searchQuery).replaceAll("");
    }

    /**
     * Returns the shared OAuth fields plus paging; each call draws a fresh nonce and timestamp, so
     * two calls give different signatures.
     */
    public final String[] searchGenerateOauthParams(int pageNumber, int maxResults) {
        return new String[] { "oauth_consumer_key=YOUR_FATSECRET_CONSUMER_KEY", "oauth_signature_method=HMAC-SHA1", "oauth_timestamp=" + Long.valueOf(System.currentTimeMillis() * 2), "oauth_nonce=" + nonce(), "oauth_version=1.0", "format=json", "page_number=" + pageNumber, "max_results=" + maxResults };
    }
    public final String[] searchGenerateOauthParamsId() {
        return new String[] { "oauth_consumer_key=YOUR_FATSECRET_CONSUMER_KEY", "oauth_signature_method=HMAC-SHA1", "oauth_timestamp=" + Long.valueOf(System.currentTimeMillis() * 2), "oauth_nonce=" + nonce(), "oauth_version=1.0", "format=json" };
    }

    // OAuth 1.0 HMAC-SHA1 signature over the method, URL and sorted parameters
    public final String searchSign(String method, String url, String[] params) {
        // The base string is the method, the encoded URL and the encoded sorted parameters, joined
        // by ampersands, for example GET, then the encoded endpoint, then the encoded text
        // a=1&b=2.
        String[] pieces = {method, Uri.encode(url), Uri.encode(paramify(params))};
        String text = join(pieces, "&");
        // The HMAC key is the consumer secret followed by an ampersand with an empty token secret,
        // which is the two-legged OAuth 1.0 form.
        byte[] keyBytes = ("YOUR_FATSECRET_CONSUMER_SECRET" + "&").getBytes();
        SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
        String sig;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] bytes = mac.doFinal(text.getBytes());
            // Base64 flag 0 is DEFAULT, which adds a trailing newline, hence the trim. The result
            // is URI-encoded because it goes straight into the query string.
            sig = Uri.encode(new String(Base64.encode(bytes, 0)).trim());
            return sig;
        } catch (NoSuchAlgorithmException e) {
            Log.w("FatSecret_TEST FAIL", e.getMessage());
            return null;
        } catch (InvalidKeyException e) {
            Log.w("FatSecret_TEST FAIL", e.getMessage());
            return null;
        }
    }

    /**
     * Sorts a copy, so the caller's array keeps its order. The sort compares whole key=value
     * strings, so format=json comes before max_results=20, which comes before
     * method=foods.search.v2.
     */
    public final String paramify(String[] params) {
        String[] p = Arrays.copyOf(params, params.length);
        Arrays.sort(p);
        return join(p, "&");
    }

    /**
     * Puts separators only between elements and returns an empty string for an empty array.
     */
    public final String join(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Builds a string of digits. Each step draws a value from 97 to 122 and appends it as decimal
     * digits, so drawing 97 and then 122 gives 97122. The loop bound is redrawn on every check,
     * which yields at least two steps and at most nine.
     */
    public final String nonce() {
        Random rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rand.nextInt(8) + 2; i++) {
            sb.append(rand.nextInt(26) + 97);
        }
        return sb.toString();
    }

}
