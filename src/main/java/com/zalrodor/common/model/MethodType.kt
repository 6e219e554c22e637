package com.zalrodor.common.model

import java.util.Locale

/** A kind of payment method; its name is the type of the server's payment data. */
enum class MethodType {
    SHETAB,
    CONTRACT;

    fun toName(): String = name.lowercase(Locale.ROOT)
}
