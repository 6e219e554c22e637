package com.zalrodor.provider.core.network.methods

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Rebuilds the base request so it carries the JSON body under the verb that getMethod() returns.
 */
class Post(URL: String, private val body: String): BaseRequest(URL) {
    override fun buildRequest(): Request {
        val req = super.buildRequest()
        val postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)
        val requestWithBody = req.newBuilder().method(getMethod(), postBody).build()
        return requestWithBody
    }
}
