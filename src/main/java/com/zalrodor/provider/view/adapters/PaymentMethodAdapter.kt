/*
 * Lists payment methods with an image, title and subtext per row. Taps go through the base
 * adapter's delayed OnClickItemListener callback, which receives the row's PaymentData.
 */
package com.zalrodor.provider.view.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.zalrodor.common.model.MethodType
import com.zalrodor.utils.ViewUtils
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.data.model.PaymentInfo.PaymentData

/**
 * The list is copied into a new array here, so later changes to it do not reach the adapter; use
 * add or swap instead.
 */
class PaymentMethodAdapter(methods: List<PaymentData>) :
    Adapter<PaymentData, PaymentMethodAdapter.PaymentMethodViewHolder>(methods.toTypedArray()) {
    override val layout: Int
        get() = R.layout.item_payment_method

    override fun onBind(vh: PaymentMethodViewHolder, item: PaymentData, position: Int) {
        val imageView = vh.imgMethod
        ImageLoader.loadImage(imageView, item.imageUrl, true)
        // Only methods whose type string equals the contract type's name get the extra tint on the
        // loaded image.
        if (item.type == MethodType.CONTRACT.toName()) {
            ViewUtils.applyContractTint(imageView)
        }
        vh.txtTitle.text = item.title
        vh.txtSubtext.text = item.subtext
    }

    override fun onCreateVH(
        v: View,
        viewGroup: ViewGroup,
        viewType: Int
    ): PaymentMethodViewHolder {
        return PaymentMethodViewHolder(v)
    }

    class PaymentMethodViewHolder(v: View) : ViewHolder(v) {
        val txtTitle: TextView = v.findViewById(R.id.txt_title)
        val txtSubtext: TextView = v.findViewById(R.id.txt_subtext)
        val imgMethod: AppCompatImageView = v.findViewById(R.id.img_method)
    }
}
