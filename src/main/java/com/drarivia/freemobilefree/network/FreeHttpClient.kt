package com.drarivia.freemobilefree.network

import okhttp3.OkHttpClient

class FreeHttpClient {
    companion object {
        /**
         * The client carries FreeHeadersInterceptor, so requests to the operator's site take the
         * WebView's cookies.
         */
        fun create(): OkHttpClient = OkHttpClient.Builder().addInterceptor(FreeHeadersInterceptor()).build()
    }
}
