/*
 * Applies fixed per-type value ranges to health entries in dataList. getOtherAbnormal counts
 * readings outside the range and treats readings close together in time as one event.
 * filterAbnormalData keeps only readings strictly inside the range. Both read values through
 * HealthDataDaoManager, and type 10008 first converts its value with HealthUtils.getBreathe.
 */
package com.tormeria.module.data.sync.upload

import com.tormeria.common.utils.HealthUtils
import com.tormeria.module.data.entity.HealthEntity
import com.tormeria.module.data.sync.HealthDataDaoManager

object WakeUploadHandler {
    /**
     * 统计异常数据的次数，距上次计数的异常不超过3600的异常数据不重复计数
     * @param dataList 待处理的数据
     * @param dataType 数据类型
     * @return 异常数据的次数
     */
    fun getOtherAbnormal(
        dataList: List<HealthEntity>,
        dataType: Int
    ): Int {
        // time is the timestamp of the last counted abnormal entry. Because it starts at 0, an
        // abnormal entry whose time is 3600 or less is never counted.
        var time = 0L
        var count = 0

        // Any dataType not listed here returns 0.
        when (dataType) {
            10001 -> {
                dataList.forEach {
                    // The window is measured from the last counted entry, not the last abnormal
                    // one, so the result depends on the order of dataList. For example, abnormal
                    // entries at 5000, 7000 and 9000 give: 5000 is counted (time = 5000), 7000 is
                    // skipped (7000 ≤ 8600), and 9000 is counted, so count = 2.
                    if ((HealthDataDaoManager.getValue(it) in 40..250)
                        ||
                        it.time <= time + 3600
                    ) {
                        // return@forEach only skips to the next element; the loop and the method
                        // continue.
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10002 -> {
                dataList.forEach {
                    // A reading is normal only when both systolic and diastolic are in range.
                    // Either one out of range makes it abnormal.
                    if ((HealthDataDaoManager.getValue(
                            it,
                            "value_systolic"
                        ) in 40..220 && HealthDataDaoManager.getValue(
                            it,
                            "value_diastolic"
                        ) in 30..200)
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10003 -> {
                dataList.forEach {
                    if ((HealthDataDaoManager.getValue(it) in 50..100)
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10004 -> {
                dataList.forEach {
                    if ((HealthDataDaoManager.getValue(it) in 1..100)
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10006 -> {
                dataList.forEach {
                    if ((HealthDataDaoManager.getValue(it) in 1..100)
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10007 -> {
                dataList.forEach {
                    // Type 10007 reads a float, and the inclusive range 35.0 to 45.0 is written as
                    // two negated comparisons. A NaN value passes both, so it is treated as normal
                    // and never counted.
                    if (HealthDataDaoManager.getValueF(it).let { value ->
                            !(value < 35.0) && !(value > 45.0)
                        }
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
            10008 -> {
                dataList.forEach {
                    // The 10..70 range is checked against the converted getBreathe result, not the
                    // stored value.
                    if ((HealthUtils.getBreathe(HealthDataDaoManager.getValue(it)) in 10..70)
                        ||
                        it.time <= time + 3600
                    ) {
                        return@forEach
                    } else {
                        time = it.time
                        count++
                    }
                }
            }
        }
        return count
    }

    /**
     * 过滤异常数据
     * @param dataList 待处理的数据
     * @param dataType 数据类型
     * @return 过滤后的数据
     */
    fun filterAbnormalData(
        dataList: List<HealthEntity>,
        dataType: Int
    ): List<HealthEntity> {
        // Every bound here is strict, while getOtherAbnormal uses inclusive ranges. For example, a
        // 10001 value of exactly 40 or 250 is normal when counting but is dropped here. Type 10004
        // is read as a float here, and type 10009 is filtered only here.
        when (dataType) {
            10001 -> return dataList.filter {
                HealthDataDaoManager.getValue(it) < 250 &&
                        HealthDataDaoManager.getValue(
                            it
                        ) > 40
            }
            10002 -> return dataList.filter {
                HealthDataDaoManager.getValue(
                    it,
                    "value_diastolic"
                ) < 200 && HealthDataDaoManager.getValue(it, "value_diastolic") > 30
                        && HealthDataDaoManager.getValue(
                    it,
                    "value_systolic"
                ) < 220 && HealthDataDaoManager.getValue(it, "value_systolic") > 40
            }
            10003 -> return dataList.filter {
                HealthDataDaoManager.getValue(it) < 100
                        && HealthDataDaoManager.getValue(it) > 50
            }
            10004 -> return dataList.filter {
                HealthDataDaoManager.getValueF(it) < 100f && HealthDataDaoManager.getValueF(
                    it
                ) > 1f
            }
            // A NaN temperature fails both comparisons, so it is removed.
            10007 -> return dataList.filter {
                HealthDataDaoManager.getValueF(it) < 45f &&
                        HealthDataDaoManager.getValueF(it) > 35f
            }
            10006 -> return dataList.filter {
                HealthDataDaoManager.getValue(it) < 100
                        && HealthDataDaoManager.getValue(it) > 1
            }
            10008 -> return dataList.filter {
                HealthUtils.getBreathe(HealthDataDaoManager.getValue(it)) < 70
                        && HealthUtils.getBreathe(HealthDataDaoManager.getValue(it)) > 10
            }
            10009 -> return dataList.filter {
                HealthDataDaoManager.getValue(it) < 100 && HealthDataDaoManager.getValue(
                    it
                ) > 10
            }
            else -> return dataList
        }
    }
}
