/*
 * Serves as a base view model that gives subclasses the application as a Context and a LiveData
 * for reporting exceptions. Observers attach through withExceptionHandler.
 */
package com.zalrodor.provider.core.bases.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class ViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Holds the application rather than an activity, so keeping it does not retain a screen.
     */
    protected val context: Context = app
    protected val exceptionMutableLiveData = MutableLiveData<Any>()

    /**
     * Follows normal LiveData rules: the observer gets values only while the owner is active and
     * is removed when it is destroyed.
     */
    fun withExceptionHandler(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Any>
    ) = exceptionMutableLiveData.observe(lifecycleOwner, observer)

    override fun toString(): String {
        return super.toString()
    }

}
