/*
 * Runs a purchase inside a bottom sheet. It reads the purchase, the invoice flag and an optional
 * contract from its arguments, starts checkout through the view model and keeps a fade progress
 * showing until the checkout result comes back. A successful checkout bundle picks the payment
 * fragment by its "type" and may open the default payment method. Header, selector, timer and
 * tracking events from the same view model then replace or stack child fragments in the header and
 * payment containers. Failures go to onException, whose code decides whether to dismiss, hide the
 * progress or finish the activity.
 */
package com.zalrodor.provider.view.bottomSheets

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalrodor.billing.purchase.Purchase
import com.zalrodor.contract.Contract
import com.zalrodor.util.ExceptionMessage
import com.zalrodor.util.addFragment
import com.zalrodor.util.replaceFragment
import com.zalrodor.provider.R
import com.zalrodor.provider.core.json.JsonUtils
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.data.model.Receipt
import com.zalrodor.provider.view.fragments.PaymentHeaderFragment
import com.zalrodor.provider.view.fragments.ReceiptFragment
import com.zalrodor.provider.viewModel.MasterBottomSheetViewModel

class MasterBottomSheet : BaseBottomSheet() {

    private var viewModel: MasterBottomSheetViewModel? = null
    private var trackingObserver: Observer<Result<Receipt>>? = null

    override fun getLayout(viewGroup: ViewGroup?): Int {
        return R.layout.bottomsheet_master
    }

    override fun onCreateView(view: View) {
        // Unlike the contract, the purchase is cast without ?, so missing arguments or a missing
        // extra throw here before any observer exists.
        val purchaseRequest = arguments?.getSerializable("EXTRA_PURCHASE_REQUEST") as Purchase
        val showInvoice = arguments?.getBoolean("EXTRA_SHOW_INVOICE") ?: false
        val contract = arguments?.getSerializable("EXTRA_CONTRACT") as? Contract

        // The view model is scoped to this sheet, so every event observed below comes from this
        // one instance.
        viewModel = ViewModelProvider(this).get(MasterBottomSheetViewModel::class.java)

        fadeProgressVisible(true)

        checkout(purchaseRequest, contract)
        initTrackingPurchase(showInvoice)
        initPaymentMethodProviderSelector()
        initTimer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null)
            return

        // Results without data return early; for the rest, the view model gets a callback so it
        // can show or hide this sheet's progress itself.
        viewModel?.onActivityResult(requestCode, resultCode, data) {
            fadeProgressVisible(it)
        }
    }

    private fun checkout(purchase: Purchase, contract: Contract?) {
        // Progress is hidden for every result, success or failure, before the branch.
        viewModel?.checkoutPurchase(purchase, contract)?.observe(viewLifecycleOwner) { result ->
            fadeProgressVisible(false)
            val exception = result.exceptionOrNull()
            if (exception == null) {
                val bundle = result.getOrThrow()
                // A missing "type" is passed to the factory as an empty string.
                val type = bundle.getString("type") ?: ""
                val fragment = PaymentMethodFragmentFactory.create(type)

                fragment.arguments = bundle

                childFragmentManager.replaceFragment(R.id.payment_container, fragment)

                // This runs after the payment fragment is placed, so a selector opened for the
                // default method lands over it.
                invokeDefaultPaymentMethodProviderSelector(bundle)
            } else
                onException(exception)
        }
        viewModel?.getHeaderDetailsEvent()?.observe(viewLifecycleOwner) { bundle ->
            val headerFragment = childFragmentManager.findFragmentByTag("PaymentHeaderFragment")

            // The first header event creates the header fragment from the whole bundle. Later
            // events only refresh its authority from "EXTRA_AUTHORITY".
            if (headerFragment == null) {
                childFragmentManager.replaceFragment(R.id.header_container, PaymentHeaderFragment().apply {
                    arguments = bundle
                })
            } else {
                (headerFragment as PaymentHeaderFragment).invalidateAuthority(bundle.getString("EXTRA_AUTHORITY"))
            }
        }
    }

    private fun initPaymentMethodProviderSelector() {
        viewModel?.getPaymentMethodSelectorEvent()?.observe(viewLifecycleOwner) {
            // The entry is written into this sheet's own arguments, which then go to the selector
            // factory, so it stays there for later events.
            arguments?.putString("EXTRA_SERIALIZED_OBJECT", it.toSerialize())

            val fragment = ProviderSelectorFragmentFactory.create(it.type, arguments)
            childFragmentManager.addFragment(R.id.payment_container, fragment, true)
        }
    }

    private fun initTimer() {
        // This uses the fragment itself as owner, not viewLifecycleOwner; any timer value
        // dismisses the sheet.
        viewModel?.getTimerEvent()?.observe(this) {
            dismissAllowingStateLoss()
        }
    }

    private fun invokeDefaultPaymentMethodProviderSelector(bundle: Bundle) {
        val paymentInfo: PaymentInfo? = bundle.getString("EXTRA_SERIALIZED_OBJECT")?.let { JsonUtils.fromJson(it, PaymentInfo::class.java) }
        val paymentMethods = paymentInfo?.paymentDatas
        val defaultSelection = bundle.getString(EXTRA_DEFAULT_PAYMENT_METHOD)

        // Example: default "card" with entries {card, isDefault=false} and {card, isDefault=true}
        // selects the second. If no entry matches both conditions, or the object or list is null,
        // the view model is not called.
        paymentMethods?.let { list ->
            val defaultPaymentMethod = list.find { it.type == defaultSelection && it.isDefault }
                    ?: return

            viewModel?.callDefaultPaymentMethodSelector(defaultPaymentMethod)
        }
    }

    private fun initTrackingPurchase(showInvoice: Boolean) {
        // A receipt ends the purchase; a failed verification is shown and acted on by its code.
        val observer = Observer<Result<Receipt>> { result ->
            if (result.isSuccess) {
                val data = result.getOrThrow()

                fadeProgressVisible(false)
                if (!showInvoice) {
                    activity?.finish()
                } else {
                    // With the flag set, the receipt is added over the payment container instead
                    // of closing the activity.
                    childFragmentManager.addFragment(R.id.payment_container, ReceiptFragment.create(data), false)
                }
            } else onException(result.exceptionOrNull()!!)
        }

        // With observeForever, delivery does not depend on this sheet's lifecycle state; the
        // observer is removed when the sheet is destroyed.
        viewModel?.getTrackingResultPurchaseEvent()?.observeForever(observer)
        trackingObserver = observer

    }

    private fun onException(throwable: Throwable) {
        val exceptionMessage = ExceptionMessage().also {
            it.exception = throwable
        }

        Toast.makeText(context, exceptionMessage.message, Toast.LENGTH_LONG).show()

        // Only these codes keep the activity: an invalid session just dismisses the sheet, and
        // access denied or a NOK transaction leave the sheet open with progress hidden.
        when (exceptionMessage.code) {
            "TransactionInvalidSession" -> dismissAllowingStateLoss()
            "OauthAccessDenied", "NOKTransaction" -> fadeProgressVisible(false)
            else -> activity?.finish()
        }
    }

    override fun getForceDismiss(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Does not call super, so no state is saved.
    }

    override fun onDestroy() {
        super.onDestroy()
        trackingObserver?.let { viewModel?.getTrackingResultPurchaseEvent()?.removeObserver(it) }
        // Destroying the sheet finishes the host activity whichever path closed it, including
        // timer and invalid-session dismissals.
        activity?.finish()
    }

    companion object {
        @JvmField
        val EXTRA_DEFAULT_PAYMENT_METHOD = "EXTRA_DEFAULT_PAYMENT_METHOD"
    }
}
