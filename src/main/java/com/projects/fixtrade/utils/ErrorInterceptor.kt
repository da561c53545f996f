/*
 * Turns 401 and 408 HTTP responses into an IOException after closing them, so the call fails
 * instead of returning. Every other response passes on unchanged.
 */
package com.projects.fixtrade.utils

import com.projects.fixtrade.model.IntentServiceResult
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class ErrorInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response: Response = chain.proceed(request)
        val code = response.code
        if (code == 401) {
            response.close()
            throw IOException("Unauthorized !!")
        } else if (code == 408) {
            response.close()
            // The event is posted before the throw. It is the only thing that sets 408 apart,
            // because both cases throw the same message.
            EventBus.getDefault().post(IntentServiceResult(1, "408"))
            throw IOException("Unauthorized !!")
        }
        return response
    }
}
