package com.zalrodor.billing.purchase

import java.io.Serializable

typealias PaymentMethod = com.zalrodor.common.model.MethodType

/** A purchase the host app asks to check out; its default method is opened when the server offers it as default. */
abstract class Purchase(val defaultPaymentMethod: PaymentMethod) : Serializable

/** A new purchase of an amount. */
class ExternalPurchase @JvmOverloads constructor(
    val amount: Long,
    val description: String?,
    defaultPaymentMethod: PaymentMethod = PaymentMethod.SHETAB
) : Purchase(defaultPaymentMethod)

/** A purchase whose authority the server has already given. */
class PurchaseRequest @JvmOverloads constructor(
    val authority: String,
    defaultPaymentMethod: PaymentMethod = PaymentMethod.SHETAB
) : Purchase(defaultPaymentMethod)

/** A purchase of a product (SKU) of the merchant. */
class SkuPurchase @JvmOverloads constructor(
    val skuId: String,
    defaultPaymentMethod: PaymentMethod = PaymentMethod.SHETAB
) : Purchase(defaultPaymentMethod)
