/*
 * Adapts an RxJava Observer to BaseResult replies. onNext sends a success with non-null data to
 * onSuccess and anything else to onFail with the reply's code and message. Stream errors reach
 * onFail with code -1 and text from a converter shared by all instances.
 */
package com.tormeria.common.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T> : Observer<BaseResult<T>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(baseResult: BaseResult<T>) {
        if (baseResult.isSuccess() && baseResult.data != null) {
            onSuccess(baseResult.data)
        } else {
            onFail(baseResult.code, baseResult.msg ?: "")
        }
    }

    override fun onError(e: Throwable) {
        onFail(-1, ERROR_TIP_CONVERTER.convertTip(e))
    }

    open fun onSuccess(data: T?) {

    }

    open fun onFail(code: Int, msg: String) {

    }

    companion object {
        private var ERROR_TIP_CONVERTER: NetErrorTipConverter = object : NetErrorTipConverter {
            override fun convertTip(error: Throwable): String {
                return error.message ?: ""
            }
        }

        /**
         * The converter is read when onError runs, so this also changes observers that are already
         * subscribed.
         */
        fun setConverter(converter: NetErrorTipConverter) {
            ERROR_TIP_CONVERTER = converter
        }
    }
}
