package com.tormeria.common.network.entity.course

import java.io.Serializable

class PlanDetailTitleBean : Serializable
