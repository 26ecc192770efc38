/*
 * Builds a Retrofit client for ZzyApiService that uses one OkHttp timeout for connecting, reading
 * and writing, converts JSON with Gson and lets service methods return RxJava 2 types. An
 * interceptor reads the stored login token on every request, so a new login or a logout takes
 * effect on the next call without rebuilding the service. Each call to getApiService builds a
 * fresh client and service.
 */
package com.sellelin.zzy.myreader.net_frame;

import android.content.Context;
import android.text.TextUtils;

import com.sellelin.zzy.myreader.utils.SPConst;
import com.sellelin.zzy.myreader.utils.SPUtility;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ZzyApiService. The Java system property {@value #BASE_URL_PROPERTY} points it at
 * another server (such as the stand-in in stubs/); without it ZzyApiService.BASE_URL is used.
 */
public class ZzyApi {

    public static final String BASE_URL_PROPERTY = "myreader.api.url";

    public static ZzyApiService getApiService(Context context) {
        // The application context is kept instead of the caller's, so the interceptor, which lives
        // as long as the client, does not hold on to an activity.
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(ZzyApiService.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(ZzyApiService.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(ZzyApiService.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    // The stored login token goes with every request.
                    String token = SPUtility.getString(appContext, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN);
                    Request.Builder request = chain.request().newBuilder();
                    // With no stored token, null or empty, the request goes out unchanged rather
                    // than with an empty bearer header.
                    if (!TextUtils.isEmpty(token)) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, ZzyApiService.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ZzyApiService.class);
    }
}
