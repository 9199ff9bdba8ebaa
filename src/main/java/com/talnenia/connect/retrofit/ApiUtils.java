/*
 * Builds a single UserService when the class loads, on an OkHttp client with body-level HTTP
 * logging. The Gson converter turns bodies into and out of JSON, and the RxJava 2 adapter lets
 * methods return Single as well as Call.
 */
package com.talnenia.connect.retrofit;

import android.os.Handler;
import android.os.Looper;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    /**
     * The JVM system property api.base.url overrides the default. Retrofit rejects a base URL that
     * does not end with a slash.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example/");

    /**
     * Created once at class load; getUserService returns this same instance each time.
     */
    public static UserService userService = create();

    public static UserService getUserService() {
        return userService;
    }

    private static UserService create() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserService.class);
    }
}
