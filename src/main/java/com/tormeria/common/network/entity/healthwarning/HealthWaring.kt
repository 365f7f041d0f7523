/*
 * A request body of two strings: appTime and locale.
 */
package com.tormeria.common.network.entity.healthwarning

data class HealthWaring(val appTime: String, val locale: String)
