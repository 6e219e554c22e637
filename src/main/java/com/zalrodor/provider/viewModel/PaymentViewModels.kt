/*
 * Exposes two server calls as LiveData: each runs post on the IO threads through request and
 * delivers a Result on the main thread, failures included.
 */
package com.zalrodor.provider.viewModel

import androidx.lifecycle.LiveData
import com.zalrodor.provider.core.bases.viewModel.PlainViewModel
import com.zalrodor.provider.core.json.fromJson
import com.zalrodor.provider.data.model.PaymentResult
import com.zalrodor.provider.repository.post
import com.zalrodor.provider.repository.request

class SkuDetailsFragmentViewModel : PlainViewModel() {
    /** The authority the server gives for the buyer's details of the product. */
    fun getAuthority(skuId: String, name: String, mobile: String, email: String, description: String, coupon: String?): LiveData<Result<Any?>> =
        request {
            // The result is the answer's authority field, null when it is missing, in whatever
            // JSON type Gson reads it as.
            post("sku/authority", mapOf("skuId" to skuId, "name" to name, "mobile" to mobile, "email" to email,
                "description" to description, "coupon" to coupon)).fromJson(Map::class.java)?.get("authority")
        }
}

class ShetabPaymentViewModel : PlainViewModel() {
    /**
     * The !! turns an empty answer into a failed Result, since request catches the exception.
     */
    fun pay(authority: String): LiveData<Result<PaymentResult>> =
        request { post("shetab/pay", mapOf("authority" to authority)).fromJson(PaymentResult::class.java)!! }
}
