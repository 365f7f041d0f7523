package com.tormeria.hainotefit.view.user.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tormeria.common.base.BaseViewModel
import com.tormeria.common.network.BaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A refused or failed account request: the server's code (-1 when it was not reached) and text. */
data class AccountError(val code: Int, val msg: String)

/**
 * Runs an account request; success (code 200 with data) goes to success, anything else to error.
 */
fun <T> BaseViewModel.accountRequest(
    error: MutableLiveData<AccountError>,
    block: suspend () -> BaseResult<T>,
    success: (T) -> Unit
) {
    viewModelScope.launch {
        try {
            val result = withContext(Dispatchers.IO) { block() }
            if (result.isSuccess() && result.data != null) success(result.data)
            else error.value = AccountError(result.code, result.msg ?: "")
        } catch (e: Exception) {
            error.value = AccountError(-1, e.message ?: "")
        }
    }
}
