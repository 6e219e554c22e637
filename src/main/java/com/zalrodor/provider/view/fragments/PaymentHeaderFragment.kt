/*
 * Shows the header of a payment screen: merchant name, description, price, merchant image and an
 * authority line, all read from the fragment's arguments. onCreateView binds the views and then
 * calls fillData to fill them. The two public invalidate methods may only be called after that
 * binding, because the lateinit fields throw if they are read earlier. invalidateAuthority and
 * invalidateAmountWithDiscount can be called again later to replace the authority line, or to
 * replace the price with a discounted one.
 */
package com.zalrodor.provider.view.fragments

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.zalrodor.utils.applyFontStyle
import com.zalrodor.utils.copyText
import com.zalrodor.utils.setVisible
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.view.customView.TwiceImageView

class PaymentHeaderFragment : BaseFragment() {

    private lateinit var txtAuthority: TextView
    lateinit var txtName: TextView
    private lateinit var txtDescription: TextView
    private lateinit var txtMerchantName: TextView
    private lateinit var imgMerchant: TwiceImageView
    private lateinit var txtDiscount: TextView
    private lateinit var txtAmount: TextView

    override fun getLayout(group: ViewGroup?): Int {
        return R.layout.fragment_payment_details
    }

    override fun onCreateView(view: View) {
        txtAuthority = view.findViewById(R.id.txt_authority)
        txtName = view.findViewById(R.id.txt_name)
        txtDescription = view.findViewById(R.id.txt_description)
        txtMerchantName = view.findViewById(R.id.txt_name_of_merchant)
        imgMerchant = view.findViewById(R.id.img_merchant)
        txtAmount = view.findViewById(R.id.txt_amount)
        txtDiscount = view.findViewById(R.id.txt_discount)

        fillData()
    }

    private fun fillData() {

        // The authority goes through invalidateAuthority, so a missing one falls back to the SKU
        // id in the same way as later updates do.
        invalidateAuthority(arguments?.getString("EXTRA_AUTHORITY"))

        txtMerchantName.text = arguments?.getString("EXTRA_MERCHANT_NAME")
        txtDescription.text = arguments?.getString("EXTRA_DESCRIPTION")
        // Bundle.getLong returns 0 for a missing key, so this is null only when arguments itself
        // is null.
        txtAmount.text = arguments?.getLong("EXTRA_AMOUNT")?.let {
            ImageLoader.formatPrice(it, getString(R.string.zp_sdk_toman))
        }

        // The host app's own launcher icon is passed to loadImages together with the merchant
        // avatar URL.
        val icon = requireContext().packageManager.getApplicationIcon(requireContext().packageName)
        imgMerchant.loadImages("https:" + arguments?.getString("EXTRA_MERCHANT_AVATAR"), icon)


        txtAuthority.applyFontStyle(FontStyle.Bold)
        txtName.applyFontStyle(FontStyle.Bold)
    }


    fun invalidateAuthority(authority: String?) {
        if (authority != null) {
            // Every "A" is dropped first and then the leading zeros, so "A000001234" shows as
            // "#1234".
            txtAuthority.text = "#%s".format(authority.replace("A", "").trimStart('0'))
            txtAuthority.setOnClickListener {
                // The copied text is the shown value without its "#" prefix.
                val text = txtAuthority.text.toString().replace("#", "")
                text.copyText(it.context)
                Toast.makeText(it.context, getText(R.string.zp_sdk_authority_clipboard), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // No listener is set on this branch, so a listener set by an earlier non-null call
            // stays attached.
            txtAuthority.text = arguments?.getString("EXTRA_SKU_ID")
        }
    }

    fun invalidateAmountWithDiscount(discountAmount: Long?) {
        val originAmount: Long? = arguments?.getLong("EXTRA_AMOUNT")
        val currency = getString(R.string.zp_sdk_toman)
        if (discountAmount == null) {
            txtDiscount.setVisible(true)
            txtAmount.text = arguments?.getLong("EXTRA_AMOUNT")?.let { ImageLoader.formatPrice(it, currency) }
        } else {
            // Example: an amount of 50000 with a discount of 10000 shows 40000 in txtAmount, while
            // txtDiscount shows 50000 struck through.
            val totalAmount = if (originAmount == null) {
                null
            } else {
                originAmount - discountAmount
            }

            txtDiscount.text = originAmount?.let { ImageLoader.formatPrice(it) }
            txtDiscount.paintFlags = txtDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            txtDiscount.setVisible(false)
            txtAmount.text = totalAmount?.let { ImageLoader.formatPrice(it, currency) }

        }
    }

    companion object {
        const val NAME = "PaymentHeaderFragment"
    }

}
