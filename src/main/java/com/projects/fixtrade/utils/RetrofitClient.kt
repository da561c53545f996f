package com.projects.fixtrade.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.projects.fixtrade.controller.MyApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one Retrofit, built on first use on baseUrl() (through serverUrl). Setting retrofit = null,
 * as logout does, makes the next use build it again. Calls to the app's own server carry the
 * session cookie MyApplication.cookie once it is set; every call goes through ErrorInterceptor; callbacks come
 * on the main thread.
 */
open class RetrofitHolder(private val sendsCookie: Boolean, private val baseUrl: () -> String) {
    var retrofit: Retrofit? = null

    val client: Retrofit?
        @JvmName("client") get() = getClient()

    fun getClient(): Retrofit? {
        if (retrofit == null) {
            val okHttp = OkHttpClient.Builder()
            if (sendsCookie) {
                okHttp.addInterceptor { chain ->
                    val request = chain.request()
                    chain.proceed(
                        if (MyApplication.cookie.isEmpty()) request
                        else request.newBuilder().header("Cookie", MyApplication.cookie).build()
                    )
                }
            }
            okHttp.addInterceptor(ErrorInterceptor())
            retrofit = Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl()))
                .client(okHttp.build())
                // As Retrofit does on a device: callbacks run on the main thread.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .build()
        }
        return retrofit
    }
}

// The app's server: every service lives under MyApplication.BASE_URL_PATH ("…/NewEtradeService/").
object RetrofitClient : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientAuth : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientFinancial : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientMarket : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientNotification : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientRealTime : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })
object RetrofitClientTrading : RetrofitHolder(true, { MyApplication.BASE_URL_PATH })

// Public IP lookups: "/json" answers {"query": ip}, "/ip" answers {"origin": ip}.
object RetrofitIp : RetrofitHolder(false, { "http://ip-api.com/" })
object RetrofitIp2 : RetrofitHolder(false, { "https://httpbin.org/" })

// IBAN validation API, called as "iban/?api_key=…&format=json&iban=…".
object RetrofitIban : RetrofitHolder(false, { "https://api.iban.com/clients/api/v4/" })

// Research pages ("mobile-app-research.aspx"), English and Arabic.
object RetrofitResearch : RetrofitHolder(false, { MyApplication.PDF_URL })
object RetrofitReasearchAr : RetrofitHolder(false, { MyApplication.PDF_URL_ar })
