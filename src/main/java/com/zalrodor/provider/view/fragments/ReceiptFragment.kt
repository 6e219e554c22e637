/*
 * Shows the outcome screen for a finished payment. create packs a Receipt into the fragment
 * arguments, and onCreateView reads the success flag and the transaction back out. From them it
 * sets the status text and its color, an icon that fades in, and the transaction line. The failure
 * values are the defaults and are swapped only when the stored flag is true. The OK button closes
 * the hosting activity.
 */
package com.zalrodor.provider.view.fragments

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.zalrodor.utils.ViewUtils
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.core.view.fade
import com.zalrodor.provider.data.model.Receipt

class ReceiptFragment : BaseFragment() {
    override fun getLayout(parent: ViewGroup?): Int = R.layout.fragment_receipt

    override fun onCreateView(view: View) {
        // The failure title, red color and error icon are the starting values. Missing arguments
        // or a false flag leave them in place.
        var statusTitle = getString(R.string.zp_sdk_status_false)
        var color = ViewUtils.getColor(requireContext(), R.color.zp_color_red)
        val transaction = arguments?.getString(EXTRA_TRANSACTION_RECEIPT)
        var icon = R.drawable.ic_sdk_error

        // Comparing with true treats null arguments and a missing key the same as failure.
        if (arguments?.getBoolean(EXTRA_IS_OK_RECEIPT, false) == true) {
            statusTitle = getString(R.string.zp_sdk_status_true)
            color = ViewUtils.getColor(requireContext(), R.color.zp_color_green)
            icon = R.drawable.ic_sdk_ok
        }

        requireView().findViewById<AppCompatTextView>(R.id.txt_status).apply {
            text = statusTitle
            setTextColor(color)
        }

        requireView().findViewById<AppCompatImageView>(R.id.img_status).apply {
            setImageResource(icon)
            // Only the duration is given; the other animation settings keep their defaults.
            fade(duration = 2000)
        }

        // An absent transaction extra is null, and string concatenation renders it as the word
        // null after the label and a space.
        requireView().findViewById<AppCompatTextView>(R.id.txt_transaction)
            .text = getString(R.string.zp_sdk_receipt_transaction) + " " + transaction


        requireView().findViewById<ButtonProgress>(R.id.btn_ok).setOnClickListener {
            // This finishes the whole activity rather than popping only this fragment. If the
            // fragment is detached, activity is null and the tap does nothing.
            activity?.finish()
        }


    }

    companion object {
        private const val EXTRA_IS_OK_RECEIPT = "EXTRA_IS_OK_RESULT"
        private const val EXTRA_NAME_RECEIPT = "EXTRA_NAME_RECEIPT"
        private const val EXTRA_AMOUNT_RECEIPT = "EXTRA_AMOUNT_RECEIPT"
        private const val EXTRA_TRANSACTION_RECEIPT = "EXTRA_TRANSACTION_RECEIPT"
        private const val EXTRA_DATE_RECEIPT = "EXTRA_DATE_RECEIPT"

        /**
         * The success flag is fixed here by an exact, case-sensitive match of status against "OK".
         * A status of "ok" therefore builds a failure receipt.
         */
        fun create(receipt: Receipt) = ReceiptFragment().apply {
            arguments = bundleOf(
                EXTRA_IS_OK_RECEIPT to (receipt.status == "OK"),
                EXTRA_NAME_RECEIPT to receipt.name,
                EXTRA_AMOUNT_RECEIPT to receipt.amount,
                EXTRA_TRANSACTION_RECEIPT to receipt.transaction,
                EXTRA_DATE_RECEIPT to receipt.date
            )
        }
    }
}
