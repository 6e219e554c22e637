/*
 * Holds one wallet's data and turns its stored color text into an Android color int.
 */
package com.zalrodor.contract

import android.graphics.Color
import com.zalrodor.provider.core.model.Model

data class Wallet(
    val walletId: Int,
    val name: String,
    val symbol: String,
    private val color: String,
    val balance: Float
): Model() {

    /**
     * "ff0000" becomes "#ff0000" and "#ff0000" stays as is. Any text parseColor rejects yields
     * null instead of an exception.
     */
    fun getColor(): Int? = try {
        Color.parseColor(
            color
                .runCatching { if (substring(0, 1) == "#") color else "#$color" }
                .getOrThrow()
        ) } catch (t: Throwable) { null }

}
