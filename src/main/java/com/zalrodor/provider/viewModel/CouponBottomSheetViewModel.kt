/*
 * Checks a coupon code against a product on an IO coroutine and returns a LiveData that later
 * holds the outcome. The observer never receives Result.failure, because every Throwable is caught
 * and posted as a success. A null CouponResult therefore has to be handled as a rejected or failed
 * check.
 */
package com.zalrodor.provider.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalrodor.data.model.CouponResult
import com.zalrodor.provider.core.bases.viewModel.PlainViewModel
import com.zalrodor.provider.repository.CouponRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CouponBottomSheetViewModel : PlainViewModel() {

    private val repository: CouponRepository

    init {
        repository = CouponRepository()
    }

    fun validate(productId: String, coupon: String): LiveData<Result<CouponResult?>> {
        val data = MutableLiveData<Result<CouponResult?>>()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The repository's value, which can be null, is posted as it is.
                val result = repository.validate(productId, coupon)
                data.postValue(Result.success(result))
            } catch (e: Throwable) {
                // A failed validation is reported as a successful null result.
                data.postValue(Result.success(null))
            }
        }
        return data
    }
}
