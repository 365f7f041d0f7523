package com.tormeria.common.network.entity.user

class SaveBatchIntegralRecordModel
