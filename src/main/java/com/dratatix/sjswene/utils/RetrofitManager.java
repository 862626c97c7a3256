/*
 * Builds one shared Retrofit instance for the old back end on first use and hands out interface
 * implementations from it. Responses are parsed with Gson and calls can return RxJava types. The
 * HTTP client comes from NewApiClient's shared builder.
 */
package com.dratatix.sjswene.utils;

import com.dratatix.sjswene.newapi.NewApiClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 旧后端 API Client：createReq 返回 api 包中接口的实现，令牌由各接口以 Authorization 头传入。
 */
public class RetrofitManager {

    /** 旧后端生产环境地址 */
    public static final String PRODUCTION_BASE_URL = "https://webapi.culture-portal.example/";
    private static RetrofitManager instance;
    private final Retrofit retrofit;

    private RetrofitManager() {
        // The same setting as NewApiClient.BASE_URL points this back end elsewhere.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("sjswene.server", PRODUCTION_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NewApiClient.baseHttpClientBuilder().build())
                .build();
    }

    /**
     * Lazy singleton, synchronized so two threads on first use cannot build two Retrofit
     * instances.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    /**
     * Each call returns a new proxy for the interface, all backed by the same Retrofit and HTTP
     * client.
     */
    public <T> T createReq(Class<T> reqServer) {
        return retrofit.create(reqServer);
    }
}
