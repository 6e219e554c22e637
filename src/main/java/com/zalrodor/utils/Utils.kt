/*
 * Small view, colour and clipboard helpers, plus DeepLinkRouter, which turns a link back into the
 * launcher activity into the result its fragments get from the payment page.
 */
package com.zalrodor.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.zalrodor.LauncherActivity
import com.zalrodor.provider.core.view.FontStyle
import com.zalrodor.provider.core.view.TextStyler
import com.zalrodor.provider.viewModel.MasterBottomSheetViewModel
import java.lang.ref.WeakReference

fun <T> selectCase(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse

/**
 * true hides the view without keeping its space; false makes it visible.
 */
fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

// Its callers pass true to take the view away.
fun View.setVisible(gone: Boolean) = setGone(gone)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

fun String.copyText(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // The copied text is also used as the clip's label.
    clipboard.setPrimaryClip(ClipData.newPlainText(this, this))
}

fun TextView.applyFontStyle(style: FontStyle) = TextStyler.applyFont(this, style)

typealias ErrorHelper = com.zalrodor.util.ExceptionMessage

object ViewUtils {
    fun setVisible(view: View, gone: Boolean) = view.setGone(gone)

    fun getColor(context: Context, @ColorRes id: Int): Int = context.getColorCompat(id)

    // Contract methods take the theme's primary colour.
    fun applyContractTint(view: AppCompatImageView) {
        val value = TypedValue()
        // resolveAttribute with true follows references, so data holds the final colour; if the
        // theme lacks colorPrimary, the view keeps its tint.
        if (view.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true))
            view.setColorFilter(value.data)
    }
}

/** Hands a link back into LauncherActivity (a payment page's return) to its fragments as the payment page's result. */
class DeepLinkRouter {
    /**
     * Weak, so the router does not keep a finished activity alive; once it is collected or unset,
     * route does nothing.
     */
    var launcher: WeakReference<LauncherActivity>? = null

    fun route(uri: Uri) {
        // The link travels as the intent's data, under the gateway-result action, with request
        // code -1 and RESULT_OK.
        launcher?.get()?.onActivityResultToFragments(
            requestCode = -1,
            resultCode = Activity.RESULT_OK,
            data = Intent(MasterBottomSheetViewModel.ACTION_MOBILE_PAYMENT_GATEWAY_IPG_RESULT, uri)
        )
    }

    companion object {
        val instance = DeepLinkRouter()
    }
}
