/*
 * Binds each AdInfoModel to item_list_ad, showing the title text and a picture loaded through
 * ImageUtil.
 */
package com.tormeria.commonui.ad

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tormeria.common.network.entity.other.AdInfoModel
import com.tormeria.commonui.utils.ImageUtil
import com.tormeria.hainotefit.R

/** An article list: each article's picture and title. */
class ListAdAdapter : BaseQuickAdapter<AdInfoModel, BaseViewHolder>(R.layout.item_list_ad) {

    /**
     * The picture loads only when the adapter's context is an Activity; otherwise the ImageView is
     * left untouched.
     */
    override fun convert(holder: BaseViewHolder, item: AdInfoModel) {
        holder.setText(R.id.tvAdTitle, item.infoTitle)
        (context as? Activity)?.let { ImageUtil.load(it, item.infoImg, holder.getView<ImageView>(R.id.ivAdImage)) }
    }
}
