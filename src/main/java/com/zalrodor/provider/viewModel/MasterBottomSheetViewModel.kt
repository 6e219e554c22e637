/*
 * Drives a checkout bottom sheet: it sends a purchase to the repository, publishes the response as
 * bundles through single-event LiveData, and then waits for the payment result. For regular and
 * external purchases it also opens a socket that delivers the receipt and starts a timeout timer;
 * SKU purchases get neither. Results that come back as activity intents are routed by action to
 * payment verification, to the payment-method selector, or to a new checkout. A successful receipt
 * goes both to observers and to the future held by ListenerHolder, and onCleared releases the
 * timer, socket and callback.
 */
package com.zalrodor.provider.viewModel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zalrodor.billing.purchase.ExternalPurchase
import com.zalrodor.billing.purchase.PaymentMethod
import com.zalrodor.billing.purchase.Purchase
import com.zalrodor.billing.purchase.PurchaseRequest
import com.zalrodor.billing.purchase.SkuPurchase
import com.zalrodor.contract.Contract
import com.zalrodor.client.ListenerHolder
import com.zalrodor.client.SocketClient
import com.zalrodor.provider.core.bases.viewModel.PlainViewModel
import com.zalrodor.provider.core.json.JsonUtils
import com.zalrodor.provider.core.model.Model
import com.zalrodor.provider.core.future.FutureResult
import com.zalrodor.provider.core.future.SingleLiveEvent
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.data.model.Receipt
import com.zalrodor.provider.data.model.SkuInfo
import com.zalrodor.provider.repository.AuthorityRepository
import com.zalrodor.provider.repository.AuthorityVerifier
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * Keeps the contract, default payment method, socket and timer between calls, so a later
 * onActivityResult can reuse the contract from the last checkout.
 */
class MasterBottomSheetViewModel : PlainViewModel() {

    /**
     * Callback from the last onActivityResult call; it is told true once a payment-result intent
     * has been handed to verification.
     */
    private var actionProgressingResult: ((Boolean) -> Unit)? = null
    private var contract: Contract? = null
    /**
     * Set only by the SKU branch of checkoutPurchase and never reset, so its value carries into
     * any later checkout.
     */
    private var defaultPurchaseType: PaymentMethod? = null
    private var socket: SocketClient? = null
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    private val repository: AuthorityRepository = AuthorityRepository()

    private val purchaseDetailsLiveData = SingleLiveEvent<Bundle>()
    private val trackingResultPurchaseLiveData = SingleLiveEvent<Result<Receipt>>()
    private val paymentMethodSelectorLiveData = SingleLiveEvent<PaymentInfo.PaymentData>()
    private val checkoutPurchaseLiveData = SingleLiveEvent<Result<Bundle>>()

    private val timerLiveData = SingleLiveEvent<Unit>()

    companion object {
        const val ACTION_MOBILE_PAYMENT_GATEWAY_IPG_RESULT: String =
            "com.zalrodor.provider.ipg.payment.result"
        const val ACTION_MOBILE_PAYMENT_GATEWAY_CONTRACT_RESULT: String =
            "com.zalrodor.provider.contract.payment.result"
        const val ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT: String =
            "com.zalrodor.provider.mpg.payment.result"
    }

    fun getHeaderDetailsEvent(): LiveData<Bundle> {
        return purchaseDetailsLiveData
    }

    fun getPaymentMethodSelectorEvent(): LiveData<PaymentInfo.PaymentData> {
        return paymentMethodSelectorLiveData
    }

    fun getTrackingResultPurchaseEvent(): LiveData<Result<Receipt>> {
        return trackingResultPurchaseLiveData
    }

    fun getTimerEvent(): LiveData<Unit> {
        return timerLiveData
    }

    fun callDefaultPaymentMethodSelector(paymentMethod: PaymentInfo.PaymentData) {
        paymentMethodSelectorLiveData.postValue(paymentMethod)
    }

    /**
     * Returns the same LiveData object on every call, so observers from an earlier call also
     * receive results from checkouts started again by onActivityResult.
     */
    fun checkoutPurchase(purchase: Purchase, contract: Contract?): LiveData<Result<Bundle>> {
        viewModelScope.launch {
            // The contract is stored before the request so that addContractProvider can read it
            // when the response arrives.
            repository.saveContract(contract)
            this@MasterBottomSheetViewModel.contract = contract

            val result = try {
                val purchaseResponse: Model = when (purchase) {
                    is ExternalPurchase, is PurchaseRequest -> {
                        val purchaseInfoResponse: PaymentInfo =
                            repository.requestPurchase(purchase) as PaymentInfo
                        addContractProvider(purchaseInfoResponse)
                        connectToSocket(purchaseInfoResponse.socketUrl)
                        startTimer(purchaseInfoResponse.timeoutSeconds)
                        purchaseInfoResponse
                    }
                    // SKU purchases skip the socket and timeout setup
                    is SkuPurchase -> {
                        defaultPurchaseType = purchase.defaultPaymentMethod
                        repository.requestSkuPurchase(purchase)
                    }
                    else -> {
                        // Any other Purchase subtype ends up here and is posted below as a failed
                        // Result.
                        throw IllegalStateException()
                    }
                }

                // The header bundle is posted before the checkout result, so header observers get
                // their data first.
                wrapPurchaseInfo(purchaseResponse)
                val bundle = JsonUtils.toBundle(purchaseResponse)
                // Stores the purchase's simple class name, for example "SkuPurchase" or
                // "PurchaseRequest".
                bundle.putString("type", purchase::class.java.simpleName)
                bundle.putString(
                    "EXTRA_DEFAULT_PAYMENT_METHOD",
                    (defaultPurchaseType ?: purchase.defaultPaymentMethod).toName()
                )
                Result.success(bundle)
            } catch (e: Exception) {
                Result.failure(e)
            }
            checkoutPurchaseLiveData.postValue(result)
        }
        return checkoutPurchaseLiveData
    }

    private fun addContractProvider(info: PaymentInfo) {
        // The menu is applied only when a contract was passed to checkout and the response carries
        // contractInfo.
        contract?.let {
            if (info.contractInfo != null) {
                info.applyMenu(it.menu)
            }
        }
    }

    private fun connectToSocket(url: String) {
        // Disconnects any earlier socket first, so only one listener can deliver a receipt.
        socket?.disconnect()
        socket = SocketClient(url)
        // Messages with null params are ignored; the first non-null message becomes the receipt
        // and closes the client, so each socket reports at most one result.
        socket!!.setListener { client, _, params ->
            if (params == null) return@setListener
            val receipt = Receipt().toDeserialize<Receipt>(params.toString())
            notifyPurchaseResult(Result.success(receipt))
            client.disconnect()
        }
    }

    private fun invokePaymentMethodSelector(extras: Bundle?) {
        // Does nothing when extras or the key is missing; otherwise the value must be a
        // PaymentInfo.PaymentData, or the cast throws.
        extras?.getSerializable("EXTRA_PAYMENT_METHOD")?.let {
            callDefaultPaymentMethodSelector(it as PaymentInfo.PaymentData)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?, resultProgressing: ((Boolean) -> Unit)? = null) {
        // The callback is stored even when intent is null.
        actionProgressingResult = resultProgressing
        if (intent == null) return
        when (intent.action) {
            ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT,
            ACTION_MOBILE_PAYMENT_GATEWAY_IPG_RESULT,
            ACTION_MOBILE_PAYMENT_GATEWAY_CONTRACT_RESULT ->
                verify(intent.action!!, intent.data)
                    .also { actionProgressingResult?.invoke(true) }
            "ACTION_PAYMENT_INVOKE" ->
                invokePaymentMethodSelector(intent.extras)
            "ACTION_SKU_AUTHORITY_RETRIEVED" -> {
                // Throws if the extra is missing or not a Purchase, and nothing here catches it.
                val purchaseRequest =
                    intent.getSerializableExtra("EXTRA_PURCHASE_REQUEST") as Purchase
                // Reuses the contract stored by the previous checkout, and its result is posted to
                // the same LiveData that checkoutPurchase returned before.
                checkoutPurchase(purchaseRequest, contract)
            }
        }
    }

    private fun verify(action: String, data: Uri?) {
        viewModelScope.launch {
            // Any exception from verification, including a malformed amount in an MPG URI, is
            // reported to observers as a failed Result.
            runCatching {
                val verifier = AuthorityVerifier()
                PaymentResultVerifier.dispatchPaymentResult(verifier, action, data)
            }.onFailure {
                notifyPurchaseResult(Result.failure(it))
            }
        }
    }

    /**
     * Failures only reach LiveData observers; the pending future is completed only when a receipt
     * arrives.
     */
    internal fun notifyPurchaseResult(result: Result<Receipt>) {
        trackingResultPurchaseLiveData.postValue(result)
        if (result.isSuccess) {
            ListenerHolder.instance.currentFuture()?.complete(FutureResult.of(result.getOrNull()))
        }
    }

    /**
     * The default of 15 * 60 is 900 seconds; schedule takes milliseconds, so 900 becomes 900000
     * ms, and a timeoutSeconds of 300 becomes 300000 ms.
     */
    private fun startTimer(remainingTime: Long = 15 * 60.toLong()) {
        timerTask = object : TimerTask() {
            override fun run() {
                timerLiveData.postValue(Unit)
            }
        }
        // Cancelling the old Timer also drops its pending task, so at most one timeout stays
        // scheduled and it fires once.
        timer?.cancel()
        timer = Timer().apply { schedule(timerTask!!, remainingTime * 1000) }
    }

    /**
     * Stops the timer and socket so neither posts to LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        timerTask?.cancel()
        timer?.cancel()
        socket?.disconnect()
        actionProgressingResult = null
    }

    /**
     * Builds header extras from PaymentInfo or SkuInfo; only the SKU case adds EXTRA_SKU_ID and
     * only PaymentInfo adds EXTRA_AUTHORITY, and any other Model posts an empty bundle.
     */
    private fun wrapPurchaseInfo(purchaseInfoResponse: Model) {
        val bundle = Bundle()
        if (purchaseInfoResponse is PaymentInfo) {
            bundle.putLong("EXTRA_AMOUNT", purchaseInfoResponse.amount)
            bundle.putString("EXTRA_MERCHANT_NAME", purchaseInfoResponse.merchant?.name)
            bundle.putString(
                "EXTRA_MERCHANT_AVATAR",
                purchaseInfoResponse.merchant?.avatar
            )
            bundle.putString("EXTRA_DESCRIPTION", purchaseInfoResponse.description)
            bundle.putString("EXTRA_AUTHORITY", purchaseInfoResponse.authority)
        } else if (purchaseInfoResponse is SkuInfo) {
            bundle.putLong("EXTRA_AMOUNT", purchaseInfoResponse.amount)
            bundle.putString("EXTRA_SKU_ID", purchaseInfoResponse.id)
            bundle.putString("EXTRA_MERCHANT_NAME", purchaseInfoResponse.merchant?.name)
            bundle.putString(
                "EXTRA_MERCHANT_AVATAR",
                purchaseInfoResponse.merchant?.avatar
            )
            bundle.putString("EXTRA_DESCRIPTION", purchaseInfoResponse.description)
        }
        purchaseDetailsLiveData.postValue(bundle)
    }

    /**
     * Maps each result action to one AuthorityVerifier call; any other action does nothing.
     */
    class PaymentResultVerifier {
        companion object {
            suspend fun dispatchPaymentResult(
                verifier: AuthorityVerifier,
                action: String,
                data: Uri?
            ) {
                when (action) {
                    ACTION_MOBILE_PAYMENT_GATEWAY_IPG_RESULT -> {
                        val refId = ""
                        val authority = 0.toLong()
                        val status = ""
                        verifier.verifyIpg(refId, authority, status)
                    }
                    ACTION_MOBILE_PAYMENT_GATEWAY_CONTRACT_RESULT -> {
                        verifier.verifyContract(data)
                    }
                    ACTION_MOBILE_PAYMENT_GATEWAY_MPG_RESULT -> {
                        // A missing URI or query parameter falls back to "0" or 0L, while a
                        // non-numeric amount makes toLong throw.
                        val cardToken = data?.getQueryParameter("id") ?: "0"
                        val refId = data?.getQueryParameter("token") ?: "0"
                        val authority = data?.getQueryParameter("amount")?.toLong() ?: 0L
                        verifier.verifyMpg(cardToken, refId, authority)
                    }
                }
            }
        }
    }
}
