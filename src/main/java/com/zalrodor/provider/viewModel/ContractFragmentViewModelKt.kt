/*
 * Supplies a ViewModelProvider.Factory that passes the given contract into
 * ContractFragmentViewModel, which the provider can't construct without an argument.
 */
@file:JvmName("ContractFragmentViewModelKt")

package com.zalrodor.provider.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalrodor.contract.Contract

fun ContractFragmentViewModel.Companion.createFactory(contract: Contract) =
    object : ViewModelProvider.Factory {
        // Whatever modelClass is asked for, the factory returns a ContractFragmentViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContractFragmentViewModel(
                contract
            ) as T
        }
    }
