/*
 * Binds the home page's health cards in a multi-type list: item type -1 uses the edit-cards
 * layout, and types 0 to 7 use the card layout. Each card shows a title taken from a string array
 * by dataType, and a value text derived from its records.
 */
package com.tormeria.hainotefit.view.home.card

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.hainotefit.R
import com.tormeria.module.data.sync.HealthDataDaoManager

/** The home page's health cards: the card's title and its newest reading ("--" without data). */
class HealthDataAdapter : BaseMultiItemQuickAdapter<HealthMultiItemEntity, BaseViewHolder>() {

    init {
        addItemType(-1, R.layout.item_home_card_edit)
        // Item types come from the entity's type field; a type outside -1..7 has no layout
        // registered.
        for (type in 0..7) {
            addItemType(type, R.layout.item_home_card)
        }
        // Taps on tvCardAction are reported through the adapter's child click listener.
        addChildClickViewIds(R.id.tvCardAction)
    }

    override fun convert(holder: BaseViewHolder, item: HealthMultiItemEntity) {
        // The edit-cards entry (negative dataType) has no title or value to fill.
        if (item.dataType < 0) return
        val titles = context.resources.getStringArray(R.array.home_card_titles)
        // A dataType past the end of the array gets an empty title instead of an exception.
        holder.setText(R.id.tvCardTitle, titles.getOrElse(item.dataType) { "" })
        holder.setText(R.id.tvCardValue, valueText(item))
    }

    private fun valueText(item: HealthMultiItemEntity): String {
        val records = item.entity
        // Types 1 and 2 are the no-data layouts, so they show "--" even when records exist.
        if (item.type == 1 || item.type == 2 || records.isEmpty()) return "--"
        val newest = records[0]
        return when (item.dataType) {
            // Card 0 sums every record; for example, records of 1200, 800 and 500 give "2500". The
            // other cards show only records[0], which the HomeProxy queries place first as the
            // newest.
            0 -> records.sumOf { HealthDataDaoManager.getValue(it) }.toString()
            3, 6, 8 -> HealthDataDaoManager.getValueF(newest).toString()
            // Card 4 joins two fields with a slash; for example, 120 and 80 give "120/80".
            4 -> "${HealthDataDaoManager.getValue(newest, "value_systolic")}/${HealthDataDaoManager.getValue(newest, "value_diastolic")}"
            else -> HealthDataDaoManager.getValue(newest).toString()
        }
    }
}
