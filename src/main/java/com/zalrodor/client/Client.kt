package com.zalrodor.client

import com.zalrodor.listener.ServiceListener
import com.zalrodor.provider.core.future.FutureResult
import com.zalrodor.provider.data.model.Receipt
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Holds what the host app gave the library: its listener and the future of the current purchase. */
class ListenerHolder {
    var listener: ServiceListener? = null
    var future: CompletableFuture<FutureResult<Receipt?>>? = null

    fun currentFuture() = future

    companion object {
        @JvmStatic
        val instance = ListenerHolder()
    }
}

/**
 * Listens on the payment server's socket, a response that stays open and brings one JSON line
 * per message; each message is handed to the listener as its params.
 */
class SocketClient(url: String) {
    private var listener: ((SocketClient, Any?, Any?) -> Unit)? = null
    private val socket: Call = OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build()
        .newCall(Request.Builder().url(url).build())

    init {
        socket.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    response.use {
                        val source = it.body()!!.source()
                        while (true) listener?.invoke(this@SocketClient, call, source.readUtf8Line() ?: break)
                    }
                }
            }
        })
    }

    fun setListener(listener: (SocketClient, Any?, Any?) -> Unit) {
        this.listener = listener
    }

    fun disconnect() {
        socket.cancel()
    }
}
