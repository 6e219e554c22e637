package com.zalrodor.provider.core.network.methods

import okhttp3.Request
import java.util.Locale

/** A request to a URL; its verb is its class's name (Post sends POST). */
open class BaseRequest(private val url: String) {
    open fun buildRequest(): Request = Request.Builder().url(url).build()

    fun getMethod(): String = javaClass.simpleName.uppercase(Locale.ROOT)
}
