/*
 * Binds each action to item_course_share_action. toMutableList copies the given list, so later
 * changes to the caller's list don't reach the adapter.
 */
package com.tormeria.feature.course.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.common.network.entity.course.CourseActionBean
import com.tormeria.feature.course.R

/** The course's actions on the share card: name and seconds. */
class CourseDetailShareAdapter(data: List<CourseActionBean>) :
    BaseQuickAdapter<CourseActionBean, BaseViewHolder>(R.layout.item_course_share_action, data.toMutableList()) {
    override fun convert(holder: BaseViewHolder, item: CourseActionBean) {
        // The seconds shown are videoDuration minus videoStartTime, the same count TrainActivity
        // runs down.
        holder.setText(R.id.tvName, item.name)
            .setText(R.id.tvDuration, context.getString(R.string.course_action_seconds, item.videoDuration - item.videoStartTime))
    }
}
