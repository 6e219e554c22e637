package com.zalrodor.provider.core.bases.viewModel

/** Base of the library's view models that need no application. */
open class PlainViewModel : androidx.lifecycle.ViewModel()
