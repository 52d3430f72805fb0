package com.example.xiongzhifan.flowerstest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retro client to init {@link Retrofit} object
 */
public class RetroClient {

    private static final String ROOT_URL = "http://shitu.baidu.com/";

    /**
     * Make instance of Retrofit object
     *
     * @return Retrofit instance
     */
    private static Retrofit getRetroClient() {
        // A new Retrofit instance is built on every call. Gson converts request and response
        // bodies. The system property flowerstest.rootUrl, when set, replaces ROOT_URL.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("flowerstest.rootUrl", ROOT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Get the upload API service
     *
     * @return service
     */
    public static UploadAPIManager getApiService() {
        // Retrofit generates the UploadAPIManager implementation against the base URL.
        return RetroClient.getRetroClient().create(UploadAPIManager.class);
    }
}
