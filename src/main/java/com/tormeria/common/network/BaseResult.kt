package com.tormeria.common.network

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "msg" or "message" fills msg; without either, msg is null.
 */
data class BaseResult<T>(@SerializedName(value = "msg", alternate = ["message"]) val msg: String?,
                         val code: Int,
                         val data: T) : IBaseResponse<T>
{
    override fun code(): Int = code

    override fun msg(): String? = msg

    override fun data(): T = data

    /**
     * Success means exactly code 200.
     */
    override fun isSuccess(): Boolean = code == 200
}
