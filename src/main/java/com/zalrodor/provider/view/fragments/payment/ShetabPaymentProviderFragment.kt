/*
 * Reads serialized payment data from the arguments, shows its title and an image in the header,
 * and sends the authority to the view model when pay is tapped. The result comes back through
 * onPaymentResult, which hides the button progress. It then either shows the error in a toast or
 * hands the PaymentResult to PaymentLauncher on the hosting activity.
 */
package com.zalrodor.provider.view.fragments.payment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.zalrodor.provider.R
import com.zalrodor.provider.core.json.fromGsonJson
import com.zalrodor.provider.core.view.ButtonClickListener
import com.zalrodor.provider.core.view.ButtonProgress
import com.zalrodor.provider.core.view.load
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.data.model.PaymentResult
import com.zalrodor.provider.viewModel.ShetabPaymentViewModel
import com.zalrodor.util.ExceptionMessage
import com.zalrodor.util.PaymentLauncher

class ShetabPaymentProviderFragment : BasePaymentProviderFragment() {

    override fun getLayout(container: ViewGroup?): Int {
        return R.layout.fragment_shetab_payment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(ShetabPaymentViewModel::class.java)
        val paymentDataJson = arguments?.getString("EXTRA_SERIALIZED_OBJECT")
        // fromGsonJson parses the argument into PaymentData. Without the argument paymentData is
        // null, and both the header title and the pay request are skipped.
        val paymentData: PaymentInfo.PaymentData? = paymentDataJson?.fromGsonJson(PaymentInfo.PaymentData::class.java)
        headerView?.title = paymentData?.title
        headerView?.img?.load("https://cdn.sdk.example/sdk/assets/images/shetab.png",true)
        requireView().findViewById<ButtonProgress>(R.id.btn_pay).setOnClickListener(object : ButtonClickListener {

            override fun onItemClick(view: View?, position: Int) {
                // Progress starts before the authority is checked; only onPaymentResult hides it.
                requireView().findViewById<ButtonProgress>(R.id.btn_pay).showProgress()
                paymentData?.authority?.also { authority ->
                    viewModel.pay(authority).observe(viewLifecycleOwner) {
                        onPaymentResult(this@ShetabPaymentProviderFragment, it)
                    }
                }
            }

            // This takes the fragment explicitly because it runs inside the anonymous listener.
            private fun onPaymentResult(fragment: ShetabPaymentProviderFragment, result: Result<PaymentResult>) {
                fragment.requireView().findViewById<ButtonProgress>(R.id.btn_pay).hideProgress()
                // A failed payment request is shown, and the button can be pressed again.
                val paymentResult = result.getOrElse {
                    Toast.makeText(fragment.requireContext(), ExceptionMessage().apply { setError(it) }.message, Toast.LENGTH_LONG).show()
                    return
                }
                // requireActivity throws if the fragment is no longer attached.
                val activity = fragment.requireActivity()
                // PaymentLauncher gets the hosting activity and the successful result to launch
                // from.
                PaymentLauncher(activity).launch(paymentResult)
            }
        })
    }
}
