package com.zalrodor.contract

import java.io.Serializable

/** The host's wallet contract: offered as a payment method, with its menu settings. */
class Contract(val menu: Menu? = null) : Serializable {

    /** show: whether the contract is offered among the methods; showInHeader: its screen's title. */
    class Menu(val show: Boolean = true, val showInHeader: String? = null) : Serializable

    class VerificationParams(val token: String?, val callback: String)
}
