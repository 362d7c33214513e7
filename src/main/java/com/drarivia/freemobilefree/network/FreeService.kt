/*
 * Declares the Retrofit endpoints, each handing back the raw ResponseBody in an Observable so
 * callers parse it themselves. Relative paths resolve against Constants.BASE_URL, while the @Url
 * methods take a full address on each call. Factory.create wires in the FreeHttpClient client, a
 * Gson converter and the RxJava2 call adapter. Because the adapter is built with create(), a
 * request runs only when its Observable is subscribed, on the subscribing thread.
 */
package com.drarivia.freemobilefree.network

import com.drarivia.freemobilefree.Constants
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Observable
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FreeService {
    @GET("getLoginPack.php")
    fun getLoginPack(@Query("appVer") appVer: String,
                   @Query("loginPackVersion") loginPackVersion: String): Observable<ResponseBody>


    @GET("simpleLogFromApp.php")
    fun sendStatData(@QueryMap params: Map<String, String>): Observable<ResponseBody>

    /**
     * The String body goes through the Gson converter, so it is sent as a quoted JSON string
     * literal.
     */
    @POST
    fun getDetailConso(@Url url: String, @Body body: String): Observable<ResponseBody>

    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    companion object Factory {
        fun create(): FreeService {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val client = FreeHttpClient.create()
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(Constants.BASE_URL)
                    .build()
            return retrofit.create(FreeService::class.java)
        }

    }
}
