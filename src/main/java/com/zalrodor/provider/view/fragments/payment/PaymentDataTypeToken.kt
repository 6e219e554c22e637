/*
 * Gives Gson the PaymentInfo.PaymentData type when ContractFragment parses payment data.
 */
package com.zalrodor.provider.view.fragments.payment

import com.google.gson.reflect.TypeToken
import com.zalrodor.provider.data.model.PaymentInfo

class PaymentDataTypeToken : TypeToken<PaymentInfo.PaymentData>() {
}
