package com.zalrodor.provider.view.bottomSheets

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zalrodor.billing.purchase.SkuPurchase
import com.zalrodor.common.model.MethodType
import com.zalrodor.provider.view.fragments.PaymentMethodsFragment
import com.zalrodor.provider.view.fragments.SkuDetailsFragment
import com.zalrodor.provider.view.fragments.payment.ContractFragment
import com.zalrodor.provider.view.fragments.payment.ShetabPaymentProviderFragment

/** The screen of a purchase by its class name: a product's details, else the payment methods. */
object PaymentMethodFragmentFactory {
    fun create(type: String): Fragment =
        if (type == SkuPurchase::class.java.simpleName) SkuDetailsFragment() else PaymentMethodsFragment()
}

/** The screen of a payment method by its type: the wallet contract, else the bank card. */
object ProviderSelectorFragmentFactory {
    fun create(type: String?, args: Bundle?): Fragment =
        (if (type == MethodType.CONTRACT.toName()) ContractFragment() else ShetabPaymentProviderFragment()).apply { arguments = args }
}
