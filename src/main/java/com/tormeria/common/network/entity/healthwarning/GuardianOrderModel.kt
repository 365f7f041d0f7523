package com.tormeria.common.network.entity.healthwarning

class GuardianOrderModel
