package com.zalrodor.provider.data.model

import com.zalrodor.common.model.MethodType
import com.zalrodor.contract.Contract
import com.zalrodor.provider.core.model.Model
import java.io.Serializable

class Merchant(val name: String?, val avatar: String?) : Serializable

/** The server's checkout of a purchase: what the header shows, the methods, the socket and the time allowed. */
class PaymentInfo : Model() {
    var authority: String? = null
    var amount: Long = 0
    var merchant: Merchant? = null
    var description: String? = null
    var socketUrl: String = ""
    var timeoutSeconds: Long = 0
    var contractInfo: Any? = null
    var paymentDatas: List<PaymentData>? = null

    /** A contract whose menu is not to be shown is not offered among the methods. */
    fun applyMenu(menu: Contract.Menu?) {
        if (menu?.show == false) paymentDatas = paymentDatas?.filter { it.type != MethodType.CONTRACT.toName() }
    }

    class PaymentData : Model() {
        var type: String? = null
        var isDefault: Boolean = false
        var title: String? = null
        var subtext: String? = null
        var imageUrl: String? = null
        var authority: String? = null
        var verificationParams: Any? = null
    }
}

/** The server's details of a product (SKU) and of the buyer fields it asks for. */
class SkuInfo : Model() {
    var id: String? = null
    var amount: Long = 0
    var merchant: Merchant? = null
    var description: String? = null
    var fields: Fields? = null

    class Fields(val name: FieldConfig?, val mobile: FieldConfig?, val email: FieldConfig?, val description: FieldConfig?) : Serializable

    class FieldConfig(val status: FieldStatus?, val label: String?) : Serializable

    @Suppress("EnumEntryName")
    enum class FieldStatus { required, optional, hidden }
}

object FieldStatusLabels {
    fun getLabel(status: SkuInfo.FieldStatus?): String = (status ?: SkuInfo.FieldStatus.optional).name
}

/** The receipt the server pushes when a payment is verified; status "OK" is a success. */
class Receipt : Model() {
    var status: String? = null
    var name: String? = null
    var amount: Long = 0
    var transaction: String? = null
    var date: String? = null
}

/** A payment the server started: the address of its card page. */
class PaymentResult : Model() {
    var url: String? = null
}
