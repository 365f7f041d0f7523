package com.tormeria.common.network.api

import com.tormeria.common.network.BaseResult
import com.tormeria.common.storage.model.DeviceModel
import retrofit2.http.GET
import retrofit2.http.Query

interface DeviceService {
    @GET("device/list")
    suspend fun getUserDeviceList(@Query("locale") language: String): BaseResult<List<DeviceModel>>
}
