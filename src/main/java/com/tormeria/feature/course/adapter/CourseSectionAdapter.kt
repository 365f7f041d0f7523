/*
 * One layout serves both kinds of row. A type 0 row is a section title, shown bold with its info
 * and image hidden. Any other row is a course showing its minutes, kcal and image.
 */
package com.tormeria.feature.course.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.common.network.entity.course.CourseBean
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.feature.course.R

/** Courses under their type titles (rows with type 0). */
class CourseSectionAdapter(data: MutableList<CourseBean>) : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_section, data) {
    override fun convert(holder: BaseViewHolder, item: CourseBean) {
        val title = item.type == 0
        holder.getView<TextView>(R.id.tvName).apply {
            text = item.name
            // Rows are recycled, so the typeface is set for both kinds, not only bold for titles.
            setTypeface(null, if (title) Typeface.BOLD else Typeface.NORMAL)
        }
        // setGone runs for both kinds, so a recycled title row shows its views again when reused
        // as a course.
        holder.setGone(R.id.tvInfo, title).setGone(R.id.ivImg, title)
        if (!title) {
            holder.setText(R.id.tvInfo, context.getString(R.string.course_item_info, item.min, item.kcal))
            ImageUtil.load(holder.getView<ImageView>(R.id.ivImg), item.img)
        }
    }
}
