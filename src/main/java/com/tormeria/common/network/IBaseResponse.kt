/*
 * Contract for a server reply: its code, message, payload and success check.
 */
package com.tormeria.common.network

interface IBaseResponse<T> {
    fun code(): Int

    fun msg(): String?

    fun data(): T?

    fun isSuccess(): Boolean
}
