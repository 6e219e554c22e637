/*
 * Calls the payment server's contract paths through post, which blocks and throws on an error
 * answer.
 */
package com.zalrodor.contract.repository

import com.zalrodor.contract.Contract
import com.zalrodor.provider.repository.post

/** The contract's wallets at the payment server. */
class ContractRepository(private val contract: Contract) {
    fun getWallets(): String = post("contract/wallets", contract)

    /**
     * The answer's text is dropped; only a thrown error reports failure.
     */
    fun transfer(walletId: Int, authority: String) {
        post("contract/transfer", mapOf("walletId" to walletId, "authority" to authority))
    }
}
