/*
 * Builds a Retrofit client for the cross-selling API on the shared base URL, converting JSON with
 * Gson and returning RxJava2 types. Each call to getCrossSellingService creates a new OkHttp
 * client and Retrofit instance.
 */
package com.talnenia.crossselling.remote

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CrossSellingApiUtils {
    companion object {


        fun getCrossSellingService():CrossSellingApiInterface {
            var logging = HttpLoggingInterceptor()
            // BODY level logs the headers and full bodies of every request and response.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)


            var okHttpClient = OkHttpClient.Builder().
                addInterceptor(logging).
                build()

            var retrofit = Retrofit.Builder()
                .baseUrl(com.talnenia.connect.retrofit.ApiUtils.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            return retrofit.create(CrossSellingApiInterface::class.java)
        }
    }
}
