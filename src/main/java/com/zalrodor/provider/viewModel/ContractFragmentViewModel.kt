/*
 * Lists a contract's wallets and transfers to one of them, returning each result as a LiveData
 * that starts empty and is filled later. Each call makes its own MutableLiveData, starts the
 * repository work on an IO coroutine and returns at once. The coroutine later posts either
 * Result.success or Result.failure holding the caught exception. The wallet list comes back as
 * JSON and is parsed with Gson, using WalletArrayType for the array type.
 */
package com.zalrodor.provider.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.zalrodor.contract.Contract
import com.zalrodor.contract.Wallet
import com.zalrodor.contract.repository.ContractRepository
import com.zalrodor.provider.core.bases.viewModel.PlainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContractFragmentViewModel(contract: Contract) : PlainViewModel() {

    /**
     * Built once from the constructor's contract, so every call on this view model works on that
     * same contract.
     */
    private val repository: ContractRepository

    init {
        repository = ContractRepository(contract)
    }

    fun getWallets(): LiveData<Result<Array<Wallet>>> {
        val data = MutableLiveData<Result<Array<Wallet>>>()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = repository.getWallets()
                // postValue is used because this runs on an IO thread, not the main thread.
                data.postValue(Result.success(GsonBuilder().create().fromJson<Array<Wallet>>(result, WalletArrayType().type)))
            } catch (e: Exception) {
                e.printStackTrace()
                data.postValue(Result.failure(e))
            }
        }
        return data
    }

    fun transfer(walletId: Int?, authority: String?): LiveData<Result<Boolean>> {
        val data = MutableLiveData<Result<Boolean>>()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The null check sits inside the try, so missing arguments reach observers as
                // Result.failure instead of crashing.
                if (walletId == null || authority == null)
                    throw NullPointerException("Index or Authority is Null.")
                repository.transfer(walletId, authority)
                data.postValue(Result.success(true))
            } catch (e: Exception) {
                e.printStackTrace()
                data.postValue(Result.failure(e))
            }
        }
        return data
    }

    /**
     * This empty companion lets createFactory be called as
     * ContractFragmentViewModel.createFactory(contract).
     */
    companion object
}
