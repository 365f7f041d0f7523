package com.tormeria.common.network.entity.healthwarning

/** A health-warning rule: a reading of dataType outside minValue..maxValue is a warning. */
data class WarningRuleBean(val dataType: Int, val minValue: Int, val maxValue: Int)
