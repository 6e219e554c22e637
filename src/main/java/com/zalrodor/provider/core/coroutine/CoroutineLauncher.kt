/*
 * Starts a block in a new scope built from the given context and returns its Job; the scope itself
 * is not kept.
 */
package com.zalrodor.provider.core.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object CoroutineLauncher {
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) =
        CoroutineScope(context).launch(block = block)
}
