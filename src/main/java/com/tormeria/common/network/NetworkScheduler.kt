/*
 * Gives a reusable transformer that subscribes on the RxJava IO scheduler and delivers results on
 * the Android main thread.
 */
package com.tormeria.common.network

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object NetworkScheduler {
    fun <T> compose(): ObservableTransformer<T, T> = ObservableTransformer { observable: Observable<T> ->
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
