/*
 * Builds and keeps one Retrofit instance whose OkHttp client speaks only HTTP/1.1, waits 60
 * seconds to connect and to read, and pins certificates for a fixed set of hosts; all pins but one
 * come from ProfileData through the context. getClient is synchronized and builds the instance
 * only while the shared field is null, reading the base URL from CommonMethods at that moment.
 * updateBaseUrl clears the field so the next getClient call rebuilds it. Its Gson is lenient and
 * uses GenericFoodStoreDeserializer for AbstractFoodStoreCardModel.
 */
package com.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient
{
    static final int DEFAULT_TIMEOUT = 30;
    /**
     * Shared by all callers; it is null before the first getClient call and again after
     * updateBaseUrl.
     */
    private static Retrofit retrofit;

    // pinning
    public synchronized static Retrofit getClient(Context ctx) {
        // The pins are read from ProfileData on every call, even when a cached instance is
        // returned.
        final CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("apiv5.service.example", "sha256/Zat44CklDcqwfETbEqqPSZHXfeCtm7SYGm6aaUXMz6g=")
                .add("apiv7.service.example", ProfileData.fetchHomeKey(ctx))
                .add("apiv9.service.example", ProfileData.fetchHomeKey(ctx))
                .add("apiv7store.service.example", ProfileData.fetchHomeKey(ctx))
                .add("apiv7play.service.example", ProfileData.fetchHomeKey(ctx))
                .add("apiv8.service.example", ProfileData.fetchHomeKey(ctx))
                .add("nhs.service.example", ProfileData.fetchNhsKey(ctx))
                .build();

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.readTimeout(60, TimeUnit.SECONDS);
        okHttpClient.certificatePinner(certificatePinner);

        // The pins, protocol and timeouts above reach a Retrofit instance only when nothing is
        // cached; later calls keep the first settings.
        if (retrofit==null)
        {
            Gson gson = new GsonBuilder().setLenient()
                    .registerTypeAdapter(AbstractFoodStoreCardModel.class,new GenericFoodStoreDeserializer())
                    .create();

            retrofit = new Retrofit.Builder()
                    .baseUrl(CommonMethods.getBaseUrl(ctx))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient.build())
                    .build();
        }
        return retrofit;
    }

    /**
     * Takes effect on the next getClient call, which rereads the base URL and pin values.
     */
    public static void updateBaseUrl(){
        retrofit = null;
    }

}
