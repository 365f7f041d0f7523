/*
 * Formats a Date by pattern in the default locale, with a new formatter each call.
 */
package com.tormeria.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    fun toString(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
