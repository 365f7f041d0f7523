package com.tormeria.hainotefit.view.home.card

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tormeria.commponent.module.data.HealthData

/**
 * One home card: dataType is the card (0 sport ... 11 effective activity, -1 "edit cards"), type
 * its layout (1 and 2 placeholders without data, others with data), entity the records it shows.
 */
class HealthMultiItemEntity @JvmOverloads constructor(
    @JvmField var dataType: Int,
    @JvmField var type: Int,
    @JvmField var entity: MutableList<HealthData> = mutableListOf()
) : MultiItemEntity {
    override val itemType: Int
        get() = type
}
