/*
 * Lazily builds one Retrofit instance for the app and creates service interfaces from it. The
 * OkHttp client has 15-second connect and read timeouts, a disk cache in the app cache directory,
 * and token, cache and logging interceptors added in that order. Bodies are converted with Gson,
 * and calls can return RxJava 2 types. AppContextHolder must be initialised before the first
 * getInstance call, since the constructor reads the cache directory and the base_url string from
 * it.
 */
package com.torrelix.common.net;

import android.content.Context;

import com.torrelix.common.R;
import com.torrelix.common.config.AppContextHolder;
import com.torrelix.common.interceptor.CacheInterceptor;
import com.torrelix.common.interceptor.LoggingInterceptorFactory;
import com.torrelix.common.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例，接口地址取自资源 base_url
 */
public final class RetrofitManager {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static volatile RetrofitManager instance;

    private final Retrofit retrofit;

    private RetrofitManager() {
        Context context = AppContextHolder.getContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cache(new Cache(context.getCacheDir(), CACHE_SIZE))
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(LoggingInterceptorFactory.create())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        // Double-checked locking; the volatile field lets other threads see only a fully built
        // instance.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
