package com.zalrodor.provider.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrodor.billing.purchase.Purchase
import com.zalrodor.billing.purchase.SkuPurchase
import com.zalrodor.contract.Contract
import com.zalrodor.data.model.CouponResult
import com.zalrodor.provider.core.json.fromJson
import com.zalrodor.provider.core.json.toJson
import com.zalrodor.provider.core.model.Model
import com.zalrodor.provider.core.network.methods.Post
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.data.model.SkuInfo
import com.zalrodor.util.ServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The setting (a system property) that holds the payment server's base URL. */
const val SERVER_URL_SETTING = "zalrodor.server.url"

private val client by lazy { OkHttpClient() }

/**
 * Posts the body as JSON to a path of the payment server (or to a full URL the server gave) and
 * returns the answer; an error answer throws its code and message.
 */
internal fun post(path: String, body: Any?): String {
    val base = System.getProperty(SERVER_URL_SETTING) ?: throw IllegalStateException("$SERVER_URL_SETTING is not set")
    val url = HttpUrl.get(base).resolve(path) ?: throw IllegalArgumentException(path)
    client.newCall(Post(url.toString(), body.toJson()).buildRequest()).execute().use { response ->
        val text = response.body()?.string().orEmpty()
        if (!response.isSuccessful) {
            val error = runCatching { text.fromJson(Map::class.java) }.getOrNull()
            throw ServiceException(error?.get("code") as? String, error?.get("message") as? String ?: "HTTP ${response.code()}")
        }
        return text
    }
}

/** Runs the block on the IO threads for as long as the view model lives; its result comes to the main thread. */
internal fun <T> ViewModel.request(block: () -> T): LiveData<Result<T>> {
    val data = MutableLiveData<Result<T>>()
    viewModelScope.launch { data.value = withContext(Dispatchers.IO) { runCatching(block) } }
    return data
}

private suspend fun postOnIo(path: String, body: Any?) = withContext(Dispatchers.IO) { post(path, body) }

class AuthorityRepository {
    private var contract: Contract? = null

    /** The contract goes with the next checkout, so that the server offers it. */
    fun saveContract(contract: Contract?) {
        this.contract = contract
    }

    suspend fun requestPurchase(purchase: Purchase): Model = postOnIo(
        "checkout", mapOf("type" to purchase::class.java.simpleName, "purchase" to purchase, "contract" to contract)
    ).fromJson(PaymentInfo::class.java)!!

    suspend fun requestSkuPurchase(purchase: SkuPurchase): Model =
        postOnIo("sku", purchase).fromJson(SkuInfo::class.java)!!
}

/** Asks the server to verify a payment; a payment that is not verified throws the server's error. */
class AuthorityVerifier {
    suspend fun verifyIpg(refId: String, authority: Long, status: String) {
        postOnIo("verify/ipg", mapOf("refId" to refId, "authority" to authority, "status" to status))
    }

    suspend fun verifyContract(data: Uri?) {
        postOnIo(requireNotNull(data).toString(), null)
    }

    suspend fun verifyMpg(cardToken: String, refId: String, amount: Long) {
        postOnIo("verify/mpg", mapOf("cardToken" to cardToken, "refId" to refId, "amount" to amount))
    }
}

class CouponRepository {
    fun validate(productId: String, coupon: String): CouponResult? =
        post("coupon", mapOf("skuId" to productId, "code" to coupon)).fromJson(CouponResult::class.java)
}
