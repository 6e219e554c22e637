/*
 * Collects a coupon code for the SKU id passed in its arguments and validates it through the view
 * model when continue is tapped. The button shows progress while validation runs. On failure the
 * sheet shows a toast and clears the field. On success it shows a toast, hands the CouponResult to
 * the caller-set observer field and dismisses.
 */
package com.zalrodor.provider.view.bottomSheets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalrodor.data.model.CouponResult
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.viewModel.CouponBottomSheetViewModel

class SkuCouponBottomSheet : BaseBottomSheet() {

    private var viewModel: CouponBottomSheetViewModel? = null

    /**
     * Set by the caller; if it is still null, a valid coupon is accepted and the sheet dismisses
     * without reporting anything.
     */
    var observer: Observer<CouponResult>? = null

    override fun getLayout(viewGroup: ViewGroup?): Int {
        return R.layout.bottomsheet_sku_coupon
    }

    override fun onCreateView(view: View) {
        viewModel = ViewModelProvider(this).get(CouponBottomSheetViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing SKU id becomes "" and is still sent for validation.
        val skuId = arguments?.getString(EXTRA_SKU_ID) ?: ""

        requireView().findViewById<ButtonProgress>(R.id.btn_continue).setOnClickListener {
            validateCoupon(skuId, requireView().findViewById<AppCompatEditText>(R.id.edt_coupon).text.toString())
        }
    }


    private fun validateCoupon(skuId: String, couponCode: String) {
        // An empty code returns before progress shows; whitespace-only text is not empty and is
        // sent.
        if (couponCode.isEmpty())
            return

        requireView().findViewById<ButtonProgress>(R.id.btn_continue).progressVisibility = true
        // The observer is bound to the fragment rather than its view. A null from getOrNull counts
        // as failure, whether the Result failed or held null.
        viewModel?.validate(skuId, couponCode)?.observe(this) {
            requireView().findViewById<ButtonProgress>(R.id.btn_continue).progressVisibility = false
            val result = it.getOrNull()
            if (result == null) {
                Toast.makeText(requireContext(), getString(R.string.zp_sdk_coupon_failure), Toast.LENGTH_SHORT).show()
                requireView().findViewById<AppCompatEditText>(R.id.edt_coupon).text?.clear()
            } else {
                Toast.makeText(requireContext(), getString(R.string.zp_sdk_coupon_success), Toast.LENGTH_SHORT).show()
                observer?.onChanged(result)
                dismissAllowingStateLoss()
            }
        }

    }


    companion object {
        @JvmField
        val EXTRA_SKU_ID = "EXTRA_SKU_ID"
    }
}
