package com.zalrodor.provider.core.future

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** LiveData that hands each value to its observer once, not again on a new subscription. */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) observer.onChanged(it)
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}

/** The value a purchase's future completes with. */
class FutureResult<T>(val value: T) {
    companion object {
        @JvmStatic
        fun <T> of(value: T) = FutureResult(value)
    }
}

/** Hands each posted value to its subscriber. */
class Task<T> {
    private var subscriber: ((T) -> Unit)? = null

    fun subscribe(block: (T) -> Unit) {
        subscriber = block
    }

    fun post(value: T) {
        subscriber?.invoke(value)
    }
}
