/*
 * Lists the payment methods of a payment and reports the one the user taps. onCreateView reads a
 * JSON string from the arguments, turns it into a PaymentInfo and hands it to initView. initView
 * fills a vertical list with the payment data. A tap builds an intent that carries the chosen
 * entry and passes it to FragmentResultSender.send together with this fragment.
 */
package com.zalrodor.provider.view.fragments

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrodor.provider.R
import com.zalrodor.provider.core.json.fromJson
import com.zalrodor.provider.data.model.PaymentInfo
import com.zalrodor.provider.view.adapters.OnClickItemListener
import com.zalrodor.provider.view.adapters.PaymentMethodAdapter

class PaymentMethodsFragment : BaseFragment() {

    override fun getLayout(group: ViewGroup?): Int {
        return R.layout.fragment_payment_methods
    }

    override fun onCreateView(view: View) {

        val payment = arguments?.getString("EXTRA_SERIALIZED_OBJECT")

        val paymentInfo = payment?.fromJson(PaymentInfo::class.java)

        initView(paymentInfo)


    }

    private fun initView(paymentInfo: PaymentInfo?) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        // If the arguments, the JSON or its paymentDatas list is null, the adapter is null and the
        // list stays empty.
        val paymentMethodAdapter = paymentInfo?.paymentDatas?.let { PaymentMethodAdapter(it) }

        paymentMethodAdapter?.setOnClickItemListener(object : OnClickItemListener<PaymentInfo.PaymentData> {
            override fun onClickItem(data: PaymentInfo.PaymentData, view: View, position: Int) {

                val intent = Intent()
                // A receiver can tell this result apart by its action and can read the chosen
                // entry under EXTRA_PAYMENT_METHOD.
                intent.action = ACTION_PAYMENT_INVOKE
                intent.putExtra(EXTRA_PAYMENT_METHOD, data)
                FragmentResultSender.send(this@PaymentMethodsFragment, intent)

            }

        })
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = paymentMethodAdapter
    }

    companion object {
        const val EXTRA_PAYMENT_METHOD = "EXTRA_PAYMENT_METHOD"
        const val ACTION_PAYMENT_INVOKE = "ACTION_PAYMENT_INVOKE"
    }
}
