package com.tormeria.feature.course.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.feature.course.R

/** Share backgrounds: a drawable (the camera entry) or a thumbnail address. */
class CourseShareBgAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_course_share_bg) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        ImageUtil.load(holder.getView<ImageView>(R.id.ivBg), item)
    }
}
