package com.zalrodor.provider.core.bases.viewModel

/** Base of the library's view models that need no application. */
open class ViewModel2 : androidx.lifecycle.ViewModel()
