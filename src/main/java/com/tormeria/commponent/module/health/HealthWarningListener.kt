/*
 * initWarningListener sets the rule list. checkLastWarningDataWarning then queries health_data
 * once per rule for the single newest value of its data type, converts it through
 * HealthDataDaoManager.getValue and keeps the rules it falls outside of. Before any init the list
 * is empty, so the check returns an empty list.
 */
package com.tormeria.commponent.module.health

import com.tormeria.common.log.LogUtils
import com.tormeria.common.network.entity.healthwarning.WarningRuleBean
import com.tormeria.commponent.module.data.HiDataManager
import com.tormeria.module.data.sync.HealthDataDaoManager

/** Checks the newest stored readings against the user's health-warning rules. */
object HealthWarningListener {
    private const val TAG = "HealthWarningListener"
    private var rules: List<WarningRuleBean> = emptyList()

    @JvmStatic
    fun initWarningListener(list: List<WarningRuleBean>?) {
        // A null list clears the rules.
        rules = list ?: emptyList()
    }

    /** The rules whose data type's newest reading lies outside the rule's range. */
    @JvmStatic
    fun checkLastWarningDataWarning(): List<WarningRuleBean> {
        val hits = rules.filter { rule ->
            HiDataManager.db.query(
                "health_data", arrayOf("value"), "data_type = ?", arrayOf(rule.dataType.toString()),
                null, null, "time DESC", "1"
            ).use { c ->
                if (!c.moveToFirst()) return@use false
                val value = HealthDataDaoManager.getValue(
                    com.tormeria.module.data.entity.HealthEntity(value = c.getString(0))
                )
                // The bounds are allowed values: a reading equal to minValue or maxValue is not a
                // hit. A data type with no stored rows never is.
                value < rule.minValue || value > rule.maxValue
            }
        }
        hits.forEach { LogUtils.w(TAG, "warning: $it") }
        return hits
    }
}
