/*
 * Shows a receipt for a finished payment as a dialog pinned near the bottom of the screen.
 * onCreateView styles the dialog window and inflates the layout. onViewCreated then fills the
 * status, name, amount, transaction and date from the arguments bundle. show adds the fragment
 * through a transaction and sets isShow, which dismissAllowingStateLoss clears, and the OK button
 * finishes the host activity before dismissing.
 */
package com.zalrodor.provider.view.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalrodor.utils.getColorCompat
import com.zalrodor.provider.R
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.ImageLoader
import com.zalrodor.provider.core.view.TextStyler

/**
 * Bottom receipt dialog that cannot be cancelled.
 */
class ReceiptDialogFragment : DialogFragment() {

    private fun convertDpToPixel(dp: Float): Float {
        // Scales by densityDpi over the 160 dpi baseline, so 24dp at 480 dpi gives 72px.
        return dp * (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    private fun convertPixelsToDp(px: Float): Float {
        return px / (context!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Set only by show and cleared only by dismissAllowingStateLoss, so any other way of closing
     * the dialog leaves it true.
     */
    var isShow = false

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        isShow = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.dialog_receipt, container, false)
        val window = dialog?.window!!
        window.setGravity(Gravity.BOTTOM)
        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
        // The transparent background is inset 24dp on every side, which leaves a margin around the
        // dialog content.
        val insetValue = convertDpToPixel(24f)
        val insetDrawable = InsetDrawable(colorDrawable, insetValue.toInt())

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(insetDrawable)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val wmlp = window.attributes
        // With bottom gravity, y moves the window up from the bottom edge: 48dp here, which is
        // 96px at 320 dpi.
        wmlp.y = convertDpToPixel(48f).toInt()
        window.attributes = wmlp
        TextStyler.applyFont(layoutView, FontStyle.Light)
        // Back presses and outside touches do not close the dialog, so within this class the OK
        // button is what closes it.
        isCancelable = false

        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val txtName: TextView = view.findViewById(R.id.txt_name)
        val txtAmount: TextView = view.findViewById(R.id.txt_amount)
        val txtTransaction: TextView = view.findViewById(R.id.txt_transaction)
        val txtDate: TextView = view.findViewById(R.id.txt_date)
        val txtStatus: TextView = view.findViewById(R.id.txt_status)
        val imgStatus: ImageView = view.findViewById(R.id.img_status)

        arguments?.let {
            // Each value is cast without a null check, so a missing or differently typed value
            // throws here.
            val isOk = it["_isOK"] as Boolean
            var statusText = getString(R.string.zp_sdk_status_true)
            var imgRes = R.drawable.ic_sdk_ok
            var color = context!!.getColorCompat(R.color.zp_color_green)
            // A false flag switches the text, icon and color to the failure set, while true keeps
            // the green success set.
            if (isOk.not()) {
                statusText = getString(R.string.zp_sdk_status_false)
                imgRes = R.drawable.ic_sdk_error
                color = context!!.getColorCompat(R.color.zp_color_red)
            }
            txtStatus.text = statusText
            txtStatus.setTextColor(color)
            imgStatus.setImageResource(imgRes)
            txtName.text = it["_name"] as String
            txtAmount.text = ImageLoader.formatPrice(it["_amount"] as Long, getString(R.string.zp_sdk_toman))
            txtTransaction.text = it["_transaction"] as String
            txtDate.text = it["_date"] as String
        }
        view.findViewById<View>(R.id.txt_ok).setOnClickListener {
            activity?.finish()
            dismissAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, this::class.java.simpleName)
        // Allowing state loss lets the commit go through even after the host has saved its state,
        // but then the transaction is not kept in that saved state.
        ft.commitAllowingStateLoss()
        isShow = true
    }

    companion object
}
