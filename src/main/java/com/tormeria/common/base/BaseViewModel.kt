package com.tormeria.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.BaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel base: runs requests in viewModelScope and hands only successful data on.
 */
open class BaseViewModel : ViewModel() {
    @JvmField
    val TAG: String = javaClass.simpleName

    /**
     * Runs block on the IO dispatcher; success (code 200 with data) calls success on the main
     * thread, anything else is logged.
     */
    fun <T> launchOnlyResult(block: suspend () -> BaseResult<T>, success: (T) -> Unit) {
        launchOnlyResult(block, success) { LogUtils.w(TAG, "request failed: " + it.code + " " + it.errMsg) }
    }

    /** As above; a failure (a refused answer, or code -1 for a thrown error) goes to error. */
    fun <T> launchOnlyResult(block: suspend () -> BaseResult<T>, success: (T) -> Unit, error: (ResponseThrowable) -> Unit) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { block() }
                if (result.isSuccess() && result.data != null) {
                    success(result.data)
                } else {
                    error(ResponseThrowable(result.code, result.msg))
                }
            } catch (e: Exception) {
                error(ResponseThrowable(-1, e.message ?: e.toString()))
            }
        }
    }

    fun launchIO(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }
}

/** A failed request: the server's code and message. */
class ResponseThrowable(val code: Int, val errMsg: String?)
