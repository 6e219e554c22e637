/*
 * Collects buyer details for a SKU, optionally applies a coupon, and asks the view model for a
 * payment authority. The SKU arrives as JSON in the arguments and is parsed in onCreateView.
 * onViewCreated then configures each input from the SKU's field settings, storing each field's
 * status in the view's tag. processSku later reads that tag to decide which empty fields block
 * submission. A successful authority is wrapped in a PurchaseRequest and sent back as a result
 * intent, while a failure shows a toast and restores the form; the coupon sheet updates the stored
 * coupon and the header's amount.
 */
package com.zalrodor.provider.view.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalrodor.billing.purchase.PurchaseRequest
import com.zalrodor.data.model.CouponResult
import com.zalrodor.utils.ErrorHelper
import com.zalrodor.utils.ViewUtils
import com.zalrodor.provider.R
import com.zalrodor.provider.core.json.JsonUtils
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.data.model.FieldStatusLabels
import com.zalrodor.provider.data.model.SkuInfo
import com.zalrodor.provider.view.bottomSheets.SkuCouponBottomSheet
import com.zalrodor.provider.viewModel.SkuDetailsFragmentViewModel

class SkuDetailsFragment : BaseFragment() {

    private var viewModel: SkuDetailsFragmentViewModel? = null
    /**
     * This is null when the serialized argument is missing. In that case no field settings apply
     * and the request is sent with the id "0".
     */
    private var skuInfo: SkuInfo? = null
    /**
     * The coupon sheet's observer sets this. Its code, or null when no coupon was chosen, is
     * passed with the authority request.
     */
    private var skuCoupon: CouponResult? = null
    override fun getLayout(parent: ViewGroup?): Int = R.layout.fragment_sku_details

    override fun onCreateView(view: View) {
        skuInfo = arguments?.getString("EXTRA_SERIALIZED_OBJECT")?.let {
            JsonUtils.fromJson(it, SkuInfo::class.java)
        }
        viewModel =
            ViewModelProvider(this@SkuDetailsFragment)[SkuDetailsFragmentViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the SKU or its field settings are null, no input gets a tag, so no field counts as
        // required.
        skuInfo?.fields?.let {
            presentEditTextAsRequireField(requireView().findViewById(R.id.edt_name), it.name)
            presentEditTextAsRequireField(requireView().findViewById(R.id.edt_email), it.email)
            presentEditTextAsRequireField(requireView().findViewById(R.id.edt_mobile), it.mobile)
            presentEditTextAsRequireField(
                requireView().findViewById(R.id.edt_description),
                it.description
            )
        }

        requireView().findViewById<ButtonProgress>(R.id.btn_continue).setOnClickListener {
            processSku()
        }

        requireView().findViewById<LinearLayout>(R.id.coupon_layout).setOnClickListener {
            showCouponBottomSheet()
        }
    }

    private fun processSku() {
        @StringRes var err: Int? = null
        val nameEditText = requireView().findViewById<AppCompatEditText>(R.id.edt_name)
        val mobileEditText = requireView().findViewById<AppCompatEditText>(R.id.edt_mobile)
        val emailEditText = requireView().findViewById<AppCompatEditText>(R.id.edt_email)
        val descEditText = requireView().findViewById<AppCompatEditText>(R.id.edt_description)
        // Only the first missing required field produces a message, checked in the order name,
        // mobile, email, description. For example, if both mobile and email are required and
        // empty, only the mobile error is shown.
        when {
            isEmptyAndRequireStatus(nameEditText) -> {
                err = R.string.zp_sdk_sku_payment_provider_name_require_err
            }

            isEmptyAndRequireStatus(mobileEditText) -> {
                err = R.string.zp_sdk_sku_payment_provider_mobile_require_err

            }

            isEmptyAndRequireStatus(emailEditText) -> {
                err = R.string.zp_sdk_sku_payment_provider_email_require_err

            }

            isEmptyAndRequireStatus(descEditText) -> {
                err = R.string.zp_sdk_sku_payment_provider_desc_err

            }

        }
        // Any validation error returns here, before progress is shown or a request is made.
        err?.let {
            Toast.makeText(requireContext(), getString(it), Toast.LENGTH_SHORT).show()
            return
        }

        fadeProgressVisible(true)

        hideSoftKeyboard()

        // If viewModel is null, the safe calls skip both the request and the observer, leaving the
        // form unchanged.
        viewModel?.getAuthority(
            skuInfo?.id ?: "0",
            nameEditText.text.toString(),
            mobileEditText.text.toString(),
            emailEditText.text.toString(),
            descEditText.text.toString(),
            skuCoupon?.code
        )?.observe(viewLifecycleOwner) {
            // The emitted value is a Result. On success it holds the authority string, and on
            // failure it holds the exception.
            val error = it.exceptionOrNull()
            if (error == null) {
                val intent = Intent(ACTION_SKU_AUTHORITY_RETRIEVED).apply {
                    putExtra("EXTRA_PURCHASE_REQUEST", PurchaseRequest(it.getOrNull() as String))
                }

                // Progress stays visible on success because the result is handed to the caller.
                FragmentResultSender.send(this, intent)
            } else {
                val errorHelper = ErrorHelper().apply {
                    setError(error)
                }
                Toast.makeText(
                    context,
                    errorHelper.message,
                    Toast.LENGTH_LONG
                ).show()
                // Only the failure path hides progress again, so the user can correct the input
                // and resubmit.
                fadeProgressVisible(false)
            }
        }


    }

    /**
     * Nothing happens when the fragment has no view or the input service cannot be obtained. Flag
     * 0 hides the keyboard without any extra conditions.
     */
    private fun hideSoftKeyboard() {
        getView()?.let { v ->
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                hideSoftInputFromWindow(v.windowToken, 0)
            }

        }
    }

    // A field counts as missing only when it was marked required and is left empty.
    private fun isEmptyAndRequireStatus(editText: EditText) =
        editText.tag == SkuInfo.FieldStatus.required && editText.text.isEmpty()

    /**
     * A null config leaves the input untouched and without a tag, so it is treated as optional.
     * Otherwise, non-hidden fields get their status stored as the tag and a hint built from the
     * label. For example, a label "Email" becomes "Email (" + the status label + ")".
     */
    private fun presentEditTextAsRequireField(
        editText: AppCompatEditText,
        fieldConfig: SkuInfo.FieldConfig?
    ) {
        if (fieldConfig == null) return

        if (fieldConfig.status == SkuInfo.FieldStatus.hidden) {
            ViewUtils.setVisible(editText, true)
        } else {
            // isEmptyAndRequireStatus compares this tag against required.
            editText.tag = fieldConfig.status
            editText.hint =
                fieldConfig.label + " (" + FieldStatusLabels.getLabel(fieldConfig.status) + ")"
        }
    }

    private fun showCouponBottomSheet() {
        val couponSheet = SkuCouponBottomSheet()
        val args = Bundle().apply {
            putString("EXTRA_SKU_ID", skuInfo?.id)
        }

        couponSheet.arguments = args
        couponSheet.show(childFragmentManager)
        // The observer is attached after show(). Each emission replaces skuCoupon with the coupon
        // it delivers, which may be null.
        couponSheet.observer = Observer {
            // The header is looked up by tag. If it is not found, the amount is not updated, but
            // the coupon is still stored below.
            fragmentManager?.findFragmentByTag("PaymentHeaderFragment")?.apply {
                (this as PaymentHeaderFragment).invalidateAmountWithDiscount(
                    it?.discount
                )
            }
            skuCoupon = it
            ViewUtils.setVisible(requireView().findViewById(R.id.coupon_layout), true)

        }
    }

    companion object {
        /**
         * This is the action of the result intent that carries the PurchaseRequest under
         * EXTRA_PURCHASE_REQUEST.
         */
        const val ACTION_SKU_AUTHORITY_RETRIEVED = "ACTION_SKU_AUTHORITY_RETRIEVED"
    }
}
