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
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { block() }
                if (result.isSuccess() && result.data != null) {
                    success(result.data)
                } else {
                    LogUtils.w(TAG, "request failed: " + result.code + " " + result.msg)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "request error: " + e.message)
            }
        }
    }

    fun launchIO(block: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { block() }
    }
}
