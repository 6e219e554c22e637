package model

import java.io.Serializable

/** What the card page of a payment shows and offers, as the payment server gives it. */
class PaymentInfo(
    private val merchant: Merchant,
    private val transactionId: String,
    private val psp: Psp,
    private val amount: Long,
    private val mobile: String?,
    private val cards: List<CardItem>?,
    private val keyboardType: String?,
    private val timerSeconds: Int
) {
    fun merchant() = merchant

    fun transactionId(): CharSequence = transactionId

    fun psp() = psp

    /** In Rials. */
    fun amount() = amount

    fun mobile() = mobile

    /** The buyer's saved cards. */
    fun getCardList() = cards

    fun keyboardType() = keyboardType

    /** The time left to pay. */
    fun timerSeconds() = timerSeconds

    class Merchant(private val name: String?) {
        fun name() = name
    }

    /** The payment service provider that processes the card. */
    class Psp(private val logo: String?) {
        fun logo() = logo
    }
}

/** A saved card: its number and expiry (two-digit year and month). */
class CardItem(val pan: String?, val expiryYear: String?, val expiryMonth: String?) : Serializable

/** The card form as the payment server takes it. */
class PaymentRequest(
    val mobile: String?,
    val pan: String,
    val pin: String,
    val cvv: String,
    val month: String,
    val year: String
)

typealias ErrorMessageHelper = com.zalrodor.util.ExceptionMessage
