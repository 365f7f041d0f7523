/*
 * Loads each AdModel's img URL into ivWonderful through ImageUtil; the list starts empty and is
 * filled later through the adapter.
 */
package com.tormeria.hainotefit.view.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.common.network.entity.AdModel
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.hainotefit.R

/** The home page's banner list: one image each. */
class WonderFulAdapter : BaseQuickAdapter<AdModel, BaseViewHolder>(R.layout.item_wonderful) {

    /**
     * Nothing is loaded when the adapter's context is not an Activity.
     */
    override fun convert(holder: BaseViewHolder, item: AdModel) {
        (context as? Activity)?.let { ImageUtil.load(it, item.img, holder.getView<ImageView>(R.id.ivWonderful)) }
    }
}
