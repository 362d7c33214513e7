package com.drarivia.freemobilefree.network

import android.webkit.CookieManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class FreeHeadersInterceptor : Interceptor {
    // Forwards the WebView cookies to requests sent to mobile.free.fr
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val url = request.url().toString()
        val newHeaders = request.newBuilder()
        // Only requests to that host receive the WebView cookies.
        if (url.startsWith("https://mobile.free.fr")) {
            // header() replaces any cookie header already on the request. With no cookie stored, none is set.
            CookieManager.getInstance().getCookie("https://mobile.free.fr")?.let { newHeaders.header("cookie", it) }
        }
        val response: Response = chain.proceed(newHeaders.build())

        return response
    }

}
