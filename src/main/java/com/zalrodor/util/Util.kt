package com.zalrodor.util

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalrodor.provider.data.model.PaymentResult

fun FragmentManager.replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
    beginTransaction().replace(containerId, fragment, fragment::class.java.simpleName).commit()
}

fun FragmentManager.addFragment(@IdRes containerId: Int, fragment: Fragment, addToBackStack: Boolean) {
    val transaction = beginTransaction().add(containerId, fragment, fragment::class.java.simpleName)
    if (addToBackStack) transaction.addToBackStack(fragment::class.java.simpleName)
    transaction.commit()
}

fun View.show() {
    visibility = View.VISIBLE
}

/** An error answer of the payment server: its code and its message for the user. */
class ServiceException(val code: String?, message: String?) : Exception(message)

/** Turns an error into the text shown to the user and the server's code, if any. */
open class ExceptionMessage {
    var exception: Throwable? = null

    val message: String?
        get() = exception?.message ?: exception?.javaClass?.simpleName

    val code: String?
        get() = (exception as? ServiceException)?.code

    fun setError(error: Throwable) {
        exception = error
    }
}

/** Opens the card page of a payment for its result, which comes back to the activity. */
class PaymentLauncher(private val activity: FragmentActivity) {
    fun launch(result: PaymentResult) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.url))
            .setClassName(activity, "com.zalrodor.provider.mpg.MobilePaymentGatewayActivity")
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 7301
    }
}
