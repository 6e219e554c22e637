/*
 * Takes the base request and resends it with the stored string as a UTF-8 JSON body.
 */
package com.zalrodor.provider.core.network.methods

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

class Post(url: String, private val body: String): BaseRequest(url) {
    override fun buildRequest(): Request {
        val req = super.buildRequest()
        val postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)
        // Rebuilding from the base request keeps its URL and settings; only the method and body
        // change.
        return req.newBuilder().method(getMethod(), postBody).build()
    }
}
