package com.branoza.Util;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Downloads the files the band is updated with (GPS data, music, resources) from the full URL the
 * server gave. One client is shared.
 */
public class MusicDownloadUtil {

    private static MusicDownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final DownloadApi downloadApi = new DownloadApi();

    public static synchronized MusicDownloadUtil getInstance() {
        if (instance == null) {
            instance = new MusicDownloadUtil();
        }
        return instance;
    }

    public DownloadApi getDownloadApi() {
        return downloadApi;
    }

    public class DownloadApi {

        /**
         * Emits the body of the file once it is fetched; a failed request or a non-2xx answer is
         * an error.
         */
        public Observable<ResponseBody> downloadMusic(String url) {
            return Observable.fromCallable(() -> {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                return response.body();
            });
        }
    }
}
